/*
 * Callback for a finished download, given the number of the sound that completed.
 */
package isca.quran.seraj;

public interface DownloadHandler {
    void onDownloadComplete(int soundNum);
}
