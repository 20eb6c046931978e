/*
 * Shows a full-screen splash with an optional spinning image and reports analytics events through
 * Flurry. It then opens HomeActivity. When the app version is unchanged and the stored copy flag
 * is true, it goes there at once; otherwise it waits three seconds on a WaitTask, sets the flag,
 * and goes there. The remaining methods read and write small SharedPreferences values: the copy
 * flag, product ids and a facebook-posted flag.
 */
package princess.coloring.bestphotoapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.smsbackupandroid.lib.MarketingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import princess.coloring.bestphotoapps.util.SettingsHelper;
import princess.coloring.bestphotoapps.util.WaitTask;

public class SplashActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		FlurryAgent.logEvent("Splash");
		// Looked up by name so a build without this animation resource skips it; getIdentifier
		// returns 0 when the name is absent.
		int id = getResources().getIdentifier("progress_anim", "anim",
				getPackageName());
		if (id != 0) {
			Animation animation = AnimationUtils.loadAnimation(this, id);
			animation.setDuration(1000);
			ImageView splash_loading = (ImageView) findViewById(R.id.splash_loading);
			splash_loading.startAnimation(animation);
		}

		// Only reports a missing external files directory to analytics; nothing else reads it.
		File secondaryFolder = getApplicationContext().getExternalFilesDir(null);
		if (secondaryFolder == null){
			FlurryAgent.logEvent("ExternalFilesDirNotExist");
		}

		// isNewVersion runs first and stores the current version as a side effect, so a later
		// launch of the same version takes this branch as long as the copy flag holds.
		if (!isNewVersion() && getCopyFilesResult()) {
			FlurryAgent.endTimedEvent("Splash");
			FlurryAgent.logEvent("NoNeedCopyAssets");
			startMainActivity();
			finish();
		} else {
			// Delayed path for a new or unknown version. The continuation runs in onPostExecute
			// after the 3000 ms wait.
			new WaitTask(3000) {
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					setCopyFilesResult(true);
					startMainActivity();
					finish();
				}
			}.execute();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Paired with onEndSession in onStop so each visible period forms one analytics session.
		FlurryAgent.onStartSession(getApplicationContext(),
				getString(R.string.flurryApiKey));

		MarketingHelper.reportRetantion(this, null);
	}

	@Override
	public void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(getApplicationContext());
	}

	private void startMainActivity() {
		Intent gridIntent = new Intent(this, HomeActivity.class);
		startActivity(gridIntent);
	}

	/**
	 * Compares the stored last_version with the installed versionName. On any difference,
	 * including the empty default on first run, it saves the new name and returns true. A failed
	 * package lookup also counts as new.
	 */
	public boolean isNewVersion() {
		boolean res = false;
		String lastVersion = SettingsHelper.getString(this, "last_version", "");
		PackageInfo pInfo;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			if (!lastVersion.equals(version)) {
				SettingsHelper.setString(this, "last_version", version);
				res = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			res = true;
		}

		return res;
	}

	/**
	 * Defaults to true when the flag has never been written.
	 */
	public boolean getCopyFilesResult() {
		SharedPreferences sPref = getSharedPreferences("copy_files",
				Context.MODE_PRIVATE);
		return sPref.getBoolean("copy_files_result", true);
	}

	public void setCopyFilesResult(boolean result) {
		SharedPreferences sPref = getSharedPreferences("copy_files",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		ed.putBoolean("copy_files_result", result);
		ed.commit();
	}

	/**
	 * Ads are hidden when the show_ads resource is false, or otherwise when the package name
	 * contains "full".
	 */
	public boolean IsAdsHidden() {
		boolean res = !getResources().getBoolean(R.bool.show_ads);

		return (res ? true : isFullVersion());
	}

	protected boolean isFullVersion() {
		return (getPackageName().contains("full"));
	}

	/**
	 * Reads a count and then the keys productId0 up to the count minus one. A missing key yields
	 * an empty string in the list.
	 */
	public List<String> getProductIds() {
		SharedPreferences sPref = getSharedPreferences("productIds",
				Context.MODE_PRIVATE);
		List<String> res = new ArrayList<String>();
		int productsCount = sPref.getInt("ProductIdsCount", 0);
		for (int i = 0; i < productsCount; ++i) {
			String productId = sPref.getString("productId" + i, "");
			res.add(productId);
		}

		return res;
	}

	public boolean isFacebookPosted() {
		SharedPreferences sPref = getSharedPreferences("facebook",
				Context.MODE_PRIVATE);

		boolean res = sPref.getBoolean("facebook_posted", false);
		Log.d("facebook", "facebook_posted = " + res);

		return res;
	}

	protected String getFlurryKey() {
		return getString(R.string.flurryApiKey);
	}
}
