/*
 * Shows the raw help resource in a text view with a close button, applying the stored UI text
 * size. ShowText loads the resource into a string and shows a fallback message if reading fails.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

public class SoftHelpDlg  extends Activity implements View.OnClickListener 
{
	private TextView TxtHelp;
	private Button BtoClose;
	
	public void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.softhelp);  
        
        BtoClose = (Button)findViewById(R.id.BtoHelpOk);        
        TxtHelp = (TextView)findViewById(R.id.TxtHelp);
        
        BtoClose.setOnClickListener(this);
        
        ShowText(R.raw.help,TxtHelp);       
        
        UiSetTextSize();       
	}
	
	public void onClick(View v) 
	{
		if(v==BtoClose)
		{
			this.finish();
		}
	} 
	
	/**
	 * Reads the whole resource with one read call into a buffer of available() plus 10 bytes,
	 * decodes it with the platform default charset and strips carriage returns, so CRLF line ends
	 * appear as plain newlines.
	 */
	private void ShowText(int iVal,TextView t)
	{
	   try{ 
        	InputStream am = getResources().openRawResource(iVal);
        
        	byte[] buf = new byte[am.available()+10];
        	int i = buf.length-1;
        	while(i>=0)
        	{
        		buf[i]=0x0;
        		i--;
        	}
        	
        	am.read(buf);
        	am.close();
        	String stmp = new String(buf);
        	stmp = stmp.replace("\r", "");
        	t.setText(stmp);	        	      	
	   }
	   catch(Exception e)
	   {
		   t.setText("文件丢失，无法读取！");		   
	   }	
	}	
	
	private void UiSetTextSize()
	{
		int si;
		
		SharedPreferences settings = getSharedPreferences("xa_daliuren",Context.MODE_PRIVATE);
		si = settings.getInt("uisize",5);
		
		// The default size 5 keeps the layout's text sizes.
		if(si!=5)
		{
			TextView t1 = (TextView)findViewById(R.id.TextViewShow0);
			TextView t2 = (TextView)findViewById(R.id.TextViewShow1);
			TextView t3 = (TextView)findViewById(R.id.TextViewShow2);
			TextView t4 = (TextView)findViewById(R.id.TextViewShow3);
			TextView t5 = (TextView)findViewById(R.id.TextViewShow4);
			t1.setTextSize(si);
			t2.setTextSize(si);
			t3.setTextSize(si);
			t4.setTextSize(si);
			t5.setTextSize(si);
			BtoClose.setTextSize(si);
			TxtHelp.setTextSize(si);
		}	
	}
}
