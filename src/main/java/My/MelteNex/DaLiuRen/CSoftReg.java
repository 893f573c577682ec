/*
 * Derives a ten-digit serial from the device's ANDROID_ID via CRC32 and checks a saved 15-digit
 * registration code against it in three independent five-digit parts. The constructor fixes the
 * serial. Create must run before the checks, to load the code and remember the file that
 * WriteRegCode later overwrites. Each ChkNum method first requires Valid, so an empty serial or a
 * malformed code fails all three.
 */
package My.MelteNex.DaLiuRen;

import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.zip.CRC32;

/**
 * 软件系列号（由本机 ANDROID_ID 得出）与注册码检查：15位注册码分三段，每段对应系列号的一种算法。
 */
public class CSoftReg {
	public String Fsoftsn = "";		//软件系列号，取不到 ANDROID_ID 时为空
	public String Fregcode = "";	//注册码
	private String m_path = "";

	public CSoftReg(Context ctx)
	{
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(id!=null && id.length()>0) {
			CRC32 crc = new CRC32();
			crc.update(id.getBytes());
			// CRC32 values lie in 0..4294967295, so zero-padding to ten digits gives a
			// fixed-length, all-digit serial that Sn and the reversal in ChkNumB can always parse.
			Fsoftsn = String.format("%010d", crc.getValue());
		}
	}

	//读取保存的注册码
	public void Create(String path)
	{
		m_path = path;
		Fregcode = "";
		try {
			BufferedReader r = new BufferedReader(new FileReader(path));
			String s = r.readLine();
			r.close();
			// Only the first line counts; a missing or unreadable file leaves the code empty, so
			// every check then fails.
			if(s!=null) Fregcode = s.trim();
		} catch(Exception e) { }
	}

	public boolean ChkNumA()
	{
		return Valid() && Part(0)==(Sn()*7+13)%100000;
	}

	public boolean ChkNumB()
	{
		return Valid() && Part(1)==Long.parseLong(new StringBuilder(Fsoftsn).reverse().toString())%99991;
	}

	public boolean ChkNumC()
	{
		int sum = 0;
		if(!Valid()) return false;
		for(int i=0;i<Fsoftsn.length();i++) sum += Fsoftsn.charAt(i)-'0';
		// Ten digits sum to at most 90 and Sn()%997 is at most 996, so the target never exceeds
		// 90996 and fits the five-digit part.
		return Part(2)==sum*1000+Sn()%997;
	}

	public void WriteRegCode(String code)
	{
		try {
			FileWriter w = new FileWriter(m_path);
			w.write(code);
			w.close();
			Fregcode = code;
		} catch(Exception e) { }
	}

	private long Sn()
	{
		return Long.parseLong(Fsoftsn);
	}

	//系列号为空或注册码不是15位数字时，任何检查都不过
	private boolean Valid()
	{
		return Fsoftsn.length()>0 && Fregcode.matches("[0-9]{15}");
	}

	//注册码第 i 段（五位）
	private long Part(int i)
	{
		return Long.parseLong(Fregcode.substring(i*5, i*5+5));
	}
}
