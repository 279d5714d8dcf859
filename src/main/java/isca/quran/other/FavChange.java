package isca.quran.other;

/**
 * Single no-argument callback; implementers decide what happens when it is invoked.
 */
public interface FavChange {
	public abstract void onFavAddListener();
}
