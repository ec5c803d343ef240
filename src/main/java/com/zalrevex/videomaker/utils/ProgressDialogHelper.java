/*
 * Shows and hides one shared progress dialog held in a static field. showProgress creates and
 * shows a dialog only when none is held, so repeated calls leave a single dialog until
 * hideProgress dismisses it and clears the field. Both methods print any exception instead of
 * throwing it.
 */
package com.zalrevex.videomaker.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {

    public static ProgressDialog dialog;

    public static void showProgress(Context context, Boolean isCancelable) {
        try {
            if (context != null) {
                if (dialog == null) {
                    dialog = new ProgressDialog(context);
                    dialog.setMessage("Please wait...");
                    // isCancelable takes effect only when a new dialog is made, and it governs
                    // just the back key, since touches outside never close the dialog.
                    dialog.setCancelable(isCancelable);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgress(Context context) {
        try {
            // The context is checked only for null and is otherwise unused.
            if (context != null) {
                // A dialog closed with the back key is cleared too, or showProgress would keep
                // reusing it unshown.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
