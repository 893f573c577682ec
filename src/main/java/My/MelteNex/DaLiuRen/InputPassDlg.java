/*
 * Password gate shown before main. onCreate sets the result to Ret_PassWord_Error, and it becomes
 * Ret_PassWord_Ok only when the typed password matches the stored one. So every way of leaving the
 * dialog reports failure except a correct OK. Text size follows the shared uisize setting.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

//启动密码对话框
public class InputPassDlg extends Activity implements View.OnClickListener 
{
	private EditText EdtPass;
	private Button BtoOk;
	private Button BtoCancel;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputpass);

		EdtPass = (EditText)findViewById(R.id.EdtPassIn);
		BtoOk = (Button)findViewById(R.id.BtoOkPass);
		BtoCancel = (Button)findViewById(R.id.BtoCancelPass);
		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		// 取消或返回键都按密码错误处理，主程序退出
		this.setResult(main.Ret_PassWord_Error);

		UiSetTextSize();
	}

	public void onClick(View v) 
	{
		if(v==BtoOk)
		{
			SharedPreferences settings = getSharedPreferences("xa_daliuren",Context.MODE_PRIVATE);
			// Compares the trimmed entry with the chpass preference, which falls back to a
			// built-in default until one is saved.
			if(EdtPass.getText().toString().trim().equals(settings.getString("chpass","123456")))
			{
				this.setResult(main.Ret_PassWord_Ok);
			}
			else
			{
				Toast.makeText(this,"密码错误！",Toast.LENGTH_LONG).show();
			}
		}
		// Every click finishes the dialog, so a wrong password also closes it after the toast.
		this.finish();
	}

	private void UiSetTextSize()
	{
		SharedPreferences settings = getSharedPreferences("xa_daliuren",Context.MODE_PRIVATE);
		int si = settings.getInt("uisize",5);

		// 5 is the default and leaves the layout's own sizes in place.
		if(si!=5)
		{
			TextView t1 = (TextView)findViewById(R.id.TextViewPassWord);
			t1.setTextSize(si);
			EdtPass.setTextSize(si);
			BtoOk.setTextSize(si);
			BtoCancel.setTextSize(si);
		}
	}
}
