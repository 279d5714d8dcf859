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
			// Three code points are replaced before shaping.
			String str=FPersianText.replace((char) 1740, (char) 1610).replace((char) 1563, (char) 59).replace((char) 1548, (char) 44);
			StringBuffer shapedBuffer = new StringBuffer();
			ArabicLigaturizer.shape( str.toCharArray(), shapedBuffer,1);
			persianForm = shapedBuffer.toString();
		}else if(!enable){
			persianForm = FPersianText;
		}
		return persianForm;
	}
}
