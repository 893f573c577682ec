/*
 * Custom view that draws the current pan beneath a five-slot bar and turns taps into actions.
 * onDraw paints the pan only while main.m_panFlag is set, then paints the bar over its top strip.
 * onTouchEvent maps a released touch either to a bar slot or to a quarter of the date strip.
 * Date-strip taps edit main.m_kein and recast through main.m_liuRen, so this view and main's
 * static fields share one state.
 */
package My.MelteNex.DaLiuRen;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 盘式主界面：顶部导航栏（新建、课例、断语、详解、评语），其下为盘式与日期条（上一日、下一日、上一时、下一时）。
 */
public class DaLiuRenPic extends View {
	private final static String[] m_navName = {"新建","课例","断语","详解","评语"};
	private main m_main;
	private Paint m_paint = new Paint();

	public DaLiuRenPic(main par)
	{
		super(par);
		m_main = par;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The size is handed to the caster so its drawing can use the full view dimensions.
		main.m_liuRen.m_scrWid = w;
		main.m_liuRen.m_scrHei = h;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int wid = getWidth();
		int hei = Global.MyMenuHei;
		canvas.drawColor(Global.BkColor);
		// The pan is drawn first so that the bar painted afterwards covers its top.
		if(main.m_panFlag) main.m_liuRen.Draw_Pan_Shi(canvas, m_paint, wid, getHeight());

		//导航栏
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setColor(Color.rgb(0x40, 0x40, 0x80));
		canvas.drawRect(0, 0, wid, hei, m_paint);
		m_paint.setTextSize(hei/3);
		m_paint.setTextAlign(Paint.Align.CENTER);
		for(int i=0;i<5;i++){
			m_paint.setColor(Color.WHITE);
			// Labels are centred in fifths: slot i sits at (2i+1)/10 of the width.
			canvas.drawText(m_navName[i], wid*(2*i+1)/10, hei*7/12, m_paint);
			if(i>0) canvas.drawLine(wid*i/5, 0, wid*i/5, hei, m_paint);
		}
		m_paint.setTextAlign(Paint.Align.LEFT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true for every event, ACTION_DOWN included, is what lets the view receive the
		// later ACTION_UP; only the release acts.
		if(event.getAction()!=MotionEvent.ACTION_UP) return true;
		int x = (int)event.getX(), y = (int)event.getY();
		if(y<Global.MyMenuHei) {
			// x*5/width gives slot 0..4 across the bar.
			NavClick(x*5/getWidth());
		}
		else if(main.m_panFlag && main.m_liuRen.g_rcDate.contains(x, y-Global.MyMenuHei-2)) {
			DateClick((x-main.m_liuRen.g_rcDate.left)*4/main.m_liuRen.g_rcDate.width());
		}
		return true;
	}

	private void NavClick(int i)
	{
		// Slots 2 and above need a cast pan; without one, a toast asks for 新建 first.
		if(i>=2 && !main.m_panFlag) {
			Toast.makeText(m_main, "请先点“新建”排一个盘！", Toast.LENGTH_LONG).show();
			return;
		}
		switch(i){
		case 0:		//新建
			Intent iet = new Intent(m_main, InputDlg.class);
			iet.putExtra("TKeLiInput", main.m_kein);
			iet.putExtra("className", main.m_iClass);
			m_main.startActivityForResult(iet, main.Ret_Pai);
			break;
		case 1:		//课例
			m_main.startActivityForResult(new Intent(m_main, DataRecordDlg.class), main.Ret_PaiData);
			break;
		case 2:		//断语
			m_main.setContentView(main.layoutMain);
			break;
		case 3:		//详解
			m_main.startActivity(new Intent(m_main, ShowDecDlg.class));
			break;
		default:	//评语
			m_main.startActivity(new Intent(m_main, PingYuDlg.class));
			break;
		}
	}

	//前后一日、一时（两小时，占时随之移一位），按公历重新起课
	private void DateClick(int i)
	{
		short[] d = new short[5];
		main.m_liuRen.GetGongDate(d);
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(d[0], d[1]-1, d[2], d[3], d[4]);
		// Quarters 0 and 1 move a day back or forward; quarters 2 and 3 move two hours, one
		// double-hour.
		if(i<2) c.add(Calendar.DAY_OF_MONTH, i==0 ? -1 : 1);
		else {
			c.add(Calendar.HOUR_OF_DAY, i==2 ? -2 : 2);
			// Adding 11 mod 12 steps the hour branch back by one, so 0 becomes 11.
			main.m_kein.zhanShi = (byte)((main.m_kein.zhanShi+(i==2 ? 11 : 1))%12);
		}
		main.m_kein.date[0] = (short)c.get(Calendar.YEAR);
		main.m_kein.date[1] = (short)(c.get(Calendar.MONTH)+1);
		main.m_kein.date[2] = (short)c.get(Calendar.DAY_OF_MONTH);
		main.m_kein.date[3] = (short)c.get(Calendar.HOUR_OF_DAY);
		main.m_kein.date[4] = (short)c.get(Calendar.MINUTE);
		main.m_kein.nlorgl = false;
		// Unless all three registration checks pass, the year is set to 1999 before casting.
		if(!main.m_chkSoft.ChkNumA() || !main.m_chkSoft.ChkNumB() || !main.m_chkSoft.ChkNumC()){
			main.m_kein.date[0] = 1999;
		}

		// Clearing the flag first means a failed Run leaves no pan drawn, and its error message is
		// shown instead.
		main.m_panFlag = false;
		if(!main.m_liuRen.Run(main.m_kein)) {
			Toast.makeText(m_main, main.m_liuRen.m_errMsg, Toast.LENGTH_LONG).show();
		}else{
			main.m_panFlag = true;
			main.m_txtShow.setText(main.m_liuRen.m_msgout);
		}
		invalidate();
	}
}
