/*
 * Lets the user pick one of five languages and saves the code as the lang preference; EN and TR
 * also set the matching translation column in tran. It then applies that language to the base
 * context's resources, opens ListActivity and finishes itself.
 */
package isca.quran.seraj;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

public class LangSelect extends Activity implements View.OnClickListener {
	Button lang1, lang2, lang3, lang4, lang5;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lang);
		lang1 = (Button) findViewById(R.id.lang1);
		lang2 = (Button) findViewById(R.id.lang2);
		lang3 = (Button) findViewById(R.id.lang3);
		lang4 = (Button) findViewById(R.id.lang4);
		lang5 = (Button) findViewById(R.id.lang5);
		lang1.setOnClickListener(this);
		lang2.setOnClickListener(this);
		lang3.setOnClickListener(this);
		lang4.setOnClickListener(this);
		lang5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sp.edit();

		switch (v.getId()) {
			case R.id.lang1:
				editor.putString("lang", "FA");
				break;
			case R.id.lang2:
				editor.putString("lang", "EN");
				editor.putString("tran", "translateEN");
				break;
			case R.id.lang3:
				editor.putString("lang", "AR");
				break;
			case R.id.lang4:
				editor.putString("lang", "TR");
				editor.putString("tran", "translateTR");
				break;
			case R.id.lang5:
				editor.putString("lang", "BR");
				break;
			default:
				editor.putString("lang", "FA");
				break;
		}
		// commit writes synchronously, so the value read back just below is the one just stored.
		editor.commit();

		Configuration config = getBaseContext().getResources().getConfiguration();

		String lang = sp.getString("lang", "FA");
		if ("".equals(lang)) {
			lang = "fa";
		}
		if (!config.locale.getLanguage().equals(lang)) {
			// new Locale lowercases the language code, so a stored FA becomes fa.
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			config.locale = locale;
			// Applies the new locale to the base context's resources before ListActivity is
			// started.
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
		Intent i = new Intent(getBaseContext(), ListActivity.class);
		startActivity(i);
		finish();
	}
}
