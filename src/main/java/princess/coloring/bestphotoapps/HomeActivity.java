/*
 * Runs the home screen of the app. onCreate lays out the screen, creates the shared
 * MarketingHelper, fills the "more apps" panel from two resource arrays and wires the rate and
 * play buttons. onStart opens a Flurry session, reports retention and may show the rate dialog
 * through showDialog and onCreateDialog. onStop closes the session. The promo-app check saves a
 * positive answer in shared preferences so later calls can skip the lookup.
 */
package princess.coloring.bestphotoapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.smsbackupandroid.lib.ExceptionHandler;
import com.smsbackupandroid.lib.MarketingHelper;
import com.smsbackupandroid.lib.Utils;

public class HomeActivity extends Activity {

    private final class Dialogs{
        private final static int RATE = 1;
    }
    
    public static final String REMOVE_ADS_PUCHASE_ID = "remove_ads";

    /**
     * Static, so it is shared by all instances and replaced on each onCreate; rate and
     * onCreateDialog both guard against null.
     */
    private static MarketingHelper marketingHelper;
    private LayoutInflater inflater;

    private int[] images;
    public String[] links;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_home);
	marketingHelper = new MarketingHelper(this);
	// Must run after setContentView, because formMoreLinks looks up moreAppsPanel in the inflated
	// layout.
	formMoreLinks();
	
	View btnRate = findViewById(R.id.btnRate);
	View btnPlay = findViewById(R.id.btnPlay);
	
	btnRate.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		FlurryAgent.logEvent("Rate");
	    	Intent intent = new Intent(Intent.ACTION_VIEW);
	    	intent.setData(Uri.parse(getString(R.string.rate_url)));
	    	startActivity(intent);
	    }
	});
	
	btnPlay.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		
		FlurryAgent.logEvent("Play");
		Intent intent = new Intent(self(), GalleryActivity.class);
		startActivity(intent);
	    }
	});
    }
    
    private boolean isFullVersion(){
	return getPackageName().contains("full");
    }
    
    @Override
    public void onStart() {
	super.onStart();

	// Paired with onEndSession in onStop, so each visible period of the activity forms one
	// session.
	FlurryAgent.onStartSession(getApplicationContext(), getString(R.string.flurryApiKey));

	MarketingHelper.reportRetantion(this, null);
	
	// Runs after onCreate has set marketingHelper, so the rate check normally has a helper to use.
	rate();
    }
    
    @Override
    public void onResume() {
	Utils.reportFlurryEvent("onResume", this.toString());
	super.onResume();
    }
    
    @Override
    public void onPause() {
	Utils.reportFlurryEvent("onPause", this.toString());
	super.onPause();
    }

    @Override
    public void onStop() {
	super.onStop();
	FlurryAgent.onEndSession(getApplicationContext());

    }
    
    private void rate() {
	// Any Throwable from the helper is printed and handed to ExceptionHandler, so a failed rate
	// check cannot crash onStart.
	try {
	    if (marketingHelper != null) {
		marketingHelper.updateRateCondition();

		if (marketingHelper.showRate(10)) {
		    // Leads to onCreateDialog with this id the first time the dialog is shown.
		    showDialog(Dialogs.RATE);
		}
	    }
	} catch (Throwable th) {
	    th.printStackTrace();
	    new ExceptionHandler(th, "ShowRate");
	}
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
	// Stays null for an unknown id, or when marketingHelper is null.
	AlertDialog dialog = null;
	switch (id) {

	case Dialogs.RATE:
	    if (marketingHelper != null){
		dialog = marketingHelper.createRateDialog(getString(R.string.rateTitle), getPackageName());
	    }

	    break;

	}
	return dialog;
    }

    /**
     * Returns true at once if an earlier call saved a positive result. Otherwise it resolves the
     * string resource "promo_app_packagename" by name and asks the package manager for its launch
     * intent. A missing resource, an empty name or a null intent gives false. Only a true result
     * is saved, so a false one is checked again on every call.
     */
    public boolean isPromoAppInstalled() {
	// This starting value is overwritten on every branch below.
	boolean result = true;
	if (isPromoAppAlreadyChecked()) {
	    result = true;
	}
	else {
	    int promoAppResourceId = getResources().getIdentifier("promo_app_packagename", "string", getPackageName());
	    // getIdentifier returns 0 when no resource has that name.
	    if (promoAppResourceId == 0) {
		result = false;
	    }
	    else {
		String promoAppPackageName = getResources().getString(promoAppResourceId);
		if (promoAppPackageName != null && promoAppPackageName.equals("") == false) {
		    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(promoAppPackageName);
		    if (launchIntent != null) {
			result = true;
		    }
		    else {
			result = false;
		    }
		    if (result) {
			SharedPreferences sPref = getSharedPreferences("promo_app", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sPref.edit();
			ed.putBoolean("promo_app_installed", true);
			ed.commit();
		    }
		}
		else {
		    result = false;
		}
	    }

	}
	return result;
    }

    public boolean isPromoAppAlreadyChecked() {
		SharedPreferences sPref = getSharedPreferences("promo_app", Context.MODE_PRIVATE);
		// Defaults to false when the flag has never been written.
		boolean result = sPref.getBoolean("promo_app_installed", false);
		return result;
	}
    
    public Activity self() {
	return this;
    }

    /**
     * Each drawable name is resolved to an id, which is 0 when no drawable matches. Links and
     * images share an index, so homescreen_app_images needs at least as many entries as
     * homescreen_app_links; otherwise images[position] is out of range.
     */
    private void formMoreLinks() {
	inflater = getLayoutInflater();

	final String[] homescreenAppImages = getResources().getStringArray(R.array.homescreen_app_images);
	images = new int[homescreenAppImages.length];

	for(int i = 0; i < homescreenAppImages.length; ++i) {
	    images[i] = getResources().getIdentifier(homescreenAppImages[i],"drawable", getPackageName());
	}

	links = getResources().getStringArray(R.array.homescreen_app_links);
	
	
	
	ViewGroup moreAppsPanel = (ViewGroup) findViewById(R.id.moreAppsPanel);

	for (int i = 0; i < links.length; i++) {
	    // A final copy of the index lets each click listener open its own link.
	    final int position = i;

	    // Not attached here (false); addView below inserts it.
	    final View imageLayout = inflater.inflate(R.layout.item_more_apps_pager_image, moreAppsPanel, false);

	    final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
	    imageView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    Utils.reportFlurryEvent("moreAppsClick", links[position]);
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse(links[position]));
		    startActivity(intent);
		}
	    });

	    imageView.setImageResource(images[position]);

	    // Index 0 puts each new item first, so links a, b, c appear as c, b, a.
	    moreAppsPanel.addView(imageLayout, 0);
	}
    }


    
}
