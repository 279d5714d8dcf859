/*
 * Settings page with five spinners: translation, tafsir, Aya verse, translation verse and repeat
 * count. onCreateView reads the saved choices from the default SharedPreferences, fills each
 * spinner and selects the entry that matches each saved value. It then installs per-spinner
 * listeners that commit each new choice at once. Translation and repeat count are stored as values
 * from parallel arrays, and the two verse choices as list positions. The verse lists come from
 * comma-separated strings saved under Full_Aya_Verse and Full_Tra_Verse, and picking Alm for
 * tafsir depends on a database file on external storage.
 */
package isca.quran.fragment;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import isca.quran.help.Tafsir_Downloader;
import isca.quran.seraj.G;
import isca.quran.seraj.R;

import java.io.File;

public class Fragment_1 extends Fragment implements OnItemSelectedListener
{
	Spinner spin16,spin1,spinRep,spinAya,spinTra;
	ArrayAdapter<String> aa1,aa16,aaRepNum,aaAya,aaTra;
	String tran,taf;
	int Rep,AyaVerse,TraVerse;
	/**
	 * Saved keys for the translation spinner, matched to strs1 position by position; strs1 puts
	 * tran11 at index 7, which pairs it with translateTR.
	 */
	String items1[]={"translateAyati","translateAnsarian","translateMarkaz"
            ,"translateAlame","translateFoladvand","translateGhomshei","translateMakarem"
            ,"translateTR","translateEN","translateDE","translateFR"};
	String items3[]={"Nem","Alm"};
	/**
	 * Repeat counts, shown as the strings in strs4; the saved value is the count, not the
	 * position.
	 */
	int items4[]={1,2,3,4,5};
	SharedPreferences sp;
	Typeface tf1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_1, container,false); 
		
		sp=PreferenceManager.getDefaultSharedPreferences(getActivity());
		tf1 =G.mTypeface;
		String strs1[]={getString(R.string.tran1),getString(R.string.tran2),getString(R.string.tran3)
				,getString(R.string.tran4),getString(R.string.tran5),getString(R.string.tran6)
				,getString(R.string.tran7),getString(R.string.tran11),getString(R.string.tran8)
				,getString(R.string.tran9),getString(R.string.tran10)};
		String strs3[]={getString(R.string.tafsir1),getString(R.string.tafsir2)};
		String strs4[]={"1","2","3","4","5"};
		
		// Fallbacks when a key is missing: translateAlame, Nem, 1, 55 and 3, the same values
		// ContainerFragment restores.
		tran=sp.getString("tran",items1[3]);
		taf=sp.getString("tafsir", items3[0]);
		Rep=sp.getInt("RepNum",items4[0]);
		AyaVerse=sp.getInt("AyaVerse",55);
		TraVerse=sp.getInt("TraVerse", 3);

        String full_Aya_Verse=sp.getString("Full_Aya_Verse","none");
        String full_Tra_Verse=sp.getString("Full_Tra_Verse","none");

        // A missing list reads as "none", which splits into a single entry, so the verse spinner
        // then shows just that word.
        String items5[]=full_Aya_Verse.split(",");
        String items6[]=full_Tra_Verse.split(",");


		spin1=(Spinner) view.findViewById(R.id.sp1);
		spin16=(Spinner) view.findViewById(R.id.sp110);
		spinAya=(Spinner) view.findViewById(R.id.spinAya);
		spinTra=(Spinner) view.findViewById(R.id.spinTra);
		spinRep=(Spinner) view.findViewById(R.id.spinrepeat);
		
		// These listeners are replaced below by per-spinner ones; the fragment's own handlers do
		// nothing.
		spin1.setOnItemSelectedListener(this);
		spin16.setOnItemSelectedListener(this);
		spinAya.setOnItemSelectedListener(this);
		spinTra.setOnItemSelectedListener(this);
		spinRep.setOnItemSelectedListener(this);
	
		aa1=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, strs1);
		aa16=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, strs3);
		aaAya=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items5);
		aaTra=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items6);
		aaRepNum=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, strs4);
		
		aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aa16.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aaAya.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aaTra.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aaRepNum.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spin1.setAdapter(aa1);
		spin16.setAdapter(aa16);
		spinAya.setAdapter(aaAya);
		spinTra.setAdapter(aaTra);
		spinRep.setAdapter(aaRepNum);
	
		// Matches the stored key to its position; with no match the spinner stays on entry 0.
		for(int i=0;i<items1.length;i++)
		{
			if (tran.equals(items1[i]))
			{
				spin1.setSelection(i);
				break;
			}

		}
				
		// The bounds 1 here and 4 below cover the whole items3 and items4 arrays, so they must
		// change if those arrays change.
		for(int i=0;i<=1;i++)
		{
			if (taf.equals(items3[i]))
			{
				spin16.setSelection(i);
				break;
			}
		}
		
		// AyaVerse is a list position. Values outside the list leave the spinner on its first entry.
		for (int i=0;i<aaAya.getCount();i++)
		{
			if(AyaVerse==i){
                spinAya.setSelection(i);
                break;
            }
		}

        // TraVerse is matched as a position only within the list.
        for (int i=0;i<aaTra.getCount();i++)
        {
            if(TraVerse==i){
                spinTra.setSelection(i);
                break;
            }
        }
		
		for(int i=0; i<=4;i++)
		{
			if(Rep == items4[i])
			{
				spinRep.setSelection(i);
				break;
			}
		}
		
		
		// A Spinner also reports its first selection. This listener can therefore write back the
		// entry set above, or entry 0 when no stored value matched.
		spin1.setOnItemSelectedListener(new OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) 
			{
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("tran", items1[position]);
				
				editor.commit();
				Log.d("//tran",items1[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			
			}
		});
		
		
		
		spin16.setOnItemSelectedListener(new OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) 
			{
				SharedPreferences.Editor editor=sp.edit();
				
				
				// Path under the external storage root where the downloaded tafsir database is
				// expected.
				File Tafsir_file_alav=new File(Environment.getExternalStorageDirectory() + "/Seraj_Quran/Tafsir/SerajTafsirAlmizan.sqlite");
				
				// Alm is saved only when the file exists, and Nem is always saved. Choosing Alm
				// without the file opens the download dialog and leaves the saved tafsir
				// unchanged.
				if(Tafsir_file_alav.exists() && items3[position].equals("Alm"))
				{	editor.putString("tafsir", items3[position]);
			        editor.commit();
				}
					
				else if(items3[position].equals("Nem"))
				{	editor.putString("tafsir", items3[position]);
				    editor.commit();
				}	
				else
					new Tafsir_Downloader(getActivity()).DownloadDialog();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			
			}
		});

        spinAya.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v,int position, long id)
            {
                SharedPreferences.Editor editor=sp.edit();
                // Saves the position, not the text, matching how the loader above compares
                // AyaVerse with positions.
                editor.putInt("AyaVerse",position);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        spinTra.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v,int position, long id)
            {
                SharedPreferences.Editor editor=sp.edit();
                editor.putInt("TraVerse",position);
                editor.commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


		spinRep.setOnItemSelectedListener(new OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View v,int position, long id)
			{
				SharedPreferences.Editor editor=sp.edit();
				// Stores the count; for example, position 2 saves 3.
				editor.putInt("RepNum",items4[position]);	
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});


		return view;
	}

	/**
	 * Left empty because each spinner gets its own listener in onCreateView.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
