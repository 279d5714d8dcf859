/*
 * Builds each settings row from the setting_list_item layout, setting the title and icon found at
 * the row's position in two parallel arrays.
 */
package isca.quran.setting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import isca.quran.seraj.R;

public class SettingAdapter extends ArrayAdapter<String>{

    private final Activity context;
    private final String[] maintitle;
    private final Integer[] imgid;

    public SettingAdapter(Activity context, String[] maintitleArrays,Integer[] imgidARrays) {
        super(context, R.layout.setting_list_item, maintitleArrays);

        this.context=context;
        this.maintitle=maintitleArrays;
        this.imgid=imgidARrays;
    }
    @Override

    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater=context.getLayoutInflater();
        // A fresh row is inflated on every call, without reusing the recycled view passed in.
        View rowView=inflater.inflate(R.layout.setting_list_item, null, true);

        TextView titleText = (TextView) rowView.findViewById(R.id.setting_title);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.setting_icon);

        // The row count comes from maintitle through the superclass, so an imgid array shorter
        // than the titles throws ArrayIndexOutOfBoundsException when the missing row is drawn.
        titleText.setText(maintitle[position]);
        imageView.setImageResource(imgid[position]);
        return rowView;

    }

}
