/*
 * Shows numbered cells that the user toggles into or out of the public selected list, which the
 * caller reads afterwards; numbers in noSelect get the ic_joze_un_select background and ignore
 * taps. Each bind recomputes the background from both lists, so the lists, not the view, decide
 * how a recycled cell looks.
 */
package isca.quran.seraj.khatm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import isca.quran.other.Utils;
import isca.quran.seraj.R;

import java.util.ArrayList;

public class KhatmJozAdapter extends RecyclerView.Adapter<KhatmJozAdapter.ViewHolder> {
    private ArrayList<Integer> mItems = new ArrayList<>();
    /**
     * Changed by taps within this class; starts empty and holds each toggled number at most once,
     * since a tap removes a present value instead of adding it again.
     */
    public ArrayList<Integer> selected = new ArrayList<>();
    public ArrayList<Integer> noSelect = new ArrayList<>();
    private Activity mActivity;

    public KhatmJozAdapter(Activity mActivity, ArrayList<Integer> modelData, ArrayList<Integer> noSelectData) {
        this.mActivity = mActivity;
        mItems = modelData;
        noSelect = noSelectData;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        String txt = "" + String.valueOf(mItems.get(i));
        holder.title.setText(Utils.NumberToFa(txt));
        if (selected.contains(mItems.get(i))) {
            holder.root.setBackgroundResource(R.drawable.ic_joze_select);
        } else {
            holder.root.setBackgroundResource(R.drawable.ic_joze_deselect);
        }

        // Checked after the selected test, so an unselectable number keeps the un_select
        // background even if it is in selected; the empty listener replaces any toggle listener a
        // recycled holder still carries.
        if (noSelect.contains(mItems.get(i))) {
            holder.root.setBackgroundResource(R.drawable.ic_joze_un_select);
            holder.title.setOnClickListener(v -> {

            });
        }else {
            holder.title.setOnClickListener(v -> {
                // Integer.valueOf(txt) yields an Integer, so remove works by value, not index:
                // with selected = [3, 7], tapping 7 removes the value 7, not position 7.
                if (selected.contains(Integer.valueOf(txt))) {
                selected.remove(Integer.valueOf(txt));
                holder.root.setBackgroundResource(R.drawable.ic_joze_deselect);

            } else {
                selected.add(Integer.valueOf(txt));
                holder.root.setBackgroundResource(R.drawable.ic_joze_select);
            }

            });

        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public KhatmJozAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_private_khatm_joz, viewGroup, false);
        return new KhatmJozAdapter.ViewHolder(v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout root;
        protected TextView title;


        public ViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.title);
            root = v.findViewById(R.id.root);
        }
    }
}
