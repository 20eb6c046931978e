/*
 * Reads and writes strings in the app's private "settings" preferences. Each call fetches them
 * from the given Context, so any Context of the app sees the same values.
 */
package princess.coloring.bestphotoapps.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in SharedPreferences.
 */
public class SettingsHelper {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static void setString(Context context, String key, String value) {
		SharedPreferences.Editor ed = getPreferences(context).edit();
		ed.putString(key, value);
		// commit writes synchronously before returning.
		ed.commit();
	}
}
