/*
 * Drives the app the way a user would, through the AppBase helpers, starting from the main
 * activity. It opens the input dialog, fills and selects fields, draws a chart, then checks the
 * toasts, the chart text, the three transmissions and the saved comment file. Each test calls
 * Start first, so every chart comes from a freshly launched main. Dialogs opened from a dialog are
 * closed with Back in the reverse order of opening, so each parent receives its child's result.
 */
package My.MelteNex.DaLiuRen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.text.ClipboardManager;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

/**
 * 新建起课、盘式、断语、详解、评语：从 main 起，像用户那样操作。
 */
public class JobsTest extends AppBase {
	/**
	 * Reads the whole comment file from the app's private storage. The buffer is sized by
	 * available(), which for a local file is the remaining length, and the bytes are decoded as
	 * UTF-8.
	 */
	private String PingYu() throws Exception
	{
		FileInputStream fis = m_main.openFileInput("PingYu.txt");
		byte[] buf = new byte[fis.available()];
		fis.read(buf);
		fis.close();
		return new String(buf, "UTF-8");
	}

	@Test
	public void Start_() throws Exception
	{
		// External storage is not mounted yet and no ANDROID_ID is set here, so this start must
		// show both warnings.
		Start();
		assertTrue(ShadowToast.showedToast("没有sd卡，无法导出断语、盘式！"));
		assertTrue(ShadowToast.showedToast("无法取得软件系列号,软件无法使用!"));
		// After the card is mounted, a second start shows the start info, draws the picture view
		// and creates both export folders on the card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Start();
		assertEquals("玄奥大六壬1.2未注册！", m_main.getTitle().toString());
		assertEquals(m_main.getString(R.string.Id_StartInfo), ShadowToast.getTextOfLatestToast());
		assertTrue(Pic() instanceof DaLiuRenPic);
		File sd = Environment.getExternalStorageDirectory();
		assertTrue(new File(sd, "xasoft").isDirectory() && new File(sd, "MelteNex_Export").isDirectory());
	}

	@Test
	public void ChartByTime() throws Exception
	{
		Start();
		InputDlg dlg = Input(2, 16, 0, 30);
		Sel(dlg, R.id.SpnZhanShi, 9);		//酉时
		// Each row leaves one required field empty. The toast must name that field, and the dialog
		// must stay open so the user can correct it.
		String[][] blank = {{"", "事", "1970", "姓名不能为空"}, {"张三", "", "1970", "占问事宜不能为空"}, {"张三", "事", "", "生年不能为空"}};
		for(String[] b : blank){
			Text(dlg, R.id.EdtName, b[0]);
			Text(dlg, R.id.EdtEvent, b[1]);
			Text(dlg, R.id.EdtShengNian, b[2]);
			Click(dlg, R.id.BtoPai);
			assertEquals(b[3], ShadowToast.getTextOfLatestToast());
			assertFalse(dlg.isFinishing());
		}
		Text(dlg, R.id.EdtShengNian, "1970");
		Text(dlg, R.id.EdtEvent, "求财");
		Pai(dlg);
		assertTrue(main.m_panFlag);
		String s = Shown();
		assertTrue(s.startsWith("求测人：张三(年命:庚戌"));
		assertTrue(s.contains("农历：一九九九年 正月 初一日 子时。"));
		assertTrue(s.contains("干支：己卯年   丙寅月   己亥日   甲子时。"));
		// The hour taken for the chart is the selected 酉, not the 0:30 clock time.
		assertTrue(s.contains("月将:子    占时:己亥日酉时   (日空:辰、巳)"));
		assertTrue(s.contains("日禄:午"));
		assertTrue(s.endsWith("御定大六壬直指：\n己亥日干上戌\n\n"));
		assertEquals("寅巳申", SanChuan());		//遥克
		// A new chart starts its comment file with the default prompt.
		assertEquals("写上你的评语：", PingYu());
	}

	@Test
	public void PillarEdges() throws Exception
	{
		Start();
		// 14:00 and 15:00 on 2/4 fall on either side of the 立春 boundary, so the year and month
		// pillars change between these two charts.
		Pai(Input(2, 4, 14, 0));		//立春 14:57 之前
		assertTrue(Shown().contains("干支：戊寅年   乙丑月"));
		Pai(Input(2, 4, 15, 0));
		assertTrue(Shown().contains("干支：己卯年   丙寅月"));
		// 23:30 moves the day to 庚子 and the lunar day to 初二, one step past 己亥 and 初一.
		Pai(Input(2, 16, 23, 30));		//23时起算次日
		assertTrue(Shown().contains("农历：一九九九年 正月 初二日"));
		assertTrue(Shown().contains("己卯年   丙寅月   庚子日   丙子时"));
	}

