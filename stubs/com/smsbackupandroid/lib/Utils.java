// Stand-in for the maker's library: reports events through FlurryAgent.
package com.smsbackupandroid.lib;

import com.flurry.android.FlurryAgent;

public class Utils {
    public static void reportFlurryEvent(String name, String value) {
        FlurryAgent.logEvent(name + ": " + value);
    }
}
