/*
 * Holds search criteria for saved records: name, class-name and event text buffers, a sex flag, a
 * year range y1 to y2, sheng, the byte fields Iname, Icname and Ievent, and the flags Bsex and
 * Bdate. ZeroData puts every field back to its starting state. The plain setters and getters then
 * read or replace single fields.
 */
package My.MelteNex.DaLiuRen;

import java.io.Serializable;

class TSearchData implements Serializable {
	char			name[] = new char[6];
	char			cname[] = new char[7];
	char			event[] = new char[21];
	boolean			sex;
	short			y1;
	short			y2;
	short			sheng;
	byte			Iname;
	byte			Icname;
	byte			Ievent;
	boolean			Bsex;
	boolean			Bdate;
	
	public void ZeroData() {
		// One pass of 21 steps clears event, and the guards clear only the first 7 places of cname
		// and the first 6 of name, which match their array sizes.
		for(int i=0; i<21; i++) {
			event[i] = 0;
			if(i<7) cname[i] = 0;
			if(i<6) name[i] = 0;
		}
		sex = true;
		// Default year range is 1950 to 2010, and Bsex and Bdate both start false.
		y1 = 1950;
		y2 = 2010;
		sheng = 0;
		Iname = 0;
		Icname = 0;
		Ievent = 0;
		Bsex = false;
		Bdate = false;
	}
	
	/**
	 * Each char[] setter keeps the caller's array itself, so later changes the caller makes to
	 * that array show up here.
	 */
	public void setName(char[] buf) { name = buf;};
	public char[] getName() { return name;};
	public void setCName(char[] buf) { cname = buf;};
	public char[] getCName() { return cname;};
	public void setEvent(char[] buf) { event = buf;};
	public char[] getEvent() { return event;};
	public void setSex(boolean val) { sex = val;};
	public boolean getSex() { return sex;};
	public void setY1(short val) { y1 = val;};
	public short getY1() { return y1;};
	public void setY2(short val) { y2 = val;};
	public short getY2() { return y2;};
	public void setSheng(short val) { sheng = val;};
	public short getSheng() { return sheng;};
	public void setIname(byte val) { Iname = val;};
	public byte getIname() { return Iname;};
	public void setIcname(byte val) { Icname = val;};
	public byte getIcname() { return Icname;};
	public void setIevent(byte val) { Ievent = val;};
	public byte getIevent() { return Ievent;};
	public void setBsex(boolean val) { Bsex = val;};
	public boolean getBsex() { return Bsex;};
	public void setBdate(boolean val) { Bdate = val;};
	public boolean getBdate() { return Bdate;};
}
