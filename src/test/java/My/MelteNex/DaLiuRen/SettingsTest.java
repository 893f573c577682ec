/*
 * Covers the settings dialog, the start password, registration, help and the two ways to exit, all
 * through the main activity. Set opens the settings dialog from the menu. Pass restarts main,
 * which opens the password dialog once a password has been saved, and types the given text into
 * it.
 */
package My.MelteNex.DaLiuRen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 设置、启动密码、注册、帮助、退出。
 */
public class SettingsTest extends AppBase {
	private SetDlg Set()
	{
		Menu(1);
		return Open(m_main, SetDlg.class);
	}

	private InputPassDlg Pass(String s)
	{
		Start();
		InputPassDlg dlg = Open(m_main, InputPassDlg.class);
		Text(dlg, R.id.EdtPassIn, s);
		return dlg;
	}

	@Test
	public void Settings_()
	{
		Start();
		SetDlg dlg = Set();
		Sel(dlg, R.id.SpnSelDate, 2);		//地方时
		Sel(dlg, R.id.SpnUiFontSize, 7);	//12号
		Text(dlg, R.id.EdtMenuHei, "20");
		Click(dlg, R.id.BtoSet);
		// A height of 20 is outside 30–400, so nothing is saved and idate keeps its default of 0.
		assertEquals("导航栏高度，数字在 30-400之间！！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Prefs().getInt("idate", 0));
		// A value beyond the int range gets the same message.
		Text(dlg, R.id.EdtMenuHei, "3000000000");
		Click(dlg, R.id.BtoSet);
		assertEquals("导航栏高度，数字在 30-400之间！！", ShadowToast.getTextOfLatestToast());
		Text(dlg, R.id.EdtMenuHei, "120");
		Click(dlg, R.id.BtoSet);
		// A valid height closes the dialog and takes effect at once in Global.MyMenuHei.
		assertTrue(dlg.isFinishing());
		assertEquals(120, Global.MyMenuHei);
		InputDlg in = Input(2, 16, 0, 30);
		assertEquals(24f, ((TextView)in.findViewById(R.id.TextViewShengNian)).getTextSize(), 0.01);		//12号，xhdpi
		// Local time works from the 120° meridian. 3°36′ of longitude at 4 minutes per degree is
		// about 14 minutes, so 0:30 becomes 0:16.
		Sel(in, R.id.SpnSheng, 1);		//北京 116°24′：慢14分
		Pai(in);
		assertTrue(Shown().contains("公历：1999年2月16日0时16分(地方时)"));
		dlg = Set();
		Sel(dlg, R.id.SpnSelDate, 1);
		Click(dlg, R.id.BtoSet);
		Pai(Input(2, 16, 0, 30));		//再加二月中均时差约 -14.5分
		assertTrue(Shown().contains("公历：1999年2月16日0时1分(真太阳时)"));
		// The height survives a restart.
		Start();
		assertEquals(120, Global.MyMenuHei);
	}

	@Test
	public void EveryDialogWithUiFont()
	{
		Start();
		// uisize set to 12 is read when each dialog starts. Every dialog must build without error
		// at that size.
		Prefs().edit().putInt("uisize", 12).commit();
		Pai(Input(2, 16, 0, 30));
		Class<?>[] dlgs = {RiShiKeDlg.class, GanShenKeDlg.class, DataRecordDlg.class, SelExportDlg.class, SetDlg.class,
				ShowDecDlg.class, SoftHelpDlg.class, SoftRegDlg.class, InputPassDlg.class, PingYuDlg.class, SearchDlg.class};
		for(Class<?> c : dlgs){
			Intent it = new Intent(m_main, c);
			TSearchData sd = new TSearchData();
			sd.ZeroData();
			// Some dialogs read these extras at start, so every intent carries them.
			it.putExtra("TSearchData", sd).putExtra("classInd", 0);
			Robolectric.buildActivity((Class<? extends Activity>)c, it).setup();
		}
	}

	@Test
	public void StartPassword()
	{
		Start();
		SetDlg dlg = Set();
		Check(dlg, R.id.ChkPassWord, true);
		Text(dlg, R.id.EdtPassWord, "8888");
		Click(dlg, R.id.BtoSet);
		InputPassDlg p = Pass("1234");
		// A wrong password shows a toast. Returning that result to main then finishes it.
		Click(p, R.id.BtoOkPass);
		assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
		Back(m_main, p);
		assertTrue(m_main.isFinishing());
		// The right password keeps main running. Cancel or the back key finishes it.
		p = Pass("8888");
		Click(p, R.id.BtoOkPass);
		Back(m_main, p);
		assertFalse(m_main.isFinishing());
		p = Pass("8888");
		Click(p, R.id.BtoCancelPass);
		Back(m_main, p);
		assertTrue(m_main.isFinishing());
		p = Pass("8888");
		p.onBackPressed();
		Back(m_main, p);
		assertTrue(m_main.isFinishing());
	}

	@Test
	public void Registration()
	{
		// With an ANDROID_ID set, the dialog shows a 10-digit serial number.
		Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "3f2a9c81d04b7e65");
		Start();
		Menu(6);
		SoftRegDlg dlg = Open(m_main, SoftRegDlg.class);
		String sn = ((TextView)dlg.findViewById(R.id.EdtSerNum)).getText().toString();
		assertTrue(sn.matches("[0-9]{10}"));
		// Five digits is too short. Fifteen characters with a letter fails the digits check.
		String[][] bad = {{"12345", "请输入注册号。"}, {"12345678901234a", "请输入数字。"}};
		for(String[] b : bad){
			Text(dlg, R.id.EdtRegNum, b[0]);
			Click(dlg, R.id.BtoRegOk);
			assertEquals(b[1], ShadowToast.getTextOfLatestToast());
		}
		// A well-formed but wrong number leaves the title unregistered.
		Text(dlg, R.id.EdtRegNum, "123456789012345");
		Click(dlg, R.id.BtoRegOk);
		Back(m_main, dlg);
		assertEquals("玄奥大六壬1.2未注册！", m_main.getTitle().toString());
		InputDlg in = Input(2, 16, 0, 30);
		// Position 105 is 2005 when counted from 1900, yet the chart stays in 1999.
		Sel(in, R.id.SpnY, 105);
		Pai(in);
		assertTrue(Shown().contains("公历：1999年2月16日"));
	}

	@Test
	public void Help()
	{
		Start();
		Menu(7);
		SoftHelpDlg dlg = Open(m_main, SoftHelpDlg.class);
		assertTrue(((TextView)dlg.findViewById(R.id.TxtHelp)).getText().toString().startsWith("玄奥大六壬使用说明"));
	}

	@Test
	public void Exit()
	{
		Start();
		InputDlg in = Input(2, 16, 0, 30);
		Sel(in, R.id.SpnSheng, 10);		//江苏
		Sel(in, R.id.SpnShi, 2);		//无锡
		Pai(in);
		// The first back press only warns. The second finishes main.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		m_main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(m_main.isFinishing());
		m_main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(m_main.isFinishing());
		// After destroying and starting again, the province and city picked before exit are still
		// selected.
		m_ctl.destroy();
		Start();
		in = Input(2, 16, 0, 30);
		assertEquals(10, ((Spinner)in.findViewById(R.id.SpnSheng)).getSelectedItemPosition());
		assertEquals(2, ((Spinner)in.findViewById(R.id.SpnShi)).getSelectedItemPosition());
		// Menu entry 0 finishes main.
		Menu(0);
		assertTrue(m_main.isFinishing());
	}
}
