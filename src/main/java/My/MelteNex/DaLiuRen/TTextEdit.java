package My.MelteNex.DaLiuRen;

/**
 * The save menu refuses while isText is nonzero.
 */
class TTextEdit {
	int			id;
	byte		isText;		//0未修改，无评语文字 1已经有了评语
}
