package isca.quran.other;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Turns Arabic and Persian letters into their joined presentation forms, for displays that do not
 * join letters themselves. The work is handed to android.icu.text.ArabicShaping.
 */
public class ArabicLigaturizer {

	/**
	 * Appends the shaped form of src to dest. The level is accepted for the caller's sake; only the
	 * letters are shaped, and vowel marks and digits are kept as they are. If shaping fails, the
	 * text is appended unchanged.
	 */
	public static void shape(char[] src, StringBuffer dest, int level) {
		String text = new String(src);
		try {
			ArabicShaping shaping = new ArabicShaping(ArabicShaping.LETTERS_SHAPE
					| ArabicShaping.TEXT_DIRECTION_LOGICAL
					| ArabicShaping.LENGTH_GROW_SHRINK);
			dest.append(shaping.shape(text));
		} catch (ArabicShapingException e) {
			dest.append(text);
		}
	}
}
