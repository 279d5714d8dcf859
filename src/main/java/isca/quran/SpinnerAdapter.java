/*
 * Adapter for the reciter spinner that shows a shortened label in the closed spinner and the full
 * entry in its drop-down list.
 */
package isca.quran;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import isca.quran.seraj.R;

public class SpinnerAdapter extends ArrayAdapter<String> {
    LayoutInflater flater;

    public SpinnerAdapter(Activity context, int resouceId, int textviewId, String[] list) {

        super(context, resouceId, textviewId, list);
        flater =  context.getLayoutInflater();

    }

    /**
     * Always inflates row_span whatever layout was passed in, without reusing views, and shows the
     * text before the first dash: an entry A-B shows A, and one without a dash shows whole.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        String rowItem = getItem(position);
        View rowview = flater.inflate(R.layout.row_span,null,true);
        TextView txtTitle = (TextView)  rowview.findViewById(R.id.row_spn_tv);
        txtTitle.setText(rowItem.split("-")[0]);
        return rowview;

    }
    /**
     * Drop-down rows use row_spn_dropdown and show the entry unchanged.
     */
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        String rowItem = getItem(position);
        View rowview = flater.inflate(R.layout.row_spn_dropdown,null,true);
        TextView txtTitle = (TextView)  rowview.findViewById(R.id.row_spn_tv);
        txtTitle.setText(rowItem);
        return rowview;

    }

}
