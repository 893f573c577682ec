/*
 * Holds the stem and branch tables and precomputes the three transmissions for every day and every
 * heaven-plate spirit over the stem's lodging palace, using the nine classical methods. The static
 * block calls FaSanChuan once per cell. FaSanChuan builds the four lessons into shared static
 * scratch fields, and every method helper then reads them, so those helpers give meaningful
 * results only during that call.
 */
package My.MelteNex.DaLiuRen;

/**
 * 全局表、两项显示设置，以及720课的三传（九宗门）。
 */
public class Global {
	/**
	 * Index 0 is 癸 and 亥, so a sexagenary number n (0 meaning 癸亥) indexes these tables directly by
	 * n%10 and n%12, and odd indices are yang.
	 */
	public static final String[] Tiangan = {"癸","甲","乙","丙","丁","戊","己","庚","辛","壬"};
	public static final String[] Dizhi = {"亥","子","丑","寅","卯","辰","巳","午","未","申","酉","戌"};
	//五行*2，阴加1：木0 火1 土2 金3 水4
	public static final byte[] Tianganwx = {9,0,1,2,3,4,5,6,7,8};
	public static final byte[] DiZhiwx = {9,8,5,0,1,4,3,2,5,6,7,4};
	public static final String[] JieQiName = {"小寒","大寒","立春","雨水","惊蛰","春分","清明","谷雨",
		"立夏","小满","芒种","夏至","小暑","大暑","立秋","处暑","白露","秋分","寒露","霜降","立冬","小雪","大雪","冬至"};
	public static final String[] Myweek = {"日","一","二","三","四","五","六"};
	public static final String[] DiName = {"未知地","北京","天津","河北","山西","内蒙古","辽宁","吉林","黑龙江",
		"上海","江苏","浙江","安徽","福建","江西","山东","河南","湖北","湖南","广东","广西","海南","重庆","四川",
		"贵州","云南","西藏","陕西","甘肃","青海","宁夏","新疆","台湾","香港","澳门"};
	public static int MyMenuHei = 80;		//导航栏高度
	public static int BkColor;				//盘式背景色
	//三传：行为日（ri-1），列为干上神（shang-1），每项三个地支各4位，初传在最低位
	public static final int[][] ISanChuan = new int[60][12];

	private static final byte[] Xing = {0,4,11,6,1,5,9,7,2,3,10,8};		//所刑：子卯、寅巳申、丑戌未，辰午酉亥自刑
	private static final byte[] YiMa = {6,3,0,9};							//驿马，按日支%4：亥卯未巳、申子辰寅、巳酉丑亥、寅午戌申

	private static int m_g, m_z, m_h, m_s;		//日干、日支、干寄宫、寄宫上神
	private static int[] m_xia = new int[4], m_shang = new int[4];		//四课下、上（第一课下记为寄宫）
	private static boolean[] m_you = new boolean[4], m_zei = new boolean[4], m_ke = new boolean[4];	//同课只计一次；下贼上；上克下

	/*
	 * 取法所从：伏吟阳日（及乙、癸日干上有克）用干上神，阴日用支上神；八专按干寄宫与日支同位（含癸丑）；
	 * 涉害从所临地盘数至本位，本位不计，地支与寄宫之干皆计，深者为用，同深先孟后仲，再同阳干阴支。
	 */
	static {
		// The block must stay after all static fields, because Java runs static initializers in
		// textual order and the scratch arrays would otherwise still be null. The +1 wrap puts day
		// 0 (癸亥) in row 59 and branch 0 (亥) in column 11.
		for(int r=0;r<60;r++)
			for(int c=0;c<12;c++)
				ISanChuan[r][c] = FaSanChuan((r+1)%60, (c+1)%12);
	}

