/*
 * Serializable value holder whose fields are all primitives or primitive arrays, so default Java
 * serialization covers it. The arrays start preallocated at fixed lengths, and each field has a
 * paired getter and setter.
 */
package My.MelteNex.DaLiuRen;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form's ID is computed from the class's shape.
 */
class TKeLiInput implements Serializable
{
	char[] className = new char[7];
	char[] name = new char[6];
	char[] event = new char[21];
	short[] date = new short[5];
	float weidu;
	float jingdu;
	boolean sex;
	boolean nlrun;
	boolean nlorgl;
	char[] diname = new char[21];
	short shengNian;
	short sheng;
	short shi;	 
	byte keStyle;
	byte yinYang;
	byte zhanShi;
	/**
	 * Six byte fields declared together, each with its own getter and setter.
	 */
	byte ri1,ri2,shi1,shen,jiang1,jiang2;
	
	/**
	 * Array setters store the caller's reference with no copy and no length check, so later edits
	 * by the caller show through, and a shorter array or null replaces the preallocated one.
	 */
	public void setClassName(char[] val)
	{
		className = val;
	}
	
	/**
	 * Array getters return the internal array itself, so changing it changes this object.
	 */
	public char[] getClassName()
	{
		return className;
	}
	
	public void setName(char[] val)
	{
		name = val;
	}
	
	public char[] getName()
	{
		return name;
	}
	
	public void setEvent(char[] val)
	{
		event = val;
	}
	
	public char[] getEvent()
	{
		return event;
	}	 
	
	public void setDate(short[] val)
	{
		date = val;
	}
	
	public short[] getDate()
	{
		return date;
	}
	
	/**
	 * Boolean and scalar accessors pass values, unlike the array ones.
	 */
	public void setNlorgl(boolean nlorgl)
	{
		this.nlorgl = nlorgl;
	}
	
	public boolean getNlorgl()
	{
		return nlorgl;
	}
	
	
	public void setNlrun(boolean nlrun)
	{
		this.nlrun = nlrun;
	}
	
	public boolean getNlrun()
	{
		return nlrun;
	}
	
	public void setSex(boolean sex)
	{
		this.sex = sex;
	}
	
	public boolean getSex()
	{
		return sex;
	}
	
	public void setSheng(short sheng)
	{
		this.sheng = sheng;
	}
	
	public short getSheng()
	{
		return sheng;
	}
	
	public void setShi(short shi)
	{
		this.shi = shi;
	}
	
	public short getShi()
	{
		return shi;
	}
	
	public void setJingdu(float jingdu)
	{
		this.jingdu = jingdu;
	}
	
	public float getJingdu()
	{
		return jingdu;
	}
	
	public void setWeidu(float weidu)
	{
		this.weidu = weidu;
	}
	
	public float getWeidu()
	{
		return weidu;
	}
	
	public void setShengNian(short val)
	{
		shengNian = val;
	}
	
	public short getShengNian()
	{
		return shengNian;
	}
	
	public void setdiname(char[] val)
	{
		diname = val;
	}
	
	public char[] getdiname()
	{
		return diname;
	}
	
	public void setKeStyle(byte val)
	{
		keStyle = val;
	}
	
	public byte getKeStyle()
	{
		return keStyle;
	}
	
	public void setYinYang(byte v)
	{
		yinYang=v;
	}
	
	public byte getYinYang()
	{
		return yinYang;
	}
	
	public void setZhanShi(byte v)
	{
		zhanShi=v;
	}
	
	public byte getZhanShi()
	{
		return zhanShi;
	}
	
	public void setRi1(byte v)
	{
		ri1=v;
	}
	
	public byte getRi1()
	{
		return ri1;
	}
	
	public void setShi1(byte v)
	{
		shi1=v;
	}
	
	public byte getShi1()
	{
		return shi1;
	}
	
	public void setJiang1(byte v)
	{
		jiang1=v;
	}
	
	public byte getJiang1()
	{
		return jiang1;
	}
	
	public void setRi2(byte v)
	{
		ri2=v;
	}
	
	public byte getRi2()
	{
		return ri2;
	}
	
	public void setShen(byte v)
	{
		shen=v;
	}
	
	public byte getShen()
	{
		return shen;
	}
	
	public void setJiang2(byte v)
	{
		jiang2=v;
	}
	
	public byte getJiang2()
	{
		return jiang2;
	}
}
