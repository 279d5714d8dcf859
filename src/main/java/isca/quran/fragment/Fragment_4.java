/*
 * Offers four spinners for the translation text's font file, color, size and line height,
 * persisting each choice to the default SharedPreferences under tpft, tpfc, tpfs and tpfh.
 * onCreateView loads the stored values with fallbacks taken from the default* arrays, fills each
 * spinner with seven string-resource labels, selects the index whose value equals the stored one,
 * and then installs listeners that commit the value at the picked position. Lookup and saving both
 * go through fontFiles, fontColors, fontSizes and fontHeights, so those arrays and the label
 * arrays must stay aligned by index.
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

public class Fragment_4 extends Fragment implements
		OnItemSelectedListener {

	/**
	 * Preferences handle shared by onCreateView and the saving listeners; it is null until
	 * onCreateView runs.
	 */
	SharedPreferences preferences;
	Spinner translationFontSpinner;
	Spinner translationColorSpinner;
	Spinner translationSizeSpinner;
	Spinner translationHeightSpinner;
	/**
	 * Stored values read once in onCreateView to position the spinners; later picks are saved
	 * without changing these fields.
	 */
	String translationFontFile;
	int translationFontSize;
	String translationFontColor;
	float translationFontHeight;
	ArrayAdapter<String> translationFontAdapter;
	ArrayAdapter<String> translationColorAdapter;
	ArrayAdapter<String> translationSizeAdapter;
	ArrayAdapter<String> translationHeightAdapter;

	/**
	 * Value tables indexed by spinner position, searched by the selection loops and read by the
	 * listeners; each needs seven entries in label order.
	 */
	String[] fontFiles = {"Pfont1.ttf", "Pfont2.ttf", "Pfont3.ttf",
			"Pfont4.ttf", "Pfont5.ttf", "Pfont6.ttf", "Pfont7.ttf"};
	String[] fontColors = {"#0000CD", "#57c002", "#c00802", "#c06002",
			"#c002b0", "#CCCCCC", "#000000"};
	int[] fontSizes = {16, 18, 20, 22, 24, 26, 28};
	float[] fontHeights = {1.0f, 1.5f, 1.75f, 2.0f, 2.5f, 2.75f, 3.0f};

	/**
	 * Sources of fallback values only; a fallback is selected in its spinner only while it also
	 * appears in the matching array above, since the loops search those arrays.
	 */
	String[] defaultFontFiles = {"Pfont1.ttf", "Pfont2.ttf", "Pfont3.ttf",
			"Pfont4.ttf", "Pfont5.ttf", "Pfont6.ttf", "Pfont7.ttf"};
	String[] defaultFontColors = {"#0000CD", "#57c002", "#c00802", "#c06002",
			"#c002b0", "#CCCCCC", "#000000"};
	int[] defaultFontSizes = {16, 18, 20, 22, 24, 26, 28};
	float[] defaultFontHeights = {1.0f, 1.5f, 1.75f, 2.0f, 2.5f, 2.75f, 3.0f};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_4, container, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Labels shown in the spinners; position i names element i of the corresponding value
		// array.
		String[] fontStyles = {getString(R.string.fft1),
				getString(R.string.fft2), getString(R.string.fft3),
				getString(R.string.fft4), getString(R.string.fft5),
				getString(R.string.fft6), getString(R.string.fft7), };
		String[] fontColorStyle = {getString(R.string.ffc1),
				getString(R.string.ffc2), getString(R.string.ffc3),
				getString(R.string.ffc4), getString(R.string.ffc5),
				getString(R.string.ffc6), getString(R.string.ffc7), };
		String[] fontSizeStyle = {getString(R.string.ffs1),
				getString(R.string.ffs2), getString(R.string.ffs3),
				getString(R.string.ffs4), getString(R.string.ffs5),
				getString(R.string.ffs6), getString(R.string.ffs7), };
		String[] fontHeightStyle = {getString(R.string.ffh1),
				getString(R.string.ffh2), getString(R.string.ffh3),
				getString(R.string.ffh4), getString(R.string.ffh5),
				getString(R.string.ffh6), getString(R.string.ffh7), };

		// Fallbacks for missing keys: Pfont6.ttf (index 5), size 24 (index 4),
		// defaultFontColors[4] and height 1.0.
		translationFontFile = preferences.getString("tpft", defaultFontFiles[5]);
		translationFontSize = preferences.getInt("tpfs", defaultFontSizes[4]);
		translationFontColor = preferences.getString("tpfc", defaultFontColors[4]);
		translationFontHeight = preferences.getFloat("tpfh", defaultFontHeights[0]);

		translationFontSpinner = (Spinner) view.findViewById(R.id.sp15);
		translationColorSpinner = (Spinner) view.findViewById(R.id.sp16);
		translationSizeSpinner = (Spinner) view.findViewById(R.id.sp17);
		translationHeightSpinner = (Spinner) view.findViewById(R.id.sp18);

		// A spinner holds one item-selected listener, so the anonymous listeners set after the
		// selection loops replace these.
		translationFontSpinner.setOnItemSelectedListener(this);
		translationColorSpinner.setOnItemSelectedListener(this);
		translationSizeSpinner.setOnItemSelectedListener(this);
		translationHeightSpinner.setOnItemSelectedListener(this);

		translationFontAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, fontStyles);
		translationColorAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, fontColorStyle);
		translationSizeAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, fontSizeStyle);
		translationHeightAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, fontHeightStyle);

		translationFontAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		translationColorAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		translationSizeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		translationHeightAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// A non-empty adapter starts at position 0, which remains selected whenever a stored value
		// is not found below.
		translationFontSpinner.setAdapter(translationFontAdapter);
		translationColorSpinner.setAdapter(translationColorAdapter);
		translationSizeSpinner.setAdapter(translationSizeAdapter);
		translationHeightSpinner.setAdapter(translationHeightAdapter);

		// With no saved tpft the fallback Pfont6.ttf matches fontFiles[5], so the sixth label is
		// selected.
		for (int i = 0; i <= 6; i++) {
			if (translationFontFile.equals(fontFiles[i])) {
				translationFontSpinner.setSelection(i);
				break;
			}
		}

		// Matching is exact and case-sensitive, so only strings identical to an entry of
		// fontColors move the spinner off position 0.
		for (int i = 0; i <= 6; i++) {
			if (translationFontColor.equals(fontColors[i])) {
				translationColorSpinner.setSelection(i);
				break;
			}
		}

		// The fallback size 24 equals fontSizes[4] and selects the fifth label.
		for (int i = 0; i <= 6; i++) {
			if (translationFontSize == fontSizes[i]) {
				translationSizeSpinner.setSelection(i);
				break;
			}
		}

		// Exact float comparison works for heights saved by the listener below, which stores
		// fontHeights elements unchanged; 2.5f matches at i = 4.
		for (int i = 0; i <= 6; i++) {
			if (translationFontHeight == fontHeights[i]) {
				translationHeightSpinner.setSelection(i);
				break;
			}
		}

	// Commits the font file for the picked position under tpft; commit blocks until written.
	translationFontSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Editor editor = preferences.edit();
				editor.putString("tpft", fontFiles[position]);
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Saves the hex string from fontColors under tpfc, read back with getString.
		translationColorSpinner
		.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Editor editor = preferences.edit();
				editor.putString("tpfc", fontColors[position]);
				editor.commit();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Saved with putInt under tpfs to match the getInt read; reading it with another type
		// would throw.
		translationSizeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Editor editor = preferences.edit();
				editor.putInt("tpfs", fontSizes[position]);
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Saved with putFloat under tpfh so the next onCreateView can compare it against
		// fontHeights.
		translationHeightSpinner
		.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Editor editor = preferences.edit();
				editor.putFloat("tpfh", fontHeights[position]);
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		

		return view;
	}

	/**
	 * Empty callbacks required by the implemented interface; the anonymous listeners do the
	 * saving.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