	private static int FaSanChuan(int d, int s)
	{
		boolean zei = false, ke = false;
		int n = 0;
		m_g = d%10; m_z = d%12; m_h = MLiuRenEx.ganZhiHosts[m_g]; m_s = s;
		// Lesson 1 stands on the lodging palace with m_s above it; lesson 2 stands on lesson 1's
		// upper, lesson 3 on the day branch, and lesson 4 on lesson 3's upper.
		m_xia[0] = m_h;			m_shang[0] = H(m_h);
		m_xia[1] = m_shang[0];	m_shang[1] = H(m_xia[1]);
		m_xia[2] = m_z;			m_shang[2] = H(m_z);
		m_xia[3] = m_shang[2];	m_shang[3] = H(m_xia[3]);
		for(int i=0;i<4;i++){
			m_you[i] = true;
			for(int j=0;j<i;j++)
				if(m_xia[j]==m_xia[i] && m_shang[j]==m_shang[i]) m_you[i] = false;
			// Lesson 1 uses the day stem's own element as its lower, not the palace's element.
			int xw = (i==0) ? Tianganwx[m_g]/2 : Wx(m_xia[i]);
			m_zei[i] = m_you[i] && Ke(xw, Wx(m_shang[i]));
			m_ke[i] = m_you[i] && Ke(Wx(m_shang[i]), xw);
			if(m_you[i]) n++;
			zei |= m_zei[i];
			ke |= m_ke[i];
		}
		// Methods are tried in a fixed order. 伏吟 applies when heaven equals earth, and 返吟 only
		// when the plates are opposite and no lesson has 贼 or 克. Then come 贼克, 遥克 and 八专, and
		// finally 昂星 for four distinct lessons or 别责 otherwise.
		if(s==m_h) return FuYin();
		if(s==(m_h+6)%12 && !zei && !ke) return FanYin();
		if(zei || ke) return ZeiKe(zei ? m_zei : m_ke);
		int r = YaoKe();
		if(r>=0) return r;
		if(m_h==m_z) return BaZhuan();
		return (n==4) ? AngXing() : BieZe();
	}

	//伏吟：初传取干上神或支上神，中传取初传所刑，末传取中传所刑；初传自刑中传取另一课，中传自刑末传取冲
	private static int FuYin()
	{
		boolean gan = (m_g%2==1) || m_zei[0] || m_ke[0];
		int f = gan ? m_shang[0] : m_shang[2];
		int m = Xing[f];
		if(m==f) m = gan ? m_shang[2] : m_shang[0];
		int l = Xing[m];
		// A self-punishing middle is followed by its clash, six places on.
		if(l==m) l = (m+6)%12;
		return Pack(f, m, l);
	}

	//返吟无克：初传日支驿马，中传支上神，末传干上神
	private static int FanYin()
	{
		return Pack(YiMa[m_z%4], m_shang[2], m_shang[0]);
	}

	//贼克：先取下贼上，无则取上克下；一神为元首、重审，多神用比用、涉害
	private static int ZeiKe(boolean[] sel)
	{
		int[] c = new int[4];
		int n = 0;
		for(int i=0;i<4;i++)
			if(sel[i]) c[n++] = m_shang[i];
		return Chuan(c, n);
	}

	//比用：取与日干阴阳相同者；仍多或皆不同，用涉害
	private static int BiYong(int[] c, int n)
	{
		int[] b = new int[4];
		int k = 0;
		for(int i=0;i<n;i++)
			if(c[i]%2==m_g%2) b[k++] = c[i];
		if(k==1) return b[0];
		// When no candidate matches the stem's yin or yang, 涉害 runs over all the candidates.
		return (k>1) ? SheHai(b, k) : SheHai(c, n);
	}

	//涉害：从所临地盘顺数至本位，逢克计一，深者为用；同深取临孟者，次临仲者，再同阳日干上、阴日支上
	private static int SheHai(int[] c, int n)
	{
		int[] t = new int[4];
		int k = 0, best = -1;
		for(int i=0;i<n;i++){
			int deep = 0;
			for(int p=Earth(c[i]); p!=c[i]; p=(p+1)%12){
				// Each step counts the branch and also every stem lodged there whose element
				// overcomes the candidate, so one step can add more than one.
				if(Ke(Wx(p), Wx(c[i]))) deep++;
				for(int g=0;g<10;g++)
					if(MLiuRenEx.ganZhiHosts[g]==p && Ke(Tianganwx[g]/2, Wx(c[i]))) deep++;
			}
			if(deep>best) { best = deep; k = 0; }
			if(deep==best) t[k++] = c[i];
		}
		for(int m=0; m<2 && k>1; m++){		//孟：寅申巳亥（%3==0），仲：子午卯酉（%3==1）
			int j = -1, cnt = 0;
			for(int i=0;i<k;i++)
				if(Earth(t[i])%3==m) { j = i; cnt++; }
			if(cnt==1) return t[j];
			// Finding more than one tie in the current class stops the search, so the yang/yin
			// rule below decides.
			if(cnt>1) break;
		}
		if(k==1) return t[0];
		return (m_g%2==1) ? m_shang[0] : m_shang[2];
	}

