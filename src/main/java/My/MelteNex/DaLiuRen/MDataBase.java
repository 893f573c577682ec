/*
 * Stores case records in one random-access file, daliuren.dat, under the given path. A 15-byte
 * header precedes fixed-length records written in RandomAccessFile's big-endian format, so record
 * id starts at HEAD_LEN+(id-1)*REC_LEN. Create must be called first to set the file name. The
 * header is re-read from disk on every count, so m_head only mirrors the file. Deletion only flags
 * a record; record numbers never shift, and the count includes deleted records.
 */
package My.MelteNex.DaLiuRen;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 课例文件：文件头（TFileHeadData）之后是定长记录（TDataStruct），记录号从1起。
 */
public class MDataBase {
	/**
	 * 1+1+4+4+1+4 bytes, in WriteHead order.
	 */
	private static final int HEAD_LEN = 15;
	/**
	 * Must equal the bytes WriteRec emits; the fields from del on take 22 bytes, so REC_LEN is
	 * DEL_POS+22.
	 */
	private static final int REC_LEN = 1192;
	/**
	 * Equals the bytes written before del: the character arrays at two bytes per char, the five
	 * date shorts and two floats.
	 */
	private static final int DEL_POS = 1170;		//记录中 del 的位置
	private String m_fileName = "";
	private TFileHeadData m_head = new TFileHeadData();

	public void Create(String path, byte style)
	{
		m_fileName = path + "daliuren.dat";
		m_head.style = style;
	}

	public int GetRecordCount()
	{
		// A missing file means no records, not an error.
		if(!new File(m_fileName).exists()) return 0;
		try {
			RandomAccessFile f = new RandomAccessFile(m_fileName, "r");
			ReadHead(f);
			f.close();
			return m_head.rcount;
		} catch(Exception e) {
			return 0;
		}
	}

	public void AddData(TDataStruct data)
	{
		try {
			boolean bNew = !new File(m_fileName).exists();
			RandomAccessFile f = new RandomAccessFile(m_fileName, "rw");
			if(bNew) {
				// A new file starts from a zeroed header; an existing file's header is read, so
				// appending continues after the last record.
				m_head.fcount = 1; m_head.rcount = 0; m_head.delnum = 0; m_head.addFlag = 0; m_head.tag = 0;
			} else ReadHead(f);
			data.del = 0;
			m_head.rcount++;
			// If writing the record fails, the header is never rewritten, so the count does not
			// include it.
			WriteRec(f, m_head.rcount, data);
			WriteHead(f);
			f.close();
		} catch(Exception e) { }
	}

	//写回第 id 条记录（评语修改）
	public void WriteData(int id, TDataStruct data)
	{
		// Writes whatever del the caller passes and leaves the header unchanged; ids outside
		// 1..count are ignored.
		if(id<1 || id>GetRecordCount()) return;
		try {
			RandomAccessFile f = new RandomAccessFile(m_fileName, "rw");
			WriteRec(f, id, data);
			f.close();
		} catch(Exception e) { }
	}

	public boolean ReadData(int id, TDataStruct data)
	{
		if(id<1 || id>GetRecordCount()) return false;
		try {
			RandomAccessFile f = new RandomAccessFile(m_fileName, "r");
			// long arithmetic keeps the offset out of int overflow; e.g. id 3 starts at
			// 15+2*1192=2399.
			f.seek(HEAD_LEN+(long)(id-1)*REC_LEN);
			ReadChars(f, data.name);
			ReadChars(f, data.className);
			for(int i=0;i<5;i++) data.date[i] = f.readShort();
			ReadChars(f, data.tagText);
			ReadChars(f, data.event);
			ReadChars(f, data.diname);
			data.weidu = f.readFloat();
			data.jingdu = f.readFloat();
			ReadChars(f, data.tagCh1);
			ReadChars(f, data.tagCh2);
			data.del = f.readByte();
			data.sheng = f.readShort();
			data.shi = f.readShort();
			data.shiqu = f.readShort();
			data.tagL1 = f.readInt();
			data.tagL2 = f.readInt();
			data.sex = f.readBoolean();
			data.nlrun = f.readBoolean();
			data.nlorgl = f.readBoolean();
			data.ind = f.readInt();
			f.close();
			// Fields are filled even for a deleted record; false only marks the record deleted or
			// unreadable.
			return data.del==0;
		} catch(Exception e) {
			return false;
		}
	}

