/*
 * Lists khatm items as rows with a combined title, username and date text, a rounded image and
 * action buttons, all tied to the item's khatm id. Tapping the row or the ajza action opens
 * KhatmJozActivity for joined items and KhatmJoinActivity otherwise, both given the id and the
 * isPrivate flag; aza opens KhatmDetailActivity, edit opens CreateKhatmMainActivity and share
 * opens the DialogClass share dialog. add, GetItem and Clear read or change the same list given to
 * the constructor.
 */
package isca.quran.seraj.khatm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import isca.quran.help.DialogClass;
import isca.quran.other.Utils;
import isca.quran.seraj.R;
import isca.quran.seraj.khatm.CreateKhatmMainActivity;
import isca.quran.seraj.khatm.KhatmDetailActivity;
import isca.quran.seraj.khatm.KhatmJoinActivity;
import isca.quran.seraj.khatm.KhatmJozActivity;
import isca.quran.seraj.khatm.model.MyPrivateKhatmItem;

import java.util.ArrayList;

public class MyPrivateKhatmAdapter extends RecyclerView.Adapter<MyPrivateKhatmAdapter.ViewHolder> {
    private ArrayList<MyPrivateKhatmItem> mItems = new ArrayList<>();
    private Activity mActivity;
    boolean isPrivate;

    /**
     * ispr is stored as isPrivate; it is passed on to the join and joz screens and decides whether
     * aza is shown.
     */
    public MyPrivateKhatmAdapter(Activity mActivity, ArrayList<MyPrivateKhatmItem> modelData, boolean ispr) {
        this.mActivity = mActivity;
        mItems = modelData;
        isPrivate = ispr;
    }

    /**
     * Position must be from 0 to the current size, or ArrayList.add throws
     * IndexOutOfBoundsException; only the inserted row is notified.
     */
    public void add(int position, MyPrivateKhatmItem item) {
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Returns null instead of throwing when out of range: with 3 items, GetItem(3) and GetItem(-1)
     * both give null.
     */
    public MyPrivateKhatmItem GetItem(int position) {
        if (position < mItems.size() && position >= 0) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    /**
     * Removes from the front one item at a time, each with a matching notifyItemRemoved(0), so the
     * view sees every removal; an empty list is left as is. This also empties the caller's own
     * list.
     */
    public void Clear() {
        while (mItems.size() > 0) {
            mItems.remove(0);
            notifyItemRemoved(0);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {

        final MyPrivateKhatmItem item = mItems.get(i);
        String msg = item.getTitle() + "\n" + item.getUsername() + "\n" + item.getCreatedOnShamsi();
        // A null field becomes the text "null" when concatenated; replaceAll turns every "null" in
        // the combined text into a space before NumberToFa converts the digits.
        holder.title.setText(Utils.NumberToFa(msg.replaceAll("null", " ")));
        Utils.loadImageRound(mActivity, holder.img, item.getImage());
        holder.ajza.setOnClickListener(v -> {
            if (item.isJoined()) {
                Intent in = new Intent(mActivity, KhatmJozActivity.class);
                in.putExtra("id", item.getKhatmId());
                in.putExtra("private", isPrivate);
                mActivity.startActivity(in);
            } else {
                Intent in = new Intent(mActivity, KhatmJoinActivity.class);
                in.putExtra("id", item.getKhatmId());
                in.putExtra("private", isPrivate);
                mActivity.startActivity(in);
            }
        });
        holder.aza.setOnClickListener(v -> {
            Intent in = new Intent(mActivity, KhatmDetailActivity.class);
            in.putExtra("id", item.getKhatmId());
            mActivity.startActivity(in);
        });
        holder.share.setOnClickListener(v -> {
            //share
            DialogClass.showShareDialog(mActivity, item.getKhatmId(), item.getTitle(), item.getUsername(), item.getDescription(), item.getImage());
        });
        holder.root.setOnClickListener(v -> {
            // performClick reuses the ajza listener, so tapping the row and tapping ajza lead to
            // the same screen.
            holder.ajza.performClick();
        });
        holder.edit.setOnClickListener(v -> {
            Intent in = new Intent(mActivity, CreateKhatmMainActivity.class);
            in.putExtra("id", item.getKhatmId());
            mActivity.startActivity(in);
        });
        // Both branches set visibility, so a recycled holder never keeps another item's state; the
        // same holds for edit below.
        if (!isPrivate) {
            holder.aza.setVisibility(View.GONE);
        } else {
            holder.aza.setVisibility(View.VISIBLE);
        }
        if (item.isMine()) {
            holder.edit.setVisibility(View.VISIBLE);
        } else {
            holder.edit.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_my_private_khatm_item, viewGroup, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout root, share, aza, ajza, edit;
        protected TextView title;
        protected ImageView img;

        public ViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.root);
            share = v.findViewById(R.id.share);
            aza = v.findViewById(R.id.aza);
            ajza = v.findViewById(R.id.ajza);
            edit = v.findViewById(R.id.edit);
            title = v.findViewById(R.id.title);
            img = v.findViewById(R.id.img);
        }
    }
}
