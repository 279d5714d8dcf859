/*
 * Fills favourite rows: each row shows a sura number and name, a verse number and the two texts
 * from a Favorite_Model. The texts are styled with the typefaces, sizes, colours and line-spacing
 * multipliers the caller passes in. The star icon flips the fav column for the verse in the
 * qurantext table of the SerajQuran database, and it updates the row's model to match so a later
 * rebind draws the same star. The share icon hands the row's texts and numbers to Share_Help.
 */
package isca.quran.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import isca.quran.help.Get_Setting;
import isca.quran.help.Heidar_Toast;
import isca.quran.help.Share_Help;
import isca.quran.model.Favorite_Model;
import isca.quran.seraj.R;

import java.util.ArrayList;

public class FavoriteAdapter extends ArrayAdapter<Favorite_Model> {

	private Context context;
	private Favorite_Model FModel;
	/**
	 * getView indexes this copy by position, while the row count comes from the list given to
	 * super.
	 */
	private ArrayList<Favorite_Model> FavoriteModelList = new ArrayList<>();
	Typeface tf1, tf2, aft, pft;
	private String pfc, afc;
	private float afh, pfh;
	private int pfs, afs;
	Cursor cur;
	private Share_Help SH;
	private Get_Setting GS;
	SQLiteDatabase sqliteDB;

	public Heidar_Toast toast;

	public FavoriteAdapter(Context context, Typeface Pfarsitf, String Pfarsic, int Pfarsis, float Pfarsih, Typeface Arabictf, String Arabicc, int Arabics, float Arabich, Typeface mtf1, Typeface mtf2, ArrayList<Favorite_Model> arr) {
		super(context, R.layout.row_favorite, arr);
		FavoriteModelList.addAll(arr);
		this.context = context;
		SH = new Share_Help(context);
		GS = new Get_Setting(context);
		pft = Pfarsitf;
		pfc = Pfarsic;
		pfs = Pfarsis;
		pfh = Pfarsih;
		aft = Arabictf;
		afc = Arabicc;
		afs = Arabics;
		afh = Arabich;
		tf1 = mtf1;
		tf2 = mtf2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater l = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = l.inflate(R.layout.row_favorite, parent, false);
			holder = new ViewHolder();
			holder.tva = (TextView) convertView.findViewById(R.id.tvArf);
			holder.tvf = (TextView) convertView.findViewById(R.id.tvFaf);
			holder.tv0 = (TextView) convertView.findViewById(R.id.tv0f);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1f);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2f);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1f);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2f);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This shared field is overwritten on every bind. The click listeners below copy it when
		// they are created, because by the time a tap arrives it may hold another row's model.
		FModel = FavoriteModelList.get(position);

		holder.tva.setTypeface(aft);
		holder.tvf.setTypeface(pft);
		holder.tv1.setTypeface(tf1);
		holder.tv2.setTypeface(tf2);

		// A plain number here is in scaled pixels. The number and name views always use 17.
		holder.tva.setTextSize(afs);
		holder.tvf.setTextSize(pfs);
		holder.tv1.setTextSize(17);
		holder.tv2.setTextSize(17);

		// Color.parseColor throws IllegalArgumentException for a string it cannot read, so afc and
		// pfc must be colour strings such as "#RRGGBB".
		holder.tva.setTextColor(Color.parseColor(afc));
		holder.tvf.setTextColor(Color.parseColor(pfc));
		holder.tv1.setTextColor(Color.parseColor("#0000CD"));
		holder.tv2.setTextColor(Color.parseColor("#0000CD"));

		// The first argument adds 2 pixels per line and the second multiplies the line height. For
		// example, afh 1.5 gives one and a half times the normal spacing plus 2.
		holder.tva.setLineSpacing(2, afh);
		holder.tvf.setLineSpacing(2, pfh);
		holder.tv1.setLineSpacing(2, 1);
		holder.tv2.setLineSpacing(2, 1);

		holder.tv0.setText((FModel.getsNum() + ""));
		holder.tv1.setText(FModel.getsNam());
		holder.tv2.setText((FModel.getaNum() + ""));
		holder.tva.setText(FModel.getarT());
		holder.tvf.setText(FModel.getfaT());

		// Only a fav of exactly 1 shows the filled star; any other value shows the empty one.
		if (FModel.getfav() == 1) {
			holder.iv1.setImageResource(R.drawable.favp);
		} else {
			holder.iv1.setImageResource(R.drawable.fav);
		}
		final ViewHolder fholder = holder;
		// These fields are initialised when the listener is created, so they hold this row's star
		// state, ID and model. From then on, isfavstar and the model's fav follow the taps.
		holder.iv1.setOnClickListener(new View.OnClickListener() {
			int isfavstar = FModel.getfav();
			int thisItem = FModel.getID();
			Favorite_Model thisModel = FModel;

			@Override
			public void onClick(View v) {
				// The database is opened on each tap and closed right after the single UPDATE in
				// either branch.
				sqliteDB = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("SerajQuran").getPath(), null);
				Log.i("Item_ID", thisItem + "");
				// A fav other than 0 or 1 matches neither branch, so the tap does nothing visible.
				if (isfavstar == 1) {
					sqliteDB.execSQL("UPDATE qurantext set fav=0 WHERE ayehID=" + thisItem);
					sqliteDB.close();
					isfavstar = 0;
					// Setting the model too means a rebind of this position, which reads getfav
					// again, shows the star just set.
					thisModel.setfav(0);
					fholder.iv1.setImageResource(R.drawable.fav);
					toast = new Heidar_Toast(context, context.getString(R.string.del), Toast.LENGTH_SHORT, true);
					toast.show();
				} else if (isfavstar == 0) {
					sqliteDB.execSQL("UPDATE qurantext set fav=1 WHERE ayehID=" + thisItem);
					sqliteDB.close();
					isfavstar = 1;
					thisModel.setfav(1);
					fholder.iv1.setImageResource(R.drawable.favp);
					toast = new Heidar_Toast(context, context.getString(R.string.add), Toast.LENGTH_SHORT, true);
					toast.show();
				}
			}
		});

		// share the item of this row, not the one bound last
		final Favorite_Model shareModel = FModel;
		holder.iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two texts each end with a line break and a space, then come the sura and
				// verse numbers, and the last argument is an empty string.
				SH.Fshare(shareModel.getarT() + "\r\n " + shareModel.getfaT() + "\r\n ", shareModel.getsNum(), shareModel.getaNum(), "");

			}
		});

		// The fade runs on every bind, recycled rows included, whenever the list-animation setting
		// is on.
		if (GS.GetListAnim())
			convertView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_list));
		return convertView;
	}

	static class ViewHolder {
		TextView tv0, tv1, tv2, tva, tvf;
		ImageView iv1, iv2;
	}

}
