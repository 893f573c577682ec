/*
 * Edits a free-text comment kept in the app-private file PingYu.txt. onCreate loads the file into
 * the editor. Save writes the trimmed text back and then closes. When main.m_selMingId names a
 * readable case record, Save also stores the text in that record's tagText through
 * main.m_openData.
 */
package My.MelteNex.DaLiuRen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

//评语：编辑 PingYu.txt，从课例排的盘同时写回该课例
public class PingYuDlg extends Activity implements View.OnClickListener 
{
	private EditText EdtPingYu;
	private Button BtoSave;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingyu);

		EdtPingYu = (EditText)findViewById(R.id.EdtPingYu);
		BtoSave = (Button)findViewById(R.id.BtoSave);
		BtoSave.setOnClickListener(this);

		try{  //读取评语
			// A missing file raises an exception that is ignored, which leaves the editor empty.
			FileInputStream fis = openFileInput("PingYu.txt");
			byte[] buf = new byte[fis.available()];
			fis.read(buf);
			fis.close();
			EdtPingYu.setText(new String(buf));
			}catch(Exception e){ }

		UiSetTextSize();
	}

	public void onClick(View v) 
	{
		if(v==BtoSave)
		{
			String stmp = EdtPingYu.getText().toString().trim();
			try{
				FileOutputStream fos = openFileOutput("PingYu.txt", Context.MODE_PRIVATE);
				fos.write(stmp.getBytes());
				fos.close();
				}catch(Exception e){ }

			// 从课例排的盘：评语同时存入该课例
			TDataStruct data = new TDataStruct();
			// ReadData returns false for a deleted or missing record, so the text then goes only
			// to the file.
			if(main.m_selMingId!=-1 && main.m_openData.ReadData(main.m_selMingId, data))
			{
				// Clearing first keeps a shorter comment from leaving the tail of a longer earlier
				// one in the fixed array.
				Arrays.fill(data.tagText, '\0');
				// At most 500 characters are copied; anything longer is cut.
				stmp.getChars(0, Math.min(stmp.length(), 500), data.tagText, 0);
				main.m_openData.WriteData(main.m_selMingId, data);
			}
			Toast.makeText(this,"评语已保存！",Toast.LENGTH_LONG).show();
			this.finish();
		}
	}

	private void UiSetTextSize()
	{
		SharedPreferences settings = getSharedPreferences("xa_daliuren",Context.MODE_PRIVATE);
		int si = settings.getInt("uisize",5);

		if(si!=5)
		{
			EdtPingYu.setTextSize(si);
			BtoSave.setTextSize(si);
		}
	}
}
