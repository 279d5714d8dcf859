/*
 * Builds a settings screen of four spinners that pick the Arabic text's font file, color, size and
 * line height, and saves each pick to the default SharedPreferences under the keys aft, afc, afs
 * and afh. onCreateView reads the stored values, fills each spinner with seven string-resource
 * labels, moves each spinner to the index whose value matches the stored one, then attaches
 * listeners that write the value at the chosen position back. Label arrays and value arrays are
 * parallel by index, so position i of a spinner means element i of the matching value array.
 */
package isca.quran.fragment;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import isca.quran.seraj.R;

public class Fragment_3 extends Fragment implements
		OnItemSelectedListener {

	/**
	 * Default preferences, set in onCreateView and used again by the listeners each time they open
	 * an editor.
	 */
	SharedPreferences preferences;
	Spinner arabicFontSpinner;
	Spinner arabicColorSpinner;
	Spinner arabicSizeSpinner;
	Spinner arabicHeightSpinner;
	/**
	 * Values loaded from preferences only to find each spinner's starting position; the listeners
	 * save new picks without updating these fields.
	 */
	String arabicFontFile;
	int arabicFontSize;
	String arabicFontColor;
	float arabicFontHeight;
	ArrayAdapter<String> arabicFontAdapter;
	ArrayAdapter<String> arabicColorAdapter;
	ArrayAdapter<String> arabicSizeAdapter;
	ArrayAdapter<String> arabicHeightAdapter;

	/**
	 * Value tables indexed by spinner position; each must keep seven entries in the same order as
	 * its label array, because the loops run i from 0 to 6 and the listeners index by position.
	 */
	String[] fontFiles = { "Afont1.ttf", "Afont2.ttf", "Afont3.ttf",
			"Afont4.ttf", "Afont5.ttf", "Afont6.ttf", "Afont7.ttf", };
	String[] fontColors = { "#0000CD", "#57c002", "#c00802", "#c06002",
			"#c002b0", "#CCCCCC", "#000000", };
	int[] fontSizes = { 16, 18, 20, 22, 24, 26, 28 };
	float[] fontHeights = { 1.0f, 1.5f, 1.75f, 2.0f, 2.5f, 2.75f, 3.0f };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_3, container, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Fallbacks when a key is absent: Afont7.ttf (fontFiles[6]), size 26 (fontSizes[5]),
		// fontColors[0] and height 1.0.
		arabicFontFile = preferences.getString("aft", fontFiles[6]);
		arabicFontSize = preferences.getInt("afs", fontSizes[5]);
		arabicFontColor = preferences.getString("afc", fontColors[0]);
		arabicFontHeight = preferences.getFloat("afh", fontHeights[0]);

		// Spinner labels; the resource at position i describes element i of fontFiles, fontColors,
		// fontSizes or fontHeights respectively.
		String[] fontStyles = { getString(R.string.fat1),
				getString(R.string.fat2), getString(R.string.fat3),
				getString(R.string.fat4), getString(R.string.fat5),
				getString(R.string.fat6), getString(R.string.fat7), };
		String[] fontColorStyle = { getString(R.string.fac1),
				getString(R.string.fac2), getString(R.string.fac3),
				getString(R.string.fac4), getString(R.string.fac5),
				getString(R.string.fac6), getString(R.string.fac7), };
		String[] fontSizeStyle = { getString(R.string.fas1),
				getString(R.string.fas2), getString(R.string.fas3),
				getString(R.string.fas4), getString(R.string.fas5),
				getString(R.string.fas6), getString(R.string.fas7), };
		String[] fontHeightStyle = { getString(R.string.fah1),
				getString(R.string.fah2), getString(R.string.fah3),
				getString(R.string.fah4), getString(R.string.fah5),
				getString(R.string.fah6), getString(R.string.fah7), };

		arabicFontSpinner = (Spinner) view.findViewById(R.id.sp7);
		arabicColorSpinner = (Spinner) view.findViewById(R.id.sp8);
		arabicSizeSpinner = (Spinner) view.findViewById(R.id.sp9);
		arabicHeightSpinner = (Spinner) view.findViewById(R.id.sp10);

		// A spinner keeps a single item-selected listener, so the calls made after the selection
		// loops replace these.
		arabicFontSpinner.setOnItemSelectedListener(this);
		arabicColorSpinner.setOnItemSelectedListener(this);
		arabicSizeSpinner.setOnItemSelectedListener(this);
		arabicHeightSpinner.setOnItemSelectedListener(this);

		arabicFontAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, fontStyles);
		arabicColorAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, fontColorStyle);
		arabicSizeAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, fontSizeStyle);
		arabicHeightAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, fontHeightStyle);

		arabicFontAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arabicColorAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arabicSizeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arabicHeightAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Setting a non-empty adapter leaves position 0 selected, which stays the shown choice if
		// a stored value matches nothing in the loops below.
		arabicFontSpinner.setAdapter(arabicFontAdapter);
		arabicColorSpinner.setAdapter(arabicColorAdapter);
		arabicSizeSpinner.setAdapter(arabicSizeAdapter);
		arabicHeightSpinner.setAdapter(arabicHeightAdapter);

		// Find the stored font file in fontFiles and select its label; a stored Afont3.ttf matches
		// at i = 2, so the third label is shown.
		for (int i = 0; i <= 6; i++) {
			if (arabicFontFile.equals(fontFiles[i])) {
				arabicFontSpinner.setSelection(i);
				break;
			}
		}

		// String.equals is case-sensitive, so a stored "#cccccc" would not match "#CCCCCC" and the
		// spinner would stay at position 0.
		for (int i = 0; i <= 6; i++) {
			if (arabicFontColor.equals(fontColors[i])) {
				arabicColorSpinner.setSelection(i);
				break;
			}
		}

		// Sizes compare as ints: the default 26 matches fontSizes[5] and selects the sixth label.
		for (int i = 0; i <= 6; i++) {
			if (arabicFontSize == fontSizes[i]) {
				arabicSizeSpinner.setSelection(i);
				break;
			}
		}

		// Exact float equality holds for heights saved by the listener below, which stores
		// fontHeights elements unchanged; 1.75f matches at i = 2.
		for (int i = 0; i <= 6; i++) {
			if (arabicFontHeight == fontHeights[i]) {
				arabicHeightSpinner.setSelection(i);
				break;
			}
		}

		// Saves the font file at the chosen position under aft; commit writes synchronously before
		// returning.
		arabicFontSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Editor editor = preferences.edit();
				editor.putString("aft", fontFiles[position]);
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Stores the hex string from fontColors under afc, the same key read with getString above.
		arabicColorSpinner
		.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Editor editor = preferences.edit();
				editor.putString("afc", fontColors[position]);
				editor.commit();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Stored with putInt under afs, matching the getInt read above; a mismatched type on read
		// would throw.
		arabicSizeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Editor editor = preferences.edit();
				editor.putInt("afs", fontSizes[position]);
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Stored with putFloat under afh so getFloat can read it back on the next onCreateView.
		arabicHeightSpinner
		.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Editor editor = preferences.edit();
				editor.putFloat("afh", fontHeights[position]);
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		

		return view;
	}

	/**
	 * Empty callbacks required by the implemented interface; saving happens in the anonymous
	 * listeners.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
