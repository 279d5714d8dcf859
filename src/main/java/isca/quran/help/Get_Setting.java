/*
 * Reads display and sound settings from the default SharedPreferences with fixed defaults. GetTTT
 * also builds three label strings by joining resource text with the chosen reciter, translation
 * and tafsir. GetPageAnim ignores the stored preferences.
 */
package isca.quran.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Get_Setting {
	Context context;
	SharedPreferences sp;

	public Get_Setting(Context context) {
		this.context = context;
		sp = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	public String recolor() {
		return sp.getString("surc", "#0000CD");
	}

	public Boolean GetListAnim() {
		Boolean animlis = false;
		animlis = sp.getBoolean("ListAnim", true);
		return animlis;
	}

	/**
	 * Always returns false; the preferences are not read.
	 */
	public Boolean GetPageAnim() {
		Boolean animlis = false;
		return animlis;
	}

	/**
	 * Returns labels for the reciter, the translation and the tafsir. The reciter name is element
	 * AyaVerse of the Full_Aya_Verse list, which needs more than that many entries.
	 */
	public String[] GetTTT() {
		String[] All_txt = new String[3];
		String[] _u = sp.getString("Full_Aya_Verse", "none").split(",");
		String[] _b = { "translateAyati", "translateAnsarian", "translateMarkaz", "translateAlame", "translateFoladvand",
				"translateGhomshei", "translateMakarem", "translateEN", "translateDE", "translateFR", "translateTR" };
		String[] _t = { "Nem", "Alm" };
		int Ay_S = sp.getInt("AyaVerse", 55);
		int Tr_S = 0;
		int Tfs_S = 0;
		String TV = sp.getString("tran", _b[3]);
		String TF = sp.getString("tafsir", _t[0]);
		// The stored key maps to a 1-based index. For example, translateAlame is _b[3], so Tr_S
		// becomes 4 and resource tran4 is used; an unknown key leaves 0.
		for (int i = 0; i <= 10; i++) {
			if (TV.equals(_b[i])) {
				Tr_S = i + 1;
				break;
			}
		}
		// In the same way, Nem selects tafsir1 and Alm selects tafsir2.
		for (int i = 0; i <= 1; i++) {
			if (TF.equals(_t[i])) {
				Tfs_S = i + 1;
				break;
			}
		}
		All_txt[0] = context.getString(
				context.getResources().getIdentifier("rof_tar", "string", context.getPackageName())) + _u[Ay_S];
		All_txt[1] = context.getString(
				context.getResources().getIdentifier("rof_tra", "string", context.getPackageName()))
				+ context.getString(
						context.getResources().getIdentifier("tran" + Tr_S, "string", context.getPackageName()));
		All_txt[2] = context.getString(
				context.getResources().getIdentifier("rof_taf", "string", context.getPackageName()))
				+ context.getString(
						context.getResources().getIdentifier("tafsir" + Tfs_S, "string", context.getPackageName()));
		return All_txt;

	}

	public Boolean GetVerse() {
		Boolean Verse = false;
		Verse = sp.getBoolean("VerseSound", true);
		return Verse;
	}
}
