/*
 * Edits the app's settings, which live in the private preferences file "xa_daliuren". onCreate
 * fills each spinner with fixed choices, selects entries from the stored values and sizes the
 * text. Pressing set checks the password and the menu height, then writes every value in one
 * commit and closes. Spinner positions are stored as they are, so the order in which entries are
 * added defines what each stored number means.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SetDlg extends Activity implements View.OnClickListener 
{
 private Spinner SpnDate;
 private Spinner SpnGuiRen;
 private Spinner SpnYueJiang;	
 private Spinner SpnStore; 
 private CheckBox ChkPassWord;
 private EditText EdtPassWord; 
 private Button BtoSet;
 private Button BtoCancel;
 private Spinner SpnFontSize;
 private Spinner SpnUiFontSize;
 private TextView TxtMenuHei;
 private EditText EdtMenuHei;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.set);  
        
        SpnDate = (Spinner)findViewById(R.id.SpnSelDate);
        SpnGuiRen = (Spinner)findViewById(R.id.SpnGuiRen);
        SpnYueJiang = (Spinner)findViewById(R.id.SpnYueJiang);
        SpnStore = (Spinner)findViewById(R.id.SpnStore);
        EdtPassWord = (EditText)findViewById(R.id.EdtPassWord);
        ChkPassWord = (CheckBox)findViewById(R.id.ChkPassWord);
        BtoSet = (Button)findViewById(R.id.BtoSet);
        BtoCancel = (Button)findViewById(R.id.BtoCancel);
        BtoSet.setOnClickListener(this);
        BtoCancel.setOnClickListener(this);
        
        // Stored under "gui157" by position: 0 for the first entry and 1 for the second.
        ArrayAdapter<String> adGuiRen = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        adGuiRen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adGuiRen.add("甲戊庚牛羊");
        adGuiRen.add("甲羊戊庚牛");
        SpnGuiRen.setAdapter(adGuiRen); 
        
        ArrayAdapter<String> aDate = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        aDate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aDate.add("使用北京时间");
        aDate.add("使用真太阳时");
        aDate.add("使用地方时");
        SpnDate.setAdapter(aDate);  
        
        ArrayAdapter<String> adYueJiang = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        adYueJiang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adYueJiang.add("以中气定");
        adYueJiang.add("以节入定");
        SpnYueJiang.setAdapter(adYueJiang); 
        
        ArrayAdapter<String> adStore = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        adStore.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adStore.add("储存卡");
        adStore.add("手机内");
        SpnStore.setAdapter(adStore); 
        
        SpnFontSize = (Spinner)findViewById(R.id.SpnFontSize);
        ArrayAdapter<String> adFontSize = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        adFontSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Positions 0 to 94 hold sizes 6 to 100, so a stored size s maps to position s-6; the
        // default 36 selects position 30.
        for(int i=6;i<=100;i++)
        {
        	adFontSize.add(String.format("%d号",i));
        }
        SpnFontSize.setAdapter(adFontSize); 
        
        SpnUiFontSize = (Spinner)findViewById(R.id.SpnUiFontSize);
        ArrayAdapter<String> adUiSize = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        adUiSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Position 0 is the default entry and position p is size p+5, so a stored 5 means default
        // and 6 is the first real size.
        adUiSize.add("默认");
        for(int i=6;i<=100;i++)
        {
        	adUiSize.add(String.format("%d号",i));
        }
        SpnUiFontSize.setAdapter(adUiSize); 
        
        SharedPreferences settings = getSharedPreferences("xa_daliuren",Context.MODE_PRIVATE);
        // These offsets must match the +5 and +6 that are added when saving.
        SpnUiFontSize.setSelection(settings.getInt("uisize",5)-5);
        SpnFontSize.setSelection(settings.getInt("fontsize",36)-6);
        SpnDate.setSelection(settings.getInt("idate",0));
        SpnGuiRen.setSelection(settings.getInt("gui157",0));
        SpnYueJiang.setSelection(settings.getInt("yuejiang",0));
        SpnStore.setSelection(settings.getInt("istore",0));
        // The saved password is shown only while protection is on; if the key is absent, the
        // literal fallback is shown instead.
        ChkPassWord.setChecked(settings.getBoolean("bpass",false));
        if(ChkPassWord.isChecked())
        {
        	EdtPassWord.setText(settings.getString("chpass","123456"));
        }
        else
        {
        	EdtPassWord.setText("");
        }
        
        EdtMenuHei = (EditText)findViewById(R.id.EdtMenuHei);
        TxtMenuHei = (TextView)findViewById(R.id.TextViewMenuHei);
        // The height defaults to 80 when it has never been saved.
        EdtMenuHei.setText(String.format("%d",settings.getInt("menuHei",80)));
        
        UiSetTextSize();              
	}
	
	public void onClick(View v) 
	{
		// Cancel closes without touching the stored settings.
		if(v==BtoCancel)
		{
			this.finish();
		}
		if(v==BtoSet)
		{
			SharedPreferences settings = getSharedPreferences("xa_daliuren",Context.MODE_PRIVATE);
			// Every put below is only staged on this editor and is written by the commit after the
			// height check; each early return discards all of them.
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("uisize",SpnUiFontSize.getSelectedItemPosition()+5);
			editor.putInt("fontsize",SpnFontSize.getSelectedItemPosition()+6);
			editor.putInt("idate",SpnDate.getSelectedItemPosition());
			editor.putInt("gui157",SpnGuiRen.getSelectedItemPosition());
			editor.putInt("yuejiang",SpnYueJiang.getSelectedItemPosition());
			editor.putInt("istore",SpnStore.getSelectedItemPosition());
			editor.putBoolean("bpass",ChkPassWord.isChecked());
			// When protection is off, the old stored password is left as it was; only the flag
			// changes.
			if( ChkPassWord.isChecked() )
			{	
				String strIn = EdtPassWord.getText().toString().trim();
				// An empty or all-blank password blocks saving entirely, including the spinner
				// values already staged.
				if( strIn.length()<1 )
				{
					Toast.makeText(this,"请输入启动密码！",Toast.LENGTH_LONG).show(); 
					return;
				}
				else
				{
					editor.putString("chpass",strIn);
				}
			}
			
			String strIn = EdtMenuHei.getText().toString().trim();
			if( strIn.length()<1 )
			{
				Toast.makeText(this,"导航栏高度，数字在 30-400之间！！",Toast.LENGTH_LONG).show(); 
				return;
			}
			else
			{
				int n = 0;
				try { n = Integer.parseInt(strIn); } catch(NumberFormatException e) {}		//不是数字或过大：按超出范围处理
				// The bounds are inclusive: 30 and 400 pass, while 29 or 401 show the warning and
				// nothing is saved.
				if(n>=30 && n<=400)
				{				    				
					editor.putInt("menuHei",n);
					// The shared Global.MyMenuHei gets the new height along with the stored copy.
					Global.MyMenuHei = n;
			
					// commit writes synchronously, before the activity closes.
					editor.commit();
					this.finish();
				}
				else
				{
					Toast.makeText(this,"导航栏高度，数字在 30-400之间！！",Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
	} 
	 
	private void UiSetTextSize()
	{
		int si;
		
		SharedPreferences settings = getSharedPreferences("xa_daliuren",Context.MODE_PRIVATE);
		si = settings.getInt("uisize",5);
		
		// Size 5 is the default marker from the UI size spinner; only other sizes override the
		// layout.
		if(si!=5)
		{
			TextView t1 = (TextView)findViewById(R.id.TextViewGuiRen);
			TextView t2 = (TextView)findViewById(R.id.TextViewPanFont);
			TextView t3 = (TextView)findViewById(R.id.TextViewUiFont);
			TextView t4 = (TextView)findViewById(R.id.TextViewYueJiang);
			TextView t5 = (TextView)findViewById(R.id.TextViewSave);
			TextView t6 = (TextView)findViewById(R.id.TextViewTime);
			
			t2.setTextSize(si);
			t3.setTextSize(si);
			t5.setTextSize(si);
			t1.setTextSize(si);
			t4.setTextSize(si);
			t6.setTextSize(si);
			ChkPassWord.setTextSize(si);
			EdtPassWord.setTextSize(si);
			BtoSet.setTextSize(si);
			BtoCancel.setTextSize(si);	
			
			EdtMenuHei.setTextSize(si);
			TxtMenuHei.setTextSize(si);
		}	
	}	 
}
