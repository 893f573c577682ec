/*
 * Shows an input form for a chart request, pre-filled from the TKeLiInput passed in the launching
 * intent, and returns the edited object to the caller. onCreate fills the spinners and restores
 * the saved values. Choosing a province makes ShengToShi rebuild the city list and its coordinate
 * arrays. The chart button runs GetInputData to validate and copy the form back into m_kein.
 * Depending on the chosen style, it either returns at once with main.Ret_Pai or first opens a
 * sub-dialog, whose answer onActivityResult merges before returning.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.Random;

public class InputDlg extends Activity implements View.OnClickListener {
	private Spinner SpnY, SpnM, SpnD, SpnH, SpnMinute, SpnKeStyle, SpnZhanShi,
			SpnClassName, SpnSheng, SpnShi, SpnYinYang;
	private RadioButton RdoGong, RdoNong, RdoNan, RdoNv;
	private CheckBox ChkRun;
	private EditText EdtName, EdtShengNian, EdtEvent;
	private Button BtoPai, BtoCancel, BtoNow, BtoChouQian;

	/**
	 * Counts province-selection callbacks, so ShengToShi can tell the first one, fired while the
	 * form is being filled, from later ones the user causes.
	 */
	private int m_selCount = 0;// 选择计数
	/**
	 * Category index: it comes in from the intent extra "className" and goes back out in the
	 * result.
	 */
	private int m_iClass = 0;// 选择的类型
	/**
	 * Parallel coordinate arrays, indexed by city position in SpnShi: m_jing holds the degrees
	 * parsed before the '*' of each city entry, m_wei the degrees after it. ShengToShi refills
	 * them each time the province changes.
	 */
	private float[] m_jing = new float[155];
	private float[] m_wei = new float[155];// 最多可以设置155个城市
	private Random m_ran = new Random();

	/**
	 * The record being edited; it arrives through the intent and goes back out in the result
	 * bundle.
	 */
	private TKeLiInput m_kein;

	/**
	 * Request codes for the two sub-dialogs.
	 */
	public static final int Input_RiShiKe = 1001;
	public static final int Input_GanShenKe = 1002;

	/**
	 * Every adapter is filled before any setSelection call, because a selection index has no
	 * meaning until its adapter holds the items.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		String stmp = "";
		super.onCreate(savedInstanceState);

		setContentView(R.layout.input);

		// 加载输入数据
		m_kein = (TKeLiInput) getIntent().getSerializableExtra("TKeLiInput");
		// Reads the extras bundle directly, so the launching intent must carry extras.
		m_iClass = getIntent().getExtras().getInt("className");

		BtoPai = (Button) findViewById(R.id.BtoPai);
		BtoPai.setOnClickListener(this);
		BtoCancel = (Button) findViewById(R.id.BtoCancel);
		BtoCancel.setOnClickListener(this);
		BtoNow = (Button) findViewById(R.id.BtoNow);
		BtoNow.setOnClickListener(this);
		BtoChouQian = (Button) findViewById(R.id.BtoChouQian);
		BtoChouQian.setOnClickListener(this);

		SpnY = (Spinner) findViewById(R.id.SpnY);
		SpnM = (Spinner) findViewById(R.id.SpnM);
		SpnD = (Spinner) findViewById(R.id.SpnD);
		SpnH = (Spinner) findViewById(R.id.SpnH);
		SpnMinute = (Spinner) findViewById(R.id.SpnMin);
		SpnKeStyle = (Spinner) findViewById(R.id.SpnKeStyle);
		SpnZhanShi = (Spinner) findViewById(R.id.SpnZhanShi);
		SpnClassName = (Spinner) findViewById(R.id.SpnClassName);
		SpnSheng = (Spinner) findViewById(R.id.SpnSheng);
		SpnShi = (Spinner) findViewById(R.id.SpnShi);
		SpnYinYang = (Spinner) findViewById(R.id.SpnYinYang);

		RdoGong = (RadioButton) findViewById(R.id.RdoGongLi);
		RdoNong = (RadioButton) findViewById(R.id.RdoNongLi);
		RdoNan = (RadioButton) findViewById(R.id.RdoNan);
		RdoNv = (RadioButton) findViewById(R.id.RdoNv);
		ChkRun = (CheckBox) findViewById(R.id.ChkRun);
		EdtName = (EditText) findViewById(R.id.EdtName);
		EdtShengNian = (EditText) findViewById(R.id.EdtShengNian);
		EdtEvent = (EditText) findViewById(R.id.EdtEvent);

		ArrayAdapter<String> adapterY, adapterM, adapterD, adapterH, adapterMinute, adapterSheng, adapterZhanShi;

		adapterY = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapterY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adapterM = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adapterD = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adapterH = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adapterMinute = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapterMinute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adapterSheng = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapterSheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adapterZhanShi = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapterZhanShi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// One loop from 1 to 151 fills every adapter, and each adapter takes only its own range.
		// Years run 1900–2050 (151 entries), months 1–12, days 1–31, hours 0–23, minutes 0–59 and
		// provinces 0–34.
		for (int i = 1; i <= 151; i++) {
			stmp = String.valueOf(1899 + i);

			// Y
			adapterY.add(stmp);
			// zhanshi
			if (i <= 12) {
				// Position p shows Global.Dizhi[(p+1)%12]: position 0 shows index 1, and position
				// 11 shows index 0.
				stmp = String.format("%s时", Global.Dizhi[i % 12]);
				adapterZhanShi.add(stmp);
			}

			// M
			if (i <= 12) {
				stmp = String.format("%02d月", i);
				adapterM.add(stmp);
			}

			// D
			if (i <= 31) {
				stmp = String.format("%02d日", i);
				adapterD.add(stmp);
			}

			// H
			if (i <= 24) {
				// The label is the hour plus a Global.Dizhi entry. An odd hour is first rounded up
				// to the next even hour (mod 24), then halved plus one (mod 12). Hour 0 gives 1,
				// hours 1 and 2 give 2, hour 22 gives 0, and hour 23 becomes 24%24=0 and then
				// gives 1.
				stmp = String.format("%02d时", i - 1);
				int t1 = i - 1;// 应该调整了
				if (t1 % 2 == 1)
					t1 = (t1 + 1) % 24;
				t1 = (t1 / 2 + 1) % 12;
				stmp = stmp + Global.Dizhi[t1];
				adapterH.add(stmp);
			}

			// Minute
			if (i <= 60) {
				stmp = String.format("%02d分", i - 1);
				adapterMinute.add(stmp);
			}

			// Sheng
			if (i <= 35) {
				stmp = Global.DiName[i - 1];
				adapterSheng.add(stmp);
			}
		}

		SpnY.setAdapter(adapterY);
		SpnM.setAdapter(adapterM);
		SpnD.setAdapter(adapterD);
		SpnH.setAdapter(adapterH);
		SpnMinute.setAdapter(adapterMinute);
		SpnSheng.setAdapter(adapterSheng);
		SpnZhanShi.setAdapter(adapterZhanShi);

		ArrayAdapter<String> adClass = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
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
		SpnClassName.setAdapter(adClass);

		ArrayAdapter<String> adStyle = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adStyle.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adStyle.add("时间起课 ");
		adStyle.add("日、时起课");
		adStyle.add("干上神起课");
		SpnKeStyle.setAdapter(adStyle);

		ArrayAdapter<String> adYinYang = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adYinYang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adYinYang.add("按卯酉时分贵神 ");
		adYinYang.add("起白天贵神");
		adYinYang.add("起夜晚贵神");
		SpnYinYang.setAdapter(adYinYang);

		// 设置值
		SpnY.setSelection(m_kein.date[0] - 1900);
		// Spinner positions are offsets from the first entry: year 1900 is position 0, and month 1
		// and day 1 are position 0. Hour and minute need no offset, because their lists start at
		// 0.
		SpnM.setSelection(m_kein.date[1] - 1);
		SpnD.setSelection(m_kein.date[2] - 1);
		SpnH.setSelection(m_kein.date[3]);
		SpnMinute.setSelection(m_kein.date[4]);
		if (m_kein.nlorgl)
			RdoNong.setChecked(true);
		else
			RdoGong.setChecked(true);
		ChkRun.setChecked(m_kein.nlrun);
		if (m_kein.sex)
			RdoNan.setChecked(true);
		else
			RdoNv.setChecked(true);
		EdtName.setText(String.valueOf(m_kein.name).trim());
		SpnSheng.setSelection(m_kein.sheng);
		EdtShengNian.setText(String.format("%d", m_kein.shengNian));
		// The stored zhanShi is (position+1)%12, so this inverts it: a stored 0 gives (0-1+12)%12
		// = 11, the position whose label is Global.Dizhi[0].
		SpnZhanShi.setSelection((m_kein.zhanShi - 1 + 12) % 12);// 需要调整才能和日期对应上
		EdtEvent.setText(String.valueOf(m_kein.event).trim());

		// 默认选项
		SpnClassName.setSelection(m_iClass);
		SpnKeStyle.setSelection(m_kein.keStyle);
		SpnYinYang.setSelection(m_kein.yinYang);
		

		// Runs after every view is looked up, because it resizes those views.
		UiSetTextSize();
		
		// 增加事件处理 省份选择
		SpnSheng
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					// The listener is attached after SpnSheng already has its selection, so the
					// first callback (m_selCount 1) restores the saved city, and any later one
					// resets to the first city.
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int position, long id) {
						m_selCount++;
						ShengToShi(position);
					}

					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});

	}

	/**
	 * Rebuilds the SpnShi adapter for the currently selected province. It reads the position from
	 * SpnSheng instead of from sel, parses that province's city string resource, and refills
	 * m_jing and m_wei from index 0 in list order.
	 */
	public void ShengToShi(int sel) {
		int i;
		int xq = 0;
		int tol = -1;
		String str1;
		String stmp, buf;
		int t1, t2, t3;

		t1 = SpnSheng.getSelectedItemPosition();// 取得选择的索引值

		// 获得对应的城市
		ArrayAdapter<String> adapterShi;
		adapterShi = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapterShi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Province 0 has a single entry with fixed coordinates of 120 and 30. GetInputData uses
		// the same values when sheng is 0.
		if (t1 == 0) {
			adapterShi.add(Global.DiName[0]);
			SpnShi.setAdapter(adapterShi);

			SpnShi.setSelection(0);
			m_jing[0] = 120;
			m_wei[0] = 30;
			return;
		}

		// 列出该省下的城市
		switch (t1) {
		// Provinces 1–34 each map to their own city string resource.
		case 1:
			xq = R.string.id1;
			break;
		case 2:
			xq = R.string.id2;
			break;
		case 3:
			xq = R.string.id3;
			break;
		case 4:
			xq = R.string.id4;
			break;
		case 5:
			xq = R.string.id5;
			break;
		case 6:
			xq = R.string.id6;
			break;
		case 7:
			xq = R.string.id7;
			break;
		case 8:
			xq = R.string.id8;
			break;
		case 9:
			xq = R.string.id9;
			break;
		case 10:
			xq = R.string.id10;
			break;
		case 11:
			xq = R.string.id11;
			break;
		case 12:
			xq = R.string.id12;
			break;
		case 13:
			xq = R.string.id13;
			break;
		case 14:
			xq = R.string.id14;
			break;
		case 15:
			xq = R.string.id15;
			break;
		case 16:
			xq = R.string.id16;
			break;
		case 17:
			xq = R.string.id17;
			break;
		case 18:
			xq = R.string.id18;
			break;
		case 19:
			xq = R.string.id19;
			break;
		case 20:
			xq = R.string.id20;
			break;
		case 21:
			xq = R.string.id21;
			break;
		case 22:
			xq = R.string.id22;
			break;
		case 23:
			xq = R.string.id23;
			break;
		case 24:
			xq = R.string.id24;
			break;
		case 25:
			xq = R.string.id25;
			break;
		case 26:
			xq = R.string.id26;
			break;
		case 27:
			xq = R.string.id27;
			break;
		case 28:
			xq = R.string.id28;
			break;
		case 29:
			xq = R.string.id29;
			break;
		case 30:
			xq = R.string.id30;
			break;
		case 31:
			xq = R.string.id31;
			break;
		case 32:
			xq = R.string.id32;
			break;
		case 33:
			xq = R.string.id33;
			break;
		case 34:
			xq = R.string.id34;
			break;
		}

		str1 = getResources().getString(xq);// 取得选择的城市资源

		t2 = 0;
		// The resource is a run of entries, each ending in '-'. An entry has the form
		// name=deg:min*deg:min. A segment is parsed only when its closing '-' is reached. Segments
		// with no '=' after the first character add no city and leave the tol index unchanged.
		for (i = 0; i < str1.length(); i++) {
			if (str1.charAt(i) == '-') {// 找城市结束标记
				stmp = str1.substring(t2, i); // 取出一个城市的资源
				t2 = i + 1;

				t1 = stmp.indexOf("=");
				if (t1 > 0) {
					adapterShi.add(stmp.substring(0, t1));
					tol++;

					stmp = stmp.substring(t1 + 1);
					t1 = stmp.indexOf(":");
					t3 = stmp.indexOf("*");

					// The minutes are divided by 60. as a double, so "A=116:30*40:15-" gives
					// m_jing 116.5 and m_wei 40.25.
					buf = stmp.substring(0, t1);
					m_jing[tol] = Integer.parseInt(buf);
					buf = stmp.substring(t1 + 1, t3);
					m_jing[tol] += Integer.parseInt(buf) / 60.;// 分钟

					stmp = stmp.substring(t3 + 1);
					t1 = stmp.indexOf(":");
					t3 = stmp.length();

					buf = stmp.substring(0, t1);
					m_wei[tol] = Integer.parseInt(buf);
					buf = stmp.substring(t1 + 1, t3);
					m_wei[tol] += Integer.parseInt(buf) / 60.;// 分钟
				}
			}
		}

		SpnShi.setAdapter(adapterShi);

		// A later province change selects the first city, because the saved index may not exist in
		// the new list. The first callback restores m_kein.shi.
		if (m_selCount > 1)
			SpnShi.setSelection(0);
		else
			SpnShi.setSelection(m_kein.shi);
	}

	/**
	 * The branches are separate ifs, but each one matches only its own button.
	 */
	@Override
	public void onClick(View v) {
		if (v == BtoCancel) {
			// RESULT_CANCELED means cancelled. The caller's intent is returned unchanged.
			this.setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
		}

		if (v == BtoNow) {
			Date date = new Date();
			RdoGong.setChecked(true);
			ChkRun.setChecked(false);
			// Date.getYear() counts from 1900 and getMonth() from 0, so both match the spinner
			// positions directly. For example, year 2024 is position 124 and January is position
			// 0. Pressing this button also switches to solar dates and clears ChkRun.
			SpnY.setSelection(date.getYear());
			SpnM.setSelection(date.getMonth());
			SpnD.setSelection(date.getDate() - 1);
			SpnH.setSelection(date.getHours());
			SpnMinute.setSelection(date.getMinutes());
		}

		if (v == BtoChouQian) {// 乱抽取一个
			// Picks a position from 0 to 11. The toast uses the same (i+1)%12 mapping as the
			// spinner labels, so the message matches the item selected.
			int i = m_ran.nextInt(12);
			String stmp = String.format("抽得%s时！", Global.Dizhi[(i + 1) % 12]);

			SpnZhanShi.setSelection(i);
			Toast.makeText(this, stmp, Toast.LENGTH_LONG).show();
		}

		// Nothing is returned unless GetInputData accepts the form. The values it copies into
		// m_kein are the ones the sub-dialogs are seeded with.
		if (v == BtoPai) {
			if (GetInputData()) {// 起课
				// Styles 1 and 2 first collect extra values in a sub-dialog. Style 0 returns
				// main.Ret_Pai right away.
				if (SpnKeStyle.getSelectedItemPosition() == 1) {
					Intent iet = new Intent(this, RiShiKeDlg.class);

					Bundle bud = new Bundle();
					bud.putInt("ri1", m_kein.ri1);
					bud.putInt("shi1", m_kein.shi1);
					bud.putInt("jiang1", m_kein.jiang1);
					iet.putExtras(bud);
					startActivityForResult(iet, Input_RiShiKe);
				}

				if (SpnKeStyle.getSelectedItemPosition() == 2) {
					Intent iet = new Intent(this, GanShenKeDlg.class);
					Bundle bud = new Bundle();
					bud.putInt("ri2", m_kein.ri2);
					bud.putInt("shen", m_kein.shen);
					bud.putInt("jiang2", m_kein.jiang2);
					iet.putExtras(bud);
					startActivityForResult(iet, Input_GanShenKe);
				}

				if (SpnKeStyle.getSelectedItemPosition() == 0) {// 起课
					Intent iet = this.getIntent();

					Bundle bud = new Bundle();
					bud.putSerializable("TKeLiInput", m_kein);
					bud.putInt("className", m_iClass);
					iet.putExtras(bud);
					this.setResult(main.Ret_Pai, iet);
					this.finish();
				}

			}
		}
	}

	/**
	 * Copies the form into m_kein and returns false, with a toast, when name, event or birth year
	 * is empty. Those checks come after the char buffers are cleared, so a rejected form leaves
	 * the name and event buffers blank, and a form rejected only for its birth year still has the
	 * name and event copied.
	 */
	private boolean GetInputData() {
		int i;

		// 初始化
		for (i = 0; i < 21; i++) {
			// Clears the leading slots of the fixed char buffers, so shorter new text does not
			// leave old characters after it. The counts are 21 for diname and event, 6 for name
			// and 7 for className.
			m_kein.diname[i] = '\0';
			m_kein.event[i] = '\0';
			if (i < 6)
				m_kein.name[i] = '\0';
			if (i < 7)
				m_kein.className[i] = '\0';
		}

		String stmp = EdtName.getText().toString().trim();
		if (stmp.length() == 0) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		stmp.getChars(0, stmp.length(), m_kein.name, 0);

		stmp = EdtEvent.getText().toString().trim();
		if (stmp.length() == 0) {
			Toast.makeText(this, "占问事宜不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		stmp.getChars(0, stmp.length(), m_kein.event, 0);

		stmp = EdtShengNian.getText().toString().trim();
		if (stmp.length() == 0) {
			Toast.makeText(this, "生年不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		m_kein.shengNian = (short) Integer.parseInt(stmp);

		// These are the inverses of the offsets used when the selections were restored in
		// onCreate.
		m_kein.date[0] = (short) (SpnY.getSelectedItemPosition() + 1900);
		m_kein.date[1] = (short) (SpnM.getSelectedItemPosition() + 1);
		m_kein.date[2] = (short) (SpnD.getSelectedItemPosition() + 1);
		m_kein.date[3] = (short) SpnH.getSelectedItemPosition();
		m_kein.date[4] = (short) SpnMinute.getSelectedItemPosition();

		m_kein.zhanShi = (byte) ((SpnZhanShi.getSelectedItemPosition() + 1) % 12);

		// 性别，公历农历
		m_kein.nlorgl = RdoNong.isChecked();
		m_kein.nlrun = ChkRun.isChecked();
		m_kein.sex = RdoNan.isChecked();
		m_kein.sheng = (short) SpnSheng.getSelectedItemPosition();
		m_kein.shi = (short) SpnShi.getSelectedItemPosition();
		i = m_kein.shi;

		// The city position indexes the coordinate arrays that ShengToShi filled for the current
		// province.
		if (m_kein.sheng == 0) {
			m_kein.jingdu = 120;
			m_kein.weidu = 30;
		} else {
			m_kein.jingdu = m_jing[i];
			m_kein.weidu = m_wei[i];
		}

		String stmp1;

		// Stores the place as "province-city", joined with a '-'.
		stmp1 = (String) SpnSheng.getItemAtPosition(SpnSheng
				.getSelectedItemPosition());
		stmp1 += "-";
		stmp1 += (String) SpnShi.getItemAtPosition(SpnShi
				.getSelectedItemPosition());
		stmp1 = stmp1.trim();
		stmp1.getChars(0, stmp1.length(), m_kein.diname, 0);

		// The category chosen here replaces the one received, and it is what goes back to the
		// caller.
		m_iClass = SpnClassName.getSelectedItemPosition();
		String stmp2 = (String) SpnClassName.getItemAtPosition(SpnClassName
				.getSelectedItemPosition());
		stmp2.getChars(0, stmp2.length(), m_kein.className, 0);

		m_kein.keStyle = (byte) SpnKeStyle.getSelectedItemPosition();

		m_kein.yinYang = (byte) SpnYinYang.getSelectedItemPosition();

		return true;
	}

	/**
	 * Switches on resultCode and compares it with the request-code constants. A matching code
	 * reads the three values from the sub-dialog, falling back to 1 when one is missing. It then
	 * returns m_kein and m_iClass with main.Ret_Pai, just as style 0 does directly. Any other code
	 * leaves this dialog open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Input_RiShiKe:
			m_kein.ri1 = (byte) data.getIntExtra("ri1", 1);
			m_kein.shi1 = (byte) data.getIntExtra("shi1", 1);
			m_kein.jiang1 = (byte) data.getIntExtra("jiang1", 1);

			Intent iet = this.getIntent();
			Bundle bud = new Bundle();
			bud.putSerializable("TKeLiInput", m_kein);
			bud.putInt("className", m_iClass);

			iet.putExtras(bud);
			this.setResult(main.Ret_Pai, iet);
			this.finish();
			break;

		case Input_GanShenKe:
			m_kein.ri2 = (byte) data.getIntExtra("ri2", 1);
			m_kein.shen = (byte) data.getIntExtra("shen", 1);
			m_kein.jiang2 = (byte) data.getIntExtra("jiang2", 1);
			iet = this.getIntent();
			bud = new Bundle();
			bud.putSerializable("TKeLiInput", m_kein);
			bud.putInt("className", m_iClass);

			iet.putExtras(bud);
			this.setResult(main.Ret_Pai, iet);
			this.finish();
			break;
		}
	}

	/**
	 * Applies the "uisize" preference from the "xa_daliuren" store to the labels, text fields,
	 * radio buttons, check box and buttons. The spinners keep their default size.
	 */
	private void UiSetTextSize() {
		SharedPreferences myshare = this.getSharedPreferences("xa_daliuren", MODE_PRIVATE);
		int size = myshare.getInt("uisize", 5);

		// 5 is both the default and the value that means "leave the layout sizes unchanged".
		if (size == 5)
			return;

		TextView tShengNian;
		TextView tKeTime;
		TextView tAddress;
		TextView tZhanShi;
		TextView tFenLei;

		tShengNian = (TextView) findViewById(R.id.TextViewShengNian);
		tKeTime = (TextView) findViewById(R.id.TextViewKeTime);
		tAddress = (TextView) findViewById(R.id.TextViewAddress);
		tZhanShi = (TextView) findViewById(R.id.TextViewZhanShi);
		tFenLei = (TextView) findViewById(R.id.TextViewFenLei);

		tShengNian.setTextSize(size);
		tKeTime.setTextSize(size);
		tAddress.setTextSize(size);
		tZhanShi.setTextSize(size);
		tFenLei.setTextSize(size);

		EdtName.setTextSize(size);
		EdtShengNian.setTextSize(size);
		EdtEvent.setTextSize(size);

		RdoGong.setTextSize(size);
		RdoNong.setTextSize(size);
		RdoNan.setTextSize(size);
		RdoNv.setTextSize(size);
		ChkRun.setTextSize(size);

		BtoPai.setTextSize(size);
		BtoChouQian.setTextSize(size);
		BtoNow.setTextSize(size);
		BtoCancel.setTextSize(size);
	}
}
