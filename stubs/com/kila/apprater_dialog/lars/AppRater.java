// Stand-in for the AppRater dialog library (not served): counts launches and, from a set launch on,
// asks the user for a star rating; good ratings open the store page, others an e-mail to support.
package com.kila.apprater_dialog.lars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

public class AppRater {

    public static class StarBuilder {
        private static final String PREFS = "apprater";
        private static final String KEY_LAUNCHES = "launches";
        private static final String KEY_DONE = "done";

        private final Activity activity;
        private final String packageName;
        private int launchesUntilPrompt = 3;
        private int minimumStars = 3;
        private String email = "";

        public StarBuilder(Activity activity, String packageName) {
            this.activity = activity;
            this.packageName = packageName;
        }

        /** Default settings: the prompt shows from the 3rd launch on. */
        public StarBuilder showDefault() {
            launchesUntilPrompt = 3;
            return this;
        }

        public StarBuilder minimumNumberOfStars(int stars) {
            minimumStars = stars;
            return this;
        }

        public StarBuilder email(String email) {
            this.email = email;
            return this;
        }

        public void appLaunched() {
            final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getBoolean(KEY_DONE, false)) return;
            int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
            prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
            if (launches < launchesUntilPrompt) return;

            RatingBar ratingBar = new RatingBar(activity);
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(1);
            FrameLayout frame = new FrameLayout(activity);
            frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("Rate this app")
                    .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                    .setView(frame)
                    .setNegativeButton("Later", null)
                    .setNeutralButton("Never", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            prefs.edit().putBoolean(KEY_DONE, true).apply();
                        }
                    })
                    .create();
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                    if (rating <= 0) return;
                    prefs.edit().putBoolean(KEY_DONE, true).apply();
                    dialog.dismiss();
                    Intent intent = rating >= minimumStars
                            ? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                            : new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No store or mail app on this phone.
                    }
                }
            });
            dialog.show();
        }
    }
}
