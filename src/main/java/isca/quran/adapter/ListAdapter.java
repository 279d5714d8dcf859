/*
 * Shows the sura list: each row gives the nozol value, verse count and sura number, the sura's
 * name from string resources, and audio, description and place icons. Tapping the name opens
 * ContentActivity for the sura. Tapping the audio icon either opens the sura with playback
 * requested, if Sura_Downloader reports the audio present, or starts a download whose completion
 * handler redraws the icon. AllahFilter matches substrings of each model's toString in afterList,
 * the full copy kept from the constructor, and publishResults refills both modelList1 and the
 * adapter's own list, which getView and the row count read.
 */
package isca.quran.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import isca.quran.help.Dialog_Help;
import isca.quran.help.Get_Setting;
import isca.quran.help.Sura_Downloader;
import isca.quran.model.List_Model;
import isca.quran.seraj.ContentActivity;
import isca.quran.seraj.DownloadHandler;
import isca.quran.seraj.G;
import isca.quran.seraj.R;

import java.util.ArrayList;
import java.util.Locale;

public class ListAdapter extends ArrayAdapter<List_Model> implements Filterable {

	private Typeface tf, Symboltf;
	private Context context;
	/**
	 * These are the rows as currently shown. getView indexes this list by position, and
	 * publishResults replaces it with each filter result.
	 */
	private ArrayList<List_Model> modelList1 = new ArrayList<>();
	private AllahFilter filter;
	/**
	 * This is the full list that every filter run searches, and it is never replaced. An empty
	 * query returns this same list object.
	 */
	private ArrayList<List_Model> afterList;
	Dialog_Help DH;
	Sura_Downloader SD;
	Get_Setting GS;

	public ListAdapter(Context context, ArrayList<List_Model> list, Typeface pft, Typeface Symboltf) {
		super(context, R.layout.row_list, list);
		modelList1.addAll(list);
		afterList = new ArrayList<List_Model>();
		afterList.addAll(list);
		this.context = context;
		tf = G.mTypeface;
		this.Symboltf = Symboltf;
		DH = new Dialog_Help(context);
		SD = new Sura_Downloader(context);
		GS = new Get_Setting(context);
	}

	@Override
	public Filter getFilter() {
		// The filter is created on first use and then reused, so all filter calls share one
		// AllahFilter.
		if (filter == null) {
			filter = new AllahFilter();
		}
		return filter;
	}

