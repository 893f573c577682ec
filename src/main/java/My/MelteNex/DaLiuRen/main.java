/*
 * Main screen of the chart program: it fills the input record m_kein, runs it through m_liuRen,
 * shows the text result in m_txtShow and the drawing in m_view. MyInit picks a storage folder,
 * opens the saved-case store m_openData, seeds m_kein from the current time and stored settings,
 * and runs the three registration checks. Other screens report back through onActivityResult, and
 * the menu saves, exports or opens settings, registration and help. The comment text moves between
 * charts through the private file PingYu.txt, and the public static fields are reachable from
 * other classes.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;

public class main  extends Activity implements  View.OnClickListener  {
	
	private	Button	m_btoPan;
	private	Button	m_btoExplain;		//更多解释
	public	static	View		layoutMain;
	public	static	TextView	m_txtShow;
	
	/**
	 * Single input record for every run; onActivityResult replaces it with the object sent back by
	 * the input screen, and its fields are copied to and from m_data when saving and loading.
	 */
	public	static TKeLiInput m_kein = new TKeLiInput();
	public	static TTextEdit  m_text = new TTextEdit();
	public	static MDataBase  m_openData = new MDataBase();
	public	static MLiuRenEx  m_liuRen = null;
	public	static int		  m_iClass = 0;
	/**
	 * Index of the saved case last loaded, reset to -1 whenever a new chart is drawn.
	 */
	public  static int		  m_selMingId = -1;
	/**
	 * True only after the last Run succeeded; saving and exporting both require it.
	 */
	public	static boolean	  m_panFlag = false;		//是否已经排盘
	
	public  static CSoftReg	  m_chkSoft;		//软件加密和注册码
	public	static boolean	  m_regFlag;
		
	/**
	 * Bit 0 asks for a text export and bit 1 for a picture export; ExportFile reads it.
	 */
	public	static int		  m_iExport;		//要导出的内容
	/**
	 * Stays empty unless istore is 0 and external storage is mounted; a length under 2 is taken to
	 * mean no card.
	 */
	public	static String	  g_sdPath;
	
	/**
	 * Scratch record reused by every save and load.
	 */
	private	TDataStruct	m_data = new TDataStruct();
		
	/**
	 * onActivityResult switches on the result code the called screen returns, not on the request
	 * code, so these values must stay distinct from each other.
	 */
	public	static final int	Ret_Pai = 100;
	public	static final int	Ret_PaiData = 101;
	public	static final int	Ret_RegOk = 104;					//注册成功
	public	static final int	Ret_AutoDec = 105;					//是否开启自动解释排盘
	public	static final int	Ret_Sel_Export = 200;				//选导出文件 txt pic
	public	static final int	Ret_PassWord_Ok = 801;				//密码成功
	public	static final int	Ret_PassWord_Error = 802;			//密码错误
	public	static final int	Ret_ClearFile = 810;				//类型转换，清空文件
	
	private	DaLiuRenPic	m_view;
	
	//***************
	//退出程序要用 的成员
	private long mExitTime = 0l;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //----
        layoutMain = getLayoutInflater().inflate(R.layout.main, null);
        // The lookups below run while this inflated layout is the content view; the content is
        // then replaced by m_view, and layoutMain keeps the inflated tree.
        setContentView(layoutMain);
        
        //----按钮
        m_btoPan = (Button)findViewById(R.id.BtoRetTu);
        m_btoPan.setText("盘式 ");
        m_btoPan.setOnClickListener(this);
        m_btoCopy = (Button)findViewById(R.id.BtoCopyText);
        m_btoCopy.setOnClickListener(this);
        m_btoExplain = (Button)findViewById(R.id.BtoOtherExplain);
        m_btoExplain.setText("更多分析 ");
        m_btoExplain.setVisibility(View.GONE);		//暂时不用了
        
        //---屏幕
        m_txtShow = (TextView)findViewById(R.id.TxtShowDecText);
        m_txtShow.setText("");
        // Sets the size on m_btoCopy as well, so it must run after all buttons are looked up.
        UiSetTextSize();
        
        m_view = new DaLiuRenPic(this);
        setContentView(m_view);
        
        MyInit();
    }
    
    
    private void MyInit() {
    	Date now = new Date();
    	SharedPreferences settings = null;
    	int istore  = 0;
    	boolean blSd = false;
    	
		settings = getSharedPreferences("xa_daliuren", MODE_PRIVATE);
		Global.MyMenuHei = settings.getInt("menuHei", 80);
		Global.BkColor = Color.rgb(192, 192, 192);
		
    	//加载密码程序
    	if(settings.getBoolean("bpass", false) == true){
    		//如果设置了加密，则验证密码
    		Intent iet = new Intent(this, InputPassDlg.class);
    		// startActivityForResult returns at once, so the rest of setup runs while the password
    		// screen is open; a Ret_PassWord_Error result later ends this activity.
    		startActivityForResult(iet, Ret_PassWord_Ok);
    	}
        
        m_liuRen = new MLiuRenEx(this);
        m_text.isText = 0;       
        
		// 0 means external storage is preferred; any other value goes straight to the private
		// files folder.
		istore = settings.getInt("istore", 0);
		g_sdPath = "";
		String spath = "";
		
        if(istore == 0){
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){   //有sd卡，可以存储
            	//获得SD卡的根目录路径
            	g_sdPath = Environment.getExternalStorageDirectory().getPath() + "/";
            	spath = Environment.getExternalStorageDirectory().getPath() + "/xasoft/";  //大六壬课例放在这里
            	
            	File destDir = new File(spath);
            	if(!destDir.exists()){ 
                	// blSd becomes true only when the folder already exists or was just created.
                	if(destDir.mkdirs()) blSd = true;
            	}else blSd = true;
            }
        }
        
        if(blSd == false) {
        	//sd卡不可用，则用私有目录
        	spath = this.getFilesDir().getAbsolutePath() + "/";
        	}else{
        		//大六壬课例放在这里
            	spath = Environment.getExternalStorageDirectory().getPath() + "/xasoft/";
        	}
        
        //----初始化完成
        m_openData.Create(spath, (byte)6);
        if(g_sdPath.length() < 2){
        	//没有sd卡
        	Toast.makeText(this, "没有sd卡，无法导出断语、盘式！", Toast.LENGTH_LONG).show();
            }else{
            	boolean bl1 = false;
            	String strBPath = g_sdPath + "MelteNex_Export";
            	File dpath = new File(strBPath);
            	if(!dpath.exists()) {
            		if(dpath.mkdirs())bl1 = true;
            	}else bl1 = true;
            	
            	if(bl1 == false){
            		Toast.makeText(this, "导出文件夹不存在或建立失败，请检查 sd卡!", Toast.LENGTH_LONG).show();
            	}
            }
        
        //----
		m_kein.keStyle = 0;
		// Date counts years from 1900 and months from 0, hence the offsets.
		m_kein.date[0] = (short)(now.getYear() + 1900);
		m_kein.date[1] = (short)(now.getMonth() + 1);
		m_kein.date[2] = (short)(now.getDate());
		m_kein.date[3] = (short)(now.getHours());
		m_kein.date[4] = (short)(now.getMinutes());
		m_kein.nlorgl = false;
		m_kein.nlrun = false;
		m_kein.sex = true;				//男
		m_kein.sheng = (short)settings.getInt("sheng", 0);
		m_kein.shi = (short)settings.getInt("shi", 0);
		m_kein.jingdu = 120.0f;
		m_kein.weidu = 30.0f;
		m_kein.yinYang = 0;
		m_kein.shengNian = 1978;

		// Hour to an index 0 to 11: odd hours round up, 24 wraps to 0, then halve and add one mod
		// 12. Hour 13 gives 14 and then 8; hour 23 gives 24, then 0, then 1; hour 22 gives 11+1 =
		// 12, which is 0.
		int t1 = m_kein.date[3];		//取小时
		if((t1 % 2) == 1) t1++;	//奇数加 1
		t1 = t1 % 24;	//避免 23
		t1 = (t1 / 2 + 1) % 12;  //转为时辰
		m_kein.zhanShi = (byte)t1;
		
		m_kein.ri1 = 1;
		m_kein.shi1 = 1;
		m_kein.jiang1 = 1;
		m_kein.ri2 = 1;
		m_kein.shen = 1;
		m_kein.jiang2 = 1;
		
		"某人".getChars(0, 2, m_kein.name, 0);
		"未知地".getChars(0, 3, m_kein.diname, 0);    	
		"关心的事情".getChars(0, 5, m_kein.event, 0);
		
    	//----初始化加密程序
    	m_regFlag = false;
    	m_chkSoft = new CSoftReg(this);
    	String keyPath = this.getFilesDir().getAbsolutePath() + "/";
    	keyPath = keyPath + "reg.dat";
    	m_chkSoft.Create(keyPath);
    	//检查软件系列号和注册码
    	if(m_chkSoft.Fsoftsn.length() == 0){
    		Toast.makeText(this, "无法取得软件系列号,软件无法使用!", 1).show();
    		}
    	// All three checks must pass for m_regFlag; otherwise the title carries the unregistered
    	// mark.
    	if(m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()){
    		this.setTitle("玄奥大六壬1.2");
        	m_regFlag = true;
    		}else{
    			//标题上显示未注册
    			this.setTitle("玄奥大六壬1.2" + "未注册！");
    			Toast.makeText(this, getResources().getString(R.string.Id_StartInfo), 1).show();
    		}
    		    	
    }
    
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch(resultCode){
				case Ret_Pai:		//已经选择了排卦
					m_kein = (TKeLiInput)data.getSerializableExtra("TKeLiInput");
					m_iClass = data.getExtras().getInt("className");			//盘式  0正 1反
					// If any of the three checks fails, the year is set to 1999 before the run.
					if(!m_chkSoft.ChkNumA() || !m_chkSoft.ChkNumB() || !m_chkSoft.ChkNumC()){
						m_kein.date[0] = 1999;
					}
					
					// Cleared first so a failed Run leaves it false; the break then skips the
					// comment reset below.
					m_panFlag = false;
					if(!m_liuRen.Run(m_kein)) {
						Toast.makeText(this, m_liuRen.m_errMsg, Toast.LENGTH_LONG).show();
						break;
						}else{
							m_panFlag = true;
							//屏幕
					        m_txtShow.setText(m_liuRen.m_msgout);
					        m_view.invalidate();
						}
					
					//----	新盘，评语清空
					m_text.isText = 0;
					m_selMingId = -1;
					try{  //写入空的评语
						// A new chart resets PingYu.txt to the placeholder prompt, and isText 0
						// marks the chart as saveable.
						FileOutputStream fos = openFileOutput("PingYu.txt", Context.MODE_PRIVATE);   
						fos.write("写上你的评语：".getBytes());
						fos.flush();
						fos.close();
						}catch(Exception e){ }
					
					break;
					
				case Ret_PaiData:		//直接控制要排的盘
					int val = data.getIntExtra("selId", 0); //这个是索引号，不是实际数据
					// selId is an index into the store; ReadData fills m_data, which PaiData then
					// turns into a chart.
					m_openData.ReadData(val, m_data);
					m_selMingId = val;
					PaiData(m_data);
					break;
					
				case Ret_RegOk:			//注册返回
					m_regFlag = data.getBooleanExtra("reg", false);
					if(m_regFlag){
						this.setTitle("玄奥大六壬1.2");
					}
					break;
					
				case Ret_Sel_Export:	//选择是否导出评语、盘式、全两份
					ExportFile();
					break;
					
				case Ret_ClearFile:
					finish();
					break;
					
				case Ret_PassWord_Error:		//密码错误，退出程序
					finish();
					break;
					
				default:
					break;
				}
		}
	
	
	//----菜单
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids FIRST, +1, +2, +3, +6 and +7 must match the cases in onOptionsItemSelected.
		menu.add(0, Menu.FIRST, 1, "退出");
		menu.add(0, Menu.FIRST + 1, 2, "设置");
		menu.add(0, Menu.FIRST + 2, 3, "保存课例");
		menu.add(0, Menu.FIRST + 3, 4, "导出");
		menu.add(0, Menu.FIRST + 6, 7, "注册");
		menu.add(0, Menu.FIRST + 7, 8, "帮助");
		
		return super.onCreateOptionsMenu(menu);
	}
	
    public boolean onOptionsItemSelected(MenuItem item){
    	super.onOptionsItemSelected(item);
		switch(item.getItemId()){
		case Menu.FIRST:
			finish();
			break;
						
		case Menu.FIRST + 1:	//设置
			Intent iet = new Intent(this, SetDlg.class);		
			startActivity(iet);
			// startActivity does not wait, so this redraw runs before the settings screen closes.
			m_view.invalidate();
			break;
			
		case Menu.FIRST + 2:	//保存课例
			// Saving needs a successful chart started from a time (keStyle 0) that was not loaded
			// from the store (PaiData sets isText to 1).
			if( (!m_panFlag)  || m_text.isText != 0 || m_kein.keStyle != 0){
				Toast.makeText(this, "请先点“新建”排一个正确的大六壬盘（必须是时间起课）才能保存！", Toast.LENGTH_LONG).show();
				break;
				}
			m_data.nlorgl = m_kein.nlorgl;
			m_data.nlrun = m_kein.nlrun;
			m_data.sex = m_kein.sex;
			System.arraycopy(m_kein.date, 0, m_data.date, 0, 5);
			System.arraycopy(m_kein.name, 0, m_data.name, 0, 6);
			System.arraycopy(m_kein.className, 0, m_data.className, 0, 7);
			System.arraycopy(m_kein.diname, 0, m_data.diname, 0, 21);
			try{  //读取原来的评语			
				FileInputStream fis = openFileInput("PingYu.txt");  
				// Reads at most 1510 bytes; trim also strips the trailing zero bytes, since '\0'
				// counts as whitespace for String.trim. If reading fails, the error is printed and
				// the save goes on without this step.
				byte[] buf = new byte[1510];
				fis.read(buf);
				fis.close();	//足够长度了  
				String stmp = new String(buf).trim();
				int len = stmp.length();
				// Cleared first so a shorter comment leaves no tail of the previous one.
				Arrays.fill(m_data.tagText, '\0');		//清掉上一条课例的评语
				stmp.getChars(0, len, m_data.tagText, 0);
				}catch(Exception e){ 
					e.printStackTrace();
					}
			
			m_data.sheng = m_kein.sheng;
			m_data.shi = m_kein.shi;
			m_data.jingdu = m_kein.jingdu;
			m_data.weidu = m_kein.weidu;
			System.arraycopy(m_kein.event, 0, m_data.event, 0, 21);
			
			//--- 合并 状态
			int t1 = m_kein.yinYang;
			// Packs three values into one int: yinYang in bits 0 to 7, zhanShi in bits 8 to 15,
			// shengNian from bit 16. With 0, 8 and 1978 this gives 2048 + 1978·65536 = 129632256.
			t1 = t1 | (m_kein.zhanShi << 8);
			t1 = t1 | (m_kein.shengNian << 16);
			m_data.tagL1 = t1;		//yinYang + 占时 + 生年
			
			m_openData.AddData(m_data);
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			break;
			
		case Menu.FIRST + 3:	//导出，导出前，必须已经排盘
			if( !m_panFlag || m_liuRen == null){
				Toast.makeText(this, "请先排一个正确的盘，才能导出！", Toast.LENGTH_LONG).show();
				break;
				}
			
			Intent itEx = new Intent(this, SelExportDlg.class);
			startActivityForResult(itEx, Ret_Sel_Export);
			break;
			
		case Menu.FIRST + 6:	//注册
			Intent itoo = new Intent(this, SoftRegDlg.class);
			itoo.putExtra("reg", m_regFlag);			
			startActivityForResult(itoo, Ret_RegOk);
			break;
		
		case Menu.FIRST + 7:	//帮助
			Intent itHelp = new Intent(this, SoftHelpDlg.class);		
			startActivity(itHelp);
			break;
		default:
			break;
			}
		return true;
	}
    
    
    //按保存的课例数据排盘
	private void PaiData(TDataStruct data){
		m_kein.nlorgl = data.nlorgl;
		m_kein.nlrun = data.nlrun;
		
		// One loop copies prefixes of 21, 7, 6 and 5 elements, guarded by each array's size.
		for(int i=0; i<21; i++){
			if(i < 21){
				m_kein.diname[i] = data.diname[i];
				m_kein.event[i] = data.event[i];
			}
			if(i < 7 ){
				m_kein.className[i] = data.className[i];
			}
			if(i<6) {
				m_kein.name[i] = data.name[i];	
			}
			if(i<5){
				m_kein.date[i] =  data.date[i];					
			}
		}
		
		m_kein.keStyle = 0;
		m_kein.sex = data.sex;
		m_kein.sheng = data.sheng;
		m_kein.shi = data.shi;
		m_kein.jingdu = data.jingdu;
		m_kein.weidu = data.weidu;
		int t1 = data.tagL1;		//yinYang + 占时 + 生年
		// Reverses the packing in the save path: 129632256 gives 0, then 8, then 1978.
		m_kein.yinYang = (byte)(t1 & 0xff);
		m_kein.zhanShi = (byte)((t1 >> 8) & 0xff);
		m_kein.shengNian = (short)(t1 >> 16);
		
		String stmp = String.valueOf(data.tagText).trim();
		// 1 marks a chart loaded from the store, which the save menu refuses.
		m_text.isText = 1;
		try{  //同步到文件
			// The stored comment is written back so the file matches the loaded case.
			FileOutputStream fos = openFileOutput("PingYu.txt", Context.MODE_PRIVATE);   
			fos.write(stmp.getBytes());
			fos.flush();
			fos.close();
			}catch(Exception e){ }
		
		if(!m_chkSoft.ChkNumA() || !m_chkSoft.ChkNumB() || !m_chkSoft.ChkNumC()){
			m_kein.date[0] = 1999;
		}
		
		m_panFlag = false;
		if(!m_liuRen.Run(m_kein)) {
			Toast.makeText(this, m_liuRen.m_errMsg, Toast.LENGTH_LONG).show();
			}else{
				//屏幕
				m_panFlag = true;
				m_txtShow.setText(m_liuRen.m_msgout);
				m_view.invalidate();
				}
		
	}
	
	
	protected void onDestroy(){
		super.onDestroy();
		// sheng and shi are stored here and read back by MyInit on the next start.
		m_panFlag = false;
		SharedPreferences settings = getSharedPreferences("xa_daliuren", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("sheng", m_kein.sheng);
		editor.putInt("shi", m_kein.shi);
		editor.commit();
		}
	
	
	//设计文本字号
	private void UiSetTextSize() {
		SharedPreferences settings = null;
		int uiSize = 5;
    	settings = getSharedPreferences("xa_daliuren", MODE_PRIVATE);
    	uiSize = settings.getInt("uisize", 5);
    	// 5 is the default, so only other values are applied to the four views.
    	if(uiSize != 5) {
    		m_btoPan.setTextSize(uiSize);
    		m_btoExplain.setTextSize(uiSize);
    		m_btoCopy.setTextSize(uiSize);
    		m_txtShow.setTextSize(uiSize);
    		}
		
	}
	
	
	//----按钮
	private Button m_btoCopy;
	public void onClick(View v) {
		if (v == m_btoPan) { //按钮 盘式
			// Shows the drawing view again.
			setContentView(m_view);
		}
		
		if(v == m_btoCopy) {
			ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
		    cmb.setText(m_txtShow.getText().toString());

		    Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();
		    }
		
	}
	
    //导出内容
	private void ExportFile(){
		// For example, m_iExport 3 sets both, 1 text only, and 2 picture only.
		boolean bTxt = ((m_iExport & 1) == 1);
		boolean bPic = (((m_iExport >> 1) & 1) == 1);
		String sPath = g_sdPath + "MelteNex_Export" + "/";
		String stmp = ""; 
		String sTxt = "", sPic = "";

		int iCount = 1;
		//循环查文件名
		while(true){
			stmp = new String(m_kein.name).trim();
			stmp += String.format("_%d.txt", iCount);
			stmp = sPath + stmp;
			iCount++;
			File fi = new File(stmp);
			if(!fi.exists()) {
				sTxt = stmp;
				break;
				}
			}
		iCount = 1;
		while(true){
			stmp = new String(m_kein.name).trim();
			stmp += String.format("_%d.png", iCount);
			stmp = sPath + stmp;
			iCount++;
			File fi = new File(stmp);
			if(!fi.exists()) {
				sPic = stmp;
				break;
				}
			}
		
		iCount = 0;
		//直接输出
		if(bTxt) {
			// Line breaks become CRLF in the text file.
			if(saveFile(m_txtShow.getText().toString().replace("\n", "\r\n"), sTxt)) iCount++;
			else sTxt = "";
		}else{
			sTxt = "";
		}
		
		if(bPic) {
			// On failure the path is cleared, so the message lists only the files that were
			// written.
			if(saveMyBitmap(m_liuRen.m_scBitmap, sPic))  iCount++;
			else sPic = "";
			
			}else{
				sPic = "";
			}
		
		stmp = "";
		// The success message is shown if at least one of the two files was written; an unselected
		// or unwritten file shows as an empty line.
		if(iCount > 0){
			stmp = sPic + "\n" + sTxt + "\n" + "以上文件已经成功保存";			
			}else{
				stmp = "文本或图片文件保存失败！";	
			 }
		
		Toast.makeText(this, stmp, Toast.LENGTH_LONG).show();
		
	}
    
	//存字符，写txt
	public boolean saveFile(String toSaveString, String filePath) {
		  try {
			  FileOutputStream outStream = new FileOutputStream(filePath);
			  try {
				  // getBytes uses the platform default charset.
				  outStream.write(toSaveString.getBytes());
			  } finally {
				  outStream.close();
			  }
			  return true;
		  } catch (Exception e) {}
		 return false;
	}
	
	//存图
    public  boolean saveMyBitmap(Bitmap bmp, String bitName){
    	boolean bRet = true;
        FileOutputStream fOut = null;        
        File f = new File(bitName);
        try {
        	
            fOut = new FileOutputStream(f);
        } catch (Exception e) {
            bRet = false;
        }
        // If the file cannot be opened, false is returned before compress runs.
        if (fOut == null) {
            return false;
        }
        // PNG is lossless, so compress ignores the quality value 70.
        bmp.compress(Bitmap.CompressFormat.PNG, 70, fOut);
        try {
            fOut.flush();
        } catch (Exception e) {
            bRet = false;
        }
        try {
            fOut.close();
        } catch (Exception e) {
            bRet = false;
        }
        
        return bRet;
    }
    
    
	//****************************
	//按两次返回键退出
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
        	// The first press records the time; a second press within 3000 ms ends the activity.
        	// Returning true consumes the key either way.
        	if((System.currentTimeMillis()-mExitTime) > 3000){  
        		Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();                                
        		mExitTime = System.currentTimeMillis();   
        		} else {
        			finish();
        			}   
        	return true;   
        }   
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
        	}
    //***********************************
    
}
