/*
 * Starts the app in Robolectric as the launcher would, with external storage mounted and an
 * ANDROID_ID set. It draws the window to a PNG and prints the title and the latest startup toast.
 */
package My.MelteNex.DaLiuRen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * 启动：Robolectric 充当手机，给它 SD 卡和 ANDROID_ID，像桌面那样启动 main，
 * 把窗口画到 target/screen.png，打印标题和启动时的提示。mvn test -Dtest=StartMain
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {
	@Test
	public void Start() throws Exception
	{
		// Both must be set before the activity is built, or startup shows the no-SD and
		// serial-number warnings.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "3f2a9c81d04b7e65");
		Intent it = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup carries the activity through create, start and resume, so the window has been laid
		// out.
		main act = Robolectric.buildActivity(main.class, it).setup().get();

		View v = act.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size, and the whole view tree is drawn into
		// it.
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		System.out.println("标题：" + act.getTitle());
		// Shows how many toasts appeared during startup and the text of the last one.
		System.out.println("提示（共" + ShadowToast.shownToastCount() + "条，最后一条）：" + ShadowToast.getTextOfLatestToast());
		System.out.println("画面：target/screen.png");
	}
}
