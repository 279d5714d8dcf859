/*
 * Lists integers as tappable rows whose text is the number passed through Utils.NumberToFa; a tap
 * passes the khatm id, the tapped number and the joz flag to Help_Collection.LastRead. The list
 * given to the constructor is held by reference, and its size sets the row count.
 */
package isca.quran.seraj.khatm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import isca.quran.help.Help_Collection;
import isca.quran.other.Utils;
import isca.quran.seraj.R;

import java.util.ArrayList;

public class KhatmJozActivityAdapter extends RecyclerView.Adapter<KhatmJozActivityAdapter.ViewHolder> {
    private ArrayList<Integer> mItems = new ArrayList<>();
    private Activity mActivity;
    boolean joz;
    String id;

    public KhatmJozActivityAdapter(Activity mActivity, String khatmId , ArrayList<Integer> modelData, boolean jozMode) {
        this.mActivity = mActivity;
        // The caller's list object is kept itself, not copied, so later edits to it show only
        // after the adapter is notified.
        mItems = modelData;
        joz = jozMode;
        id = khatmId;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        String txt = "" + String.valueOf(mItems.get(i));
        holder.title.setText(Utils.NumberToFa(txt));
        // The listener reads mItems.get(i) at tap time, using the position captured when the row
        // was bound, and builds a new Help_Collection on each tap.
        holder.title.setOnClickListener(v -> {
            Help_Collection h = new Help_Collection(mActivity);
            h.LastRead(id , mItems.get(i) , joz);
        });
    }
    @Override
    public KhatmJozActivityAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_private_khatm_joz, viewGroup, false);
        return new KhatmJozActivityAdapter.ViewHolder(v);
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
