/*
 * Shows favourite items in a RecyclerView as two row kinds: items with parent ID 0 use the folder
 * layout, the rest the note layout. getItemViewType picks the kind, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder fills the title and wires clicks that pass the item's
 * ID to the FolderSelected callback. The list given to a constructor is held by reference, not
 * copied, so add, rebind and Clear change the caller's list too.
 */
package isca.quran.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import isca.quran.model.FavItem;
import isca.quran.seraj.R;

import java.util.ArrayList;

public class FavListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FavItem> mItems = new ArrayList<>();
    /**
     * Null when the two-argument constructor is used, and then every click handler below does
     * nothing.
     */
    FolderSelected folderSelected;
    private Activity mActivity;
    public FavListAdapter(Activity mActivity, ArrayList<FavItem> items) {
        this.mActivity = mActivity;
        this.mItems = items;
    }

    public FavListAdapter(Activity mActivity, ArrayList<FavItem> items, FolderSelected folderSelected) {
        this.mActivity = mActivity;
        this.mItems = items;
        this.folderSelected = folderSelected;
    }

    /**
     * The position is clamped to the list, e.g. with 3 items 7 becomes 3 (append) and -2 becomes
     * 0, so out-of-range values never throw.
     */
    public void add(int position, FavItem item) {
        if (position > mItems.size()) {
            position = mItems.size();
        } else if (position < 0) {
            position = 0;
        }
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * A null list counts as empty. The held list is cleared before copying, so passing the very
     * list this adapter holds leaves it empty.
     */
    public void rebind(ArrayList<FavItem> list) {

        if (list == null) {
            list = new ArrayList<>();
        }
        if (mItems == null) {
            mItems = new ArrayList<>();
        }

        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes from the head one item at a time and reports each removal, so 3 items give three
     * notifyItemRemoved(0) calls and the rows can animate out, unlike with notifyDataSetChanged.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FavItem mItem = mItems.get(position);
        // Listeners are set on every bind so each captures the item now at this position, not the
        // one a recycled holder showed before.
        if (holder instanceof Folder) {
            Folder h = (Folder) holder;
            h.title.setText(mItem.getTitle());
            h.title.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (folderSelected != null) {
                        folderSelected.onFolderSelectedListener(mItem.getId());
                    }
                }
            });
            h.icon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (folderSelected != null) {
                        folderSelected.onFolderSelectedListener(mItem.getId());
                    }
                }
            });
        } else {
            FavView h = (FavView) holder;
            h.title.setText(mItem.getTitle());
            h.title.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (folderSelected != null) {
                        folderSelected.onFolderSelectedListener(mItem.getId());
                    }
                }
            });
            h.icon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (folderSelected != null) {
                        folderSelected.onFolderSelectedListener(mItem.getId());
                    }
                }
            });
            h.subTitle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (folderSelected != null) {
                        folderSelected.onFolderSelectedListener(mItem.getId());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 0 from getItemViewType means a folder row; any other value gets the note row.
        if (i == 0) {
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_folder, viewGroup, false);
            return new Folder(itemLayoutView);
        }
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_note, viewGroup, false);
        return new FavView(itemLayoutView);
    }

    @Override
    public int getItemViewType(int position) {
        // items without a parent are folders
        if (mItems.get(position).getParentID() == 0)
            return 0;
        return 1;
    }

    public class FavView extends RecyclerView.ViewHolder {
        protected TextView title, subTitle;
        protected ImageView icon;

        public FavView(View itemLayoutView) {
            super(itemLayoutView);
            // The title ID comes from the com.rey.material library's R class, not the app's own.
            title = (TextView) itemLayoutView.findViewById(com.rey.material.R.id.title);
            subTitle = (TextView) itemLayoutView.findViewById(R.id.sub_title);
            icon = (ImageView) itemLayoutView.findViewById(R.id.folder);
            // The sub-title starts hidden for every note row, and binding never shows it.
            subTitle.setVisibility(View.GONE);

        }
    }

    public class Folder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected ImageView icon;

        public Folder(View itemLayoutView) {
            super(itemLayoutView);
            title = (TextView) itemLayoutView.findViewById(com.rey.material.R.id.title);
            icon = (ImageView) itemLayoutView.findViewById(R.id.folder);

        }
    }
}
