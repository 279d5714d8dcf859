package isca.quran.adapter;

/**
 * Callback for a folder choice. The caller decides what i means.
 */
public interface FolderSelected {

    void onFolderSelectedListener(int i);
}