	//遥克：取二、三、四课上神克日干者（蒿矢），无则取日干克之者（弹射）
	private static int YaoKe()
	{
		int gw = Tianganwx[m_g]/2;
		// Pass 0 looks for 蒿矢 and pass 1 for 弹射; lesson 1 is skipped, and the first pass with any
		// candidate decides.
		for(int pass=0;pass<2;pass++){
			int[] c = new int[4];
			int n = 0;
			for(int i=1;i<4;i++){
				int w = Wx(m_shang[i]);
				if(m_you[i] && (pass==0 ? Ke(w, gw) : Ke(gw, w))) c[n++] = m_shang[i];
			}
			if(n>0) return Chuan(c, n);
		}
		// A packed result is never negative, so FaSanChuan reads -1 as no 遥克.
		return -1;
	}

	//八专：阳日干上神顺数三位，阴日第四课上神逆数三位；中末传皆干上神
	private static int BaZhuan()
	{
		// Adding 2 or 10 mod 12 counts three places forward or backward, including the start.
		int f = (m_g%2==1) ? (m_shang[0]+2)%12 : (m_shang[3]+10)%12;
		return Pack(f, m_shang[0], m_shang[0]);
	}

	//昂星：阳日取地盘酉上神，中支上、末干上；阴日取天盘酉下地盘，中干上、末支上
	private static int AngXing()
	{
		if(m_g%2==1) return Pack(H(10), m_shang[2], m_shang[0]);
		return Pack(Earth(10), m_shang[0], m_shang[2]);
	}

	//别责：阳日取合干寄宫上神，阴日取日支三合前一位；中末传皆干上神
	private static int BieZe()
	{
		// (m_g+5)%10 is the stem that combines with the day stem, e.g. 甲 (1) with 己 (6).
		int f = (m_g%2==1) ? H(MLiuRenEx.ganZhiHosts[(m_g+5)%10]) : (m_z+4)%12;
		return Pack(f, m_shang[0], m_shang[0]);
	}

	//候选去重后定初传，中末传顺天盘
	private static int Chuan(int[] c, int n)
	{
		int k = 0;
		for(int i=0;i<n;i++){
			int j = 0;
			while(j<k && c[j]!=c[i]) j++;
			// Duplicates are dropped in place, so one spirit reached from two lessons counts once,
			// and a lone distinct spirit is used directly.
			if(j==k) c[k++] = c[i];
		}
		int f = (k==1) ? c[0] : BiYong(c, k);
		return Pack(f, H(f), H(H(f)));
	}

	/**
	 * Rotates the plates so that H(m_h)=m_s; Earth is the inverse rotation.
	 */
	private static int H(int x) { return (x+m_s-m_h+12)%12; }			//地盘x上的天盘神
	private static int Earth(int x) { return (x-m_s+m_h+12)%12; }		//天盘x所临地盘
	private static int Wx(int x) { return DiZhiwx[x]/2; }
	/**
	 * With elements in the order wood, fire, earth, metal, water, a overcomes b when b is two
	 * steps on; e.g. metal 3 overcomes wood 0 because (0-3+5)%5=2.
	 */
	private static boolean Ke(int a, int b) { return (b-a+5)%5==2; }	//五行a克b
	/**
	 * E.g. f=3, m=7, l=11 packs to 3+112+2816=2931.
	 */
	private static int Pack(int f, int m, int l) { return f | (m<<4) | (l<<8); }
}
