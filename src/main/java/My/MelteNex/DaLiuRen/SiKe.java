/*
 * Holds three byte fields; TLiuRenInfo keeps four of these.
 */
package My.MelteNex.DaLiuRen;

class SiKe 
{
	byte shang;
	byte xia;
	byte jiang;
}
