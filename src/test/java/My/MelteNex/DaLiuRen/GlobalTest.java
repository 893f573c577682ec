/*
 * Checks the three transmissions that Global.ISanChuan yields for nine hand-worked lessons, one
 * per method. Chuan turns a day name and the branch over the day stem into table indices and
 * unpacks the stored value.
 */
package My.MelteNex.DaLiuRen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/**
 * 九宗门：每门一课，按 Global 的取法手算。
 */
public class GlobalTest {
	//某日干上某神的三传
	private String Chuan(String day, String shang)
	{
		// Finds the day's position d in the sixty-pair cycle. day must be one of the pairs formed
		// from Tiangan[d%10] and Dizhi[d%12], or this loop never ends.
		int d = 0;
		while(!(Global.Tiangan[d%10]+Global.Dizhi[d%12]).equals(day)) d++;
		int s = Arrays.asList(Global.Dizhi).indexOf(shang);
		// Both indices are shifted back by one before the lookup. For example, d=0 reads row 59.
		int v = Global.ISanChuan[(d+59)%60][(s+11)%12];
		// v packs three Dizhi indices into 4-bit fields. The low nibble is the first transmission,
		// then bits 4–7, then bits 8–11.
		return Global.Dizhi[v&15]+Global.Dizhi[(v>>4)&15]+Global.Dizhi[(v>>8)&15];
	}

	@Test
	public void ZeiKeBiYongSheHai()
	{
		assertEquals("辰巳午", Chuan("甲子", "卯"));		//只二课卯贼辰：重审
		assertEquals("子巳戌", Chuan("甲子", "未"));		//三贼，阳日取阳神子：比用
		assertEquals("寅申寅", Chuan("甲子", "申"));		//返吟有贼，寅午俱阳；寅涉害四、午二：涉害
	}

	@Test
	public void YaoKeBaZhuanAngXingBieZe()
	{
		assertEquals("寅巳申", Chuan("己亥", "戌"));		//四课无克，寅克己土：遥克
		assertEquals("亥酉酉", Chuan("庚申", "酉"));		//干支同位，阳日干上酉顺数三位：八专
		assertEquals("戌未酉", Chuan("庚午", "酉"));		//四课俱全无克，阳日酉上戌：昂星
		assertEquals("寅午午", Chuan("戊辰", "午"));		//三课无克，戊合癸寄丑，丑上寅：别责
		assertEquals("亥未辰", Chuan("辛丑", "辰"));		//返吟无克，丑马亥，支上未，干上辰
	}
}