	@Override
	public View getView(final int p, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			prefs.getString("lang", "fa");
			LayoutInflater l = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = l.inflate(R.layout.row_list, parent, false);
			holder = new ViewHolder();

			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);

			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
			holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);

			holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final List_Model model1 = modelList1.get(p);

		holder.tv1.setTypeface(tf, Typeface.BOLD);
		holder.tv2.setTypeface(tf, Typeface.BOLD);
		holder.tv3.setTypeface(tf, Typeface.BOLD);

		// RTL layouts show the usur resource in the symbol typeface at 23, and other layouts show
		// the sn name at 18; for sura 2 these are usur2 and sn2. getIdentifier gives 0 when no
		// such string exists and getString(0) then throws, so each sura id needs both resources.
		if (G.isRTL()) {
			holder.tv4.setTypeface(Symboltf);
			holder.tv4.setTextSize(23);
			int usurId = context.getResources().getIdentifier("usur" + model1.getsorehID(), "string", context.getPackageName());
			holder.tv4.setText(context.getString(usurId));
		} else {
			holder.tv4.setTypeface(tf);
			holder.tv4.setTextSize(18);
			int snId = context.getResources().getIdentifier("sn" + model1.getsorehID(), "string", context.getPackageName());
			holder.tv4.setText(context.getString(snId));
		}
		holder.tv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All extras are strings: id is the sura number, id1 its sn name, id2 "1" and id3
				// "c".
				Intent ia = new Intent(context.getApplicationContext(), ContentActivity.class);
				ia.putExtra("id", String.valueOf(model1.getsorehID()));
				ia.putExtra("id1", context.getString(context.getResources().getIdentifier("sn" + model1.getsorehID(), "string", context.getPackageName())));
				ia.putExtra("id2", "1");
				ia.putExtra("id3", "c");
				context.startActivity(ia);
			}
		});
		// This value is fixed at bind time, so a tap chooses between playing and downloading by
		// the state when the row was last bound.
		final boolean value = SD.IsExist(model1.getsorehID());
		if (value) {
			holder.iv1.setImageResource(R.drawable.seda1);
			holder.iv1.setBackgroundColor(Color.parseColor("#8BC34A"));
		} else {
			holder.iv1.setImageResource(R.drawable.seda0);
			holder.iv1.setBackgroundColor(Color.parseColor("#dbdad8"));
		}
		final ViewHolder holder2 = holder;
		// The sura the icon shows now; a recycled row shows another one.
		holder.iv1.setTag(model1.getsorehID());
		holder.iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (value) {
					Intent ia = new Intent(context.getApplicationContext(), ContentActivity.class);
					ia.putExtra("id", String.valueOf(model1.getsorehID()));
					ia.putExtra("id1", context.getString(context.getResources().getIdentifier("sn" + model1.getsorehID(), "string", context.getPackageName())));
					ia.putExtra("id2", "1");
					ia.putExtra("id3", "c");
					// Only this playsound extra differs from the extras sent by the name tap.
					ia.putExtra("playsound", "true");
					context.startActivity(ia);
				} else {
					// Only a completion for this row's sura changes the icon, and only while the row
					// still shows it. IsExist is checked again, so a download that left no file
					// shows seda0.
					SD.SetNewDownload(model1.getsorehID(), new DownloadHandler() {
						@Override
						public void onDownloadComplete(int id) {
							// The tag was set from the sura id, so equals(id) compares numbers.
							// For example, a finished download for sura 5 redraws only a row whose
							// tag is still 5.
							if (model1.getsorehID() == id && holder2.iv1.getTag().equals(id)) {
								if (SD.IsExist(model1.getsorehID())) {
									holder2.iv1.setImageResource(R.drawable.seda1);
								} else
									holder2.iv1.setImageResource(R.drawable.seda0);
							}
						}
					});
				}
			}
		});

		holder.iv2.setImageResource(R.drawable.tozihat2);
		holder.iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DH.Sura_Description_Dialog(model1.getsorehID());
			}
		});
		// A place equal to neither string leaves iv3 with whatever image the reused view already
		// had.
		String mc = context.getResources().getString(R.string.meka);
		String me = context.getResources().getString(R.string.medina);
		if (me.equals(model1.getplace())) {
			holder.iv3.setImageResource(R.drawable.madina2);
		} else if (mc.equals(model1.getplace())) {
			holder.iv3.setImageResource(R.drawable.macce2);
		}

		// Each number goes through G.NumberToFarsi as a string before display.
		holder.tv1.setText(G.NumberToFarsi(model1.getnozol() + ""));
		holder.tv2.setText(G.NumberToFarsi(model1.getayatCount() + ""));
		holder.tv3.setText(G.NumberToFarsi(model1.getsorehID() + ""));
		return convertView;
	}

	static class ViewHolder {
		TextView tv1, tv2, tv3, tv4;
		ImageView iv1, iv2, iv3;
	}

	private class AllahFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Both the query and each model's toString are lowercased with the default locale, so
			// matching ignores case; "BA" matches a toString containing "ba".
			constraint = constraint.toString().toLowerCase(Locale.getDefault());
			FilterResults result = new FilterResults();
			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<List_Model> filteredItems = new ArrayList<>();
				for (int i = 0, l = afterList.size(); i < l; i++) {
					List_Model m = afterList.get(i);
					if (m.toString().toLowerCase(Locale.getDefault()).contains(constraint)){
						filteredItems.add(m);
					}
				}
				result.count = filteredItems.size();
				result.values = filteredItems;
			} else {
				synchronized (this) {
					result.values = afterList;
					result.count = afterList.size();
				}
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// For an empty query the result is afterList itself, so modelList1 and afterList then
			// share one object.
			modelList1 = (ArrayList<List_Model>) results.values;
			notifyDataSetChanged();
			// clear and add rebuild the adapter's own list, which supplies the row count, so the
			// count matches modelList1 again.
			clear();
			for (int i = 0, l = modelList1.size(); i < l; i++)
				add(modelList1.get(i));
			notifyDataSetInvalidated();
		}

	}
}
