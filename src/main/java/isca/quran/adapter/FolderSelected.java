package isca.quran.adapter;

/**
 * Callback for a tapped folder or favourite, given the item's id.
 */
public interface FolderSelected {

    void onFolderSelectedListener(int id);
}