	@Test
	public void LunarInput() throws Exception
	{
		Start();
		InputDlg dlg = Input(1, 1, 0, 30);
		// Lunar input with the leap flag set for a month that has no leap version must refuse the
		// chart, so m_panFlag stays false.
		Check(dlg, R.id.RdoNongLi, true);
		Check(dlg, R.id.ChkRun, true);
		Pai(dlg);
		assertFalse(main.m_panFlag);
		assertEquals("农历1999年没有闰1月", ShadowToast.getTextOfLatestToast());
		dlg = Input(2, 30, 0, 30);
		Check(dlg, R.id.RdoNongLi, true);
		Pai(dlg);
		assertEquals("农历1999年2月没有30日", ShadowToast.getTextOfLatestToast());
		dlg = Input(1, 1, 0, 30);
		Check(dlg, R.id.RdoNongLi, true);
		Pai(dlg);
		// Lunar 1999 month 1 day 1 converts to 1999-2-16 in the Gregorian calendar.
		assertTrue(Shown().contains("公历：1999年2月16日0时30分(北京时间)。\n农历：一九九九年 正月 初一日"));
	}

	@Test
	public void ChartByDayAndHour() throws Exception
	{
		Start();
		InputDlg dlg = Input(2, 16, 0, 30);
		// Style 1 makes the draw button open the day/hour dialog instead of charting directly.
		Sel(dlg, R.id.SpnKeStyle, 1);
		Click(dlg, R.id.BtoPai);
		RiShiKeDlg rs = Open(dlg, RiShiKeDlg.class);
		Sel(rs, R.id.SpnRi1, 0);		//甲子
		Sel(rs, R.id.SpnShi1, 0);		//子时
		Sel(rs, R.id.SpnJiang1, 2);		//寅将
		Click(rs, R.id.BtoQiKe1);
		Back(dlg, rs);
		Back(m_main, dlg);
		assertTrue(Shown().contains("月将:寅    占时:甲子日子时"));
		assertEquals("辰午申", SanChuan());		//一、四课辰同贼
	}

	@Test
	public void ChartByGodOverStem() throws Exception
	{
		Start();
		InputDlg dlg = Input(2, 16, 0, 30);
		// Style 2 opens the dialog for choosing the god over the day stem.
		Sel(dlg, R.id.SpnKeStyle, 2);
		Click(dlg, R.id.BtoPai);
		GanShenKeDlg gs = Open(dlg, GanShenKeDlg.class);
		Sel(gs, R.id.SpnRi2, 0);		//甲子
		Sel(gs, R.id.SpnGanShen, 2);	//寅加甲（寄寅）：伏吟
		Click(gs, R.id.BtoQiKe2);
		Back(dlg, gs);
		Back(m_main, dlg);
		assertTrue(Shown().endsWith("甲子日干上寅\n\n"));
		assertEquals("寅巳申", SanChuan());
	}

	@Test
	public void InputHelpers() throws Exception
	{
		Start();
		InputDlg dlg = Input(2, 16, 0, 30);
		// The now button must put the current date in the spinners. Positions follow Date: year
		// minus 1900 and a zero-based month, so 1999 would be position 99.
		Click(dlg, R.id.BtoNow);
		Date now = new Date();
		assertEquals(now.getYear(), ((Spinner)dlg.findViewById(R.id.SpnY)).getSelectedItemPosition());
		assertEquals(now.getMonth(), ((Spinner)dlg.findViewById(R.id.SpnM)).getSelectedItemPosition());
		Click(dlg, R.id.BtoChouQian);
		int p = ((Spinner)dlg.findViewById(R.id.SpnZhanShi)).getSelectedItemPosition();
		// The toast names Dizhi[(p+1)%12] for the selected position p. For example, p=11 gives
		// Dizhi[0].
		assertEquals("抽得" + Global.Dizhi[(p+1)%12] + "时！", ShadowToast.getTextOfLatestToast());
		Spinner shi = (Spinner)dlg.findViewById(R.id.SpnShi);
		// Every province entry 1–34 must fill the city spinner. The province name is the failure
		// message.
		for(int i=1;i<=34;i++){
			Sel(dlg, R.id.SpnSheng, i);
			assertTrue(Global.DiName[i], shi.getCount()>0);
		}
		Sel(dlg, R.id.SpnSheng, 1);
		assertEquals("北京", shi.getItemAtPosition(0));
		Sel(dlg, R.id.SpnShi, 1);
		Text(dlg, R.id.EdtName, "张三");
		Pai(dlg);
		// Coordinates are stored as decimal degrees. For example, 115°58′ becomes 115 + 58/60 ≈
		// 115.9667.
		assertEquals(115+58/60.0, main.m_kein.jingdu, 1e-4);
		assertEquals(40+27/60.0, main.m_kein.weidu, 1e-4);
		assertTrue(Shown().contains("预测地:北京-延庆"));
	}

