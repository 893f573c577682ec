/*
 * Lets the user choose a day from the sixty-entry cycle, a 干上支 branch and a 月将 from three
 * spinners. Each spinner is pre-set from the incoming extras ri2, shen and jiang2. On OK the
 * choices go back under the same keys with result InputDlg.Input_GanShenKe. The values are 1-based
 * and wrap, so the last entry of each list is sent as 0.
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

public class GanShenKeDlg extends Activity implements View.OnClickListener{   
   private Spinner SpnRi;//占日
   private Spinner SpnShen;//干上支
   private Spinner SpnJiang;//月将
   private Button BtoOk;//确定
   private Button BtoCancel;//取消
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ganshenke);
        
        SpnRi =(Spinner)findViewById(R.id.SpnRi2); 
        SpnShen =(Spinner)findViewById(R.id.SpnGanShen); 
        SpnJiang =(Spinner)findViewById(R.id.SpnJiang2);  
        
        BtoOk=(Button)findViewById(R.id.BtoQiKe2);
        BtoCancel=(Button)findViewById(R.id.BtoCancel_2);
        BtoOk.setOnClickListener(this);
        BtoCancel.setOnClickListener(this);

        ArrayAdapter<String> adapterRi=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        adapterRi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
        ArrayAdapter<String> adapterShen=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        adapterShen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
        ArrayAdapter<String> adapterJiang=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        adapterJiang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
           //初始化六十甲子日、干上支与月将列表
     	for(int i=1;i<=60;i++)
        {	
    		 // List position p holds the day numbered p+1, built from stem index (p+1)%10 and
    		 // branch index (p+1)%12; i=10 uses stem 0 and i=60 uses stem 0 with branch 0.
    		 adapterRi.add(String.format("%s%s", Global.Tiangan[i%10],Global.Dizhi[i%12])  );
    		 // Only the first twelve passes fill the branch lists, so position p holds
    		 // Dizhi[(p+1)%12] and the last entry uses index 0.
    		 if(i<=12)
    		 {
    		      adapterShen.add(Global.Dizhi[i%12]);
    		      adapterJiang.add(String.format("%s将", Global.Dizhi[i%12]));
    		 }
        }
 
     	SpnRi.setAdapter(adapterRi);
     	SpnShen.setAdapter(adapterShen);//设置适配器
     	SpnJiang.setAdapter(adapterJiang);//设置适配器
    	
     	//加载显示前结果
     	SpnRi.setSelection((getIntent().getIntExtra("ri2", 1)-1+60)% 60); 
     	// Inverse of the OK mapping, as in the day spinner above with 60: an extra of 1 (also the
     	// default) selects position 0, and 0 wraps to position 11, the last entry.
     	SpnShen.setSelection((getIntent().getIntExtra("shen", 1)-1+12)% 12); 
     	SpnJiang.setSelection((getIntent().getIntExtra("jiang2", 1)-1+12)% 12); 

        this.UiSetTextSize();
   }
  
    //确定、退出按钮
    public void onClick(View v) {
        if( v ==BtoCancel) {//返回
           this.setResult(RESULT_CANCELED);
           this.finish();
        }
        if(v== BtoOk)  
        {
        	  Intent iet=getIntent();
        	  // Position 59 sends 0, matching how the load wraps 0 back to the last entry. Writing
        	  // into getIntent keeps any other extras the caller passed in the returned data.
        	  iet.putExtra("ri2", (SpnRi.getSelectedItemPosition()+1)% 60);
        	  iet.putExtra("shen", (SpnShen.getSelectedItemPosition()+1)% 12);
        	  iet.putExtra("jiang2", (SpnJiang.getSelectedItemPosition()+1)% 12);
        	  // Input_GanShenKe marks an accepted choice. Cancel returns RESULT_CANCELED with no data.
        	  this.setResult(InputDlg.Input_GanShenKe, iet);
        	  this.finish();
        } 

    } 
  //置用户界面字体
    private void UiSetTextSize()
    {
    	SharedPreferences settings=this.getSharedPreferences("xa_daliuren", MODE_PRIVATE);

        // A stored uisize of 5, also the default, leaves the layout sizes alone. Other values
        // resize the three labels and both buttons.
        int iuisize=settings.getInt("uisize", 5);
        if(iuisize!=5)
        {
    		//设置用户界面尺寸
    	    TextView tZhanRi=(TextView)findViewById(R.id.TextViewZhanRi);
            TextView tGanShang=(TextView)findViewById(R.id.TextViewGanShang);
            TextView tYueJiang=(TextView)findViewById(R.id.TextViewYueJiang);
        	tZhanRi.setTextSize(iuisize);
        	tGanShang.setTextSize(iuisize);
        	tYueJiang.setTextSize(iuisize);
        	
        	BtoOk.setTextSize(iuisize);
        	BtoCancel.setTextSize(iuisize);
        } 	
    }   
}
