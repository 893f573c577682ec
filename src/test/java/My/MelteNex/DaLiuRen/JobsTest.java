package My.MelteNex.DaLiuRen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

public class JobsTest extends AppBase {
	@Test
	public void ChartByTime() throws Exception
	{
		Start();
		Pai(Input(2, 16, 0, 30));
		assertTrue(main.m_panFlag);
		String s = main.m_txtShow.getText().toString();
		System.out.println(s);
		assertTrue(s.contains("农历：一九九九年 正月 初一日"));
		View v = m_main.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		FileOutputStream out = new FileOutputStream("target/chart.png");
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
