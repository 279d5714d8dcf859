package isca.quran.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import isca.quran.seraj.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Small helpers of the khatm screens: Persian digits, dp sizes, round pictures and share texts.
 */
public class Utils {

    /**
     * Start of the link that opens KhatmJoinActivity; the khatm id follows it, e.g.
     * https://qs.example/khatm/57. It must match the intent filter in the manifest.
     */
    public static final String KHATM_LINK = "https://qs.example/khatm/";

    /**
     * Replaces the digits 0 to 9 with the Persian digits, so "Joz 12" becomes "Joz ۱۲". Other
     * characters are kept.
     */
    public static String NumberToFa(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '0' && chars[i] <= '9') {
                chars[i] = (char) ('\u06F0' + (chars[i] - '0'));
            }
        }
        return new String(chars);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows image, a web address or a data URI ("data:image/jpeg;base64,..."), as a circle in img.
     * Reading and decoding run off the main thread; the bitmap is set on the main thread. An empty
     * value or a failed load leaves img as it is. When img is bound to another picture before the
     * load ends, as in a recycled list row, the late result is dropped.
     */
    public static void loadImageRound(final Activity activity, final ImageView img, final String image) {
        if (image == null || image.trim().length() < 1 || image.equalsIgnoreCase("null")) {
            img.setTag("");
            return;
        }
        img.setTag(image);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                byte[] data = readImage(image);
                bitmap = roundBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }
            final Bitmap round = bitmap;
            activity.runOnUiThread(() -> {
                if (image.equals(img.getTag())) {
                    img.setImageBitmap(round);
                }
            });
        });
    }

    private static byte[] readImage(String image) throws Exception {
        if (image.startsWith("data:")) {
            int comma = image.indexOf(',');
            String header = image.substring(0, comma);
            String payload = image.substring(comma + 1);
            if (header.endsWith(";base64")) {
                return Base64.decode(payload, Base64.DEFAULT);
            }
            return Uri.decode(payload).getBytes("UTF-8");
        }
        InputStream input = new URL(image).openStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) > 0) {
                bytes.write(buffer, 0, length);
            }
            return bytes.toByteArray();
        } finally {
            input.close();
        }
    }

    /**
     * Cuts the largest centered circle out of src.
     */
    private static Bitmap roundBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /**
     * Shares the invitation with the title, the creator, the description, the picture when it is a
     * web address, and the link.
     */
    public static void shareFullKhatm(Activity activity, String khatmId, String title, String username, String description, String image) {
        StringBuilder text = new StringBuilder();
        text.append(activity.getString(R.string.khatm_share_invite)).append("\n");
        text.append(clean(title)).append("\n");
        if (clean(username).length() > 0) {
            text.append(activity.getString(R.string.share_eijad)).append(" ").append(clean(username)).append("\n");
        }
        if (clean(description).length() > 0) {
            text.append("\n").append(clean(description)).append("\n");
        }
        if (image != null && (image.startsWith("http://") || image.startsWith("https://"))) {
            text.append(activity.getString(R.string.khatm_share_picture)).append(" ").append(image).append("\n");
        }
        share(activity, title, text, khatmId);
    }

    /**
     * Shares the invitation with the title, the creator and the link.
     */
    public static void shareMidKhatm(Activity activity, String khatmId, String title, String username, String description) {
        StringBuilder text = new StringBuilder();
        text.append(activity.getString(R.string.khatm_share_invite)).append("\n");
        text.append(clean(title)).append("\n");
        if (clean(username).length() > 0) {
            text.append(activity.getString(R.string.share_eijad)).append(" ").append(clean(username)).append("\n");
        }
        share(activity, title, text, khatmId);
    }

    /**
     * Shares the title and the link only.
     */
    public static void shareSmallKhatm(Activity activity, String khatmId, String title, String username, String description) {
        StringBuilder text = new StringBuilder();
        text.append(activity.getString(R.string.khatm_share_invite)).append(" ").append(clean(title)).append("\n");
        share(activity, title, text, khatmId);
    }

    /**
     * Adds the link line and opens the share chooser.
     */
    private static void share(Activity activity, String title, StringBuilder text, String khatmId) {
        text.append("\n").append(activity.getString(R.string.khatm_share_link)).append("\n");
        text.append(KHATM_LINK).append(khatmId);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, clean(title));
        sendIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_text)));
    }

    /**
     * WebService turns line breaks into "<br>" and JSON nulls read as "null"; both are undone
     * here.
     */
    private static String clean(String text) {
        if (text == null || text.equalsIgnoreCase("null")) {
            return "";
        }
        return text.replace("<br>", "\n").trim();
    }
}
