// Stand-in for the maker's library: logs the throwable under the tag.
package com.smsbackupandroid.lib;

import android.util.Log;

public class ExceptionHandler {
    public ExceptionHandler(Throwable throwable, String tag) {
        Log.e(tag, "exception", throwable);
    }
}
