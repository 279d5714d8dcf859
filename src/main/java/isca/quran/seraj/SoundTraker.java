package isca.quran.seraj;

/**
 * Receives a playback position out of a total, then one completion call.
 */
public interface SoundTraker {

	void positionChangeListener(int now, int total);

	void complete();

}
