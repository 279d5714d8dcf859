/*
 * Inflates the about layout shared with AboutUs2 and AboutUs3 and fills its one text view with the
 * text read for the key "markaz".
 */
package isca.quran.aboutus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import isca.quran.help.Help_Collection;
import isca.quran.seraj.R;

/**
 * About tab for the center: shows the "markaz" text asset.
 */
public class AboutUs1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False leaves the view unattached, because the fragment manager adds it to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_aboutus, container, false);
        TextView text = (TextView) view.findViewById(R.id.aboutus_text);
        text.setText(new Help_Collection(getActivity()).readfile("markaz"));
        return view;
    }
}
