// Stand-in for the maker's interstitial ads library: logs the request.
package com.wisesharksoftware.ad;

import android.app.Activity;
import android.util.Log;

public class Banner {
    public static void loadBanner(Activity activity, String adUnitId) {
        Log.d("Banner", "loadBanner " + adUnitId);
    }
}
