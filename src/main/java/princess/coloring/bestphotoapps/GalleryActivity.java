/*
 * Lists the PNG previews directly under the asset folder "sd" as categories, lets the user step
 * through them with two wrapping buttons, and shows the pictures of the current category in a grid
 * loaded through Universal Image Loader. Tapping a picture, or reaching the category whose preview
 * URL contains "0preview_clear0.png", opens PaintActivity with an asset-relative path.
 * formImageUrls fills the shared lists imageCategoriesUrls and imagePicturesUrls, and the grid
 * adapter reads imagePicturesUrls. onCreate builds the category list, the views and, unless
 * IsAdsHidden is true, the ads; the first window focus shows category 0; and onStart starts
 * analytics, hides ads when needed and may show the rate dialog.
 */
package princess.coloring.bestphotoapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.smsbackupandroid.lib.ExceptionHandler;
import com.smsbackupandroid.lib.MarketingHelper;
import com.smsbackupandroid.lib.Utils;
import com.wisesharksoftware.ad.Banner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {

    /**
     * Holds the dialog ids that are passed to showDialog and matched in onCreateDialog.
     */
    private final class Dialogs {

        private static final int RATE = 1;
    }

    /**
     * Index into imageCategoriesUrls; both buttons wrap it around the ends of the list.
     */
    private	int currIndex = 0;
    private boolean firstCategoryShown;

    private GridView pagerPictures;
    private PicturesPagerAdapter picturesPagerAdapter;
    private View btnCategory;
    private TextView categoryNumber;

    public List<String> imageCategoriesUrls;
    public List<String> imagePicturesUrls;

    public static final String REMOVE_ADS_PUCHASE_ID = "remove_ads";
    /**
     * The field is static, so each onCreate replaces it; rate and onCreateDialog check it for null
     * before use.
     */
    private static MarketingHelper marketingHelper;

    private DisplayImageOptions		optionsPictures;
    private ImageLoader				imageLoader;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        marketingHelper = new MarketingHelper(this);

        //tv
        categoryNumber = (TextView)findViewById(R.id.categoryNumber);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/satisfyregular.ttf");
        categoryNumber.setTypeface(myTypeface);

        // load images
        initImageLoader(getApplicationContext());
        // The singleton must be initialised by initImageLoader before displayImage is called from
        // the adapter.
        imageLoader = ImageLoader.getInstance();
        // The adapter does not exist yet, so this only builds the category list and leaves the
        // picture list empty.
        formImageUrls(null); // load all preview images

        //init of images
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;

        // resetViewBeforeLoading makes a recycled cell show the loading placeholder instead of its
        // previous picture, and RGB_565 stores 2 bytes per pixel with no alpha.
        optionsPictures = new DisplayImageOptions.Builder().
                showImageForEmptyUri(R.drawable.ic_empty).
                showImageOnFail(R.drawable.ic_error).
                decodingOptions(options).
                cacheInMemory(true).
                showImageOnLoading(R.drawable.ic_load).
                resetViewBeforeLoading(true).
                imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
                bitmapConfig(Bitmap.Config.RGB_565).
                considerExifParams(true).
                build();

        picturesPagerAdapter = new PicturesPagerAdapter();
        pagerPictures = (GridView) findViewById(R.id.gvPictures);
        pagerPictures.setAdapter(picturesPagerAdapter);

        //add listener
        btnCategory = findViewById(R.id.btnCategory);
        btnCategory.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Steps left with wrap-around: with 5 categories, going left from index 0 lands on
                // index 4.
                currIndex--;
                if (currIndex < 0)
                    currIndex = imageCategoriesUrls.size()-1;
                goToCategory(currIndex);
            }
        });

        View btnRight = findViewById(R.id.btnRight);
        btnRight.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Steps right with wrap-around: with 5 categories, going right from index 4
                // returns to index 0.
                currIndex++;
                if (currIndex > imageCategoriesUrls.size()-1)
                    currIndex = 0;
                goToCategory(currIndex);
            }
        });



        if (!IsAdsHidden()) {
            AdView adView = getAdView();
            final AdRequest adRequest = new AdRequest.Builder().addTestDevice("DC4AB5AE136856FEB875540DC4B53B8C").build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    // The banner is made visible only after an ad has actually loaded.
                    if (adView != null) adView.setVisibility(View.VISIBLE);
                }
            });

            adView.loadAd(adRequest);

            Banner.loadBanner(this, getString(R.string.adUnitIdInterstitial));

        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The first category is shown once, when the window first gains focus; later focus changes
        // (a dialog, coming back from PaintActivity) keep the chosen category.
        if (hasFocus && !firstCategoryShown) {
            // Set before loading so that later focus changes, such as returning from PaintActivity
            // or closing a dialog, keep the chosen category.
            firstCategoryShown = true;
            currIndex = 0;
            goToCategory(currIndex); // load first category pictures
        }
    }

    /**
     * The parameter shadows the field of the same name; the label shows a one-based position such
     * as "3 / 7".
     */
    public void goToCategory(int currIndex) {

        // change tv

        categoryNumber.setText((currIndex + 1) + " / " + imageCategoriesUrls.size());

        String url = imageCategoriesUrls.get(currIndex);
        // The clear preview opens a blank painting at once instead of listing a folder, so the
        // grid keeps the pictures of the previous category.
        if (url.contains("0preview_clear0.png")) {
            Utils.reportFlurryEvent("choosePicture", "clear");
            startNextActivity("sd/clear.png");
        }
        else {
            url = url.replace("assets://sd/preview_", "");
            url = url.replace(".png", "");
            Utils.reportFlurryEvent("chooseCategory", url);
            formImageUrls(url);
        }
    }

    /**
     * Sets up the shared loader: LIFO order loads the most recently requested cells first, and
     * lowered thread priority keeps decoding behind UI work. Only one size of each image is kept
     * in the memory cache, and disk-cache files are named by MD5.
     */
    public static void initImageLoader(Context context) {

        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .writeDebugLogs()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Treats any package name containing "full" as the paid build, which never shows ads.
     */
    private boolean isFullVersion() {
        return getPackageName().contains("full");
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(getApplicationContext(), getString(R.string.flurryApiKey));
        // retantion
        MarketingHelper.reportRetantion(this, null);

        // This is checked on every start, so ads disappear once a condition turns true, for
        // example after the promo app is installed.
        if (IsAdsHidden()) {
            hideAds();
        }

        // Acts only when the static marketingHelper is non-null. onCreate assigns it.
        rate();
    }


    @Override
    public void onResume() {
        Utils.reportFlurryEvent("onResume", toString());
        FlurryAgent.logEvent("Select Screen");
        super.onResume();
    }

    @Override
    public void onPause() {
        Utils.reportFlurryEvent("onPause", toString());
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(getApplicationContext());

    }

    private AdView getAdView() {
        return (AdView) findViewById(R.id.adView);
    }

    private void hideAds() {
        FlurryAgent.logEvent("Hide Ads");
        AdView adView = getAdView();
        if (adView != null) adView.setVisibility(View.GONE);
    }

    public boolean IsAdsHidden() {

        // The conditions are checked in order and evaluation stops at the first true one, so
        // isPromoAppInstalled, which may write preferences, runs only when the earlier three are
        // false.
        return !this.getResources().getBoolean(R.bool.show_ads) || isFullVersion() ||
                MarketingHelper.isTrialPeriod(this) || isPromoAppInstalled();
    }

    private void rate() {
        try {

            // Any failure in the rate logic is caught and reported so that it cannot crash
            // onStart.
            if (marketingHelper != null) {
                marketingHelper.updateRateCondition();
                if (marketingHelper.showRate(10))
                {
                    showDialog(Dialogs.RATE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            new ExceptionHandler(e, "ShowRate");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case Dialogs.RATE:
                // Returns null when onStart ran without a helper, in which case showDialog gets no
                // dialog to show.
                return marketingHelper == null ? null : marketingHelper.createRateDialog(getString(R.string.rateTitle), getPackageName());
            default:
                return null;
        }
    }

    public boolean isPromoAppInstalled() {
        // Once a past check has stored true, the result stays true without querying the package
        // manager again.
        if (isPromoAppAlreadyChecked())
            return true;

        boolean isInstalled = false;
        // Looks the resource up by name, so a build without promo_app_packagename gets id 0 and
        // the method returns false.
        int resourceId = getResources().getIdentifier("promo_app_packagename", "string", getPackageName());
        if (resourceId != 0) {
            String packageName = getResources().getString(resourceId);
            if (packageName == null || packageName.equals(""))
                return false;

            // A launch intent exists only for an installed app, which is the test used here for
            // whether the package is present.
            Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
            isInstalled = launchIntent != null;

            if (isInstalled) {
                SharedPreferences sPref = getSharedPreferences("promo_app", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sPref.edit();
                ed.putBoolean("promo_app_installed", true);
                ed.commit();
            }
        }
        return isInstalled;
    }

    public boolean isPromoAppAlreadyChecked() {
        SharedPreferences sPref = getSharedPreferences("promo_app", Context.MODE_PRIVATE);
        boolean promoAppInstalled = sPref.getBoolean("promo_app_installed", false);
        return promoAppInstalled;
    }

    /**
     * A null categoryName rebuilds the category list; a name lists the PNG files in that
     * category's folder. The picture list is always replaced first, so an IOException leaves an
     * empty grid after the stack trace is printed.
     */
    private void formImageUrls(String categoryName) {

        //define images
        try {
            imagePicturesUrls = new ArrayList<String>();
            if (categoryName == null) {             // preview
                imageCategoriesUrls = new ArrayList<String>();
                //load file only in root directory
                String names[] = getAssets().list("sd");
                for (int i = 0; i < names.length; i++) {
                    // Subfolders appear in the listing without a ".png" suffix, so only the
                    // top-level previews become categories.
                    if (names[i].endsWith(".png"))
                        imageCategoriesUrls.add("assets://sd/"+names[i]);
                }

            } else {
                // load files of the category
                String names[] = getAssets().list("sd/" + categoryName);
                for (int i = 0; i < names.length; i++) {
                    if (names[i].endsWith(".png"))
                        imagePicturesUrls.add("assets://sd/"+categoryName+"/"+names[i]);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        //update gridview
        if (picturesPagerAdapter != null)
            picturesPagerAdapter.notifyDataSetChanged();

    }


    /**
     * Backs the picture grid directly from imagePicturesUrls; a null list counts as zero items,
     * and each item id is its position.
     */
    public class PicturesPagerAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return imagePicturesUrls == null ? 0 : imagePicturesUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (position == 0)
                Log.d("image loader", "position == 0");
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_grid_video, parent, false);
                holder = new ViewHolder();
                // Each cell is a square half the grid's width; the size is set only when a new
                // cell is inflated, and recycled cells keep it.
                int w = pagerPictures.getWidth()/2, h = pagerPictures.getWidth()/2;
                holder.imageView = ((ImageView) convertView.findViewById(R.id.image));
                holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is replaced on every bind so that a recycled cell opens the picture at
            // its current position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Utils.reportFlurryEvent("choosePicture", imagePicturesUrls.get(position).replace("assets://sd/", ""));
                    startNextActivity(imagePicturesUrls.get(position).replace("assets://", ""));
                }
            });
            // The listener only logs progress for each position; the placeholder and error images
            // come from optionsPictures.
            imageLoader.displayImage(imagePicturesUrls.get(position), holder.imageView, optionsPictures,	new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    Log.d("image loader", "onLoadingStarted " + position);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Log.d("image loader", "onLoadingFailed " + position);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.d("image loader", "onLoadingComplete " + position);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    Log.d("image loader", "onLoadingCancelled " + position);
                }

            });
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }


    /**
     * Returns the activity for use inside listener classes, where "this" is the listener.
     */
    public Activity self() { return this; }

    private void startNextActivity(String path) {
        //show
        Intent i = new Intent(self(), PaintActivity.class);
        // PaintActivity reads the path from the "assetPath" extra; the path is relative to the
        // assets root.
        i.putExtra("assetPath", path);
        startActivity(i);
    }
}
