/*
 * Shows a menu of one image and five buttons, and each of them swaps a different fragment into the
 * view with id F_container. Every click follows the same steps: build a Heidar_Toast from a string
 * resource, create a new fragment instance, and commit a replace transaction from
 * getFragmentManager(). All five buttons use the shared typeface G.mTypeface.
 */
package isca.quran.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import isca.quran.help.Heidar_Toast;
import isca.quran.seraj.G;
import isca.quran.seraj.R;

public class MenuFragment extends Fragment {

    /**
     * These fields are shared by every click handler, and each click overwrites them with its
     * newest transaction, fragment and toast object.
     */
    FragmentTransaction ftran;
    Fragment frag;
    Context context;
    Heidar_Toast toast;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);

        // The activity is captured here so the click handlers can load string resources later
        // through it.
        context = getActivity();
        ImageView image = (ImageView) rootView.findViewById(R.id.F_imageView2);
        Button bt1 = (Button) rootView.findViewById(R.id.Fragment_button1);
        Button bt2 = (Button) rootView.findViewById(R.id.Fragment_button2);
        Button bt3 = (Button) rootView.findViewById(R.id.Fragment_button3);
        Button bt4 = (Button) rootView.findViewById(R.id.Fragment_button4);
        Button bt5 = (Button) rootView.findViewById(R.id.Fragment_button5);

        bt1.setTypeface(G.mTypeface);
        bt2.setTypeface(G.mTypeface);
        bt3.setTypeface(G.mTypeface);
        bt4.setTypeface(G.mTypeface);
        bt5.setTypeface(G.mTypeface);

        // The image opens a ContainerFragment, paired with the string dialog.
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                toast = new Heidar_Toast(context, context.getString(R.string.dialog), Toast.LENGTH_SHORT, false);
                frag = new ContainerFragment();
                // replace removes whatever fragment is in F_container and adds the new instance;
                // without an addToBackStack call, the replaced fragment is not kept on the back
                // stack.
                ftran = getFragmentManager().beginTransaction().replace(R.id.F_container, frag);
                // commit() schedules the transaction on the main thread, so the swap happens
                // shortly after the click returns, not during this call.
                ftran.commit();
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // bt1 opens Fragment_1, paired with string p1; a fresh instance is built on every
                // click.
                toast = new Heidar_Toast(context, context.getString(R.string.p1), Toast.LENGTH_SHORT, false);
                frag = new Fragment_1();
                ftran = getFragmentManager().beginTransaction().replace(R.id.F_container, frag);
                ftran.commit();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // bt2 opens Fragment_2, paired with string p2.
                toast = new Heidar_Toast(context, context.getString(R.string.p2), Toast.LENGTH_SHORT, false);
                frag = new Fragment_2();
                ftran = getFragmentManager().beginTransaction().replace(R.id.F_container, frag);
                ftran.commit();
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // bt3 opens Fragment_3, paired with string p3.
                toast = new Heidar_Toast(context, context.getString(R.string.p3), Toast.LENGTH_SHORT, false);
                frag = new Fragment_3();
                ftran = getFragmentManager().beginTransaction().replace(R.id.F_container, frag);
                ftran.commit();
            }
        });

        bt4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // bt4 opens Fragment_4, paired with string p6.
                toast = new Heidar_Toast(context, context.getString(R.string.p6), Toast.LENGTH_SHORT, false);
                frag = new Fragment_4();
                ftran = getFragmentManager().beginTransaction().replace(R.id.F_container, frag);
                ftran.commit();
            }
        });

        bt5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // bt5 opens the Fragment_5 settings screen, paired with string p4.
                toast = new Heidar_Toast(context, context.getString(R.string.p4), Toast.LENGTH_SHORT, false);
                frag = new Fragment_5();
                ftran = getFragmentManager().beginTransaction().replace(R.id.F_container, frag);
                ftran.commit();
            }
        });

        return rootView;
    }


}
