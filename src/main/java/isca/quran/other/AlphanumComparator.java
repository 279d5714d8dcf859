package isca.quran.other;

import java.util.Comparator;

/**
 * Compares strings chunk by chunk, where a chunk is a run of digits or a run of other characters.
 * Digit runs compare by their number, so "x : 2" sorts before "x : 10".
 */
public class AlphanumComparator implements Comparator<String> {

	private static boolean isDigit(char ch) {
		return ch >= '0' && ch <= '9';
	}

	/**
	 * Returns the run of digits or non-digits that starts at marker.
	 */
	private static String getChunk(String s, int marker) {
		StringBuilder chunk = new StringBuilder();
		char c = s.charAt(marker);
		boolean digits = isDigit(c);
		while (marker < s.length()) {
			c = s.charAt(marker);
			if (isDigit(c) != digits) {
				break;
			}
			chunk.append(c);
			marker++;
		}
		return chunk.toString();
	}

	@Override
	public int compare(String s1, String s2) {
		int marker1 = 0, marker2 = 0;
		while (marker1 < s1.length() && marker2 < s2.length()) {
			String chunk1 = getChunk(s1, marker1);
			String chunk2 = getChunk(s2, marker2);
			marker1 += chunk1.length();
			marker2 += chunk2.length();

			int result;
			if (isDigit(chunk1.charAt(0)) && isDigit(chunk2.charAt(0))) {
				// Leading zeros are dropped, then the longer run is the larger number.
				String n1 = chunk1.replaceFirst("^0+(?=.)", "");
				String n2 = chunk2.replaceFirst("^0+(?=.)", "");
				result = n1.length() - n2.length();
				if (result == 0) {
					result = n1.compareTo(n2);
				}
			} else {
				result = chunk1.compareTo(chunk2);
			}
			if (result != 0) {
				return result;
			}
		}
		return (s1.length() - marker1) - (s2.length() - marker2);
	}
}
