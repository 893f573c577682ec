/*
 * Plain record of six numeric header fields with no behavior.
 */
package My.MelteNex.DaLiuRen;

class TFileHeadData 
{
	byte fcount;
	byte style;
	int rcount;
	int delnum;
	byte addFlag;
	int tag;
}
