/*
 * Plain record of preallocated, fixed-length char and short arrays plus scalar fields; everything
 * starts zeroed and nothing here fills it.
 */
package My.MelteNex.DaLiuRen;

class TDataStruct 
{
	char[] name = new char[6];
	char[] className = new char[7];	
	short[] date = new short[5];
	char[] tagText = new char[501];
	char[] event = new char[21];
	char[] diname = new char[21];	 
	float weidu;
	float jingdu;
	char[] tagCh1 = new char[10];
	char[] tagCh2 = new char[10];	
	byte del;
	 
	short sheng;
	short shi;
	short shiqu;
	 
	int tagL1;
	int tagL2;
	 
	boolean sex;
	boolean nlrun;
	boolean nlorgl;	 
	int ind;
}
