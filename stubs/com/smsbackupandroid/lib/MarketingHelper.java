// Stand-in for the maker's library: logs retention, grants no trial, and keeps the rate prompt's
// start count in SharedPreferences.
package com.smsbackupandroid.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

public class MarketingHelper {
    private final Activity activity;

    public MarketingHelper(Activity activity) {
        this.activity = activity;
    }

    public static void reportRetantion(Context context, String source) {
        Log.d("MarketingHelper", "reportRetantion " + source);
    }

    public static boolean isTrialPeriod(Context context) {
        return false;
    }

    private SharedPreferences getPreferences() {
        return activity.getSharedPreferences("rate", Context.MODE_PRIVATE);
    }

    public void updateRateCondition() {
        SharedPreferences sPref = getPreferences();
        sPref.edit().putInt("starts", sPref.getInt("starts", 0) + 1).commit();
    }

    public boolean showRate(int starts) {
        return getPreferences().getInt("starts", 0) == starts;
    }

    public AlertDialog createRateDialog(String title, final String packageName) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)));
                    }
                })
                .setNegativeButton("Later", null)
                .create();
    }
}
