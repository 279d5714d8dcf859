/*
 * Builds and shows the app's modal dialogs: picking or creating a favorites folder, a prompt that
 * either opens KhatmJozActivity or closes the caller, a confirmation listing chosen joz and hezb
 * numbers, and a choice of three share formats. Every dialog comes from getDialog, then gets its
 * content layout and has its root view sized to a fraction of the screen read from DisplayMetrics.
 * The folder dialogs chain together: the choose-folder dialog opens the add-folder dialog and
 * reloads its own list through a FavChange callback once a folder is saved.
 */
package isca.quran.help;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import isca.quran.adapter.FavListAdapter;
import isca.quran.adapter.FolderSelected;
import isca.quran.model.FavItem;
import isca.quran.other.FavChange;
import isca.quran.other.FavDataBase;
import isca.quran.other.Utils;
import isca.quran.seraj.R;
import isca.quran.seraj.khatm.KhatmJozActivity;

import java.util.ArrayList;

public class DialogClass {


     /**
      * Shows all folders from FavDataBase in a three-column grid; tapping one files the given item
      * under that folder and saves it, and the ok button lets the user create a new folder without
      * leaving this dialog.
      */
     public static void showChooseFolder(final Activity activity, final FavItem item, final FavChange favChange){
         final Dialog dialog;
         dialog = getDialog(activity);
         dialog.setContentView(R.layout.choose_folder);

         //set width 90% and height 80% of screen
         DisplayMetrics metrics = new DisplayMetrics();
         activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
         // On a 1080x1920 screen this gives 972 by 1536 pixels; the cast truncates any fraction.
         int width_dialog = (int) (metrics.widthPixels * .9);
         int height_dialog = (int) (metrics.heightPixels * .8);
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width_dialog, height_dialog);
         dialog.findViewById(R.id.root).setLayoutParams(params);

