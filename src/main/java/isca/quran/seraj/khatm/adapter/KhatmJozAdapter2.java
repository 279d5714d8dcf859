/*
 * Builds one row per joz number with a joz cell and four hezb cells numbered (joz - 1) * 4 + 1 to
 * + 4, and lets the user pick whole joz or single hezbs into the public selectedJoz and
 * selectedHezb lists that the caller reads. noSelectJoz and noSelectHezb come from the caller and
 * mark numbers that cannot be picked. A joz tap selects the whole joz, disables its hezb cells and
 * takes their numbers out of selectedHezb. Each bind rebuilds backgrounds, enabled states and
 * listeners from the four lists, so a recycled holder takes the look of its new item.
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

public class KhatmJozAdapter2 extends RecyclerView.Adapter<KhatmJozAdapter2.ViewHolder> {
    private ArrayList<Integer> mItems = new ArrayList<>();
    /**
     * Joz numbers the user picked; within this class both selected lists change only through the
     * tap listeners.
     */
    public ArrayList<Integer> selectedJoz = new ArrayList<>();
    public ArrayList<Integer> selectedHezb = new ArrayList<>();
    /**
     * Supplied by the caller and not changed here; a joz with any of its hezbs in noSelectHezb
     * cannot be tapped as a whole.
     */
    public ArrayList<Integer> noSelectJoz = new ArrayList<>();
    public ArrayList<Integer> noSelectHezb = new ArrayList<>();
    private Activity mActivity;

    /**
     * Keeps the caller's two unselectable lists as given; both selected lists start empty.
     */
    public KhatmJozAdapter2(Activity mActivity, ArrayList<Integer> modelData, ArrayList<Integer> noSelectJozData, ArrayList<Integer> noSelectHezbData) {
        this.mActivity = mActivity;
        mItems = modelData;
        noSelectJoz = noSelectJozData;
        noSelectHezb = noSelectHezbData;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public KhatmJozAdapter2.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_private_khatm_joz2, viewGroup, false);
        return new KhatmJozAdapter2.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final KhatmJozAdapter2.ViewHolder holder, final int i) {

        // The joz number is turned into text once and parsed back with Integer.valueOf wherever a
        // hezb number is computed.
        String txtJozze = "" + String.valueOf(mItems.get(i));
        holder.joz.setText(Utils.NumberToFa(txtJozze));

        // Hezb labels come from the joz number: joz 3 gives (3 - 1) * 4 + 1 = 9 through 12, and
        // joz 1 gives 1 through 4.
        holder.hezb1.setText(Utils.NumberToFa("" + ((Integer.valueOf(txtJozze) - 1) * 4 + 1)));
        holder.hezb2.setText(Utils.NumberToFa("" + ((Integer.valueOf(txtJozze) - 1) * 4 + 2)));
        holder.hezb3.setText(Utils.NumberToFa("" + ((Integer.valueOf(txtJozze) - 1) * 4 + 3)));
        holder.hezb4.setText(Utils.NumberToFa("" + ((Integer.valueOf(txtJozze) - 1) * 4 + 4)));

        // This first pass paints the row from selectedJoz alone; a selected joz shows its hezbs as
        // ic_joze_select_other, which the per-hezb checks below keep unless that hezb is itself
        // selected or unselectable.
        if (selectedJoz.contains(mItems.get(i))) {
            holder.joz.setBackgroundResource(R.drawable.j_select);
            holder.hezb1.setBackgroundResource(R.drawable.ic_joze_select_other);
            holder.hezb2.setBackgroundResource(R.drawable.ic_joze_select_other);
            holder.hezb3.setBackgroundResource(R.drawable.ic_joze_select_other);
            holder.hezb4.setBackgroundResource(R.drawable.ic_joze_select_other);
        } else {
            holder.joz.setBackgroundResource(R.drawable.j_deselect);
            holder.hezb1.setBackgroundResource(R.drawable.ic_joze_deselect);
            holder.hezb2.setBackgroundResource(R.drawable.ic_joze_deselect);
            holder.hezb3.setBackgroundResource(R.drawable.ic_joze_deselect);
            holder.hezb4.setBackgroundResource(R.drawable.ic_joze_deselect);
        }

        // h1 is the row's first hezb number, for example 5 for joz 2.
        int h1 = (Integer.valueOf(txtJozze) - 1) * 4 + 1;
        // Enable first, because a recycled holder may still be disabled from an earlier bind; the
        // hezbs of a selected joz stay disabled, as its tap left them.
        // The priority is: a selected hezb, then an unselectable hezb (disabled), then plain
        // deselect. Plain deselect applies only when the whole joz is not selected, so
        // select_other from the first pass survives.
        holder.hezb1.setEnabled(!selectedJoz.contains(mItems.get(i)));
        if (selectedHezb.contains(h1)) {
            holder.hezb1.setBackgroundResource(R.drawable.ic_joze_select);
        } else {
            if (noSelectHezb.contains(h1)) {
                holder.hezb1.setBackgroundResource(R.drawable.ic_joze_un_select);
                // Disabling here comes after the enable above, so an unselectable hezb ends up
                // inert even when its joz is not selected.
                holder.hezb1.setEnabled(false);
            }else {
                if (!selectedJoz.contains(mItems.get(i))) {

                    holder.hezb1.setBackgroundResource(R.drawable.ic_joze_deselect);
                }
            }
        }

        // The second hezb follows the same enable rule and three-way background priority as the
        // first.
        int h2 = (Integer.valueOf(txtJozze) - 1) * 4 + 2;
        holder.hezb2.setEnabled(!selectedJoz.contains(mItems.get(i)));
        if (selectedHezb.contains(h2)) {
            holder.hezb2.setBackgroundResource(R.drawable.ic_joze_select);
        } else {
            if (noSelectHezb.contains(h2)) {
                holder.hezb2.setBackgroundResource(R.drawable.ic_joze_un_select);
                holder.hezb2.setEnabled(false);
            }else {
                if (!selectedJoz.contains(mItems.get(i))) {

                    holder.hezb2.setBackgroundResource(R.drawable.ic_joze_deselect);
                }
            }
        }
        int h3 =(Integer.valueOf(txtJozze) - 1) * 4 + 3;
        holder.hezb3.setEnabled(!selectedJoz.contains(mItems.get(i)));
        if (selectedHezb.contains(h3)) {
            holder.hezb3.setBackgroundResource(R.drawable.ic_joze_select);
        } else {
            if (noSelectHezb.contains(h3)) {
                holder.hezb3.setBackgroundResource(R.drawable.ic_joze_un_select);
                holder.hezb3.setEnabled(false);
            }else {
                if (!selectedJoz.contains(mItems.get(i))) {

                    holder.hezb3.setBackgroundResource(R.drawable.ic_joze_deselect);
                }
            }
        }
        int h4 =(Integer.valueOf(txtJozze) - 1) * 4 + 4;
        holder.hezb4.setEnabled(!selectedJoz.contains(mItems.get(i)));
        if (selectedHezb.contains(h4)) {
            holder.hezb4.setBackgroundResource(R.drawable.ic_joze_select);
        } else {
            if (noSelectHezb.contains(h4)) {
                holder.hezb4.setBackgroundResource(R.drawable.ic_joze_un_select);
                holder.hezb4.setEnabled(false);
            }else {
                if (!selectedJoz.contains(mItems.get(i))) {

                    holder.hezb4.setBackgroundResource(R.drawable.ic_joze_deselect);
                }
            }
        }

        // An unselectable joz overrides all earlier painting: every cell gets the un_select look
        // and an empty listener, which also replaces listeners a recycled holder kept from an
        // earlier bind, so taps on the row do nothing.
        if (noSelectJoz.contains(mItems.get(i))) {
            holder.hezb1.setBackgroundResource(R.drawable.ic_joze_un_select);
            holder.hezb2.setBackgroundResource(R.drawable.ic_joze_un_select);
            holder.hezb3.setBackgroundResource(R.drawable.ic_joze_un_select);
            holder.hezb4.setBackgroundResource(R.drawable.ic_joze_un_select);
            // The joz cell uses its own j_unselect drawable, while the hezb cells use
            // ic_joze_un_select.
            holder.joz.setBackgroundResource(R.drawable.j_unselect);
            holder.hezb1.setOnClickListener(v -> {

            });
            holder.hezb2.setOnClickListener(v -> {

            });
            holder.hezb3.setOnClickListener(v -> {

            });
            holder.hezb4.setOnClickListener(v -> {

            });
            holder.joz.setOnClickListener(v -> {

            });
        } else {

            // The joz cell is disabled when any of its four hezbs is unselectable: for joz 2, hezb
            // 6 in noSelectHezb disables the joz cell while hezbs 5, 7 and 8 stay tappable.
            // Setting true in the other branch clears a disabled state left on a recycled holder.
            if (noSelectHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 1)) || noSelectHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 2)) || noSelectHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 3)) || noSelectHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 4))) {
                holder.joz.setEnabled(false);
            } else {
                holder.joz.setEnabled(true);
            }

            // Re-applies the disabled state and un_select look for each unselectable hezb, so
            // these cells end gray and inert whichever branch the per-hezb pass took.
            if (noSelectHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 1))) {
                holder.hezb1.setEnabled(false);
                holder.hezb1.setBackgroundResource(R.drawable.ic_joze_un_select);
            }
            if (noSelectHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 2))) {
                holder.hezb2.setEnabled(false);
                holder.hezb2.setBackgroundResource(R.drawable.ic_joze_un_select);
            }
            if (noSelectHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 3))) {
                holder.hezb3.setEnabled(false);
                holder.hezb3.setBackgroundResource(R.drawable.ic_joze_un_select);
            }
            if (noSelectHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 4))) {
                holder.hezb4.setEnabled(false);
                holder.hezb4.setBackgroundResource(R.drawable.ic_joze_un_select);
            }
            //joz click >>>>>>>>>>>>
            holder.joz.setOnClickListener(v -> {

                // Tapping an already selected joz clears it: its hezb cells are enabled again and
                // reset to ic_joze_deselect, except unselectable ones, whose un_select background
                // is left in place.
                if (selectedJoz.contains(Integer.valueOf(txtJozze))) {
                    // remove
                    selectedJoz.remove(Integer.valueOf(txtJozze));
                    holder.joz.setBackgroundResource(R.drawable.j_deselect);
                    // Enabling all four lets the single-hezb listeners set below respond again.
                    holder.hezb1.setEnabled(true);
                    holder.hezb2.setEnabled(true);
                    holder.hezb3.setEnabled(true);
                    holder.hezb4.setEnabled(true);
                    //set deselect
                    if (!noSelectHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 1))) {
                        holder.hezb1.setBackgroundResource(R.drawable.ic_joze_deselect);
                    }
                    if (!noSelectHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 2))) {
                        holder.hezb2.setBackgroundResource(R.drawable.ic_joze_deselect);
                    }
                    if (!noSelectHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 3))) {
                        holder.hezb3.setBackgroundResource(R.drawable.ic_joze_deselect);
                    }
                    if (!noSelectHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 4))) {
                        holder.hezb4.setBackgroundResource(R.drawable.ic_joze_deselect);
                    }
                } else {
                    // add
                    selectedJoz.add(Integer.valueOf(txtJozze));
                    // Selecting a joz disables its hezb cells and paints all four select_other,
                    // whether or not they were selected; any of them found in selectedHezb is
                    // removed, so with hezb 10 selected, tapping joz 3 adds 3 to selectedJoz and
                    // takes 10 out of selectedHezb.
                    holder.joz.setBackgroundResource(R.drawable.j_select);
                    holder.hezb1.setEnabled(false);
                    holder.hezb2.setEnabled(false);
                    holder.hezb3.setEnabled(false);
                    holder.hezb4.setEnabled(false);
                    //hezb removed
                    if (selectedHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 1))) {
                        holder.hezb1.setBackgroundResource(R.drawable.ic_joze_select_other);
                        int h = (Integer.valueOf(txtJozze) - 1) * 4 + 1;
                        // h is an int, so remove(int) deletes by position; indexOf turns the value
                        // into its position, and the contains check above guarantees it is found
                        // rather than -1.
                        selectedHezb.remove(selectedHezb.indexOf(h));
                    } else {
                        holder.hezb1.setBackgroundResource(R.drawable.ic_joze_select_other);

                    }
                    if (selectedHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 2))) {
                        holder.hezb2.setBackgroundResource(R.drawable.ic_joze_select_other);
                        int h = (Integer.valueOf(txtJozze) - 1) * 4 + 2;
                        selectedHezb.remove(selectedHezb.indexOf(h));
                    } else {
                        holder.hezb2.setBackgroundResource(R.drawable.ic_joze_select_other);
                    }
                    if (selectedHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 3))) {
                        holder.hezb3.setBackgroundResource(R.drawable.ic_joze_select_other);
                        int h = (Integer.valueOf(txtJozze) - 1) * 4 + 3;
                        selectedHezb.remove(selectedHezb.indexOf(h));
                    } else {
                        holder.hezb3.setBackgroundResource(R.drawable.ic_joze_select_other);

                    }
                    if (selectedHezb.contains(((Integer.valueOf(txtJozze) - 1) * 4 + 4))) {
                        holder.hezb4.setBackgroundResource(R.drawable.ic_joze_select_other);
                        int h = (Integer.valueOf(txtJozze) - 1) * 4 + 4;
                        selectedHezb.remove(selectedHezb.indexOf(h));
                    } else {
                        holder.hezb4.setBackgroundResource(R.drawable.ic_joze_select_other);
                    }

                }

            });

            //hezb1 click >>>>>>>>>>>>>>>
            holder.hezb1.setOnClickListener(v -> {
                // Toggles this hezb's number in selectedHezb and flips its background between
                // select and deselect; for joz 3 the number is 9. Removal goes through indexOf
                // because remove with a plain int removes by position.
                int h = (Integer.valueOf(txtJozze) - 1) * 4 + 1;
                if (selectedHezb.contains(h)) {
                    // remove
                    selectedHezb.remove(selectedHezb.indexOf(h));
                    holder.hezb1.setBackgroundResource(R.drawable.ic_joze_deselect);
                } else {
                    //add
                    selectedHezb.add(h);
                    holder.hezb1.setBackgroundResource(R.drawable.ic_joze_select);
                }
            });
            //hezb2 click >>>>>>>>>>>>>>>
            holder.hezb2.setOnClickListener(v -> {
                // Same toggle for the joz's second hezb, number (joz - 1) * 4 + 2.
                int h = (Integer.valueOf(txtJozze) - 1) * 4 + 2;
                if (selectedHezb.contains(h)) {
                    // remove
                    selectedHezb.remove(selectedHezb.indexOf(h));
                    holder.hezb2.setBackgroundResource(R.drawable.ic_joze_deselect);
                } else {
                    //add
                    selectedHezb.add(h);
                    holder.hezb2.setBackgroundResource(R.drawable.ic_joze_select);
                }
            });
            //hezb3 click >>>>>>>>>>>>>>>
            holder.hezb3.setOnClickListener(v -> {
                // Same toggle for the third hezb.
                int h = (Integer.valueOf(txtJozze) - 1) * 4 + 3;
                if (selectedHezb.contains(h)) {
                    // remove
                    selectedHezb.remove(selectedHezb.indexOf(h));
                    holder.hezb3.setBackgroundResource(R.drawable.ic_joze_deselect);
                } else {
                    //add
                    selectedHezb.add(h);
                    holder.hezb3.setBackgroundResource(R.drawable.ic_joze_select);
                }
            });
            //hezb4 click >>>>>>>>>>>>>>>
            holder.hezb4.setOnClickListener(v -> {
                // Same toggle for the fourth hezb; for joz 30 this is number 120.
                int h = (Integer.valueOf(txtJozze) - 1) * 4 + 4;
                if (selectedHezb.contains(h)) {
                    // remove
                    selectedHezb.remove(selectedHezb.indexOf(h));
                    holder.hezb4.setBackgroundResource(R.drawable.ic_joze_deselect);
                } else {
                    //add
                    selectedHezb.add(h);
                    holder.hezb4.setBackgroundResource(R.drawable.ic_joze_select);
                }
            });
        }

    }

    /**
     * Holds the row's cells; the joz number is shown in the view with id title and the hezbs in h1
     * to h4.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView joz;
        protected TextView hezb1;
        protected TextView hezb2;
        protected TextView hezb3;
        protected TextView hezb4;
        protected LinearLayout root;


        public ViewHolder(View v) {
            super(v);
            joz = v.findViewById(R.id.title);
            hezb1 = v.findViewById(R.id.h1);
            hezb2 = v.findViewById(R.id.h2);
            hezb3 = v.findViewById(R.id.h3);
            hezb4 = v.findViewById(R.id.h4);
            root = v.findViewById(R.id.root);
        }
    }
}
