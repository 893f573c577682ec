/*
 * Lists up to 500 stored records from main.m_openData, newest first, and lets the user pick one to
 * show, delete it, delete everything, or search. m_id holds the record numbers to display, with -1
 * for a removed slot and -2 as the end mark. ReadRecord rebuilds the list from m_id whenever it
 * changes. A list click sets m_selId, which the delete and show buttons require. Each exit sets a
 * result code for the calling activity.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

//显示数据记录对话框
public class DataRecordDlg extends Activity implements View.OnClickListener{
	/**
	 * Request code for SearchDlg, but onActivityResult switches on the result code, so the list
	 * only refreshes when SearchDlg finishes with this same value as its result.
	 */
	public static final int  Ret_SearchData=1000;

	private Button BtoRet;//返回
	private Button BtoDel;//删除排盘
	private Button BtoPai;//显示排盘
	private Button BtoSearch;//搜索
	private Button BtoDelAll;//删除所有
	
	/**
	 * Search criteria sent to SearchDlg and replaced by the copy it returns, so the next search
	 * starts from the last one.
	 */
	private TSearchData m_search=new TSearchData();
	private ListView  lstData;//数据列表
	private int[] m_id;//记录编号
	private ArrayList<HashMap<String, Object>> listItem = null;//数据列表
	/**
	 * Category index sent to SearchDlg and replaced from its result.
	 */
	private int m_iClass=0;//分类
	/**
	 * -1 means nothing is selected; the delete and show buttons refuse to act while it is -1.
	 */
	private int m_selId=-1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
         setContentView(R.layout.datarecord);

         
         BtoRet=(Button)findViewById(R.id.BtoRet);//返回
         BtoDel=(Button)findViewById(R.id.BtoDel);//删除排盘
         BtoDelAll=(Button)findViewById(R.id.BtoDelAll);//删除所有
         BtoPai=(Button)findViewById(R.id.BtoPaiData);//显示排盘
         BtoSearch=(Button)findViewById(R.id.BtoSearch);//搜索
         BtoRet.setOnClickListener(this);
         BtoDel.setOnClickListener(this);
         BtoDelAll.setOnClickListener(this);
         BtoPai.setOnClickListener(this);
         BtoSearch.setOnClickListener(this);         
         lstData=(ListView) findViewById(R.id.list);
         
         //最近500条记录的编号，-2为结束标记
         m_id=new int[501];
    	 // Record numbers count down from the record count, newest first; with a count of 3 the
    	 // array begins 3,2,1,0,-1,-2, so ReadRecord reads 3 to 0, skips -1 and stops at the -2;
    	 // numbers that ReadData rejects are also skipped.
    	 int ic=main.m_openData.GetRecordCount();
    	 for(int i=0;i<500;i++)
    	 {
    		 m_id[i]=ic--; 
    	 }
    	 // Guarantees an end mark when the count is 500 or more and no -2 appears in the first 500
    	 // slots.
    	 m_id[500]=-2;
    	 
    	 listItem = new ArrayList<HashMap<String, Object>>();
    	 ReadRecord(m_id);
    	  m_search.ZeroData();
    	  m_search.sheng=-1;
    	  
    	  
    	this.UiSetTextSize();
    	//点击列表
    	lstData.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int pos,
                    long id)
            {              
            	//选中列表中的项。  
            	if(pos>=0)
            	{
            		 // Takes the record number stored in the row's ItemTitle rather than the list
            		 // position, so rows skipped by ReadRecord do not shift the selection.
            		 m_selId=Integer.parseInt( String.valueOf( listItem.get(pos).get("ItemTitle") ));
            		 String stmp;
            		 stmp=String.format("%d", m_selId);           		 
            		 DataRecordDlg.this.setTitle("选择："+stmp);   
            	}
                
           }
         }
             );
	}

	//**********************************读取记录*********************
	 void ReadRecord(int[] idVec)
	 {
		 // Walks idVec in order, skipping -1 and any number ReadData fails on, and stopping at -2
		 // or at the array end. One TDataStruct is reused for every read. Each row maps ItemTitle
		 // to the number and ItemText to name, date and class. A new adapter is set on every call
		 // so the ListView shows the rebuilt list.
		 TDataStruct data=new TDataStruct();	
		 listItem.clear();
		 int ik;
		 for(int i=0;i<idVec.length;i++)
		 {
			 ik=idVec[i];	
			 if(ik==-1)
				 continue;
			 if(ik==-2)
				 break;
			 if(main.m_openData.ReadData(ik, data)==false)
				 continue;		
				 //List添加一项		  
				  HashMap<String, Object> map = new HashMap<String, Object>();	
				  

				  //加入列表
				  map.put("ItemTitle", ik);//ID
				  // The row text starts with a full-width space before the name.
				  String text="　";
				  String stmp=String.valueOf(data.name).trim();
				  text+=stmp;

				  //时间_课体值
				  int iyear=data.date[0];
				  // Years of zero or less are shifted down by one for display, so a stored 0
				  // prints as -1 and -1 as -2; positive years print unchanged.
				  if(iyear<=0)
					  iyear--;
				  stmp=String.format("|%d-%d-%d", iyear,data.date[1],data.date[2]);
				  // Yields "(农历闰)" for a leap lunar month, "(农历)" for other lunar dates and "(公历)"
				  // otherwise.
				  if(data.nlorgl)//农历
				  {
					  stmp+="(农历";
					  if(data.nlrun)
					  {
						  stmp+="闰)";
					  } else 
						  stmp+=")";
				  } else
					  stmp+="(公历)";	
				  stmp+="|";
				  stmp+=String.valueOf(data.className).trim();		
				  text+=stmp;

				  map.put("ItemText",text);//其他说明 
				  listItem.add(map);				
		 }	 
		 SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
					R.layout.list_item,// XML实现 
					new String[] {"ItemTitle","ItemText" },
				 new int[] { R.id.ItemTitle,R.id.ItemText }
		 		 ); 	 
		lstData.setAdapter(listItemAdapter);	   
	 }
	 
	//按钮
    public void onClick(View v) {    	
        // Result codes for the caller: RESULT_CANCELED is a plain return, main.Ret_PaiData means show
        // record selId, and main.Ret_ClearFile means everything was deleted.
        if (v==BtoRet)
        {
        	this.setResult(RESULT_CANCELED, getIntent());         	
        	this.finish(); 
        } 
        if (v==BtoDel)
        {
        	// Only the list click sets a selection, so a deletion or a cleared selection forces a
        	// new pick.
        	if(m_selId==-1)
        	{
    			Toast.makeText(this, "请先选择一条课例！", Toast.LENGTH_LONG).show();
        		return;
        	}
        	// Nothing is deleted here; DelMingLi runs only from the dialog's confirm button.
        	this.DelMingDialog();
        } 
        if (v==BtoPai)
        {
        	if(m_selId==-1)
        	{
    			Toast.makeText(this, "请先选择一条课例！", Toast.LENGTH_LONG).show();
        		return;
        	}
        	// The selected number rides on the intent that started this activity, and that same
        	// intent is returned as the result data.
        	Intent iet=getIntent();
        	iet.putExtra("selId", m_selId);
        	this.setResult(main.Ret_PaiData, getIntent());  
        	this.finish();        	
        } 
        if (v==BtoSearch)
        {
             Intent iet = new Intent(DataRecordDlg.this, SearchDlg.class);

             Bundle bud=new Bundle();
             // The current criteria and category go out so SearchDlg can open pre-filled.
             bud.putSerializable("TSearchData", m_search);
             bud.putInt("classInd", m_iClass);
             iet.putExtras(bud);
             
             this.startActivityForResult(iet, Ret_SearchData);
        }
        
        if (v==BtoDelAll)
        {
              new  AlertDialog.Builder(this)   
              .setTitle("删除所有")   
              .setMessage("这将删除所有的课例记录数据!")   
              .setPositiveButton("确定", new DialogInterface.OnClickListener() {   
                  public void onClick(DialogInterface dialog, int i) {   
                	     // Deleting everything takes two confirmations: this dialog opens
                	     // DelAllDialog, whose confirm button does the deletion.
                	     DelAllDialog();//删除记录 
                  }   
             })   
              .setNegativeButton("取消", new DialogInterface.OnClickListener() {   
                  public void onClick(DialogInterface dialog, int i) {
                	    
                  }   
             })   
              .show();        }
    }
    
	//从子窗口返回后执行
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)   
    { 
         switch(resultCode)   
         {  
              case Ret_SearchData:   
            	  // A result carrying this code must include TSearchData, classInd and getId. The
            	  // getId array replaces m_id and is read with the same -1/-2 rules, so later
            	  // deletions mark slots in it. Any other result, including cancel, leaves the
            	  // list unchanged.
            	  m_search=(TSearchData) data.getSerializableExtra("TSearchData");
            	  m_iClass=data.getExtras().getInt("classInd");
                 
            	  m_id=data.getExtras().getIntArray("getId");
            	  //从文件读入数据
                  ReadRecord(m_id);
                  break;  
              default:   
                   break;   
         }   
    } 
    