         RecyclerView folderList = (RecyclerView)dialog.findViewById(R.id.list);
         folderList.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
         final FavDataBase favDataBase = new FavDataBase(activity);
         // The parent ID is set before insertItem so the stored row belongs to the chosen folder,
         // and favChange runs before dismiss so the caller can refresh while this dialog is still
         // showing.
         FolderSelected selected = new FolderSelected() {
             @Override
             public void onFolderSelectedListener(int folderID) {
                 item.setParentID(folderID);
                 favDataBase.insertItem(item);
                 favChange.onFavAddListener();
                 dialog.dismiss();
             }
         };
         // The folder list is queried once here; later changes reach the grid only through the
         // rebind call below.
         final ArrayList<FavItem> folderData = favDataBase.getAllFolder();
         final FavListAdapter favListAdapter = new FavListAdapter(activity, folderData, selected);
         folderList.setAdapter(favListAdapter);
         dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(final View v) {
                 // This button never dismisses the picker; when the nested dialog saves a folder,
                 // the callback re-queries every folder and rebinds the adapter so the new one
                 // shows up in the open grid.
                 DialogClass.showAddFolderDialog(activity, new FavChange() {
                     @Override
                     public void onFavAddListener() {
                         favListAdapter.rebind(favDataBase.getAllFolder());
                     }
                 });
             }
         });
         dialog.show();
     }

    /**
     * Saves a folder named by the user's text; favChange may be null, in which case the folder is
     * just stored.
     */
    public static void showAddFolderDialog(final Activity activity, final FavChange favChange){
        final Dialog dialog;
        dialog = getDialog(activity);
        dialog.setContentView(R.layout.add_folder);

        //set width 80% of screen
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width_dialog = (int) (metrics.widthPixels * .8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width_dialog, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.root).setLayoutParams(params);
        final EditText folderName = (EditText)dialog.findViewById(R.id.folder_name);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = folderName.getText().toString();
                // No trimming is done, so a name of only spaces is accepted, while an empty field
                // shows a toast and keeps the dialog open for another try.
                if(name.length() > 0){
                    FavDataBase fav= new FavDataBase(activity);
                    fav.addFolder(name);
                    dialog.dismiss();
                    if(favChange!=null){
                        favChange.onFavAddListener();
                    }
                }else{
                    Toast.makeText(activity, activity.getString(R.string.folder_name_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * Appends message on a new line below the text already in the layout; both buttons finish the
     * calling activity, and the read button first starts KhatmJozActivity with the id passed as
     * the "id" extra.
     */
    public static void showQeratDialog(final Activity activity, final String id, String message) {
        final Dialog dialog;
        dialog = getDialog(activity);
        dialog.setContentView(R.layout.dialog_joz_selected);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        TextViewEx text = (TextViewEx) dialog.findViewById(R.id.text);
        String old_text = text.getText().toString();
        text.setText(old_text + "\n" + message);
        int width_dialog = (int) (width * .8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width_dialog, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.root).setLayoutParams(params);
        dialog.findViewById(R.id.read).setOnClickListener((View view) -> {
            dialog.dismiss();
            Intent intentQerat = new Intent(activity, KhatmJozActivity.class);
            intentQerat.putExtra("id", id);
            activity.startActivity(intentQerat);
            activity.finish();
        });
        dialog.findViewById(R.id.exit).setOnClickListener((View view) -> {
            dialog.dismiss();
            activity.finish();
        });

        dialog.show();
    }

    /**
     * Lists the selected joz and hezb numbers under the layout's text and runs listener only if
     * the user confirms; exit just closes the dialog.
     */
    public static void showConfirmJoinDialog(final Activity activity,ArrayList<Integer> jozItems,ArrayList<Integer> hezbItems,
                                             View.OnClickListener listener) {
        final Dialog dialog;
        dialog = getDialog(activity);
        dialog.setContentView(R.layout.dialog_join);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        String message = "";
        if(jozItems.size() > 0){
            message = activity.getString(R.string.joz) + ": ";
            for(int item : jozItems) {
                // Each number is followed by " , ", so the three-character cut below removes the
                // final separator: [3, 5] becomes "3 , 5 , " and then "3 , 5". An empty list adds
                // no section at all, and if both are empty message stays "".
                message += item + " , ";
            }
            if(message.endsWith(", ")){
                message = message.substring(0,message.length() -3 ) +  "\n";
            }
        }
        // The hezb section follows the joz section directly, which already ends with a newline;
        // nothing is added after it.
        if(hezbItems.size() > 0){
            message += activity.getString(R.string.hezb) + ": ";
            for(int item : hezbItems) {
                message += item + " , ";
            }
            if(message.endsWith(", ")){
                message = message.substring(0,message.length() -3);
            }
        }
        TextViewEx text = (TextViewEx) dialog.findViewById(R.id.text);
        String old_text = text.getText().toString();
        // The whole combined string, including the numbers built above, passes through
        // Utils.NumberToFa before display.
        text.setText(Utils.NumberToFa(old_text + "\n\n" + activity.getString(R.string.join_dialog_text) + "\n" + message));
        int width_dialog = (int) (width * .8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width_dialog, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.root).setLayoutParams(params);
        // The dialog is closed before listener runs, and listener receives the clicked button as
        // its view.
        dialog.findViewById(R.id.read).setOnClickListener((View view) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(view);
            }
        });
        dialog.findViewById(R.id.exit).setOnClickListener((View view) -> {
            dialog.dismiss();
        });

        dialog.show();
    }


    /**
     * Offers three share sizes; only the full option passes text4, the mid and small options pass
     * title and the first three texts.
     */
    public static void showShareDialog(Activity activity, String title, String text1, String text2, String text3, String text4){
        Dialog dialog;
        dialog = getDialog(activity);
        dialog.setContentView(R.layout.dialog_share);

        //set width 80% of screen
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width_dialog = (int) (metrics.widthPixels * .8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width_dialog, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.root).setLayoutParams(params);
        dialog.findViewById(R.id.full).setOnClickListener((View view)->{
            Utils.shareFullKhatm(activity, title,text1, text2, text3, text4);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.mid).setOnClickListener((View view)->{
            Utils.shareMidKhatm(activity, title, text1, text2, text3);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.small).setOnClickListener((View view) -> {
            Utils.shareSmallKhatm(activity, title, text1, text2, text3);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Shared setup for every dialog here: the title bar has to be removed before a content view is
     * set, which is why callers call setContentView only after this returns, and the transparent
     * window background lets the layout's own background and rounded shape show.
     */
    private static Dialog getDialog(Activity activity){
        Dialog dialog = new Dialog(activity);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

}
