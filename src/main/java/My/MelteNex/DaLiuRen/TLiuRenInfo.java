/*
 * Groups fixed-size arrays; the constructor fills every SanChuan and SiKe slot, so none of them
 * are null after construction.
 */
package My.MelteNex.DaLiuRen;

class TLiuRenInfo{
	short[] Gz = new short[4];
	short nianMing;
	short xingNian;
	byte[][] tianPan = new byte[12][2];
	byte shi;
	byte ri;
	byte yueJiang;
	SanChuan[] sanChuan = new SanChuan[3];
	SiKe[] siKe = new SiKe[4];
	
	public TLiuRenInfo( )
	{
		for(int i=0;i<4;i++)
		{
			siKe[i] = new SiKe();
			if(i<3)
			{
				sanChuan[i]= new SanChuan();
			}	
		}
	}
}
