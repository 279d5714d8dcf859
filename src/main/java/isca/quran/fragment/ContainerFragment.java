/*
 * Shows three headings in the shared typeface and a button that restores the default reading
 * settings. The button picks a fixed value for each key by index from a local option array, writes
 * it into the default SharedPreferences, commits them all in one step and shows a confirmation
 * toast. These values match the fallbacks that Fragment_1 and Fragment_2 use when the same keys
 * are missing. Restoring therefore gives the same state as if those keys had never been set.
 */
package isca.quran.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import isca.quran.help.Heidar_Toast;
import isca.quran.seraj.G;
import isca.quran.seraj.R;

public class ContainerFragment extends Fragment {

    /**
     * Activity captured when the view is created; the click handler uses it for the toast text and
     * the toast itself.
     */
    Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_container, container,false);
        context =getActivity();
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(getActivity());
        String lang = sp.getString("lang", "fa");

        Typeface mTypeface =G.mTypeface;

        TextView txt1=(TextView) view.findViewById(R.id.Container_textView1);
        TextView txt2=(TextView) view.findViewById(R.id.Container_textView2);
        TextView txt3=(TextView) view.findViewById(R.id.Container_textView3);
        String print1=getResources().getString(R.string.dialog);
        String print2=getResources().getString(R.string.noskhe);
        // The third text is two strings on separate lines.
        String print3=getResources().getString(R.string.edamema1) + "\n" +
                getResources().getString(R.string.edamema2);

        txt1.setTypeface(mTypeface);
        txt2.setTypeface(mTypeface);
        txt3.setTypeface(mTypeface);
        // Sizes are in scaled pixels, so they follow the user's font scale.
        txt1.setTextSize(30);
        txt2.setTextSize(25);
        txt3.setTextSize(20);

        txt1.setText(print1);
        txt2.setText(print2);
        txt3.setText(print3);

        Button def=(Button) view.findViewById(R.id.defult);
        def.setTypeface(mTypeface);
        def.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp1= PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor=sp1.edit();

                // This list has no translateTR entry, unlike the one in Fragment_1, but index 3 is
                // translateAlame in both, and that is Fragment_1's fallback.
                String items1[]={"translateAyati","translateAnsarian","translateMarkaz"
                        ,"translateAlame","translateFoladvand","translateGhomshei","translateMakarem"
                        ,"translateEN","translateDE","translateFR"};
                String tran=items1[3];
                editor.putString("tran",tran);

                String items3[]={"Nem","Alm"};
                String taf=items3[0];
                editor.putString("tafsir",taf);

                int items4[]={1,2,3,4,5};
                int Rep=items4[0];
                editor.putInt("RepNum",Rep);

                // Stored as list positions. Fragment_1 matches these against positions in its
                // verse lists and leaves a spinner on its first entry when the list is shorter.
                int AyaVerse=55;
                editor.putInt("AyaVerse",AyaVerse);

                int TraVerse=3;
                editor.putInt("TraVerse", TraVerse);


                // Only the chosen entry of each array is stored. Fragment_2 finds its spinner
                // position by comparing values, so the value here, Pfont6.ttf, must exist in its
                // list.
                String zpft[]={"Pfont1.ttf","Pfont2.ttf","Pfont3.ttf","Pfont4.ttf"
                        ,"Pfont5.ttf","Pfont6.ttf","Pfont7.ttf"};
                String pft=zpft[5];
                editor.putString("pft", pft);

                // Index 3 gives #c06002, which is also at index 3 of Fragment_2's colour list and
                // is its fallback.
                String zpfc[]={"#223617","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000"};
                String pfc=zpfc[3];
                editor.putString("pfc", pfc);

                int zpfs[]={16,18,20,22,24,26,28};
                int pfs=zpfs[0];
                editor.putInt("pfs",pfs);

                float zpfh[]={1,1.5f,1.75f,2,2.5f,2.75f,3};
                float pfh=zpfh[0];
                editor.putFloat("pfh",pfh);

                // The a- and tp- keys follow the same pattern for two other text styles: font,
                // colour, size and line height.
                String zaft[]={"Afont1.ttf","Afont2.ttf","Afont3.ttf","Afont4.ttf"
                        ,"Afont5.ttf","Afont6.ttf","Afont7.ttf"};
                String aft=zaft[6];
                editor.putString("aft",aft);

                String zafc[]={"#0000CD","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000"};
                String afc=zafc[0];
                editor.putString("afc",afc);

                int zafs[]={16,18,20,22,24,26,28};
                int afs=zafs[5];
                editor.putInt("afs",afs);

                float zafh[]={1,1.5f,1.75f,2,2.5f,2.75f,3};
                float afh=zafh[0];
                editor.putFloat("afh",afh);

                String ztpft[]={"Pfont1.ttf","Pfont2.ttf","Pfont3.ttf","Pfont4.ttf"
                        ,"Pfont5.ttf","Pfont6.ttf","Pfont7.ttf"};
                String tpft=ztpft[5];
                editor.putString("tpft",tpft);

                String ztpfc[]={"#223617","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000"};
                String tpfc=ztpfc[4];
                editor.putString("tpfc",tpfc);

                int ztpfs[]={16,18,20,22,24,26,28};
                int tpfs=ztpfs[4];
                editor.putInt("tpfs",tpfs);

                float ztpfh[]={1,1.5f,1.75f,2,2.5f,2.75f,3};
                float tpfh=ztpfh[0];
                editor.putFloat("tpfh",tpfh);

                String zsurc[]={"#0000CD","#57c002","#c00802","#c06002","#c002b0","#CCCCCC","#000000"};
                String surc=zsurc[0];
                editor.putString("surc",surc);
                // commit applies all the puts at once and returns after the write, so the toast
                // follows a finished save.
                editor.commit();

                new Heidar_Toast(context,context.getString(R.string.restore), Toast.LENGTH_SHORT, true).show();
            }
        });



        return view;
    }
}
