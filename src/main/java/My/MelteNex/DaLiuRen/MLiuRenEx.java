/*
 * Turns an input date and settings into a Da Liu Ren chart. Run reads preferences, converts and
 * range-checks the date, and derives the year, month, day and hour stem-branch indices. It then
 * fills m_lrInfo's heaven plate, four lessons and three transmissions in that order, each step
 * reading what the one before wrote, and collects a text report in m_msgout. Run also creates an
 * off-screen bitmap sized from m_scrWid and m_scrHei, so those must be set first. Draw_Pan_Shi
 * later paints the chart and a four-cell button bar into that bitmap and copies it onto the
 * caller's canvas, so it must follow a successful Run. m_errMsg explains a false return from Run.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

public class MLiuRenEx {
	/**
	 * Twelve general labels; index 0 is the one GetTianPan anchors at the noble's ground position,
	 * and tianPan[i][1] and every jiang field index into this array.
	 */
	private final static String[] Tianjiang={
		"贵","蛇","雀","合","勾","龙","空","虎","常","玄","阴","后"};
	/**
	 * Five relation labels indexed by FaSanChuan's liuQing (0..4); DrawPan subtracts 10 first when
	 * liuQing carries the +10 marker.
	 */
	private final static String[] Liuqing={
		"比","子","财","官","父"};
	
	/**
	 * Date arrays are laid out as year, month, day, hour, minute. solarDate holds the entered
	 * Gregorian time after the optional correction chosen by iDate, and it drives the pillars and
	 * the drawn date.
	 */
	private short[] solarDate =new short[5];
	/**
	 * Lunar date of solarDate, taken from the following day when the hour is 23.
	 */
	private short[] lunarDate =new short[5];
	/**
	 * Gregorian time before correction; printed as the Beijing-time line, used for the solar-term
	 * line and returned by GetGongDate.
	 */
	private short[] gregorianDate =new short[5];
	public String m_msgout;
	public String m_errMsg;
	private TLiuRenSet m_lrSet = new TLiuRenSet();
	private TLiuRenInfo m_lrInfo = new TLiuRenInfo();
	/**
	 * Replaced by the caller's object in Run; DateConvert writes the leap-month flag back into it.
	 */
	private TKeLiInput m_keIn = new TKeLiInput();
	private CYiDate m_yiConn = new CYiDate();
	private Activity m_activi;
	/**
	 * Text resource read two items at a time by Run; see the index computed there.
	 */
	private ArrayAdapter<CharSequence> m_adapter;
	
	/**
	 * Julian value of the uncorrected Gregorian time, set by DateConvert; GetGz and GetYueRiShi
	 * compare it against solar-term dates.
	 */
	private double F_dtmpsat; 
	/**
	 * Maps a stem index 0..9 to a branch index; DingSiKe uses it for the first lesson's ground
	 * branch, and keStyle 2 uses it as the plate's hour position.
	 */
	final static byte[] ganZhiHosts=
		{2,3,5,6,8,6,8,9,11,0};
	/**
	 * Must be set before Run, which sizes the off-screen bitmap from them.
	 */
	public int m_scrWid,m_scrHei;
	public Bitmap m_scBitmap = null;
	private Canvas m_scCanvas = null;
	private Rect m_scRect = new Rect();
	private Paint m_sPaint = new Paint();
	private int m_fontSize;
	/**
	 * Bounds of the four-cell button bar; DrawPan sets top just below the chart and Draw_Pan_Shi
	 * sets the other sides.
	 */
	public Rect g_rcDate = new Rect();
	 
	/**
	 * Loads the adapter once; Run reads text from it by a computed index.
	 */
	public MLiuRenEx(Activity par){
		m_activi = par;
		m_adapter = ArrayAdapter.createFromResource(m_activi,  
	    	      R.array.id100, 
	    	      android.R.layout.simple_spinner_item);
	}
	/**
	 * Missing keys fall back to 0, or 36 for the font size; gui157, yueJiang and iDate are
	 * narrowed to byte.
	 */
	private void ReadSet()
	{
		SharedPreferences setTix = m_activi.getSharedPreferences("xa_daliuren", Context.MODE_PRIVATE);
		m_lrSet.gui157 = (byte) setTix.getInt("gui157", 0);
		m_lrSet.yueJiang = (byte) setTix.getInt("yuejiang", 0);
		m_lrSet.iDate = (byte) setTix.getInt("idate", 0);
		m_fontSize = setTix.getInt("fontsize", 36);
	}
	/**
	 * Fills solarDate, gregorianDate, lunarDate and F_dtmpsat from m_keIn, returning false with
	 * m_errMsg set on any range or validity failure. Both branches check the year range on the
	 * input, after conversion and after the hour-23 day step, since each step can move the year
	 * across a bound (2050-12-31 at hour 23 becomes 2051 and is refused).
	 */
	private boolean DateConvert()
	{
		int i;
		StringBuffer stmp = new StringBuffer();
		boolean nlrun;
		short nTemp[] = new short[5];		
		m_errMsg = "";
		if(m_keIn.date[0]<1900 || m_keIn.date[0]>2050){
			m_errMsg = "年份在1900-2050之间";
			return false;
		}	
		// The first branch passes m_keIn.date through Nong_Gong with the leap flag to get
		// solarDate, and reports its failure text through stmp.
		if (m_keIn.nlorgl) {
			if (!m_yiConn.Nong_Gong(m_keIn.date,	solarDate, m_keIn.nlrun, stmp)){
				m_errMsg = stmp.toString().trim();
				return false;
			}
			if (solarDate[0] > 2050 || solarDate[0]<1900) {
				m_errMsg = "时间越界，年份在1900-2050之间";
				return false;
			}
			for (i = 0; i < 5; i++)	gregorianDate[i] = solarDate[i];
			F_dtmpsat = m_yiConn.Cal2Julian(solarDate);
			nlrun = m_keIn.nlrun;
			// iDate 0 leaves solarDate as entered; 1 and 2 let DateConvert adjust it using
			// m_keIn.jingdu, and Run labels these as true solar time and local time.
			if (m_lrSet.iDate > 0) {
				m_yiConn.DateConvert(m_keIn.jingdu, solarDate, m_lrSet.iDate);
			}
			for (i = 0; i < 5; i++)	nTemp[i] = solarDate[i];
			// At hour 23 the lunar date is taken from the following day, on a copy so solarDate
			// keeps its own day; GetGz applies the same rule to the day pillar.
			if (solarDate[3] == 23)	m_yiConn.IncDay(nTemp);
			if (nTemp[0] > 2050 || nTemp[0]<1900) {
				m_errMsg = "时间越界，年份在1900-2050之间";
				return false;
			}
			nlrun = m_yiConn.Gong_Nong(nTemp, lunarDate);
		}
		else {
			if(!m_yiConn.ChkDate(m_keIn.date)){
				m_errMsg = "不存在这个日期";
				return false;
			}
			F_dtmpsat = m_yiConn.Cal2Julian(m_keIn.date);
			for (i = 0; i < 5; i++)	{
				solarDate[i] = m_keIn.date[i];
				gregorianDate[i] = solarDate[i];
			}	
			if (m_lrSet.iDate > 0) {
				m_yiConn.DateConvert(m_keIn.jingdu, solarDate, m_lrSet.iDate);
			}
			for (i = 0; i < 5; i++)	nTemp[i] = solarDate[i];
			if (solarDate[3] == 23)	m_yiConn.IncDay(nTemp);	
			if (nTemp[0] > 2050 || nTemp[0]<1900) {
				m_errMsg = "时间越界，年份在1900-2050之间";
				return false;
			}
			nlrun = m_yiConn.Gong_Nong(nTemp, lunarDate);
		}
		// Overwrites the caller's leap flag with the one Gong_Nong returns, so the report's leap
		// marker follows the converted date.
		m_keIn.nlrun = nlrun;
		return true;
	}
	/**
	 * Writes Gz[0..3], each a 0..59 index whose %10 is the stem and %12 the branch, as Run prints
	 * them. Year and month switch at solar-term dates rather than at month start, by comparing
	 * F_dtmpsat with GetJieQiDate results.
	 */
	private void GetGz()
	{
		double dtmpe,dtmps;
		int t1, t2, p1;
		short nMon,nTemp[] = new short[5];	
		dtmps = F_dtmpsat;
		m_yiConn.GetJieQiDate(solarDate[0],(short)2,true,nTemp);
		dtmpe= m_yiConn.Cal2Julian(nTemp);
		t1 = solarDate[0]; 
		nMon = solarDate[1];
		// Before the term returned for month 2, the year still counts as the previous one.
		if(dtmps<dtmpe)t1--;
		m_yiConn.GetJieQiDate(solarDate[0],nMon,true,nTemp);
		dtmpe= m_yiConn.Cal2Julian(nTemp);
		// Before this month's term the previous month applies; the +12 maps month 1 to 13 and 0 to
		// 12, so nMon runs 2..13.
		if(dtmps<dtmpe)nMon--;
		if (nMon <= 1)	nMon +=12;
		
		//年干支
		m_lrInfo.Gz[0] = (short) ((t1 - 1863) % 60);
		//月干支=(年干*2+1+月数-2) % 10
		t1 = (m_lrInfo.Gz[0] % 10) * 2 + 1 + nMon - 2;
		t1 = t1 % 10; 
		// Example: nMon 2 gives branch 3, and nMon 13 gives branch 2.
		t2 = (nMon + 1) % 12;
		m_lrInfo.Gz[1] = (short) m_yiConn.EncGanZhi(t1, t2);
		
		//日干支
		p1 = (int) Math.floor(m_yiConn.Cal2Julian(solarDate) - 1.4109605e+6);
		// Day index from the offset Julian day; at hour 23 the day advances by one, wrapping 59 to
		// 0.
		m_lrInfo.Gz[2] = (short) ((p1 + 51) % 60);
		if(solarDate[3]==23)m_lrInfo.Gz[2]=(short) (++m_lrInfo.Gz[2]%60);
	
		//时干支
		t1 = m_lrInfo.Gz[2] % 10;
		t2 = solarDate[3];
		// Stem 0 is treated as 5, so the formula below yields the same hour stems as for stem 5.
		if (t1 == 0) t1 = 5;
		// Odd hours round up to the next even hour, so two clock hours share a branch: 23 and 0
		// both give branch 1, while 1 and 2 both give branch 2.
		if (t2 % 2 == 1) {
			t2=t2+1;t2=t2%24;
		}
		t1 = (t1 * 2 - 1 + t2 / 2) % 10;
		t2 = (t2 / 2 + 1) % 12;
		m_lrInfo.Gz[3] = (short) m_yiConn.EncGanZhi(t1, t2);
	}
	/**
	 * Sets yueJiang, ri and shi: keStyle 1 and 2 copy them from the input, and any other style
	 * derives them from the date.
	 */
	private void GetYueRiShi()
	{
		double dDate,dStart;
		short iMon,t1,nTemp[] = new short[5];	

		if(m_keIn.keStyle==1){
			m_lrInfo.yueJiang=m_keIn.jiang1;
			m_lrInfo.ri = m_keIn.ri1;
			m_lrInfo.shi = m_keIn.shi1;//时
		}
		else if(m_keIn.keStyle==2){
			m_lrInfo.yueJiang=m_keIn.jiang2;
			m_lrInfo.ri = m_keIn.ri2;
			m_lrInfo.shi = m_keIn.zhanShi;//时
		}
		else{
			//求算月将
			if(m_lrSet.yueJiang==0){
				dDate = F_dtmpsat;
				iMon = solarDate[1];
				m_yiConn.GetJieQiDate(solarDate[0],iMon,false,nTemp);
				dStart= m_yiConn.Cal2Julian(nTemp);
				if(dDate<dStart){
					iMon--;if(iMon==0)iMon = 12;
				}
				t1=iMon;
				// Example: month 3 gives 11, month 2 gives 0, month 12 gives 2.
				m_lrInfo.yueJiang = (byte)((2-t1+12)%12);
			}
			else{
				t1 = (short)( m_lrInfo.Gz[1]%12);
				// Example: month branch 3 gives t1 0 and yueJiang 0; branch 2 gives t1 11 and
				// yueJiang 1.
				t1 -= 3;//以卯为始
				if(t1<0)t1 += 12;
				m_lrInfo.yueJiang = (byte)((0-t1+12)%12);
			}
		
			m_lrInfo.ri = (byte)m_lrInfo.Gz[2];//日
			m_lrInfo.shi = m_keIn.zhanShi;//时
		}
	}
	/**
	 * Fills tianPan[i][0], the branch over ground position i, and tianPan[i][1], the general
	 * there; needs GetYueRiShi to have run first.
	 */
	private void GetTianPan()
	{		
		byte[][] Gui = new byte[2][];
		Gui[0] = new byte[]{6,2,1,0,0,2,1,2,7,6}; //阳贵
		Gui[1] = new byte[]{4,8,9,10,10,8,9,8,3,4}; //阴贵
		int t1,t2,t3,iFlag;
		
		t1 = m_lrInfo.yueJiang;
		t2 = m_lrInfo.shi%12;
		if(m_keIn.keStyle==2){
			t2 = ganZhiHosts[m_lrInfo.ri%10];
			t1 = m_keIn.shen;
		}
		// Rotates so that ground position t2 (the hour) carries t1 (the monthly general); for
		// example t1 11 and t2 1 put 10 at position 0 and 11 at position 1.
		t3 = (t1-t2+12)%12;
		for(int i=0;i<12;i++){
			m_lrInfo.tianPan[i][0] = (byte)t3;
			t3++;t3 = t3%12;
		}
		// yinYang 0 picks the table row by hour: branches 4..9 use row 0 and the others row 1;
		// yinYang 1 forces row 0 and any other value row 1.
		if(m_keIn.yinYang==0){
			t1 = m_lrInfo.shi%12;
			iFlag = 1; //阴贵
			if(t1>=4 && t1<=9) iFlag = 0;
		}
		else{
			if(m_keIn.yinYang==1)iFlag = 0; 
			else iFlag = 1;
		}		
		t2 = m_lrInfo.ri%10;
		// With gui157 set to 1, stems 1, 5 and 7 take branch 8 or 2 instead of the table entry.
		if(t2==1 || t2==5 || t2==7 ){
			if (m_lrSet.gui157 == 1) {
				switch (t2) {
					case 1:
						t1 = iFlag==0 ? 8 : 2;
						break;
					case 5:
					case 7:
						t1 = iFlag==0 ? 2 : 8;
						break;
				}
			}
			else
				t1=Gui[iFlag][t2];
		}
		else t1=Gui[iFlag][t2];
		
		// t2 is the ground position where heaven branch t1 lies; positions 0..5 run the generals
		// forward and 6..11 backward.
		t2 = (t1-m_lrInfo.tianPan[0][0]+12)%12;
		if(t2>=0 && t2<=5) iFlag = 1;
		else iFlag = -1;//左行
		// Chosen so that general 0 lands on position t2: t2 8 gives iFlag -1 and t3 8, and
		// counting down reaches 0 at position 8.
		t3=(0-t2*iFlag+12)%12;
		for(int i=0;i<12;i++){
			m_lrInfo.tianPan[i][1] = (byte)t3;
			t3 = (t3+iFlag+12)%12;
		}
	}
	/**
	 * Builds the four lessons by chaining through tianPan: the first starts from the day stem's
	 * host branch, the third from the day branch, and each even lesson's upper branch becomes the
	 * next lesson's lower. siKe[0].xia holds a stem index while the others hold branches, which
	 * DrawPan relies on.
	 */
	private void DingSiKe()
	{
		int t1,t2;
		t1 = m_lrInfo.ri%10;
		m_lrInfo.siKe[0].xia = (byte)t1;
		t2 = ganZhiHosts[t1];
		m_lrInfo.siKe[0].shang = m_lrInfo.tianPan[t2][0];
		m_lrInfo.siKe[0].jiang = m_lrInfo.tianPan[t2][1];
		
		t1 = m_lrInfo.siKe[0].shang;
		m_lrInfo.siKe[1].xia = (byte)t1;
		m_lrInfo.siKe[1].shang = m_lrInfo.tianPan[t1][0];
		m_lrInfo.siKe[1].jiang = m_lrInfo.tianPan[t1][1];
		
		t1 = m_lrInfo.ri%12;
		m_lrInfo.siKe[2].xia = (byte)t1;
		m_lrInfo.siKe[2].shang = m_lrInfo.tianPan[t1][0];
		m_lrInfo.siKe[2].jiang = m_lrInfo.tianPan[t1][1];
		
		t1 = m_lrInfo.siKe[2].shang;
		m_lrInfo.siKe[3].xia = (byte)t1;
		m_lrInfo.siKe[3].shang = m_lrInfo.tianPan[t1][0];
		m_lrInfo.siKe[3].jiang = m_lrInfo.tianPan[t1][1];
	}
	/**
	 * Takes the three transmissions from Global.ISanChuan, indexed by ri-1 (wrapped to 0..59) and
	 * the first lesson's upper branch minus one (wrapped to 0..11); each entry packs three
	 * branches in its low 4-bit groups, first transmission lowest.
	 */
	private void FaSanChuan()
	{
		int i,t1, t2, t3;
		t1 = m_lrInfo.ri-1;if(t1<0)t1 += 60;
		t2 = m_lrInfo.siKe[0].shang-1;if(t2<0)t2 += 12;
		t1 = Global.ISanChuan[t1][t2];
		m_lrInfo.sanChuan[0].ganZhi = (short)(t1&0x0f);
		m_lrInfo.sanChuan[1].ganZhi = (short)((t1>>4)&0x0f);
		m_lrInfo.sanChuan[2].ganZhi = (short)((t1>>8)&0x0f);

		t1 = m_lrInfo.ri-1;if(t1<0)t1 += 60;
		// t1 comes from the ten-day group (ri-1)/10; group 0 gives 1 and group 5 gives 3.
		t1 = (1 - (t1/10)*2 + 12) %12;
		for(i=0;i<3;i++){
			t2 = m_lrInfo.sanChuan[i].ganZhi;
			// Finds the ground position holding heaven branch t2, so the general there can be
			// read.
			t3 = (t2-m_lrInfo.tianPan[0][0]+12)%12;
			m_lrInfo.sanChuan[i].jiang=m_lrInfo.tianPan[t3][1];
			// liuQing 0..4 comes from Global.DiZhiwx of the branch and Global.Tianganwx of the day
			// stem, each halved; the +5 keeps the difference non-negative before %5.
			m_lrInfo.sanChuan[i].liuQing = 
				(char)((Global.DiZhiwx[t2]/2-Global.Tianganwx[m_lrInfo.ri%10]/2+5)%5);
			
			t3 = (t2-t1+12)%12;
			// Offsets above 9 mark the entry with liuQing+10 and leave ganZhi as the bare branch,
			// which DrawPan prints without a stem; otherwise a stem t3 is derived and packed into
			// ganZhi so that ganZhi%10 returns it.
			if(t3>9)m_lrInfo.sanChuan[i].liuQing +=10;
			else{
				t3++;t3 = t3%10;
				t2 = t3- t2;
				if(t2<0)t2+=12;
				m_lrInfo.sanChuan[i].ganZhi = (short)((t2/2)*10+t3);
			}
		}
	}
	
	private void LinkSanChuan(byte cChuan)
	{
		int t1;
		m_lrInfo.sanChuan[0].ganZhi = cChuan;
		t1 = m_lrInfo.sanChuan[0].ganZhi;
		m_lrInfo.sanChuan[1].ganZhi = m_lrInfo.tianPan[t1][0];
		t1 = m_lrInfo.sanChuan[1].ganZhi;
		m_lrInfo.sanChuan[2].ganZhi = m_lrInfo.tianPan[t1][0];
	}
	
	/**
	 * Returns a text block of named items derived from the year pillar (nGan, nZhi), the month
	 * branch (yZhi, iYue), the day stem and branch (rGan, rZhi) and the day's ten-day group, in
	 * lines of up to four items separated by full-width spaces.
	 */
	private String ShenSha()
	{
		String strLink="\n常用神煞：\n";
		int t1 = 0;
		int nGan = m_lrInfo.Gz[0]%10;
		int nZhi = m_lrInfo.Gz[0]%12;
		int i = m_lrInfo.Gz[1]%10;
		int yZhi = m_lrInfo.Gz[1]%12;//月支
		int rGan = m_lrInfo.ri%10;
		int rZhi = m_lrInfo.ri%12;
		// iYue renumbers months from branch 2: branch 3 gives 1 and branch 2 gives 12, so iYue-1
		// indexes the 12-entry tables.
		int iYue = yZhi-2;if(iYue<1) iYue+=12;
		
		String [] x = {"丁","申","壬","辛","亥","甲","癸","寅","丙","乙","巳","庚"};
		strLink += String.format("天德:%s　　", x[iYue-1]);
		
		// Branches are grouped by their value mod 4, so every value 0..11 sets t1.
		switch(yZhi){
			case 0:case 4:case 8:t1=1;break;//月德
			case 1:case 5:case 9:t1=9;break;
			case 2:case 6:case 10:t1=7;break;
			case 3:case 7:case 11:t1=3;break;
			default: break;
		}
		strLink += String.format("月德:%s　　", Global.Tiangan[t1]);
		switch(rGan) {//日德
			case 4:case 9:t1=0;break;
			case 1:case 6:t1=3;break;
			case 2:case 7:t1=9;break;
			default: t1=6;break;
		}
		strLink += String.format("日德:%s　　", Global.Dizhi[t1]);
		strLink += String.format("支德:%s\n", Global.Dizhi[(rZhi+5)%12]);
		
		byte[] z = {1,3,4,6,7,6,7,9,10,0};//禄
		strLink += String.format("日禄:%s　　", Global.Dizhi[z[rGan]]);
		
		switch(rZhi){
			case 0:case 4:case 8:t1=6;break;//日马
			case 1:case 5:case 9:t1=3;break;
			case 2:case 6:case 10:t1=0;break;
			case 3:case 7:case 11:t1=9;break;
			default: break;
		}
		strLink += String.format("日马:%s　　", Global.Dizhi[t1]);
		
		// Ten-day group of the day pillar: Gz[2]-1, wrapped to 0..59, divided by 10, giving 0..5.
		t1=m_lrInfo.Gz[2]-1;
		if(t1<0)t1+=60;
		t1 /= 10;
		int t2 = (4 - t1 * 2 + 12)%12;
		strLink += String.format("丁神:%s　　", Global.Dizhi[t2]);
				
		byte[] lr = {2,4,5,7,8,7,8,10,11,1};//阳刃
		strLink += String.format("阳刃:%s\n", Global.Dizhi[lr[rGan]]);
		
		byte[] ttz = {9,2,1,3,6,9,2,1,3,6};//游都
		strLink += String.format("游都:%s　　", Global.Dizhi[ttz[rGan]]);
		
		byte[] ym = {3,8,7,9,0,3,8,7,9,0};//鲁都
		strLink += String.format("鲁都:%s　　", Global.Dizhi[ym[rGan]]);
		
		byte[] wd = {11,6,5,4,3,2,7,8,9,10};//直符
		strLink += String.format("直符:%s　　", Global.Dizhi[wd[rGan]]);
		
		byte[] gy = {6,4,0,2,8,6,4,0,2,8};//日医
		strLink += String.format("日医:%s\n", Global.Dizhi[gy[rGan]]);
		
		byte[] rj = {10,0,9,8,2,10,0,9,8,2};//日解
		strLink += String.format("日解:%s　　", Global.Dizhi[rj[rGan]]);
		
		byte[] wh = {6,8,9,11,0,2,3,5,6,8};//五合
		strLink += String.format("五合:%s　　", Global.Dizhi[wh[rGan]]);
		
		switch(rZhi){
			case 0:case 4:case 8:t1=8;break;//华盖
			case 1:case 5:case 9:t1=5;break;
			case 2:case 6:case 10:t1=2;break;
			case 3:case 7:case 11:t1=11;break;
			default: break;
		}
		strLink += String.format("华盖:%s　　", Global.Dizhi[t1]);
		
		byte[] po = {10,6,2,10,6,2,10,6,2,10,6,2};//破碎
		strLink += String.format("破碎:%s\n", Global.Dizhi[po[rZhi]]);
		
		switch(rZhi){
			case 0:case 4:case 8:t1=1;break;//桃花
			case 1:case 5:case 9:t1=10;break;
			case 2:case 6:case 10:t1=7;break;
			case 3:case 7:case 11:t1=4;break;
			default: break;
		}
		strLink += String.format("桃花:%s　　", Global.Dizhi[t1]);
		
		byte[] lj = {4,5,5,8,8,11,11,2,2,3,3,4};//雷电
		strLink += String.format("雷电:%s　　", Global.Dizhi[lj[rZhi]]);
		
		strLink += String.format("雨师:%s　　", Global.Dizhi[(rZhi+8)%12]);
		strLink += String.format("晴朗:%s\n", Global.Dizhi[(rZhi+6)%12]);
		
		t1 =  (4 - rZhi * 3 + 60) % 12;//将军
		strLink += String.format("将军:%s　　", Global.Dizhi[t1]);
		
		t1=m_lrInfo.Gz[2]-1;
		if(t1<0)t1+=60;
		t1 /= 10;
		byte[] zy = {2,2,1,1,0,0};//旬奇
		strLink += String.format("旬奇:%s　　", Global.Dizhi[zy[t1]]);
		
		t2 = (13-t1*2)%12;
		strLink += String.format("旬仪:%s　　", Global.Dizhi[t2]);
		
		strLink += "\n\n";
		
		// (iYue-1)/3 runs 0..3, so each of these switches sets t1.
		switch((iYue-1)/3){//皇诏
			case 0: t1 =3;break;
			case 1: t1 =6;break;
			case 2: t1 =9;break;
			case 3: t1 =0;break;
		}
		strLink += String.format("皇诏:%s　　", Global.Dizhi[t1]);
		
		switch((iYue-1)/3){//天喜
			case 0: t1 =11;break;
			case 1: t1 =2;break;
			case 2: t1 =5;break;
			case 3: t1 =8;break;
		}
		strLink += String.format("天喜:%s　　", Global.Dizhi[t1]);
		
		switch((iYue-1)/3){//丧车
			case 0: t1 =10;break;
			case 1: t1 =1;break;
			case 2: t1 =4;break;
			case 3: t1 =7;break;
		}
		strLink += String.format("丧车:%s　　", Global.Dizhi[t1]);
		
		switch((iYue-1)/3){//天赦
			// Here t1 is a 0..59 pillar index, printed as stem t1%10 and branch t1%12.
			case 0: t1 =15;break;
			case 1: t1 =31;break;
			case 2: t1 =45;break;
			case 3: t1 =1;break;
		}
		strLink += String.format("天赦:%s%s\n", Global.Tiangan[(t1%10)],Global.Dizhi[(t1%12)]);
		
		strLink += String.format("生气:%s　　", Global.Dizhi[(yZhi+10)%12]);
		
		t1=(iYue-1)*2+7;
		strLink += String.format("天马:%s　　", Global.Dizhi[t1%12]);
		
		strLink += String.format("天医:%s　　", Global.Dizhi[(iYue+10)%12]);
		strLink += String.format("死气:%s\n", Global.Dizhi[(iYue+6)%12]);
	
		strLink += String.format("血支:%s　　", Global.Dizhi[(iYue+1)%12]);
		
		byte[] xxf = {2,8,3,9,4,10,5,11,6,0,7,1};//血忌
		strLink += String.format("血忌:%s　　", Global.Dizhi[xxf[iYue-1]]);
		
		strLink += String.format("岁墓:%s　　", Global.Dizhi[(iYue+7)%12]);
		// iYue 1..12 gives indices 11..0, within range.
		strLink += String.format("月厌:%s\n", Global.Dizhi[12-iYue]);
		strLink += String.format("月合:%s　　", Global.Dizhi[(13-iYue)%12]);
		
		t1=(iYue-1)*2+5;
		strLink += String.format("天财:%s　　", Global.Dizhi[t1%12]);
		
		t1=(iYue-1)/2*2+9;
		strLink += String.format("解神:%s　　", Global.Dizhi[t1%12]);
		
		strLink += String.format("月破:%s\n", Global.Dizhi[(yZhi+6)%12]);
		
		byte[] yx = {6,1,5,9,7,2,3,10,8,0,4,11};//月刑
		strLink += String.format("月刑:%s　　", Global.Dizhi[yx[iYue-1]]);
		
		switch(yZhi){//咸池
			case 0:case 4:case 8:t1=1;break;
			case 1:case 5:case 9:t1=10;break;
			case 2:case 6:case 10:t1=7;break;
			case 3:case 7:case 11:t1=4;break;
			default: break;
		}		
		strLink += String.format("咸池:%s　　", Global.Dizhi[t1]);
				
		strLink += String.format("火烛:%s　　", Global.Dizhi[(iYue+5)%12]);
		
		byte[] hr = {11,6,7,8,3,4,5,0,1,2,9,10};//飞廉
		strLink += String.format("飞廉:%s\n", Global.Dizhi[hr[iYue-1]]);
		
		t1 =  (13 - iYue * 3 + 60) % 12;//天鬼
		strLink += String.format("天鬼:%s　　", Global.Dizhi[t1%12]);
		
		strLink += String.format("飞魂:%s　　", Global.Dizhi[(iYue+11)%12]);
		
		strLink += String.format("地医:%s　　", Global.Dizhi[(iYue+0)%12]);
		
		t1=(iYue-1)*2+8;
		strLink += String.format("天恩:%s\n\n", Global.Dizhi[t1%12]);
		
		t1=(3-nZhi+24)%12;
		strLink += String.format("岁合:%s　　", Global.Dizhi[t1]);
		
		strLink += String.format("岁破:%s　　", Global.Dizhi[(nZhi+6)%12]);
		
		byte[] zha = {0,4,11,6,1,5,9,7,2,3,10,8};//岁刑
		strLink += String.format("岁刑:%s　　", Global.Dizhi[zha[nZhi]]);
		
		t1=(9-nZhi*3+60)%12;
		strLink += String.format("劫煞:%s\n", Global.Dizhi[t1]);
		
		t1=(10-nZhi*3+60)%12;
		strLink += String.format("灾煞:%s　　", Global.Dizhi[t1]);
		
		strLink += String.format("丧门:%s　　", Global.Dizhi[(nZhi+2)%12]);
		strLink += String.format("吊客:%s　　", Global.Dizhi[(nZhi+10)%12]);
		strLink += String.format("病符:%s\n", Global.Dizhi[(nZhi+11)%12]);
		
		strLink += String.format("官符:%s　　", Global.Dizhi[(nZhi+4)%12]);
		
		t1=(11-nZhi*3+60)%12;
		strLink += String.format("岁煞:%s　　", Global.Dizhi[t1]);
		
		t1=(4-nZhi*3+60)%12;
		strLink += String.format("大煞:%s　　", Global.Dizhi[t1]);
		
		byte[] sd = {5,1,7,3,9,5,1,7,3,9};//岁德
		strLink += String.format("岁德:%s\n", Global.Tiangan[sd[nGan]]);
		
		byte[] tcg = {0,2,3,5,6,5,6,8,9,11};//天廷
		strLink += String.format("天廷:%s　　", Global.Dizhi[tcg[nGan]]);
		
		byte[] tqg = {0,6,2,8,4,0,6,2,8,4};//岁德合
		strLink += String.format("岁德合:%s", Global.Tiangan[tqg[nGan]]);
		
		return strLink;
	}

	/**
	 * Runs the whole calculation for one input and returns false only when DateConvert fails,
	 * leaving m_msgout from any earlier call. The order of calls matters: each step reads fields
	 * written by the steps before it.
	 */
	public boolean Run(TKeLiInput akein) 
	{
		int t1,t2;
		short[] nTemp = new short[5];

		String stmp,str1;

		ReadSet();
		m_keIn = akein;
		if(!DateConvert()) {	
			return false;
		}
		GetGz();
		m_msgout = "求测人：";
		m_msgout += String.valueOf(m_keIn.name).trim();
		// Example: birth year 1984 gives (1984-3)%60 = 1.
		m_lrInfo.nianMing = (short)((m_keIn.shengNian-3)%60);
		m_msgout += String.format("(年命:%s%s", Global.Tiangan[m_lrInfo.nianMing%10],Global.Dizhi[m_lrInfo.nianMing%12]);
		
		t1=solarDate[0];
		// Uses the pillar year, one less when the date falls before the year boundary GetGz found;
		// the age counts the birth year as 1.
		if(((t1-1863)%60)!=m_lrInfo.Gz[0]) t1--;
		t1=t1-m_keIn.shengNian+1;
		// Only ages 1..119 get a running year, otherwise xingNian is -1, which DrawPan checks.
		// Example: age 30 gives (30+2)%60 = 32 when sex is true and (10-30+180)%60 = 40 otherwise.
		if(t1>=1 && t1<120){
			if(m_keIn.sex){
				t1 = (t1+2)%60;
			}
			else {
				t1 = (10-t1+180)%60;
			}
			m_lrInfo.xingNian = (short)t1;
			m_msgout += String.format("、行年:%s%s)，", Global.Tiangan[t1%10],Global.Dizhi[t1%12]);
		}
		else{
			m_lrInfo.xingNian = -1;
			m_msgout += ")，" ;
		}
		m_msgout += "预测地:";
		m_msgout += String.valueOf(m_keIn.diname).trim();		
		str1 = "农历：";
		str1 += String.format("%s年", m_yiConn.NumToHz(lunarDate[0]));
		
		stmp = String.format(" %s月 ", m_yiConn.NumToHz(lunarDate[1]));
		if (lunarDate[1] == 1)
			stmp = " 正月 ";
		if (m_keIn.nlrun)
			stmp = " 闰" + stmp;
		str1 += stmp;
		
		stmp = String.format("%s日", m_yiConn.NumToHz(lunarDate[2]));
		if (lunarDate[2] <= 10)
			stmp = "初" + stmp;
		str1 += stmp;
		
		// Same hour-to-branch rounding as in GetGz.
		t1 = lunarDate[3];
		if (t1 % 2 == 1) {
			t1 = t1 + 1;t1 = t1%24;
		}
		str1 += String.format(" %s时。", Global.Dizhi[(t1 / 2 + 1) % 12]);
		// Setting 0 prints only the uncorrected time; 1 and 2 add longitude and latitude and a
		// second line with the corrected solarDate.
		if (m_lrSet.iDate == 0) {//北京时间
			m_msgout += String.format("\n占问事宜：%s\n", String.valueOf(m_keIn.event).trim());
			stmp = String.format("公历：%d年%d月%d日%d时%d分(北京时间)。\n",
					gregorianDate[0], gregorianDate[1], gregorianDate[2],
					gregorianDate[3], gregorianDate[4]);
		} 
		else {
			m_msgout += String.format("经度:%1.1f,纬度:%1.1f。\n",m_keIn.jingdu,m_keIn.weidu);
			m_msgout += String.format("占问事宜：%s\n", String.valueOf(m_keIn.event).trim());
			stmp = String.format("公历：%d年%d月%d日%d时%d分(北京时间)。\n",
					gregorianDate[0], gregorianDate[1], gregorianDate[2],
					gregorianDate[3], gregorianDate[4]);
			if (m_lrSet.iDate == 1) {
				stmp += String.format("公历：%d年%d月%d日%d时%d分(真太阳时)。\n",
					solarDate[0], solarDate[1], solarDate[2],
					solarDate[3], solarDate[4]);
			}
			else if (m_lrSet.iDate == 2) {
				stmp += String.format("公历：%d年%d月%d日%d时%d分(地方时)。\n",
					solarDate[0], solarDate[1], solarDate[2],
					solarDate[3], solarDate[4]);
			}
		}
		m_msgout += stmp;
		m_msgout += str1 + "\n" ;
		// Prints the two terms of the uncorrected month: flag true with name index month*2-2 and
		// flag false with month*2-1, so Global.JieQiName needs 24 entries to cover months 1..12.
		m_yiConn.GetJieQiDate(gregorianDate[0], gregorianDate[1], true, nTemp);
		str1 = String.format("节气：%s%d-%d %d:%d",
				Global.JieQiName[gregorianDate[1] * 2 - 2], nTemp[1], nTemp[2],
				nTemp[3], nTemp[4]);
		m_yiConn.GetJieQiDate(gregorianDate[0], gregorianDate[1], false, nTemp);
		str1 += String.format("，%s%d-%d %d:%d。\n",
				Global.JieQiName[gregorianDate[1] * 2 - 1], nTemp[1], nTemp[2],
				nTemp[3], nTemp[4]);
		str1 += String.format("干支：%s%s年",
				Global.Tiangan[m_lrInfo.Gz[0] %10],Global.Dizhi[m_lrInfo.Gz[0] % 12]);
		str1 += String.format("%4s%s月",
				Global.Tiangan[m_lrInfo.Gz[1] % 10], Global.Dizhi[m_lrInfo.Gz[1] % 12]);
		str1 += String.format("%4s%s日",
				Global.Tiangan[m_lrInfo.Gz[2] % 10], Global.Dizhi[m_lrInfo.Gz[2] % 12]);
		str1 += String.format("%4s%s时。\n",
				Global.Tiangan[m_lrInfo.Gz[3] % 10], Global.Dizhi[m_lrInfo.Gz[3] % 12]);		
		m_msgout += str1;
		
		GetYueRiShi();
		// Day-void branches from the ten-day group: t2 = 11-group*2, so group 0 gives branches 11
		// and 0.
		t1=m_lrInfo.ri-1; if(t1<0)t1+=60;
		t2 = 11-(t1/10)*2;
		m_msgout += String.format("    月将:%s", Global.Dizhi[m_lrInfo.yueJiang]);
		m_msgout += String.format("    占时:%s%s日%s时", Global.Tiangan[m_lrInfo.ri%10],Global.Dizhi[m_lrInfo.ri%12],Global.Dizhi[m_lrInfo.shi]);//时
		m_msgout += String.format("   (日空:%s、%s)。\n", Global.Dizhi[t2%12], Global.Dizhi[(t2+1)%12]);
		
		// These must run in this order: the lessons read tianPan, and the transmissions read both.
		GetTianPan();
		DingSiKe();
		FaSanChuan();
		
		m_msgout += ShenSha();
		
		m_msgout += "\n\n御定大六壬直指：\n";
		t1 = m_lrInfo.siKe[0].shang;
		// Two consecutive adapter items per pair of day index (0..59) and first-lesson upper
		// branch (0..11), so the array needs entries up to index 1439 for ri up to 59.
		t2 = (m_lrInfo.ri*12+t1)*2;
		m_msgout += m_adapter.getItem(t2);
		m_msgout += m_adapter.getItem(t2+1);
		
		m_msgout += "\n\n";
		m_scRect.left = 0;
		m_scRect.right = m_scrWid;
		m_scRect.top = 0;
		m_scRect.bottom = m_scrHei;
		// The bitmap is created only once; later calls update m_scRect but keep reusing the bitmap
		// at its original size.
		if (m_scBitmap == null || m_scCanvas == null) {
			m_scBitmap = Bitmap.createBitmap(m_scRect.width(), m_scRect.height(),
					Bitmap.Config.ARGB_8888);
			m_scCanvas = new Canvas();
			m_scCanvas.setBitmap(m_scBitmap);
		}
		
		return true;
	}
	/**
	 * Redraws the chart into the off-screen bitmap, adds the button bar just below it, then copies
	 * the bitmap's top part onto can starting at Global.MyMenuHei+2. Requires a successful Run
	 * first, since the bitmap and its canvas are created there.
	 */
	public void Draw_Pan_Shi(Canvas can,Paint paint,int wid,int hei) 
	{
		Rect sRect = new Rect();
		Rect dRect = new Rect();
		int iHei;
		// DrawPan must come first because it sets g_rcDate.top, which the bar below uses.
		DrawPan(m_scCanvas,m_sPaint,m_scrWid,m_scrHei);

		String cTitle_2[] ={"上一日","下一日","上一时","下一时"};
		Rect rcFont = new Rect();
		Typeface font;
		font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		m_sPaint.setTypeface(font);
		m_sPaint.setTextSize(m_fontSize+2);
		m_sPaint.setColor(Color.rgb(0xB0, 0x4F, 0x28));
		m_sPaint.getTextBounds("字", 0, 1, rcFont);
        float wWid = rcFont.width();
        float wHei = rcFont.height();
        g_rcDate.left = 0;
        g_rcDate.right = m_scrWid;
        g_rcDate.bottom = (int)(g_rcDate.top + 2.0f*wHei);
        float x1,y1;
	
        m_sPaint.setStyle(Paint.Style.STROKE);
        m_scCanvas.drawRect(g_rcDate, m_sPaint);
        m_sPaint.setStyle(Paint.Style.FILL);
        
        // Four equal cells; each label is centered assuming three characters of width wWid, and
        // three divider lines separate the cells.
        int t1=g_rcDate.width()/4;
        for(int i=0;i<4;i++){
        	x1 = (int)((t1-3.0f*wWid)/2.0f+t1*i+g_rcDate.left);
        	y1 = (int)((2.0f*wHei-wHei)/2.0f+g_rcDate.top);
        	m_scCanvas.drawText(cTitle_2[i], x1, y1+wHei, m_sPaint);
        	if(i<3){
        		x1 = g_rcDate.left+(i+1)*t1;
        		y1 = g_rcDate.top;
        		m_scCanvas.drawLine(x1, y1, x1, g_rcDate.bottom, m_sPaint);
        	}
        }
	    dRect.left = 0;
	    dRect.right = wid;
	    dRect.top = Global.MyMenuHei+2;
	    sRect.left = 0;
	    sRect.right = wid;
	    sRect.top = 0;
	    // Copies only as many rows as fit: the smaller of the bitmap rect height and the space
	    // below the offset.
	    if(m_scRect.bottom-sRect.top>hei-dRect.top) iHei = hei-dRect.top;
	    else iHei =m_scRect.bottom-sRect.top;  
	    dRect.bottom = dRect.top+iHei;
	    sRect.bottom = sRect.top+iHei;
	    can.drawBitmap(m_scBitmap,sRect,dRect,paint);		
	}
	/**
	 * Paints the full chart from top to bottom: background, header lines, transmissions, four
	 * lessons and the ring of the heaven plate, advancing rc.top by each line's height. The wid
	 * argument sets the header width and the centering of the rows.
	 */
	private void DrawPan(Canvas  can,Paint paint,int wid,int hei)
	{
		Rect rc = new Rect();
		Rect rcTemp = new Rect();
		Typeface font;
		// Ring layout: each row lists the ground positions drawn left to right, and column 4 is
		// how many of them are used; rows 1 and 2 hold the side positions.
		byte[][] tian = new byte[4][];
		tian[0] = new byte[]{6,7,8,9,4};
		tian[1] = new byte[]{5,10,0,0,2};
		tian[2] = new byte[]{4,11,0,0,2};
		tian[3] = new byte[]{3,2,1,0,4};	
		//背景
		paint.setColor(Global.BkColor);
		paint.setStyle(Paint.Style.FILL);
		can.drawRect(m_scRect, paint);	
		
		paint.setAntiAlias(true);
		rc.left = 1;
		rc.top = 3;
		rc.right = wid;
		rc.bottom = rc.top+wid;		
		font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize-2);
		paint.getTextBounds("国", 0,1, rcTemp);
		int wWid = rcTemp.width();
		int wHei = rcTemp.height();	
		
		String str2 = String.format("求测人:%s", String.valueOf(m_keIn.name).trim());	
		String stmp = String.format("(年命:%s%s",
				Global.Tiangan[m_lrInfo.nianMing % 10],
				Global.Dizhi[m_lrInfo.nianMing % 12]);
		str2 += stmp;
		if (m_lrInfo.xingNian > -1) {
			stmp = String.format("、行年:%s%s)",
					Global.Tiangan[m_lrInfo.xingNian % 10],
					Global.Dizhi[m_lrInfo.xingNian % 12]);
			str2 += stmp;
		}
		else str2 += ")";
		rc.left = 1;
		paint.setColor(Color.BLACK);	
		can.drawText(str2,rc.left,rc.top+wHei,paint);
		
		rc.top += wHei + 5;
		stmp = String.format("%s月", m_yiConn.NumToHz(lunarDate[1]));
		if (lunarDate[1] == 1)
			stmp = "正月";
		if (m_keIn.nlrun)
			stmp = "闰" +stmp;
		String str1;
		if (lunarDate[2] > 10) {
			str1 = String.format("%s", m_yiConn.NumToHz(lunarDate[2]));
			stmp+=str1;
		}
		else{
			str1 = String.format("初%s", m_yiConn.NumToHz(lunarDate[2]));
			stmp += str1;
		}
		int t1 = m_yiConn.GetWeek(solarDate);		
		str2 = String.format("%d-%d-%d %d:%d",solarDate[0],solarDate[1],
				solarDate[2],solarDate[3],solarDate[4]);
		if(m_lrSet.iDate==1) str2 +="(真)";
		if(m_lrSet.iDate==2) str2+="(地)";	

		str2 += String.format("  星期%s %s", Global.Myweek[t1], stmp);	
		can.drawText(str2,rc.left,rc.top+wHei,paint);			

		rc.top += wHei + 5;		
		stmp = String.format("干支:%s%s %s%s ", 
				Global.Tiangan[m_lrInfo.Gz[0] % 10],Global.Dizhi[m_lrInfo.Gz[0] % 12],
		        Global.Tiangan[m_lrInfo.Gz[1] % 10],Global.Dizhi[m_lrInfo.Gz[1] % 12]);	
		str1 = stmp;
		stmp = String.format("%s%s %s%s",
				Global.Tiangan[m_lrInfo.Gz[2] % 10],Global.Dizhi[m_lrInfo.Gz[2] % 12],
		        Global.Tiangan[m_lrInfo.Gz[3] % 10],Global.Dizhi[m_lrInfo.Gz[3] % 12]);
		str1 += stmp;	
		t1=m_lrInfo.ri-1;if(t1<0)t1+=60;
		int t2 = 11-(t1/10)*2;
		stmp = String.format("[日空:%s、%s]", Global.Dizhi[t2%12], Global.Dizhi[(t2+1)%12]);
		str1+=stmp;
		can.drawText(str1,rc.left,rc.top+wHei,paint);
		
		rc.top += wHei + 5;		
		font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);
		paint.getTextBounds("国", 0,1, rcTemp);
		wWid = rcTemp.width();
		wHei = rcTemp.height();
		str1=String.format("月将:%s   占时:%s%s日%s时", 
				Global.Dizhi[m_lrInfo.yueJiang],Global.Tiangan[m_lrInfo.ri%10],Global.Dizhi[m_lrInfo.ri%12],Global.Dizhi[m_lrInfo.shi]);
		paint.setColor(Color.RED);	
		can.drawText(str1,rc.left,rc.top+wHei,paint);
		
		
		rc.top += wHei + 25;		
		// Centers a row about nine characters wide.
		rc.left = (wid-wWid*7-wWid*2)/2;
		paint.setColor(Color.rgb(0x00, 0xA0, 0x00));	
		int i;
		for(i = 0;i<3;i++){
			str1 = "";
			// Values above 4 carry FaSanChuan's +10 marker; they print without a stem and with an
			// extra full-width space to keep the columns aligned.
			if(m_lrInfo.sanChuan[i].liuQing>4) {
				str1+=String.format("%s　", Liuqing[m_lrInfo.sanChuan[i].liuQing-10]);
				str1+="　";
				str1+=String.format("%s　",Global.Dizhi[m_lrInfo.sanChuan[i].ganZhi%12]);
			}
			else{ 
				str1+=String.format("%s　", Liuqing[m_lrInfo.sanChuan[i].liuQing]);
				str1+=String.format("%s",Global.Tiangan[m_lrInfo.sanChuan[i].ganZhi%10]);
				str1+=String.format("%s　",Global.Dizhi[m_lrInfo.sanChuan[i].ganZhi%12]);
			}
			str1+=String.format("%s　",Tianjiang[m_lrInfo.sanChuan[i].jiang]);
			if (i==0) str1 += "初传";
			can.drawText(str1,rc.left,rc.top+wHei,paint);
			rc.top += wHei + 5;
		}		
		rc.top += wHei;
		rc.left = (wid-wWid*7-wWid*2)/2;	
		str1 = "";
		paint.setColor(Color.BLUE);
		// Lessons are drawn right to left with lesson 0 rightmost, in rows of generals, upper
		// branches and then lower entries.
		for(i = 3;i>=0;i--){
			stmp=String.format("%s　",Tianjiang[m_lrInfo.siKe[i].jiang]);
			str1+=stmp;
		}
		can.drawText(str1,rc.left,rc.top+wHei,paint);
				
		rc.top += wHei + 5;
		str1="";
		for(i=3;i>=0;i--){
			stmp=String.format("%s　",Global.Dizhi[m_lrInfo.siKe[i].shang]);
			str1+=stmp;
		}
		can.drawText(str1,rc.left,rc.top+wHei,paint);
		
		rc.top += wHei + 5;
		str1="";	
		for(i=3;i>=0;i--){
			// Lesson 0's lower entry is a stem index, so it is printed from Tiangan.
			if(i==0) {
				stmp=String.format("%s　",Global.Tiangan[m_lrInfo.siKe[i].xia]);
				str1+=stmp;
			}
			else{
				stmp=String.format("%s　",Global.Dizhi[m_lrInfo.siKe[i].xia]);
				str1+=stmp;
			}
		}
		can.drawText(str1,rc.left,rc.top+wHei,paint);
		
		rc.top += wHei + 5;		
		rc.left = (wid-wWid*9-wWid*2)/2;
		rc.top += wHei;
		paint.setColor(Color.BLACK);
		int iInd, j;				
		// Six printed rows: 1 and 6 show generals and 2 and 5 branches of the top and bottom ring
		// rows, while 3 and 4 show each side's general and branch with the general outermost.
		for(i=1;i<=6;i++){
			str1 = "";
			if(i<=2) {
				str1+="　";
				iInd = 0;
			}
			else if(i>4) {
				str1+="　";
				iInd = 3;
			}
			else if(i==3) iInd = 1;
			else iInd = 2;
			for(j = 0;j<tian[iInd][4];j++){			
				switch(i){
				case 1:
				case 6:
					stmp=String.format("%s　",Tianjiang[m_lrInfo.tianPan[tian[iInd][j]][1]]);
					str1+=stmp;
					break;
				case 2:
				case 5:
					stmp=String.format("%s　",Global.Dizhi[m_lrInfo.tianPan[tian[iInd][j]][0]]);
					str1+=stmp;
					break;
				default:
					if(j==0){
						str1+=Tianjiang[m_lrInfo.tianPan[tian[iInd][j]][1]];
						str1+=Global.Dizhi[m_lrInfo.tianPan[tian[iInd][j]][0]];
						str1+="　　　　　";
					}
					else{
						str1+=Global.Dizhi[m_lrInfo.tianPan[tian[iInd][j]][0]];
						str1+=Tianjiang[m_lrInfo.tianPan[tian[iInd][j]][1]];	
					}
					break;
				}
			}
			can.drawText(str1,rc.left,rc.top+wHei,paint);
			rc.top += wHei + 5;
		}
		// Leaves one line of space before the button bar that Draw_Pan_Shi draws.
		g_rcDate.top = rc.top+wHei;
	}
	

	/**
	 * Copies the uncorrected Gregorian time into date, which needs at least five elements.
	 */
	public void GetGongDate(short[] date){
		for(int i=0;i<5;i++){
			date[i] = gregorianDate[i];
		}
	}

}
