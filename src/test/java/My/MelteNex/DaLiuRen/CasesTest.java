/*
 * End-to-end tests of saving, listing, opening, deleting, searching and exporting case records
 * through main's menu and dialogs. Each test calls Start first. Save casts a Gregorian pan on
 * 1999-03-day at 10:00 for a name and saves it with menu item 2. Records are therefore numbered in
 * the order saved, and lists show the newest first.
 */
package My.MelteNex.DaLiuRen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/**
 * 课例：保存、列出并排盘、删除、查找；导出。
 */
public class CasesTest extends AppBase {
	//起一课（张三、王五…）并保存
	private void Save(String name, int day)
	{
		InputDlg dlg = Input(3, day, 10, 0);
		Text(dlg, R.id.EdtName, name);
		Pai(dlg);
		// Menu item 2 saves the current pan as a new record.
		Menu(2);
	}

	private DataRecordDlg Records()
	{
		Nav(1);
		return Open(m_main, DataRecordDlg.class);
	}

	private ListView List(DataRecordDlg dlg)
	{
		return (ListView)dlg.findViewById(R.id.list);
	}

	private String Row(DataRecordDlg dlg, int i)
	{
		return List(dlg).getItemAtPosition(i).toString();
	}

	private void Yes()
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void SaveCase() throws Exception
	{
		Start();
		// Saving before any pan is cast only shows a toast.
		Menu(2);
		assertEquals("请先点“新建”排一个正确的大六壬盘（必须是时间起课）才能保存！", ShadowToast.getTextOfLatestToast());
		Save("张三", 5);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, main.m_openData.GetRecordCount());
		TDataStruct data = new TDataStruct();
		assertTrue(main.m_openData.ReadData(1, data));
		assertEquals("张三", String.valueOf(data.name).trim());
		assertEquals("写上你的评语：", String.valueOf(data.tagText).trim());
		assertEquals(1999, data.date[0]);
		Nav(4);			//长评语存一次，新盘的短评语不能带着它的尾巴
		PingYuDlg p = Open(m_main, PingYuDlg.class);
		Text(p, R.id.EdtPingYu, "此课财爻发用，宜守不宜进。");
		Click(p, R.id.BtoSave);
		// This second save makes record 2, so 李四 becomes record 3, whose comment must be the
		// default text with nothing left over from the longer one.
		Menu(2);
		Save("李四", 6);
		assertTrue(main.m_openData.ReadData(3, data));
		assertEquals("写上你的评语：", String.valueOf(data.tagText).trim());
		// Starting again keeps the file, so the count stays 3.
		Start();		//再次启动仍有课例
		assertEquals(3, main.m_openData.GetRecordCount());
	}

	@Test
	public void ListAndOpen() throws Exception
	{
		Start();
		Save("张三", 5);
		Save("李四", 6);
		DataRecordDlg dlg = Records();
		assertEquals(2, List(dlg).getCount());
		// Row 0 is the newest record.
		assertTrue(Row(dlg, 0).contains("李四|1999-3-6(公历)|财运"));
		Click(dlg, R.id.BtoPaiData);
		assertEquals("请先选择一条课例！", ShadowToast.getTextOfLatestToast());
		// Position 1 is the older record, 张三, so m_selMingId becomes 1.
		List(dlg).performItemClick(null, 1, 0);
		Click(dlg, R.id.BtoPaiData);
		Back(m_main, dlg);
		assertTrue(main.m_panFlag);
		assertTrue(Shown().startsWith("求测人：张三"));
		assertTrue(Shown().contains("公历：1999年3月5日10时0分"));
		assertTrue(Shown().contains("旬奇:亥　　旬仪:寅"));		//丙辰日，甲寅旬
		assertEquals(1, main.m_selMingId);
		Menu(2);
		assertEquals(2, main.m_openData.GetRecordCount());		//从课例排的盘不能再存
	}

	@Test
	public void Delete() throws Exception
	{
		Start();
		Save("张三", 5);
		Save("李四", 6);
		DataRecordDlg dlg = Records();
		// Deleting row 0 removes 李四, record 2, which ReadData then rejects as flagged.
		List(dlg).performItemClick(null, 0, 0);
		Click(dlg, R.id.BtoDel);
		Yes();
		assertEquals(1, List(dlg).getCount());
		assertTrue(Row(dlg, 0).contains("张三"));
		assertFalse(main.m_openData.ReadData(2, new TDataStruct()));
		Click(dlg, R.id.BtoDelAll);
		// Delete-all asks twice, and afterwards main is finishing.
		Yes();
		Yes();
		Back(m_main, dlg);
		assertEquals(0, main.m_openData.GetRecordCount());
		assertTrue(m_main.isFinishing());
	}

	@Test
	public void Search() throws Exception
	{
		Start();
		DataRecordDlg dlg = Records();
		Click(dlg, R.id.BtoSearch);
		SearchDlg s = Open(dlg, SearchDlg.class);
		Click(s, R.id.BtoSearchData);
		assertEquals("没有记录，无从查找。", ShadowToast.getTextOfLatestToast());
		Save("张三", 5);
		Save("李四", 6);
		Save("张小五", 7);
		dlg = Records();
		Click(dlg, R.id.BtoSearch);
		s = Open(dlg, SearchDlg.class);
		// Each row gives start year, end year and the expected toast; the last range is valid but
		// holds no 1999 records.
		String[][] bad = {{"-", "1999", "年份必须在1800到2100年之间"}, {"1700", "1999", "年份必须在1800到2100年之间"}, {"2000", "1999", "结束年必须大于或等于起始年"},
				{"1990", "1998", "没有找到符合条件的课例。"}};
		for(String[] b : bad){
			Text(s, R.id.EdtStartY, b[0]);
			Text(s, R.id.EdtEndY, b[1]);
			Click(s, R.id.BtoSearchData);
			assertEquals(b[2], ShadowToast.getTextOfLatestToast());
		}
		Text(s, R.id.EdtEndY, "1999");
		Text(s, R.id.EdtNameS, "张");
		Check(s, R.id.ChkName, true);
		// 张 matches 张三 and 张小五 but not 李四, giving two hits with the newest first.
		Click(s, R.id.BtoSearchData);
		assertEquals("共找到2条记录！", ShadowToast.getTextOfLatestToast());
		Back(dlg, s);
		assertEquals(2, List(dlg).getCount());
		assertTrue(Row(dlg, 0).contains("张小五"));
	}

	@Test
	public void Export() throws Exception
	{
		// Export writes to external storage, so the test marks it mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Start();
		Menu(3);
		assertEquals("请先排一个正确的盘，才能导出！", ShadowToast.getTextOfLatestToast());
		InputDlg in = Input(3, 5, 10, 0);
		Text(in, R.id.EdtName, "张三");
		Pai(in);
		Menu(3);
		SelExportDlg dlg = Open(m_main, SelExportDlg.class);
		Check(dlg, R.id.checkTxt, false);
		Check(dlg, R.id.checkPic, false);
		Click(dlg, R.id.buttonOkExport);
		assertEquals("没有选择导出类型！", ShadowToast.getTextOfLatestToast());
		Check(dlg, R.id.checkTxt, true);
		Check(dlg, R.id.checkPic, true);
		Click(dlg, R.id.buttonOkExport);
		Back(m_main, dlg);
		File dir = new File(Environment.getExternalStorageDirectory(), "MelteNex_Export");
		// Files are named after the 求测人 with the suffix _1.
		File txt = new File(dir, "张三_1.txt"), png = new File(dir, "张三_1.png");
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("以上文件已经成功保存"));
		byte[] buf = new byte[(int)txt.length()];
		FileInputStream fis = new FileInputStream(txt);
		fis.read(buf);
		fis.close();
		// The text export is the cast's message with CRLF line ends, read back as UTF-8.
		assertEquals(main.m_liuRen.m_msgout.replace("\n", "\r\n"), new String(buf, "UTF-8"));
		// More than 1000 bytes shows the PNG holds a drawn image rather than an empty file.
		assertTrue(png.length()>1000);
	}
}
