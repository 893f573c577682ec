package My.MelteNex.DaLiuRen;

/* 三传 */
class SanChuan
{
	/**
	 * These narrow fields must hold values within short, byte and char ranges.
	 */
	short ganZhi;					// 本传名称
	byte jiang;						// 本传地将
	char liuQing;					// 六亲
};
