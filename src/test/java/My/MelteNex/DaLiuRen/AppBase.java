/*
 * Base for Robolectric tests that drive main as a user would. It starts main, taps the bar and the
 * date strip, and stands in for the system when a child activity starts and returns its result.
 * Open takes the intent main recorded and builds the child from it. Back hands the child's result
 * code and intent to the parent, so each child needs Open before Back.
 */
package My.MelteNex.DaLiuRen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

/**
 * 测试用：启动 main，点导航栏和盘下日期条，代替系统打开子窗口并交回结果。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppBase {
	protected main m_main;
	protected ActivityController<main> m_ctl;

	protected main Start()
	{
		// main keeps these in static fields that outlive an activity within one test process, so
		// they are reset to match a fresh launch.
		main.m_panFlag = false;		//新进程
		main.m_selMingId = -1;
		main.m_text.isText = 0;
		m_ctl = Robolectric.buildActivity(main.class).setup();
		m_main = m_ctl.get();
		return m_main;
	}

	protected SharedPreferences Prefs()
	{
		return m_main.getSharedPreferences("xa_daliuren", 0);
	}

	protected View Pic()
	{
		// The first child of the content frame is the view main last passed to setContentView.
		return ((ViewGroup)m_main.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected void Tap(float x, float y)
	{
		// Only ACTION_UP is sent because the pan view acts on release alone; idle then runs any
		// work posted to the main looper.
		Pic().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	//导航栏：0新建 1课例 2断语 3详解 4评语
	protected void Nav(int i)
	{
		// Hits the centre of fifth i, which DaLiuRenPic maps back to i through x*5/width.
		Tap(Pic().getWidth()*(2*i+1)/10f, Global.MyMenuHei/2f);
	}

	//像手机那样把窗口画出来
	protected Bitmap Draw()
	{
		View v = m_main.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	//日期条：0上一日 1下一日 2上一时 3下一时
	protected void Strip(int i)
	{
		// Drawing first runs onDraw, so the pan has been laid out before g_rcDate is read.
		Draw();
		android.graphics.Rect rc = main.m_liuRen.g_rcDate;
		// The tap lands at the centre of quarter i, and adding MyMenuHei+2 undoes the shift that
		// onTouchEvent subtracts.
		Tap(rc.left+rc.width()*(2*i+1)/8f, rc.centerY()+Global.MyMenuHei+2);
	}

	//代替系统打开 parent 刚启动的子窗口
	protected <T extends Activity> T Open(Activity parent, Class<T> cls)
	{
		// getNextStartedActivity consumes the recorded intent, so started children are opened once
		// each, in start order.
		Intent it = shadowOf(parent).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	//子窗口结束后把结果交回父窗口
	protected void Back(Activity parent, Activity child)
	{
		ShadowActivity sc = shadowOf(child);
		shadowOf(parent).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void Click(Activity a, int id)
	{
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void Sel(Activity a, int id, int pos)
	{
		((Spinner)a.findViewById(id)).setSelection(pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void Text(Activity a, int id, String s)
	{
		((EditText)a.findViewById(id)).setText(s);
	}

	protected void Check(Activity a, int id, boolean b)
	{
		((CompoundButton)a.findViewById(id)).setChecked(b);
	}

	protected void Menu(int k)
	{
		shadowOf(m_main).clickMenuItem(android.view.Menu.FIRST+k);
		shadowOf(Looper.getMainLooper()).idle();
	}

	//当前盘的三传地支
	protected String SanChuan() throws Exception
	{
		Field f = MLiuRenEx.class.getDeclaredField("m_lrInfo");
		f.setAccessible(true);
		String s = "";
		// Reads the caster's private result by reflection and maps each ganZhi%12 to its branch
		// name.
		for(SanChuan c : ((TLiuRenInfo)f.get(main.m_liuRen)).sanChuan) s += Global.Dizhi[c.ganZhi%12];
		return s;
	}

	protected String Shown()
	{
		return main.m_txtShow.getText().toString();
	}

	//新建：公历 1999-月-日 时:分
	protected InputDlg Input(int m, int d, int h, int min)
	{
		Nav(0);
		InputDlg dlg = Open(m_main, InputDlg.class);
		// Spinner position 99 is 1999; the month and day positions are one less than their values,
		// and hour and minute positions equal their values.
		Sel(dlg, R.id.SpnY, 99);
		Sel(dlg, R.id.SpnM, m-1);
		Sel(dlg, R.id.SpnD, d-1);
		Sel(dlg, R.id.SpnH, h);
		Sel(dlg, R.id.SpnMin, min);
		Check(dlg, R.id.RdoGongLi, true);
		Check(dlg, R.id.ChkRun, false);
		return dlg;
	}

	//起课并交回 main
	protected void Pai(InputDlg dlg)
	{
		Click(dlg, R.id.BtoPai);
		Back(m_main, dlg);
	}
}
