/*
 * Settings page for one text style, with four spinners for font file, colour, size and line
 * height. onCreateView reads the saved pft, pfc, pfs and pfh values from the default
 * SharedPreferences, fills each spinner from a list of display strings and selects the position
 * whose value matches. It then gives each spinner a listener that stores the value at the chosen
 * position. The option arrays link each display position to its stored value, and these are the
 * keys ContainerFragment resets.
 */
package isca.quran.fragment;

import android.content.SharedPreferences;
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

public class Fragment_2 extends Fragment implements OnItemSelectedListener 
{
	Spinner spin3,spin4,spin5,spin6;
	ArrayAdapter<String> aa3,aa4,aa5,aa6;
	SharedPreferences sp;
	String pft,pfc;
	int pfs;
	float pfh;

	/**
	 * Option values, each seven entries long and in the same order as the matching display list
	 * built in onCreateView; the loops below assume seven entries.
	 */
	String zpft[]={"Pfont1.ttf","Pfont2.ttf","Pfont3.ttf","Pfont4.ttf","Pfont5.ttf"
			,"Pfont6.ttf","Pfont7.ttf"};
	/**
	 * Colours are compared as exact strings, so a saved "#cccccc" would not match "#CCCCCC".
	 */
	String zpfc[]={"#0000CD","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000"};
	int zpfs[]={16,18,20,22,24,26,28};
	/**
	 * Line-height multipliers. Saved floats come from this array or from the same literals in
	 * ContainerFragment, so the exact == comparison below finds them.
	 */
	float zpfh[]={1,1.5f,1.75f,2,2.5f,2.75f,3};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_2, container,false);
	
		sp=PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		String strs3[]={getString(R.string.fft1),getString(R.string.fft2)
				,getString(R.string.fft3),getString(R.string.fft4),getString(R.string.fft5)
				,getString(R.string.fft6),getString(R.string.fft7)};
		String strs4[]={getString(R.string.ffc1),getString(R.string.ffc2)
				,getString(R.string.ffc3),getString(R.string.ffc4),getString(R.string.ffc5)
				,getString(R.string.ffc6),getString(R.string.ffc7)};
		String strs5[]={getString(R.string.ffs1),getString(R.string.ffs2),getString(R.string.ffs3)
				,getString(R.string.ffs4),getString(R.string.ffs5),getString(R.string.ffs6)
				,getString(R.string.ffs7)};
		String strs6[]={getString(R.string.ffh1),getString(R.string.ffh2),getString(R.string.ffh3)
				,getString(R.string.ffh4),getString(R.string.ffh5),getString(R.string.ffh6)
				,getString(R.string.ffh7)};
		
		// Fallbacks when a key is missing: Pfont6.ttf, 16, #c06002 and 1, the values
		// ContainerFragment restores.
		pft=sp.getString("pft",zpft[5]);
		pfs=sp.getInt("pfs",zpfs[0]);
		pfc=sp.getString("pfc",zpfc[3]);
		pfh=sp.getFloat("pfh",zpfh[0]);
			
		spin3=(Spinner) view.findViewById(R.id.sp3);
		spin4=(Spinner) view.findViewById(R.id.sp4);
		spin5=(Spinner) view.findViewById(R.id.sp5);
		spin6=(Spinner) view.findViewById(R.id.sp6);
		
		// Replaced below by per-spinner listeners.
		spin3.setOnItemSelectedListener(this);
		spin4.setOnItemSelectedListener(this);
		spin5.setOnItemSelectedListener(this);
		spin6.setOnItemSelectedListener(this);
	
		aa3=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, strs3);
		aa4=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, strs4);
		aa5=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, strs5);
		aa6=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, strs6);
		
		aa3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aa4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aa5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aa6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spin3.setAdapter(aa3);
		spin4.setAdapter(aa4);
		spin5.setAdapter(aa5);
		spin6.setAdapter(aa6);
		
		// Selects the position whose value equals the saved one; if none matches, the spinner
		// stays on entry 0.
		for(int i=0;i<=6;i++)
		{
			if (pft.equals(zpft[i]))
			{
				spin3.setSelection(i);
				break;
			}
		}
			
		for(int i=0;i<=6;i++)
		{
			if (pfc.equals(zpfc[i]))
			{
				spin4.setSelection(i);
				break;
			}
		}
		
		for(int i=0;i<=6;i++)
		{
			if(pfs == zpfs[i])
			{
				spin5.setSelection(i);
				break;
			}
		}
		
		for(int i=0; i<=6;i++)
		{
			if(pfh == zpfh[i])
			{
				spin6.setSelection(i);
				break;
			}
		}
		
		
		// Each listener saves the value at the chosen position right away with commit; for
		// example, position 2 on the size spinner saves 20.
		spin3.setOnItemSelectedListener(new OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) 
			{
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("pft", zpft[position]);
				editor.commit();
		
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			
			}
		});
		
		spin4.setOnItemSelectedListener(new OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("pfc", zpfc[position]);
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		spin5.setOnItemSelectedListener(new OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
				SharedPreferences.Editor editor=sp.edit();
				editor.putInt("pfs", zpfs[position]);	
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		spin6.setOnItemSelectedListener(new OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
				SharedPreferences.Editor editor=sp.edit();
				editor.putFloat("pfh",zpfh[position]);	
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		return view;
	}

	/**
	 * Empty; the anonymous listeners do the work.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
