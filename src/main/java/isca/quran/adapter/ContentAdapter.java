/*
 * Backs a list of verse rows: each Content_Model becomes one row with Arabic text, translation,
 * number fields and safhe, joz and hezb boxes, styled by the fonts, sizes, colours and line
 * heights passed in. The constructor builds a label-to-position index and a sorted section array
 * for fast scrolling, and copies the items into modelList, which reBind later replaces. getView
 * reuses row views through ViewHolder, so it resets each visibility, height and gravity it may
 * change before applying the current model. Taps on verse text, when the setting allows, push the
 * model into ContentActivity's footer and open its sliding panel.
 */
package isca.quran.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import isca.quran.help.Dialog_Help;
import isca.quran.help.Download_Play_Help;
import isca.quran.help.Get_Setting;
import isca.quran.help.Heidar_Toast;
import isca.quran.help.Help_Collection;
import isca.quran.help.Share_Help;
import isca.quran.model.Content_Model;
import isca.quran.other.AlphanumComparator;
import isca.quran.other.ConnectionDetector;
import isca.quran.other.Tools;
import isca.quran.seraj.ContentActivity;
import isca.quran.seraj.G;
import isca.quran.seraj.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class ContentAdapter extends ArrayAdapter<Content_Model> implements SectionIndexer {

	private ArrayList<Content_Model> modelList;
	private Context context;
	/**
	 * Position drawn with the selected verse background; as an int field it starts at 0, so row 0
	 * is highlighted until setSelectionItem is called.
	 */
	int selectionItem;

	/**
	 * Read in each getView; a change through setShowTranslate shows only when rows are next drawn,
	 * since that setter does not notify the list.
	 */
	public boolean showTranslate;

	SQLiteDatabase sqliteDB;
	Cursor cur;
	private Boolean farsiDigits = false;
	private Boolean sel;
	private int selID;
	private Typeface tf;
	private Typeface pft, aft;
	private String pfc, afc;
	private int pfs, afs;
	private float pfh, afh;
	private Boolean Fgravity;
	public Dialog_Help DH;
	public Share_Help SH;
	public Help_Collection HC;
	public Get_Setting GS;
	public Download_Play_Help DPH;
	public ConnectionDetector cd;
	public Boolean isInternetPresent;
	public Heidar_Toast toast;

	/**
	 * Filled once in the constructor; getPositionForSection and getSectionForPosition look up
	 * first positions here by label.
	 */
	HashMap<String, Integer> alphaIndexer;

	String[] sections;

	public ContentAdapter(Context context, Typeface pft, String pfc, int pfs,
			float pfh, Typeface aft, String afc, int afs, float afh, Typeface
			typeface, ArrayList<Content_Model> list, Boolean sel, int
			id, Boolean align) {
		super(context, R.layout.row_content, list);

		showTranslate = true;

		alphaIndexer = new HashMap<>();

		// maps each verse label to the first list position that has it
		for (int i = 0; i < list.size(); i++) {
			int ayeNumber = list.get(i).getaNum();
			String t = context.getString(R.string.share_aye);
			// Example: verse numbers 0, 1, 1, 2 at positions 0 to 3 give three keys, and the
			// repeated verse 1 stays mapped to position 1, its first row.
			if (!alphaIndexer.containsKey(t + " : " + ayeNumber)) {
				alphaIndexer.put(t + " : " + ayeNumber, i);
			}
		}

		Set<String> keys = alphaIndexer.keySet();

		ArrayList<String> keyList = new ArrayList<>(keys);
		// The key set has no order of its own, so the labels are sorted here before becoming the
		// section titles.
		Collections.sort(keyList, new AlphanumComparator());

		sections = new String[keyList.size()]; // section titles
		keyList.toArray(sections);

		DPH = new Download_Play_Help(context);
		cd = new ConnectionDetector(context);
		HC = new Help_Collection(context);
		DH = new Dialog_Help(context);
		SH = new Share_Help(context);
		GS = new Get_Setting(context);

		farsiDigits = HC.reshape();

		// modelList is a separate copy that getCount, getItem and getView read. The list passed to
		// super still backs the other ArrayAdapter methods.
		modelList = new ArrayList<>();

		modelList.addAll(list);

		this.context = context;
		Fgravity = align;
		this.aft = aft;
		this.pft = pft;

		this.pfc = pfc;
		this.pfs = pfs;
		this.pfh = pfh;

		this.afc = afc;
		this.afs = afs;
		this.afh = afh;

		tf = G.mTypeface;
		this.sel = sel;
		selID = id;

	}

	/**
	 * Redraws the list at once so the old highlight is cleared and the new one drawn.
	 */
	public void setSelectionItem(int position) {
		selectionItem = position;
		notifyDataSetChanged();
	}

	/**
	 * A null list counts as empty; items are copied, so later changes to the caller's list are not
	 * seen until the next reBind.
	 */
	public void reBind(ArrayList<Content_Model> list) {

		if (list == null) {
			list = new ArrayList<>();
		}

		if (modelList == null) {
			modelList = new ArrayList<>();
		}

		modelList.clear();
		modelList.addAll(list);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView tva, tvf, tv0, tv1, tv2, tv3, tv4, tv5;
		FrameLayout f1, f2, f3;
		LinearLayout ll;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// Views are inflated and looked up once per row view; later binds of a recycled view find
		// them through the tag.
		if (convertView == null) {

			PreferenceManager.getDefaultSharedPreferences(context)
					.getString("lang", "fa");

			holder = new ViewHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.row_content, parent, false);

			holder.tva = (TextView) convertView.findViewById(R.id.tvAr);
			holder.tvf = (TextView) convertView.findViewById(R.id.tvFa);

			holder.tv0 = (TextView) convertView.findViewById(R.id.tv0);

			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);

			holder.f1 = (FrameLayout) convertView.findViewById(R.id.f1);
			holder.f2 = (FrameLayout) convertView.findViewById(R.id.f2);
			holder.f3 = (FrameLayout) convertView.findViewById(R.id.f3);

			holder.ll = (LinearLayout) convertView
					.findViewById(R.id.linearLayout2);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set a colour because a recycled view may still carry the highlight of
		// another position.
		if (selectionItem == position) {

			holder.tva.setBackgroundColor(context.getResources().getColor(
					R.color.ayeBackColorSelected));
		} else {
			holder.tva.setBackgroundColor(context.getResources().getColor(
					R.color.ayeBackColor));
		}

		final Content_Model model = modelList.get(position);

		// Visibility is restored on every bind because rows with a zero safhe, joz or hezb hide
		// these frames, and a recycled view would otherwise stay hidden.
		holder.f1.setVisibility(View.VISIBLE);
		holder.f2.setVisibility(View.VISIBLE);
		holder.f3.setVisibility(View.VISIBLE);
		holder.tva.setTypeface(aft);
		holder.tvf.setTypeface(pft);
		holder.tv1.setTypeface(tf);
		holder.tv2.setTypeface(tf);
		holder.tva.setTextSize(afs);
		holder.tvf.setTextSize(pfs);
		// Color.parseColor throws IllegalArgumentException if afc or pfc is not a colour string it
		// can read.
		holder.tva.setTextColor(Color.parseColor(afc));
		holder.tvf.setTextColor(Color.parseColor(pfc));
		holder.tv1.setTextSize(17);
		holder.tv2.setTextSize(12);
		holder.tv1.setTextColor(Color.parseColor("#595657"));

		holder.tv2.setTextColor(Color.parseColor("#595657"));
		holder.tv2.setVisibility(View.VISIBLE);
		// Right alignment is set first so a recycled view left-aligned earlier is reset; align
		// true in the constructor switches to left.
		holder.tvf.setGravity(Gravity.RIGHT);
		if (Fgravity) {
			holder.tvf.setGravity(Gravity.LEFT);
		}

		holder.tv3.setTypeface(tf);
		holder.tv4.setTypeface(tf);
		holder.tv5.setTypeface(tf);
		holder.tv3.setTextSize(10);
		holder.tv4.setTextSize(10);
		holder.tv5.setTextSize(10);
		// Each call adds 2 pixels of extra spacing and scales line height by the multiplier, e.g.
		// afh 1.5 gives one and a half line heights plus 2.
		holder.tva.setLineSpacing(2, afh);
		holder.tvf.setLineSpacing(2, pfh);
		holder.tv1.setLineSpacing(2, 1);
		holder.tv2.setLineSpacing(2, 1);

		// The box texts are filled only for rows with a positive verse number.
		if (model.getaNum() > 0) {
			holder.tv3.setText(context.getString(R.string.safhe) + "\n"
					+ model.getsafhe());
			holder.tv4.setText(context.getString(R.string.joz) + "\n"
					+ model.getjoz());
			holder.tv5.setText(context.getString(R.string.hezb) + "\n"
					+ model.gethezb());

		}

		// Heights go back to wrap_content before the zero checks so a row collapsed by an earlier
		// bind can grow again.
		holder.tv3.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
		holder.tv4.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
		holder.tv5.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;

		if (model.getsafhe() == 0) {
			holder.tv3.getLayoutParams().height = 0;
			holder.f1.setVisibility(View.GONE);
		}
		if (model.getjoz() == 0) {
			holder.tv4.getLayoutParams().height = 0;
			holder.f2.setVisibility(View.GONE);
		}
		if (model.gethezb() == 0) {
			holder.tv5.getLayoutParams().height = 0;
			holder.f3.setVisibility(View.GONE);
		}

		if (model.getaNum() == 0)
			holder.tv2.setVisibility(View.GONE);

		holder.tv0.setText("" + model.getsNum());
		holder.tv1.setText("" + model.getID());

		// tv1 gets the ID text but is collapsed to zero height, so it takes no space in the row.
		holder.tv1.getLayoutParams().height = 0;
		holder.tv2.setText("" + model.getaNum());

		// When the reshape setting holds, the Arabic text passes through Tools.fa before display.
		if (farsiDigits) {
			holder.tva.setText(Tools.fa(model.getarT()));
		} else if (!farsiDigits) {

			holder.tva.setText(model.getarT());
		}

		holder.tvf.setText(model.getfaT());

		if (showTranslate) {
			holder.tvf.setVisibility(View.VISIBLE);
		} else {
			holder.tvf.setVisibility(View.GONE);
		}

		if (sel) {
			// Row n is verse n (row 0 is the opening phrase), so selID 5 marks position 5.
			if (position == selID) {
				holder.ll.setBackgroundResource(R.drawable.bg5);
			} else {
				holder.ll.setBackgroundResource(0);
			}
		}

		// Listeners are attached only when GetVerse() is true; both texts open the same footer for
		// this row's model through ContentActivity's static views.
		if (GS.GetVerse()) {
			holder.tva.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContentActivity.mContentFooterView.setContentModle(model);
					ContentActivity.mSlidingUpPanelLayout
							.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

				}
			});

			holder.tvf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContentActivity.mContentFooterView.setContentModle(model);
					ContentActivity.mSlidingUpPanelLayout
							.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

				}
			});
		}

		// Returning false leaves the long press unconsumed, so the view's default long-press
		// handling can still run.
		holder.tva.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				return false;
			}

		});

		holder.tvf.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return false;
			}
		});

		return convertView;
	}

	public int getCount() {
		return modelList.size();
	}

	public Content_Model getItem(int position) {
		return modelList.get(position);
	}

	public int getPositionForSection(int sectionIndex) {
		// Gives the first row of that section's label; a sectionIndex outside the array throws
		// ArrayIndexOutOfBoundsException.
		return alphaIndexer.get(sections[sectionIndex]);
	}

	public int getSectionForPosition(int position) {
		// The last section that starts at or before the position; sections come in verse order.
		int section = 0;
		// Example: with sections starting at positions 0, 1 and 3, position 2 stops at section 1
		// because section 2 starts at 3; with no sections the result is 0.
		while (section + 1 < sections.length && alphaIndexer.get(sections[section + 1]) <= position)
			section++;
		return section;
	}

	public Object[] getSections() {
		return sections;
	}

	public void setShowTranslate(boolean showTranslate) {
		this.showTranslate = showTranslate;
	}
}
