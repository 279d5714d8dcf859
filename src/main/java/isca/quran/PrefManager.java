/*
 * Keeps a user id and name in a private preferences file named after this class, through one
 * shared instance that holds a single editor.
 */
package isca.quran;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    private static PrefManager prefManager;
    private static final String PREF_NAME = PrefManager.class.getName();

    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    private Context mContext;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    /**
     * Preference keys for the two stored values; each key's text equals its constant name.
     */
    private final String KEY_USERID="KEY_USERID";
    private final String KEY_USER_NAME="KEY_USER_NAME";

    private PrefManager(Context context) {
        this.mContext = context;
        pref = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * The first caller's context is kept for the life of the instance; contexts passed later are
     * ignored.
     */
    public static PrefManager getInstance(Context context) {
        if (prefManager == null) {
            prefManager = new PrefManager(context);
        }
        return prefManager;
    }

    public void clear() {
        editor.clear();
        editor.apply();
        editor.commit();
    }

    /**
     * Chooses the put method by the value's runtime type. Any other type throws
     * IllegalArgumentException naming its class, and a null value matches no branch, so getClass()
     * throws NullPointerException.
     */
    private void updateValue(String key, Object value) {
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Integer)
            editor.putInt(key, (int) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (boolean) value);
        else if (value instanceof Long)
            editor.putLong(key, (long) value);
        else if (value instanceof Float)
            editor.putFloat(key, (float) value);
        else
            throw new IllegalArgumentException("Unsupported type: " + value.getClass().getSimpleName());
        editor.apply();
        editor.commit();
    }

    public void setUserID(String userId){
        updateValue(KEY_USERID,userId);
    }


    public String getUserID(){
        String id=pref.getString(KEY_USERID,"");
        // A stored literal null in any case, such as NULL, reads back as an empty string, just
        // like a missing key.
        if(id==null || id.equalsIgnoreCase("null"))
            return "";
        return id;
    }

    public void setUserName(String userName){
        updateValue(KEY_USER_NAME,userName);
    }

    public String getUserName(){
        String name=pref.getString(KEY_USER_NAME,"");
        if(name==null || name.equalsIgnoreCase("null"))
            return "";
        return name;
    }
}
