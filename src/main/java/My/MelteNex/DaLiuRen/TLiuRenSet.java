/*
 * Three byte fields with no behavior and no defaults beyond zero.
 */
package My.MelteNex.DaLiuRen;

class TLiuRenSet{
	byte iDate;
	byte gui157;
	byte yueJiang;
}
