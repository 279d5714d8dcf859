/*
 * Base class for background jobs that report to a WebServiceResultBack on the UI thread. A
 * subclass supplies backgroundWork(), which doInBackground runs off the main thread. Its return
 * value picks the callback: an Exception goes to onError, any other value goes to onResponse. The
 * three-argument constructor builds a transparent, non-cancellable dialog from dialog_loading.
 * onPreExecute shows it when showProgress is set, and onPostExecute dismisses it before the
 * callback. showNoConnectionError is an empty hook that runs when a timeout is detected;
 * subclasses may override it.
 */
package isca.quran.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

import isca.quran.seraj.R;

import java.util.concurrent.TimeoutException;

public abstract class Task extends AsyncTask {

    private WebServiceResultBack mResultBack;
    @SuppressLint("StaticFieldLeak")
    private Activity context;
    /**
     * Stays false with the two-argument constructor, which also creates no dialog.
     */
    boolean showProgress = false;
    private Dialog progressDialog;

    public Task(Activity context, WebServiceResultBack resultBack) {
        this.context = context;
        this.mResultBack = resultBack;
    }

    public Task(Activity context, boolean showProgress, WebServiceResultBack resultBack) {
        this.context = context;
        this.mResultBack = resultBack;
        this.showProgress = showProgress;
        if (context != null) {
            if (progressDialog == null) {
                progressDialog = new Dialog(context);
                progressDialog.getWindow();
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setContentView(R.layout.dialog_loading);
            } else {
                progressDialog.dismiss();
            }
            progressDialog.setCancelable(false);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (progressDialog != null)
            progressDialog.dismiss();
        if (mResultBack != null) {
            // A timeout is detected only when the exception is a TimeoutException or its direct
            // cause is one; deeper causes are not checked. onError always receives the original
            // exception.
            if (o instanceof Exception) {
                if (o instanceof TimeoutException) {
                    showNoConnectionError();
                    mResultBack.onError(((Exception) o));
                } else {
                    if (((Exception) o).getCause() != null) {
                        if (((Exception) o).getCause() instanceof TimeoutException) {
                            showNoConnectionError();
                        }
                        mResultBack.onError((Exception) o);
                    } else {
                        mResultBack.onError((Exception) o);
                    }
                }
            } else {
                mResultBack.onResponse(o);
            }

        }
    }

    /**
     * Report failure by returning an Exception rather than throwing, since only a returned value
     * reaches onPostExecute.
     */
    public abstract Object backgroundWork();

    public void showNoConnectionError() {
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return backgroundWork();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog shows only when showProgress was set. Any exception here is ignored, such as
        // one from a null context. The task still runs either way.
        try {
            if (showProgress && !context.isDestroyed()) {
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }
}
