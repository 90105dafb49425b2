/*
 * Decides on each app launch whether to show a rate-the-app dialog, using a launch counter and a
 * first-launch time kept in the "apprater" preferences. onLaunch reads and updates those values
 * through one editor, then hands the same editor to showRateDialog. That dialog's rate button sets
 * "dontshowagain", so later launches return at once. The dialog also offers a support email and a
 * dismiss button, and neither of those stops future prompts.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabelix.bpltvremote.R;

public class AppRater {
    /**
     * With both thresholds at 0 the check in onLaunch always passes, since launch_count is at
     * least 1 and the delay adds 0 ms, so the dialog shows on every launch until "dontshowagain"
     * is stored.
     */
    private final static int launches_until_prompt = 0;
    private final static int days_until_prompt =  0;
    private String appName;
    private String playStoreUrl;
    private Context context;

    /**
     * Keeps the passed context for building the dialog and starting activities; the app name and
     * store URL come from string resources.
     */
    AppRater(Context mainContext) {
        context = mainContext;
        appName = context.getString(R.string.app_name);
        playStoreUrl = context.getString(R.string.play_store_url);
    }

    @SuppressLint("SetTextI18n")
    private void showRateDialog(final SharedPreferences.Editor editor) {

        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate " + appName);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(context);
        tv.setText("If you enjoyed using " + appName + ", please take a moment to rate it. Thanks for your support!");
        tv.setPadding(70, 60, 50, 30);
        ll.addView(tv);

        Button b1 = new Button(context);
        b1.setText("Rate Us 5 Star!!");
        b1.setBackgroundColor(Color.parseColor("#068404"));
        b1.setTextColor(Color.parseColor("#ffffffff"));
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button sets the flag, and commit writes it synchronously before the
                // store page opens; the other buttons leave it unset, so the dialog comes back on
                // the next launch.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
                }
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(context);
        b2.setText("Worst, Need Imporvement");
        b2.setBackgroundColor(Color.parseColor("#c60b05"));
        b2.setTextColor(Color.parseColor("#ffffffff"));
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","support@contact.example", null));
                i.putExtra(Intent.EXTRA_SUBJECT, "Help Needed for Vizio Remote");
                i.putExtra(Intent.EXTRA_TEXT, "");
                // With no app to take a mailto intent, startActivity would throw
                // ActivityNotFoundException, so a toast is shown instead.
                if (i.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(i, "Send email..."));
                }else {
                    Toast.makeText(context, "You do not have any Email Configured", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(context);
        b3.setText("Remind me later");
        b3.setBackgroundColor(Color.parseColor("#455879"));
        b3.setTextColor(Color.parseColor("#ffffffff"));
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }

    public void onLaunch(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first-launch time yet, so the current time is recorded once and kept
        // on later launches.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= launches_until_prompt) {
            // The day count is multiplied in int arithmetic, so it stays in range only up to 24
            // days (24 × 86,400,000 = 2,073,600,000 ms); with 0 the dialog is due at once.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (days_until_prompt * 24 * 60 * 60 * 1000)) {
                showRateDialog(editor);
            }
        }

        editor.apply();
    }
}
