/*
 * Lets the user pick three values from spinners: one from a 60-entry list built from
 * Global.Tiangan and Global.Dizhi, and two from 12-entry lists built from Global.Dizhi. The lists
 * start at the ri1, shi1 and jiang1 extras of the launching intent. OK writes the choices back
 * into those same extras and finishes with result code InputDlg.Input_RiShiKe, while Cancel
 * finishes with RESULT_CANCELED.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public class RiShiKeDlg extends Activity implements View.OnClickListener {
	
	// 声明全局变量
	private Spinner SpnRi, SpnShi, SpnJiang;
	private Button BtoOk;
	private Button BtoCancel;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rishike);
        
        SpnRi = (Spinner) findViewById(R.id.SpnRi1);
        SpnShi = (Spinner) findViewById(R.id.SpnShi1);
        SpnJiang = (Spinner) findViewById(R.id.SpnJiang1);
        BtoOk = (Button) findViewById(R.id.BtoQiKe1);
        BtoCancel = (Button) findViewById(R.id.BtoCancel_1);
        BtoOk.setOnClickListener(this);
        BtoCancel.setOnClickListener(this);
        
        ArrayAdapter<String> adapterRi = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapterRi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapterShi = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapterShi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapterJiang = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapterJiang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The item at position p is built from i = p+1, so position 0 pairs Tiangan[1] with
		// Dizhi[1] and position 59 (i = 60) pairs Tiangan[0] with Dizhi[0]; the 12-entry lists
		// follow the same rule with Dizhi alone.
		for(int i=1; i<=60; i++) {
			adapterRi.add(String.format("%s%s", Global.Tiangan[i%10], Global.Dizhi[i%12]));
			if(i<=12){
				adapterShi.add(String.format("%s时", Global.Dizhi[i%12]));
				adapterJiang.add(String.format("%s将", Global.Dizhi[i%12]));
			}	
		}
		SpnRi.setAdapter(adapterRi);
		SpnShi.setAdapter(adapterShi);
		SpnJiang.setAdapter(adapterJiang);
		// An incoming value v selects position (v-1+60)%60: v = 1 gives position 0, while both 0
		// and 60 give position 59, which undoes the encoding used on OK; absent extras default to
		// 1.
		SpnRi.setSelection((getIntent().getIntExtra("ri1", 1)-1+60)%60);
		SpnShi.setSelection((getIntent().getIntExtra("shi1", 1)-1+12)%12);
		SpnJiang.setSelection((getIntent().getIntExtra("jiang1", 1)-1+12)%12);
		
		UiSetTextSize();
    }
	
	public void onClick(View v) {
		if(v==BtoCancel){
			setResult(RESULT_CANCELED);
			finish();
		}
		if(v==BtoOk){
			Intent iet = getIntent();
			// Position p is returned as (p+1)%60 (or %12 for the other two), so the last item
			// comes back as 0 rather than 60 or 12.
			iet.putExtra("ri1", (SpnRi.getSelectedItemPosition()+1)%60);
			iet.putExtra("shi1", (SpnShi.getSelectedItemPosition()+1)%12);
			iet.putExtra("jiang1", (SpnJiang.getSelectedItemPosition()+1)%12);
			// Input_RiShiKe marks an accepted choice; the extras ride on the launching intent.
			setResult(InputDlg.Input_RiShiKe, iet);
			finish();
		}
	}
	
	private void UiSetTextSize()
	{
		SharedPreferences mySharedPreferences = getSharedPreferences("xa_daliuren", MODE_PRIVATE);
		int size = mySharedPreferences.getInt("uisize", 5);
		// The default 5 keeps the sizes from the layout; any other stored value is applied to the
		// labels and buttons in scaled pixels.
		if( size!=5 ) {
			TextView tZhanRi = (TextView)findViewById(R.id.TextViewZhanRi2);
			TextView tZhanShi = (TextView)findViewById(R.id.TextViewZhanShi2);
			TextView tYueJiang = (TextView)findViewById(R.id.TextViewYueJiang2);		
			
			tZhanRi.setTextSize(size);
			tZhanShi.setTextSize(size);
			tYueJiang.setTextSize(size);
			BtoOk.setTextSize(size);
			BtoCancel.setTextSize(size);
		}
	}
	
}
