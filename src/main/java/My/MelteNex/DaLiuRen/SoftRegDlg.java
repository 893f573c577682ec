/*
 * Runs the registration screen; the launching intent's "reg" extra says whether the app is already
 * registered. Unregistered users see the serial from main.m_chkSoft and type a 15-digit code. OK
 * passes that code to three checks on main.m_chkSoft and stores it only when all of them succeed.
 * The outcome goes back to the caller in the "reg" extra with result code 0x68.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class SoftRegDlg extends Activity implements View.OnClickListener 
{
	private boolean m_bFlag;
	private Button BtoOk;
	private Button BtoClose;
	private EditText EdtSer;
	private EditText EdtReg;
	private TextView TxtSoftReg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.softreg);  
        
        Intent it = getIntent();
        // A missing extra counts as not registered.
        m_bFlag = it.getBooleanExtra("reg",false);      
        
        BtoOk = (Button)findViewById(R.id.BtoRegOk);
        BtoClose = (Button)findViewById(R.id.BtoRegClose);
        EdtSer = (EditText)findViewById(R.id.EdtSerNum);
        EdtReg = (EditText)findViewById(R.id.EdtRegNum);
        BtoOk.setOnClickListener(this);
        BtoClose.setOnClickListener(this);
        
        if(m_bFlag)
        {
        	EdtSer.setText("已注册");
        	EdtReg.setText("已注册");
        }
        else
        {
        	EdtSer.setText(main.m_chkSoft.Fsoftsn);
        	EdtReg.setText("");
        }
        
        TxtSoftReg = (TextView)findViewById(R.id.TxtSoftReg);
        ShowText(R.raw.softreg,TxtSoftReg);
        
        UiSetTextSize();
	}
	
	/**
	 * Loads the text the same way as the help dialog: one read into a buffer of available() plus
	 * 10 bytes, default charset, carriage returns removed. Any exception shows the fallback text.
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
        	String stmp = new String(buf);
        	stmp = stmp.replace("\r", "");
        	t.setText(stmp);	        	      	
	   }
	   catch(Exception e)
	   {
		   t.setText("文件丢失，无法读取！");		   
	   }	
	}		
	
	public void onClick(View v) 
	{
		// Close returns result 0 without the reg extra.
		if(v==BtoClose)
		{
			this.setResult(0);
			this.finish();
		}
		if(v==BtoOk)
		{
			// When already registered, OK just closes with result 0 and runs no checks.
			if(m_bFlag)
			{
				this.setResult(0);
				this.finish();
				return;
			}
						
			String stmp=EdtReg.getText().toString().trim();
			// The code must be exactly 15 characters after trimming; anything else shows a prompt
			// and keeps the dialog open.
			if(stmp.length()!=15)
			{
				Toast.makeText(this,"请输入注册号。",Toast.LENGTH_LONG).show(); 
				return;
			}
			
			// Only ASCII '0' to '9' pass, so a code with a letter or a full-width digit is
			// refused.
			for(int i=0;i<15;i++)
			{
				if(stmp.charAt(i)<'0' || stmp.charAt(i)>'9')
				{
					Toast.makeText(this,"请输入数字。",Toast.LENGTH_LONG).show();
					return;
				}			
			}
			// The checks take no arguments, so the code reaches them through Fregcode first.
			main.m_chkSoft.Fregcode = stmp;			
			// The checks run in the order A, B, C and stop at the first failure; only when all
			// three pass is the code written and the flag set.
			if(main.m_chkSoft.ChkNumA())
			{
				if(main.m_chkSoft.ChkNumB())
				{
					if(main.m_chkSoft.ChkNumC())
					{
						main.m_chkSoft.WriteRegCode(stmp);
						m_bFlag=true;
					}					
				}				
			}
			
			// Reached whether the checks succeed or fail, so the caller must read the "reg" extra
			// rather than rely on the result code.
			Intent iet = this.getIntent();
			iet.putExtra("reg",m_bFlag);
			this.setResult(0x68,iet);					
			this.finish();
			return;
		}		
	}	
	
	private void UiSetTextSize()
	{
		int si;
		
		SharedPreferences settings = getSharedPreferences("xa_daliuren",Context.MODE_PRIVATE);
		si = settings.getInt("uisize",5);
		
		// Size 5 means default, so the layout sizes are kept.
		if(si!=5)
		{
			TextView t1 = (TextView)findViewById(R.id.TextViewXiLieHao);
			TextView t2 = (TextView)findViewById(R.id.TextViewZhuCeHao);
			
			t1.setTextSize(si);
			t2.setTextSize(si);
			BtoOk.setTextSize(si);
			BtoClose.setTextSize(si);
			EdtSer.setTextSize(si);
			EdtReg.setTextSize(si);			
		}	
	}	
}
