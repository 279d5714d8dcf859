/*
 * In onCreate, the optional "id" extra is read into khatmId. That value picks the header, starts
 * getData to prefill the form, and makes save choose between the create and edit calls. A picked
 * picture goes from onActivityResult to copyImage, which decodes it at a power-of-two scale,
 * writes a JPEG to the cache and stores the file path in imagePath. save later passes imagePath
 * on. Each server or file step runs in a Task's backgroundWork on the thread pool and reports back
 * through a WebServiceResultBack.
 */
package isca.quran.seraj.khatm;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import isca.quran.ParentActivity;
import isca.quran.PrefManager;
import isca.quran.help.TextViewEx;
import isca.quran.other.Utils;
import isca.quran.seraj.G;
import isca.quran.seraj.R;
import isca.quran.service.Task;
import isca.quran.service.WebService;
import isca.quran.service.WebServiceResultBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a private khatm or, when an "id" extra is given, edits that khatm. The picture is
 * optional: the one picked is scaled down into a cache file, and WebService sends it as a data
 * URI. When editing without picking a new picture, the server keeps the old one.
 */
public class CreateKhatmMainActivity extends ParentActivity {
    /**
     * onActivityResult compares against this request code to recognise the picker's result.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Largest side, in pixels, of the picture that is sent.
     */
    private static final int IMAGE_SIZE = 512;

