/*
 * Edits a set of search conditions for the stored records and runs the search. The TSearchData and
 * class index arrive as extras of the launching intent. onCreate copies them into spinners,
 * checkboxes and text fields, and GetInputSearch reads the widgets back into the same TSearchData,
 * which the search button passes to main.m_openData.SearchData. When records are found, the
 * conditions, class index and found ids go back on the launching intent with result code
 * DataRecordDlg.Ret_SearchData; Close returns RESULT_CANCELED.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.content.Intent;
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

public class SearchDlg extends Activity implements View.OnClickListener
{
	// 声明全局变量
	private Spinner SpnSex, SpnSheng, SpnClass;	
	private CheckBox ChkName, ChkClass;
	private EditText EdtName, EdtStart, EdtEnd;
	private Button BtoAll, BtoSearch, BtoClose;
	
	private int	m_iClass = 0;
	/**
	 * Receives the ids found by SearchData; the slot after the last id is set to -2 as an end
	 * marker, so a search must yield at most 500 ids to leave room for it.
	 */
	private int[] m_id = new int[501];
	private TSearchData m_search = new TSearchData();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		// 获取传递过来的数据
		m_search = (TSearchData)getIntent().getSerializableExtra("TSearchData");
		// getExtras() must be non-null here, so the caller has to supply the classInd extra along
		// with TSearchData.
		m_iClass = getIntent().getExtras().getInt("classInd");		
		
		// 各个按纽所代码的控件名
		BtoAll = (Button)findViewById(R.id.BtoAll);
		BtoSearch = (Button)findViewById(R.id.BtoSearchData);
		BtoClose = (Button)findViewById(R.id.BtoClose);
		BtoAll.setOnClickListener(this);
		BtoSearch.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		
		SpnSex = (Spinner)findViewById(R.id.SpnSex);
		SpnSheng = (Spinner)findViewById(R.id.SpnShengFen);
		SpnClass = (Spinner)findViewById(R.id.SpnClassBie);
		EdtStart = (EditText)findViewById(R.id.EdtStartY);
		EdtEnd = (EditText)findViewById(R.id.EdtEndY);
		EdtName = (EditText)findViewById(R.id.EdtNameS);
		ChkClass = (CheckBox)findViewById(R.id.ChkClass);
		ChkName = (CheckBox)findViewById(R.id.ChkName);
		
		// 填充分类数据
		ArrayAdapter<String> adClass = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adClass.add("不用此项");
		adClass.add("财运");
		adClass.add("疾病");
		adClass.add("天气");
		adClass.add("婚姻");
		adClass.add("出行");
		adClass.add("行人");
		adClass.add("股票");
		adClass.add("彩票");
		adClass.add("开业");
		adClass.add("终身");
		adClass.add("住宅");
		adClass.add("生意");
		adClass.add("考学");
		adClass.add("求职");
		adClass.add("事业");
		adClass.add("临时保存");
		SpnClass.setAdapter(adClass);
		
		// 填充性别信息
		ArrayAdapter<String> adSex = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adSex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adSex.add("不用此项");
		adSex.add("男");
		adSex.add("女");
		SpnSex.setAdapter(adSex);
		
		// 填充省份信息
		ArrayAdapter<String> adSheng = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adSheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adSheng.add("不用此项");		
		for(int i=0; i<35;i++){
			adSheng.add(Global.DiName[i]);
		}
		SpnSheng.setAdapter(adSheng);
		
		// 显示性别信息
		int intTmp = 0;
		if(m_search.Bsex) {
			// 选择男性
			if(m_search.sex) intTmp = 1;
			else intTmp = 2;
		}			
		else {
			intTmp = 0;
		}
		SpnSex.setSelection(intTmp);
		
		// 显示省份信息
		SpnSheng.setSelection(m_search.sheng+1);
		
		// 显示时间信息
		if(m_search.Bdate) {
			// Stored years at or below zero are shown one lower, so 0 displays as -1 and -3 as -4;
			// positive years show unchanged.
			if(m_search.y1<=0) intTmp = m_search.y1-1;
			else intTmp = m_search.y1;
			String stmp = String.format("%d", intTmp);
			EdtStart.setText(stmp);
			if(m_search.y2<=0) intTmp = m_search.y2-1;
			else intTmp = m_search.y2;
			stmp = String.format("%d", intTmp);
			EdtEnd.setText(stmp);
		} else {
			EdtStart.setText("");
			EdtEnd.setText("");
		}	
		
		// 显示姓名信息
		if(m_search.Iname==0) {
			EdtName.setText("");
		}
		else {
			ChkName.setChecked(m_search.Iname!=1);
			String sName = String.valueOf(m_search.name).trim();
			EdtName.setText(sName);
		}
		
		// 显示分类信息
		if(m_search.Icname==0) {
			SpnClass.setSelection(m_iClass);
		}
		else {
			ChkClass.setChecked(m_search.Icname!=1);
			SpnClass.setSelection(m_iClass);
		}
		
		UiSetTextSize();
	}
	
	public void onClick(View v) {
		if(v==BtoClose) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		if(v==BtoAll) {
			// 全部清空
			SpnSex.setSelection(0);
			SpnSheng.setSelection(0);
			EdtStart.setText("");
			EdtEnd.setText("");
			SpnClass.setSelection(0);
			ChkClass.setChecked(false);
			EdtName.setText("");
			ChkName.setChecked(false);
			Toast.makeText(this, "清空所有查找条件后，可以查找所有课例！", Toast.LENGTH_LONG).show();
		}
		if(v==BtoSearch) {
			// 开始搜索数据
			if(main.m_openData.GetRecordCount()==0) {
				Toast.makeText(this, "没有记录，无从查找。", Toast.LENGTH_LONG).show();
			} else {
				// A failed check inside GetInputSearch has already shown its own message, so
				// returning leaves the dialog open with the current values.
				if(GetInputSearch()==false) {
					return;
				}
				else {
					// 搜索数据
					int count = main.m_openData.SearchData(m_search, m_id);
					m_id[count] = -2;
					if(count==0) {
						Toast.makeText(this, "没有找到符合条件的课例。", Toast.LENGTH_LONG).show();
					} else {
						// 找到记录
						String str1 = String.format("共找到%d条记录！", count);
						Toast.makeText(this, str1, Toast.LENGTH_LONG).show();
						
						// 返回查找条件和找到的记录
						Intent iet = getIntent();
						Bundle bud = new Bundle();
						bud.putSerializable("TSearchData", m_search);
						bud.putInt("classInd", m_iClass);
						bud.putIntArray("getId", m_id);
						iet.putExtras(bud);
						setResult(DataRecordDlg.Ret_SearchData, iet);
						finish();
					}
				}
			}
		}
	}
	
	/**
	 * Copies the widget values into m_search, returning false when a year check fails; by then
	 * sheng, sex and Bdate are already overwritten, while y1 and y2 keep their old values.
	 */
	private boolean GetInputSearch()
	{
		String stmp = null;
		
		// 省份
		if ( SpnSheng.getSelectedItemPosition() == 0 )
			m_search.sheng = -1;
		else
			m_search.sheng = (short)(SpnSheng.getSelectedItemPosition()-1);	
		
		// 性别
		if ( SpnSex.getSelectedItemPosition() == 0 )
			m_search.Bsex = false;
		else {
			m_search.Bsex = true;
			m_search.sex = SpnSex.getSelectedItemPosition()==1;
		}
			
		// 日期
		if ( EdtStart.getText().toString().trim().length()==0 || 
 			EdtEnd.getText().toString().trim().length()==0 )
			m_search.Bdate = false;
		else {
			m_search.Bdate = true;
			// 检查年份
			int y1, y2;
			try {
				y1 = Integer.parseInt(EdtStart.getText().toString().trim(), 10);
				y2 = Integer.parseInt(EdtEnd.getText().toString().trim(), 10);
			} catch(NumberFormatException e) {
				y1 = y2 = 0;		//不是整数，按年份超出范围处理
			}
			// Empty fields turn the date filter off, and text that is not an integer becomes 0 and
			// fails this range test; start 1990 with end 1985 passes here but fails the order test
			// below.
			if( y1<1800 || y1>2100 || y2<1800 || y2>2100 ) {
				Toast.makeText( this, "年份必须在1800到2100年之间", Toast.LENGTH_LONG).show();
				return false;
			}
			if( y1>y2 ) {
				Toast.makeText(this, "结束年必须大于或等于起始年", Toast.LENGTH_LONG).show();
				return false;
			}
			if(y1<0) y1 += 1;
			if(y2<0) y2 += 1;
			m_search.y1 = (short)y1;
			m_search.y2 = (short)y2;
		}
		
		// 姓名
		stmp = EdtName.getText().toString().trim();
		if(stmp.length()!=0) {
			m_search.Iname =(byte)(ChkName.isChecked()?2:1);
			// Clearing the first 6 chars keeps a shorter new name from leaving the tail of an
			// earlier one; getChars then copies the whole trimmed text.
			for(int i=0; i<6; i++) {
				m_search.name[i] = 0;
			}	
			stmp.getChars(0, stmp.length(), m_search.name, 0 );
		}
		else m_search.Iname = 0;
		
		// 分类
		if(SpnClass.getSelectedItemPosition()!=0) {
			// cname holds the chosen label text itself, while m_iClass keeps its position for the
			// classInd extra; cname is first cleared over 7 chars.
			String stmp1 = (String)SpnClass.getItemAtPosition(SpnClass.getSelectedItemPosition());
			m_search.Icname = (byte)(ChkClass.isChecked()?2:1);
			for(int i=0; i<7; i++) {
				m_search.cname[i] = 0;
			}	
			stmp1.getChars(0, stmp1.length(), m_search.cname, 0);
		}
		else m_search.Icname = 0;
		
		// 设置全局变量
		m_iClass = SpnClass.getSelectedItemPosition();
		m_search.Ievent = 0;		
		
		return true;
	}
	
	private void UiSetTextSize()
	{
		SharedPreferences mySharedPreferences = getSharedPreferences("xa_daliuren", MODE_PRIVATE);
		int size = mySharedPreferences.getInt("uisize", 5);
		// Only a stored uisize other than the default 5 changes the layout sizes of the labels,
		// fields, checkboxes and buttons.
		if( size!=5 ) {
			TextView tSex = (TextView)findViewById(R.id.TextViewSex);
			TextView tSheng = (TextView)findViewById(R.id.TextViewSheng);
			TextView tStartY = (TextView)findViewById(R.id.TextViewStartY);
			TextView tToY = (TextView)findViewById(R.id.TextViewToY);
			TextView tClass = (TextView)findViewById(R.id.TextViewClass2);
			TextView tName = (TextView)findViewById(R.id.TextViewName2);
			
			tSex.setTextSize(size);
			tSheng.setTextSize(size);
			tStartY.setTextSize(size);
			tToY.setTextSize(size);
			tClass.setTextSize(size);
			tName.setTextSize(size);
			EdtStart.setTextSize(size);
			EdtEnd.setTextSize(size);
			EdtName.setTextSize(size);
			ChkClass.setTextSize(size);
			ChkName.setTextSize(size);
			
			BtoAll.setTextSize(size);
			BtoSearch.setTextSize(size);
			BtoClose.setTextSize(size);
		}
	}
	
}