	public void DelData(int id)
	{
		if(id<1 || id>GetRecordCount()) return;
		try {
			RandomAccessFile f = new RandomAccessFile(m_fileName, "rw");
			ReadHead(f);
			// Only the del byte is overwritten, and the record stays in place.
			f.seek(HEAD_LEN+(long)(id-1)*REC_LEN+DEL_POS);
			f.writeByte(1);
			m_head.delnum++;
			WriteHead(f);
			f.close();
		} catch(Exception e) { }
	}

	public void DelAllFile()
	{
		new File(m_fileName).delete();
	}

	//从最新记录往前查找，符合条件的记录号写入 ids（最多500个），返回个数
	public int SearchData(TSearchData s, int[] ids)
	{
		TDataStruct data = new TDataStruct();
		String name = String.valueOf(s.name).trim();
		String cname = String.valueOf(s.cname).trim();
		int n = 0;
		// Searches newest first and stops after 500 hits, so ids needs room for 500.
		for(int id=GetRecordCount(); id>=1 && n<500; id--){
			if(!ReadData(id, data)) continue;
			// A sheng of -1 matches any value; Bsex and Bdate switch their filters on.
			if(s.sheng!=-1 && data.sheng!=s.sheng) continue;
			if(s.Bsex && data.sex!=s.sex) continue;
			if(s.Bdate && (data.date[0]<s.y1 || data.date[0]>s.y2)) continue;
			// trim removes every char up to space, so it also strips the '\0' padding of the fixed
			// arrays before comparing.
			if(!Match(s.Iname, String.valueOf(data.name).trim(), name)) continue;
			if(!Match(s.Icname, String.valueOf(data.className).trim(), cname)) continue;
			ids[n++] = id;
		}
		return n;
	}

	//1 相等，2 包含（模糊），0 不用此项
	private boolean Match(byte mode, String val, String key)
	{
		if(mode==1) return val.equals(key);
		// In mode 2 an empty key matches every value.
		if(mode==2) return val.contains(key);
		return true;
	}

	private void ReadHead(RandomAccessFile f) throws Exception
	{
		f.seek(0);
		m_head.fcount = f.readByte();
		m_head.style = f.readByte();
		m_head.rcount = f.readInt();
		m_head.delnum = f.readInt();
		m_head.addFlag = f.readByte();
		m_head.tag = f.readInt();
	}

	private void WriteHead(RandomAccessFile f) throws Exception
	{
		f.seek(0);
		f.writeByte(m_head.fcount);
		f.writeByte(m_head.style);
		f.writeInt(m_head.rcount);
		f.writeInt(m_head.delnum);
		f.writeByte(m_head.addFlag);
		f.writeInt(m_head.tag);
	}

	private void WriteRec(RandomAccessFile f, int id, TDataStruct data) throws Exception
	{
		f.seek(HEAD_LEN+(long)(id-1)*REC_LEN);
		WriteChars(f, data.name);
		WriteChars(f, data.className);
		for(int i=0;i<5;i++) f.writeShort(data.date[i]);
		WriteChars(f, data.tagText);
		WriteChars(f, data.event);
		WriteChars(f, data.diname);
		f.writeFloat(data.weidu);
		f.writeFloat(data.jingdu);
		WriteChars(f, data.tagCh1);
		WriteChars(f, data.tagCh2);
		f.writeByte(data.del);
		f.writeShort(data.sheng);
		f.writeShort(data.shi);
		f.writeShort(data.shiqu);
		f.writeInt(data.tagL1);
		f.writeInt(data.tagL2);
		f.writeBoolean(data.sex);
		f.writeBoolean(data.nlrun);
		f.writeBoolean(data.nlorgl);
		f.writeInt(data.ind);
	}

	private void ReadChars(RandomAccessFile f, char[] buf) throws Exception
	{
		// readChar and writeChar use two big-endian bytes per char, so each array takes twice its
		// length on disk.
		for(int i=0;i<buf.length;i++) buf[i] = f.readChar();
	}

	private void WriteChars(RandomAccessFile f, char[] buf) throws Exception
	{
		for(int i=0;i<buf.length;i++) f.writeChar(buf[i]);
	}
}
