// Stand-in for the rate-prompt library (h.g_2, built by h.g_2.b_2): an AlertDialog with the given title whose rate button opens the app's Play Store page; shown on every call.
package h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class g_2 {
    private final b_2 options;

    private g_2(b_2 options) {
        this.options = options;
    }

    /** init at app start: the stand-in keeps no state. */
    public static void a(Context context) {
    }

    /** show: opens the prompt over the activity. */
    public void a(final Activity activity) {
        SpannableString title = new SpannableString(options.title);
        if (options.titleColor != 0) {
            title.setSpan(new ForegroundColorSpan(options.titleColor), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("Enjoying " + options.title + "? Please take a moment to rate it.")
                .setCancelable(options.cancelable)
                .setPositiveButton("Rate Now", (d, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()))))
                .setNegativeButton("Later", (d, which) -> d.dismiss())
                .show();
        if (options.rateColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(options.rateColor);
        }
        if (options.laterColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(options.laterColor);
        }
    }

    /** Builder. */
    public static class b_2 {
        private boolean cancelable = true;
        private String title = "";
        private int titleColor, rateColor, laterColor;
        // Kept only: the stand-in does not count launches, so the prompt shows whenever it is asked to.
        private int launchTimes, remindInterval;

        /** cancelable. */
        public b_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** title. */
        public b_2 a(String title) {
            this.title = title;
            return this;
        }

        /** rate button colour. */
        public b_2 c(int color) {
            this.rateColor = color;
            return this;
        }

        /** later button colour. */
        public b_2 d(int color) {
            this.laterColor = color;
            return this;
        }

        /** title colour. */
        public b_2 e(int color) {
            this.titleColor = color;
            return this;
        }

        /** launch times before the first prompt (not applied). */
        public b_2 a(int launchTimes) {
            this.launchTimes = launchTimes;
            return this;
        }

        /** launches between prompts (not applied). */
        public b_2 b(int remindInterval) {
            this.remindInterval = remindInterval;
            return this;
        }

        /** build. */
        public g_2 a() {
            return new g_2(this);
        }
    }
}
