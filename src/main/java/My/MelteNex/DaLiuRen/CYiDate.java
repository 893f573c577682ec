/*
 * Wraps lunar-library conversions (lunar and Gregorian dates, solar terms, Julian day) and plain
 * calendar arithmetic over dates held as short[5] year, month, day, hour, minute. Conversions
 * write into arrays the caller supplies and carry hour and minute across unchanged. Minute shifts
 * go through a UTC Calendar, so adding minutes never meets a daylight-saving jump and carries
 * correctly over month and year ends.
 */
package My.MelteNex.DaLiuRen;

import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 历法：公历、农历互换与节气交给 cn.6tail:lunar；日期为 short[5] 年月日时分，北京时间。
 */
public class CYiDate {
	private static final String Hz = "〇一二三四五六七八九";

	//农历转公历，时分不变；不存在的日期返回 false，原因写入 err
	public boolean Nong_Gong(short[] lunar, short[] solar, boolean run, StringBuffer err)
	{
		int y = lunar[0], m = lunar[1], d = lunar[2];
		if(m<1 || m>12 || d<1 || d>30) {
			err.append("农历月份为1-12，日为1-30");
			return false;
		}
		// The library marks a leap month with a negative month number, so a leap request is
		// accepted only when this year's leap month equals m, and the later calls pass -m.
		if(run && LunarYear.fromYear(y).getLeapMonth()!=m) {
			err.append(String.format("农历%d年没有闰%d月", y, m));
			return false;
		}
		// Range, leap and day-count checks all run before conversion, so an impossible date yields
		// a message instead of reaching Lunar.fromYmd.
		if(d>LunarMonth.fromYm(y, run ? -m : m).getDayCount()) {
			err.append(String.format("农历%d年%s%d月没有%d日", y, run ? "闰" : "", m, d));
			return false;
		}
		Solar s = Lunar.fromYmd(y, run ? -m : m, d).getSolar();
		solar[0] = (short)s.getYear();
		solar[1] = (short)s.getMonth();
		solar[2] = (short)s.getDay();
		solar[3] = lunar[3];
		solar[4] = lunar[4];
		return true;
	}

	//公历转农历，时分不变；返回是否闰月
	public boolean Gong_Nong(short[] solar, short[] lunar)
	{
		Lunar l = Solar.fromYmd(solar[0], solar[1], solar[2]).getLunar();
		lunar[0] = (short)l.getYear();
		lunar[1] = (short)Math.abs(l.getMonth());
		lunar[2] = (short)l.getDay();
		lunar[3] = solar[3];
		lunar[4] = solar[4];
		return l.getMonth()<0;
	}

	//儒略日（含时刻）
	public double Cal2Julian(short[] date)
	{
		return Solar.fromYmdHms(date[0], date[1], date[2], date[3], date[4], 0).getJulianDay();
	}

	//公历某月的节（jie）或中气，北京时间到分
	public void GetJieQiDate(short year, short month, boolean jie, short[] out)
	{
		// Looks up the next jie or zhongqi counted from the 1st of the month; for January 1999 the
		// jie found is 1999-01-06 03:17.
		Lunar l = Solar.fromYmd(year, month, 1).getLunar();
		JieQi q = jie ? l.getNextJie() : l.getNextQi();
		Solar s = q.getSolar();
		out[0] = (short)s.getYear();
		out[1] = (short)s.getMonth();
		out[2] = (short)s.getDay();
		out[3] = (short)s.getHour();
		out[4] = (short)s.getMinute();
	}

	//北京时间换为经度 jingdu 处的地方时（iDate 2）或真太阳时（iDate 1，再加均时差）
	public void DateConvert(float jingdu, short[] date, byte iDate)
	{
		// Four minutes per degree from the 120°E reference: 75°E gives (75-120)*4 = -180 minutes,
		// three hours earlier.
		double min = (jingdu-120)*4;
		if(iDate==1) {
			// b follows the day of year, and the sine and cosine sum is an equation-of-time
			// approximation in minutes, added only for true solar time.
			double b = 2*Math.PI*(Cal(date).get(Calendar.DAY_OF_YEAR)-81)/364;
			min += 9.87*Math.sin(2*b)-7.53*Math.cos(b)-1.5*Math.sin(b);
		}
		// Rounded to whole minutes because the date holds no seconds.
		AddMinute(date, (int)Math.round(min));
	}

	public void IncDay(short[] date)
	{
		AddMinute(date, 24*60);
	}

	public boolean ChkDate(short[] date)
	{
		int[] days = {31,28,31,30,31,30,31,31,30,31,30,31};
		int y = date[0], m = date[1];
		if(m<1 || m>12 || date[3]<0 || date[3]>23 || date[4]<0 || date[4]>59) return false;
		int n = days[m-1];
		// Gregorian leap rule: 2000 qualifies by 400, while 1900 is excluded by 100.
		if(m==2 && ((y%4==0 && y%100!=0) || y%400==0)) n++;
		return date[2]>=1 && date[2]<=n;
	}

	//干支序号：n%10==gan，n%12==zhi
	public int EncGanZhi(int gan, int zhi)
	{
		// Requires gan and zhi of equal parity; e.g. gan 2, zhi 4: (2-4+12)%12=10, 10/2=5,
		// 5*10+2=52, and 52%10=2, 52%12=4.
		return ((gan-zhi+12)%12/2)*10+gan;
	}

	//月日：一、十、十一、二十一；年份逐位：一九九九
	public String NumToHz(int n)
	{
		String s = "";
		if(n>=100) {
			// Numbers of 100 or more are read digit by digit, so 2000 becomes 二〇〇〇.
			for(char c : String.valueOf(n).toCharArray()) s += Hz.charAt(c-'0');
			return s;
		}
		// Below 100 the tens digit is written only from 20 up, and 0 alone gives 〇.
		if(n>=20) s += Hz.charAt(n/10);
		if(n>=10) s += "十";
		if(n%10>0 || n==0) s += Hz.charAt(n%10);
		return s;
	}

	//星期，0为星期日
	public int GetWeek(short[] date)
	{
		return Cal(date).get(Calendar.DAY_OF_WEEK)-1;
	}

	private Calendar Cal(short[] date)
	{
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() zeroes seconds and milliseconds, so results depend only on the five fields.
		c.clear();
		c.set(date[0], date[1]-1, date[2], date[3], date[4]);
		return c;
	}

	private void AddMinute(short[] date, int min)
	{
		Calendar c = Cal(date);
		c.add(Calendar.MINUTE, min);
		date[0] = (short)c.get(Calendar.YEAR);
		date[1] = (short)(c.get(Calendar.MONTH)+1);
		date[2] = (short)c.get(Calendar.DAY_OF_MONTH);
		date[3] = (short)c.get(Calendar.HOUR_OF_DAY);
		date[4] = (short)c.get(Calendar.MINUTE);
	}
}