	@Test
	public void StepChart() throws Exception
	{
		Start();
		Pai(Input(2, 16, 0, 30));
		int zs = main.m_kein.zhanShi;
		// Strip(1) moves the chart one day forward. Strip(2) then moves it two hours back and
		// steps zhanShi back one branch; (zs+11)%12 turns 0 into 11.
		Strip(1);
		assertTrue(Shown().contains("公历：1999年2月17日0时30分"));
		Strip(2);
		assertTrue(Shown().contains("公历：1999年2月16日22时30分"));
		assertEquals((zs+11)%12, main.m_kein.zhanShi);
		// Strip(3) followed by Strip(0) must leave the chart at its starting time again.
		Strip(3);
		Strip(0);
		assertTrue(Shown().contains("公历：1999年2月16日0时30分"));
		Pai(Input(12, 31, 12, 0));
		Strip(1);		//2000年未注册仍为1999
		assertTrue(Shown().contains("公历：1999年1月1日12时0分"));
	}

	@Test
	public void TextScreen() throws Exception
	{
		Start();
		// Without a chart, the text screen only shows a toast.
		Nav(2);
		assertEquals("请先点“新建”排一个盘！", ShadowToast.getTextOfLatestToast());
		Pai(Input(2, 16, 0, 30));
		Nav(2);
		assertSame(main.layoutMain, Pic());
		// The copy button must put exactly m_msgout on the clipboard. The return button then
		// brings back the picture view.
		Click(m_main, R.id.BtoCopyText);
		ClipboardManager cmb = (ClipboardManager)m_main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals(main.m_liuRen.m_msgout, cmb.getText().toString());
		Click(m_main, R.id.BtoRetTu);
		assertTrue(Pic() instanceof DaLiuRenPic);
	}

	@Test
	public void TextDialog() throws Exception
	{
		Start();
		Pai(Input(2, 16, 0, 30));
		// The text dialog shows the same m_msgout as the text screen.
		Nav(3);
		ShowDecDlg dlg = Open(m_main, ShowDecDlg.class);
		assertEquals(main.m_liuRen.m_msgout, ((TextView)dlg.findViewById(R.id.TxtShowDec)).getText().toString());
	}

	@Test
	public void Comment() throws Exception
	{
		Start();
		Pai(Input(2, 16, 0, 30));
		Nav(4);
		PingYuDlg dlg = Open(m_main, PingYuDlg.class);
		assertEquals("写上你的评语：", ((TextView)dlg.findViewById(R.id.EdtPingYu)).getText().toString());
		Text(dlg, R.id.EdtPingYu, "初传寅财，求财可得。");
		// Saving writes the edited comment to PingYu.txt.
		Click(dlg, R.id.BtoSave);
		assertEquals("初传寅财，求财可得。", PingYu());
		Menu(2);		//保存课例；新盘清空评语，再从课例排盘，评语回来
		Pai(Input(2, 17, 0, 30));
		Nav(1);
		// Picking the first saved record and redrawing from it must bring its comment back into
		// the comment dialog.
		DataRecordDlg rec = Open(m_main, DataRecordDlg.class);
		android.widget.ListView lst = (android.widget.ListView)rec.findViewById(R.id.list);
		lst.performItemClick(null, 0, 0);
		Click(rec, R.id.BtoPaiData);
		Back(m_main, rec);
		Nav(4);
		dlg = Open(m_main, PingYuDlg.class);
		assertEquals("初传寅财，求财可得。", ((TextView)dlg.findViewById(R.id.EdtPingYu)).getText().toString());
		Text(dlg, R.id.EdtPingYu, "应期在寅日。");
		Click(dlg, R.id.BtoSave);
		// Saving again updates record 1 on disk. The trim is needed because the name and comment
		// fields are fixed-size char arrays, so unused slots are padded.
		TDataStruct data = new TDataStruct();
		assertTrue(main.m_openData.ReadData(1, data));
		assertEquals("应期在寅日。", String.valueOf(data.tagText).trim());
	}
}
