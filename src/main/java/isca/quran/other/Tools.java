package isca.quran.other;

public class Tools {

	public static Boolean enable = true;

	public static String fa(String FPersianText){

		String persianForm = null;
		// Null input returns null. With enable false, the text passes through unshaped.
		if (FPersianText == null) {
			persianForm = null;
		} else if(enable)
		{
			// Persian yeh, the Arabic semicolon and the Arabic comma are replaced before shaping.
			String str=FPersianText.replace('\u06CC', '\u064A').replace('\u061B', ';').replace('\u060C', ',');
			StringBuffer shapedBuffer = new StringBuffer();
			ArabicLigaturizer.shape( str.toCharArray(), shapedBuffer,1);
			persianForm = shapedBuffer.toString();
		}else if(!enable){
			persianForm = FPersianText;
		}
		return persianForm;
	}
}