public void DelMingDialog()
{
     new  AlertDialog.Builder(this)   
     .setTitle("删除")   
     .setMessage("确认要删除课例吗!")   
     .setPositiveButton("确定", new DialogInterface.OnClickListener() {   
         public void onClick(DialogInterface dialog, int i) {   
           	 DelMingLi();//删除排盘 
         }   
    })   
     .setNegativeButton("取消", new DialogInterface.OnClickListener() {   
         public void onClick(DialogInterface dialog, int i) {   
         
         }   
    })   
     .show();
}
    

    //删除当前记录
    public  void  DelMingLi()
    {
          //删除选中的记录
    	  main.m_openData.DelData(m_selId);
    	 //更新ID号表
    	 for(int i=0;i< m_id.length;i++)
    	 {
    		 // Marks the first slot holding the deleted number as -1, so the reload skips it
    		 // instead of trying to read it.
    		 if(m_selId==m_id[i])
    		 {
    			 m_id[i]=-1;
    			 break;    		 
    		 } 
    	 }
    	 m_selId=-1;
    	  //从文件读入数据
         ReadRecord(m_id);          
    }
    
    
    //删除所有文件
    public void DelAllDialog()
    {
         new  AlertDialog.Builder(this)   
         .setTitle("删除所有")   
         .setMessage("请再一次确认：删除所有的课例记录数据!")   
         .setPositiveButton("确定", new DialogInterface.OnClickListener() {   
             public void onClick(DialogInterface dialog, int i) {   
            	     DelAllFile();//删除记录 
             }   
        })   
         .setNegativeButton("取消", new DialogInterface.OnClickListener() {   
             public void onClick(DialogInterface dialog, int i) {
            	    
             }   
        })   
         .show();        
    }
    //删除所有记录
    private void DelAllFile() {
        // Removes all record data, then returns Ret_ClearFile to the caller and closes this
        // screen.
        main.m_openData.DelAllFile();
        //强制退出软件
        Toast.makeText(DataRecordDlg.this, "删除完成，软件退出！",   
        Toast.LENGTH_LONG).show(); 
        
    	// Ret_ClearFile tells the caller the data files are gone. The toast above says the app will
    	// quit.
    	this.setResult(main.Ret_ClearFile, getIntent());       
    	this.finish(); 
    }
  //置用户界面字体
    private void UiSetTextSize()
    {
    	// The uisize preference defaults to 5, and 5 leaves the layout's text sizes as they are;
    	// any other value is applied to every button in scaled pixels.
    	SharedPreferences settings=this.getSharedPreferences("xa_daliuren", MODE_PRIVATE);

        int iuisize=settings.getInt("uisize", 5);
        if(iuisize!=5)
        {
    		//设置用户界面尺寸
        	BtoRet.setTextSize(iuisize);
        	BtoDel.setTextSize(iuisize);
        	BtoPai.setTextSize(iuisize);
        	BtoSearch.setTextSize(iuisize);
        	BtoDelAll.setTextSize(iuisize);
        } 	
    }    
}
