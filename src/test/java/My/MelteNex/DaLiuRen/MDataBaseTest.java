/*
 * Tests the record file: adding records, searching with each filter, deleting, and reading by
 * record number. Each test gets a fresh file in a temporary folder. Records are built with Add,
 * and Find returns the matching numbers as an array.
 */
package My.MelteNex.DaLiuRen;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Arrays;

/**
 * 课例文件：查找的各个条件，删除的和越界的记录号。
 */
public class MDataBaseTest {
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();
	private MDataBase m_db = new MDataBase();
	private TSearchData m_s = new TSearchData();
	/**
	 * The buffer holds up to 501 matching record numbers. Find keeps only the first n, where n is
	 * the count returned by SearchData.
	 */
	private int[] m_ids = new int[501];

	@Before
	public void SetUp()
	{
		m_db.Create(m_tmp.getRoot().getPath() + "/", (byte)6);
		m_s.ZeroData();
		// A sheng value of -1 turns the province filter off. With no filters set, every record
		// matches.
		m_s.sheng = -1;
	}

	private void Add(String name, String cls, int year, boolean sex, int sheng)
	{
		TDataStruct d = new TDataStruct();
		name.getChars(0, name.length(), d.name, 0);
		cls.getChars(0, cls.length(), d.className, 0);
		d.date[0] = (short)year;
		d.sex = sex;
		d.sheng = (short)sheng;
		m_db.AddData(d);
	}

	private int[] Find()
	{
		return Arrays.copyOf(m_ids, m_db.SearchData(m_s, m_ids));
	}

	@Test
	public void SearchFilters()
	{
		Add("张三", "财运", 1999, true, 1);
		Add("李四", "疾病", 1985, false, 2);
		Add("张三丰", "财运", 2001, true, 1);
		// Results are listed newest first, numbered from 1.
		assertArrayEquals(new int[]{3, 2, 1}, Find());
		"张三".getChars(0, 2, m_s.name, 0);
		// Iname 1 matches only the whole name. Iname 2 also matches 张三丰, which begins with 张三.
		m_s.Iname = 1;
		assertArrayEquals(new int[]{1}, Find());
		m_s.Iname = 2;
		assertArrayEquals(new int[]{3, 1}, Find());
		m_s.Iname = 0;
		m_s.Bsex = true;
		m_s.sex = false;
		assertArrayEquals(new int[]{2}, Find());
		m_s.Bsex = false;
		m_s.sheng = 1;
		assertArrayEquals(new int[]{3, 1}, Find());
		m_s.sheng = -1;
		m_s.Bdate = true;
		m_s.y1 = 1990;
		// The year range is inclusive: 1999 falls inside 1990–2000, while 1985 and 2001 fall
		// outside.
		m_s.y2 = 2000;
		assertArrayEquals(new int[]{1}, Find());
		m_s.Bdate = false;
		"疾".getChars(0, 1, m_s.cname, 0);
		m_s.Icname = 1;
		// The class name works the same way: 疾 alone is not a whole-field match, but 2 matches 疾病.
		assertArrayEquals(new int[]{}, Find());
		m_s.Icname = 2;
		assertArrayEquals(new int[]{2}, Find());
	}

	@Test
	public void DeletedAndOutOfRange()
	{
		TDataStruct d = new TDataStruct();
		assertEquals(0, m_db.GetRecordCount());
		assertFalse(m_db.ReadData(1, d));
		Add("甲", "财运", 1999, true, 1);
		Add("乙", "财运", 1999, true, 1);
		Add("丙", "财运", 1999, true, 1);
		// A deleted record still counts toward GetRecordCount and keeps its number. It just can't
		// be read and is left out of search results.
		m_db.DelData(2);
		assertEquals(3, m_db.GetRecordCount());
		assertFalse(m_db.ReadData(2, d));
		// Valid numbers run from 1 to the count, so 0 and 4 fail.
		assertFalse(m_db.ReadData(0, d));
		assertFalse(m_db.ReadData(4, d));
		assertTrue(m_db.ReadData(3, d));
		assertEquals("丙", String.valueOf(d.name).trim());
		assertArrayEquals(new int[]{3, 1}, Find());
		// Deleting the files leaves a count of 0.
		m_db.DelAllFile();
		assertEquals(0, m_db.GetRecordCount());
	}
}
