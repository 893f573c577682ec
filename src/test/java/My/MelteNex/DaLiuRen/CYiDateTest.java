/*
 * Plain unit tests for CYiDate, each building short[5] dates with D. They check carries across
 * month and year, Gregorian leap years, leap lunar months and rejected lunar dates, and local time
 * crossing back into 1999. They also check Julian day, solar terms, numerals, weekday and
 * sexagenary numbers.
 */
package My.MelteNex.DaLiuRen;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * 历法的边界：月末年末、闰年、闰月、不存在的农历日期、地方时跨年、数字与星期。
 */
public class CYiDateTest {
	private CYiDate m_d = new CYiDate();

	private short[] D(int y, int m, int d, int h, int min)
	{
		return new short[]{(short)y, (short)m, (short)d, (short)h, (short)min};
	}

	@Test
	public void IncDayChkDateAndLocalTime()
	{
		short[] d = D(1999, 12, 31, 23, 5);
		// 23:05 plus 24 hours carries day, month and year together.
		m_d.IncDay(d);
		assertArrayEquals(D(2000, 1, 1, 23, 5), d);
		d = D(2000, 2, 28, 0, 0);
		m_d.IncDay(d);
		assertArrayEquals(D(2000, 2, 29, 0, 0), d);
		assertTrue(m_d.ChkDate(D(2000, 2, 29, 23, 59)));
		// 1900 is divisible by 100 but not by 400, so it has no 29 February.
		assertFalse(m_d.ChkDate(D(1900, 2, 29, 0, 0)));
		assertFalse(m_d.ChkDate(D(1999, 4, 31, 0, 0)));
		assertFalse(m_d.ChkDate(D(1999, 13, 1, 0, 0)));
		assertFalse(m_d.ChkDate(D(1999, 1, 1, 24, 0)));
		assertFalse(m_d.ChkDate(D(1999, 1, 1, 0, 60)));
		d = D(2000, 1, 1, 0, 30);
		m_d.DateConvert(75f, d, (byte)2);		//东经75度慢三小时
		assertArrayEquals(D(1999, 12, 31, 21, 30), d);
	}

	@Test
	public void LeapMonthAndBadLunarDates()
	{
		short[] s = new short[5], l = new short[5];
		// 1998 has a leap fifth month, so lunar 5-1 maps to 6-24 as the leap month and to 5-26 as
		// the regular one, and Gong_Nong reports which one it is.
		assertTrue(m_d.Nong_Gong(D(1998, 5, 1, 8, 20), s, true, new StringBuffer()));
		assertArrayEquals(D(1998, 6, 24, 8, 20), s);
		assertTrue(m_d.Gong_Nong(s, l));
		assertArrayEquals(D(1998, 5, 1, 8, 20), l);
		assertTrue(m_d.Nong_Gong(D(1998, 5, 1, 8, 20), s, false, new StringBuffer()));
		assertArrayEquals(D(1998, 5, 26, 8, 20), s);
		assertFalse(m_d.Gong_Nong(s, l));
		StringBuffer err = new StringBuffer();
		assertFalse(m_d.Nong_Gong(D(1998, 6, 1, 0, 0), s, true, err));
		assertEquals("农历1998年没有闰6月", err.toString());
		err.setLength(0);
		// Month 13 fails the range check before any library call and gets the range message.
		assertFalse(m_d.Nong_Gong(D(1999, 13, 1, 0, 0), s, false, err));
		assertEquals("农历月份为1-12，日为1-30", err.toString());
	}

	@Test
	public void JulianTermsNumeralsWeek()
	{
		// Julian days begin at noon, so midnight ends in .5.
		assertEquals(2451544.5, m_d.Cal2Julian(D(2000, 1, 1, 0, 0)), 1e-6);
		assertEquals(6, m_d.GetWeek(D(2000, 1, 1, 0, 0)));		//星期六
		short[] t = new short[5];
		m_d.GetJieQiDate((short)1999, (short)1, true, t);		//小寒
		assertArrayEquals(D(1999, 1, 6, 3, 17), t);
		m_d.GetJieQiDate((short)1999, (short)12, false, t);		//冬至
		assertArrayEquals(D(1999, 12, 22, 15, 43), t);
		String[] hz = {"一", "十", "十一", "二十", "二十一", "三十", "一九九九", "二〇〇〇"};
		int[] n = {1, 10, 11, 20, 21, 30, 1999, 2000};
		for(int i=0;i<n.length;i++) assertEquals(hz[i], m_d.NumToHz(n[i]));
		// 52 encodes stem 2 with branch 4; 59 encodes stem 9 with branch 11.
		assertEquals(52, m_d.EncGanZhi(2, 4));
		assertEquals(59, m_d.EncGanZhi(9, 11));
	}
}
