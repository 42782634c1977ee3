/*
 * Counts app launches in private shared preferences and, once enough launches and days have passed
 * since the first recorded launch, shows a dialog asking the user to rate the app.
 * maybeShowRateDialog updates the counters and decides whether to prompt, and showRateDialog
 * builds the dialog. It gets the same preferences editor, so its "no thanks" button can set the
 * flag that stops all later counting and prompting.
 */
package pl.galtaza.weiders6.ads.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.galtaza.weiders6.ads.R;

public class AppRater {
    public static void maybeShowRateDialog(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        // Once the opt-out flag is set, nothing is counted or written on later launches.
        if (!prefs.getBoolean("dontshowagain", false)) {
            SharedPreferences.Editor editor = prefs.edit();

            // Increment launch counter
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);

            // Get date of first launch
            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            // Zero means no first launch has been stored yet, so the current time is recorded only
            // on the first counted launch.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }

            // Wait at least 7 launches and 3 days before opening
            if (launch_count >= 7) {
                // The offset is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int.
                // While the opt-out flag stays unset, every later launch that meets both
                // conditions shows the dialog again.
                if (System.currentTimeMillis() >= date_firstLaunch + (3 * 24 * 60 * 60 * 1000)) {
                    showRateDialog(context, editor);
                }
            }
            // The dialog does not block, so this commit runs right after it is shown and saves the
            // counters whichever button is pressed later.
            editor.commit();
        }
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        final Resources resources = context.getResources();
        final String packageName = resources.getString(R.string.app_rater_package_for_url);
        final String rate = resources.getString(R.string.app_rater_rate);
        final String text = resources.getString(R.string.app_rater_text);
        final String remindLater = resources.getString(R.string.app_rater_remind_leter);
        final String noThanks = resources.getString(R.string.app_rater_no_thanks);

        dialog.setTitle(rate);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button btnRate = new Button(context);
        btnRate.setText(rate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the store listing through a market: URI built from the package name held
                // in the string resources.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                dialog.dismiss();
            }
        });
        ll.addView(btnRate);

        Button btnRemindLater = new Button(context);
        btnRemindLater.setText(remindLater);
        btnRemindLater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(btnRemindLater);

        Button btnNoThanks = new Button(context);
        btnNoThanks.setText(noThanks);
        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With a null editor the dialog still works, but the opt-out choice is not saved.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    // Committing here persists the flag along with anything else already put on
                    // the same editor.
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(btnNoThanks);

        dialog.setContentView(ll);
        dialog.show();
    }
}
