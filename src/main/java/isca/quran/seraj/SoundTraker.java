package isca.quran.seraj;

/**
 * Receives the sura and verse now playing, then one completion call.
 */
public interface SoundTraker {

	void positionChangeListener(int sura, int aye);

	void complete();

}
