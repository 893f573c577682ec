/*
 * Lets the user pick export types with two checkboxes, reading and writing the bit mask
 * main.m_iExport that it shares with the caller. onCreate loads the checkboxes from the mask. OK
 * rebuilds the mask and returns Ret_Sel_Export only when at least one bit is set.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

public class SelExportDlg extends Activity implements View.OnClickListener 
{
 private CheckBox ChkTxt;
 private CheckBox ChkPic;
 private Button BtoOk;
 private Button BtoCancel;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.selexport);  
        
        ChkTxt = (CheckBox)findViewById(R.id.checkTxt);
        ChkPic = (CheckBox)findViewById(R.id.checkPic);
        BtoOk = (Button)findViewById(R.id.buttonOkExport);
        BtoCancel = (Button)findViewById(R.id.buttonCancelExport);
        
        BtoOk.setOnClickListener(this);
        BtoCancel.setOnClickListener(this);        
        
        // Bit 0 of the mask drives the text checkbox and bit 1 the picture checkbox; for example,
        // a mask of 2 checks only the picture box.
        ChkTxt.setChecked((((main.m_iExport>>0)&0x1)==0x1));
        ChkPic.setChecked((((main.m_iExport>>1)&0x1)==0x1));       
        
        UiSetTextSize(); 
	}
	
	public void onClick(View v) 
	{
		if(v==BtoCancel)
		{
			this.finish();
		}
		if(v==BtoOk)
		{
			int t1 = ChkTxt.isChecked()?1:0;
			int t2 = ChkPic.isChecked()?1:0;
			// The mask is written before it is checked, so an empty choice (0) is still kept in
			// main.m_iExport. Text only gives 1, and both boxes give 3.
			main.m_iExport = (t2<<1)|t1;
			
			if(main.m_iExport==0)
			{
				Toast.makeText(this,"没有选择导出类型！",Toast.LENGTH_LONG).show(); 					
			}
			else
			{
				BtoOk.setEnabled(false);			
				// Ret_Sel_Export is set only when at least one type is chosen. Cancel leaves the default
				// result.
				this.setResult(main.Ret_Sel_Export);
				this.finish();
				BtoOk.setEnabled(true);
			}
		}
	} 
	 
	private void UiSetTextSize()
	{
		int si;
		
		SharedPreferences settings = getSharedPreferences("xa_daliuren",Context.MODE_PRIVATE);
		si = settings.getInt("uisize",5);
		
		// A stored size of 5 marks the default, and in that case the layout's own text sizes stay.
		if(si!=5)
		{
			ChkTxt.setTextSize(si);
			ChkPic.setTextSize(si);
			BtoOk.setTextSize(si);
			BtoCancel.setTextSize(si);			
		}	
	}	 
}