    EditText title, userName, description, thanks;
    ImageView img;
    TextViewEx header, pickImage, save;
    /**
     * Empty means a new khatm. A non-empty value from the extra switches the screen to editing,
     * and save then calls editPrivateKhatm.
     */
    String khatmId = "";
    /**
     * Path of the scaled JPEG once a picture has been picked. It stays empty otherwise and is
     * passed unchanged to the create or edit call.
     */
    String imagePath = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_khatm);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        header = (TextViewEx) findViewById(R.id.khatm_header);
        title = (EditText) findViewById(R.id.khatm_title);
        userName = (EditText) findViewById(R.id.khatm_username);
        description = (EditText) findViewById(R.id.khatm_description);
        thanks = (EditText) findViewById(R.id.khatm_thanks);
        img = (ImageView) findViewById(R.id.img);
        pickImage = (TextViewEx) findViewById(R.id.khatm_pick_image);
        save = (TextViewEx) findViewById(R.id.khatm_save);
        title.setTypeface(G.mTypeface);
        userName.setTypeface(G.mTypeface);
        description.setTypeface(G.mTypeface);
        thanks.setTypeface(G.mTypeface);

        // The name stored after the last save is offered as the default. When editing, getData
        // overwrites it with the khatm's own name.
        userName.setText(PrefManager.getInstance(this).getUserName());

        // getExtras() is null when the activity starts without extras. khatmId then stays empty
        // and the screen creates a new khatm.
        if (getIntent().getExtras() != null) {
            khatmId = getIntent().getExtras().getString("id", "");
        }
        if (khatmId.length() > 0) {
            header.setText(getString(R.string.khatm_edit_title));
            // The form is filled in the background, while the listeners below are already being
            // set.
            getData(khatmId);
        }

        pickImage.setOnClickListener(v -> pickImage());
        img.setOnClickListener(v -> pickImage());
        save.setOnClickListener(v -> save());
    }

    private void pickImage() {
        // CATEGORY_OPENABLE limits the choice to content that openInputStream can read, which
        // copyImage depends on.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.khatm_pick_image)), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no Uri, keeps any earlier picture and imagePath.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            copyImage(data.getData());
        }
    }

    /**
     * Decodes the picked picture at a reduced scale and writes it as a JPEG cache file, whose path
     * is what createPrivateKhatm and editPrivateKhatm expect.
     */
    private void copyImage(final Uri uri) {
        new Task(this, true, new WebServiceResultBack() {
            @Override
            public void onResponse(Object o) {
                if (o instanceof String) {
                    imagePath = (String) o;
                    // The preview is loaded from the cache file as a file URI, using the same
                    // round loader as the server picture.
                    Utils.loadImageRound(CreateKhatmMainActivity.this, img, Uri.fromFile(new File(imagePath)).toString());
                }
            }

            @Override
            public void onError(Exception err) {
                Toast.makeText(CreateKhatmMainActivity.this, err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Object backgroundWork() {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass reads only the dimensions, so no pixels are allocated.
                    options.inJustDecodeBounds = true;
                    InputStream input = getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(input, null, options);
                    // The first decode has used up the stream, so it is closed here and opened
                    // again for the real decode.
                    input.close();
                    int sample = 1;
                    // For example, a 3000x2000 picture ends at sample 8: 3000/4 = 750 is still
                    // over 512, but 3000/8 = 375 is not. If the bounds could not be read, outWidth
                    // and outHeight are -1 and the loop stops at 1.
                    while (options.outWidth / sample > IMAGE_SIZE || options.outHeight / sample > IMAGE_SIZE) {
                        sample *= 2;
                    }
                    // New options, so inJustDecodeBounds is false again and the pixels are
                    // decoded.
                    options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    input = getContentResolver().openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
                    input.close();
                    // decodeStream gives null when it cannot decode the content as a picture.
                    if (bitmap == null) {
                        return new Exception(getString(R.string.khatm_image_error));
                    }
                    // The name is fixed, so each pick overwrites the previous file and only the
                    // latest picture is kept.
                    File file = new File(getCacheDir(), "khatm_image.jpg");
                    FileOutputStream output = new FileOutputStream(file);
                    // The file is saved as JPEG at quality 90, whatever format the source had.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                    output.close();
                    return file.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are returned as an Exception value, not thrown. onResponse acts
                    // only on a String, so imagePath keeps its old value.
                    return new Exception(getString(R.string.khatm_image_error));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fills the form with the khatm being edited.
     */
    private void getData(String id) {
        new Task(this, true, new WebServiceResultBack() {
            @Override
            public void onResponse(Object o) {
                if (o instanceof JSONArray) {
                    try {
                        // Only the first element of the returned array is read.
                        JSONObject j = ((JSONArray) o).getJSONObject(0);
                        title.setText(text(j, "title"));
                        userName.setText(text(j, "username"));
                        description.setText(text(j, "description"));
                        thanks.setText(text(j, "thanksSentence"));
                        // A missing or null image becomes "", which loadImageRound treats as no
                        // picture, leaving img unchanged.
                        Utils.loadImageRound(CreateKhatmMainActivity.this, img, text(j, "image"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (o instanceof String) {
                    Toast.makeText(CreateKhatmMainActivity.this, (String) o, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception err) {
                Toast.makeText(CreateKhatmMainActivity.this, err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Object backgroundWork() {
                return WebService.getInstance(CreateKhatmMainActivity.this).getPrivateKhatmDetail(id);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A missing field or JSON null gives "". WebService turned line breaks into "<br>"; they are
     * put back.
     */
    private static String text(JSONObject j, String key) {
        // optString uses the default only for a missing key. A JSON null comes back as the text
        // "null", hence the check below.
        String value = j.optString(key, "");
        if (value.equalsIgnoreCase("null")) {
            return "";
        }
        return value.replace("<br>", "\n");
    }

    private void save() {
        // Every field is trimmed, so input made only of spaces counts as empty.
        final String t = title.getText().toString().trim();
        final String u = userName.getText().toString().trim();
        final String d = description.getText().toString().trim();
        final String th = thanks.getText().toString().trim();
        // The title and the display name are required. The description and the thanks sentence may
        // be empty.
        if (t.length() < 1) {
            Toast.makeText(this, getString(R.string.khatm_title_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (u.length() < 1) {
            Toast.makeText(this, getString(R.string.show_name_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        // Read once here, so the callback and backgroundWork agree on create versus edit even if
        // khatmId changed later.
        final boolean create = khatmId.length() < 1;
        new Task(this, true, new WebServiceResultBack() {
            @Override
            public void onResponse(Object o) {
                // The name is stored on this response path, and onCreate offers it as the default
                // next time.
                PrefManager.getInstance(CreateKhatmMainActivity.this).setUserName(u);
                Toast.makeText(CreateKhatmMainActivity.this, getString(R.string.khatm_saved), Toast.LENGTH_SHORT).show();
                // A new khatm is shown in the user's list. After an edit, the list that opened
                // this screen reloads itself in onResume.
                if (create) {
                    startActivity(new Intent(CreateKhatmMainActivity.this, MyPrivateKhatmActivity.class));
                }
                // finish() runs on both the create and the edit path.
                finish();
            }

            @Override
            public void onError(Exception err) {
                Toast.makeText(CreateKhatmMainActivity.this, err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Object backgroundWork() {
                if (create) {
                    // imagePath is empty when no picture was picked during this visit.
                    return WebService.getInstance(CreateKhatmMainActivity.this).createPrivateKhatm(t, u, d, th, imagePath);
                }
                return WebService.getInstance(CreateKhatmMainActivity.this).editPrivateKhatm(khatmId, t, u, d, th, imagePath);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
