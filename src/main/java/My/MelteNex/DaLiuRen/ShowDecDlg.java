/*
 * Displays the text held in main.m_liuRen.m_msgout, scaled by the stored UI text size. One button
 * reloads that text and the other closes the screen.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ShowDecDlg extends Activity implements View.OnClickListener 
{
 private Button BtoDec;
 private Button BtoRet;
 private TextView TxtDec;	 
	 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.showdec);  
        
        BtoDec = (Button)findViewById(R.id.BtoShowDec);
        BtoRet = (Button)findViewById(R.id.BtoRetDec);
        TxtDec = (TextView)findViewById(R.id.TxtShowDec);
        BtoDec.setOnClickListener(this);
        BtoRet.setOnClickListener(this);
        
        UiSetTextSize();
        
        TxtDec.setText(main.m_liuRen.m_msgout);
	}
	
	public void onClick(View v) 
	{
		if(v==BtoRet)
		{
			this.finish();
		}
		if(v==BtoDec)
		{
			// Re-reads the shared field, so a value changed since onCreate is shown.
			TxtDec.setText(main.m_liuRen.m_msgout);
		}
	} 
	 
	private void UiSetTextSize()
	{
		int si;
		
		SharedPreferences settings = getSharedPreferences("xa_daliuren",Context.MODE_PRIVATE);
		si = settings.getInt("uisize",5);
		
		// The default size 5 leaves the layout's sizes alone.
		if(si!=5)
		{
			BtoDec.setTextSize(si);
			BtoRet.setTextSize(si);
			TxtDec.setTextSize(si);
		}	
	}	 
}
