/*
 * Provides a shared base for the app's activities. On creation it plays a slide-in/slide-out
 * transition. loadBannerAd shows a Facebook banner in the layout's bannerAd container when mConfig
 * allows it, and swaps in an AppBrain banner if the Facebook load fails. onDestroy releases
 * whichever ad objects were created. Subclasses must set mConfig and set a content view containing
 * bannerAd before calling loadBannerAd.
 */
package obdanex.childrensongs.nurseryvillancicos.util.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.appbrain.AppBrainBanner;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import obdanex.childrensongs.nurseryvillancicos.R;
import obdanex.childrensongs.nurseryvillancicos.datamodel.Config;

public class BaseActivity extends AppCompatActivity {
    /**
     * Must be assigned before loadBannerAd runs; a null value is treated the same as banners being
     * disabled.
     */
    protected Config mConfig;

    /**
     * Nothing here creates this ad; onDestroy only releases it if a subclass has assigned it.
     */
    protected InterstitialAd mInterstitialAd;
    protected AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overrideTransition();
    }

    protected void overrideTransition() {
        // Define animations
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    protected void loadBannerAd() {
        final LinearLayout bannerLayout = findViewById(R.id.bannerAd);

        // When banners are off or the config is missing, the whole container is collapsed with
        // GONE rather than left as empty space.
        if (mConfig != null && mConfig.isShowBannerAd()) {
            mAdView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
            // Add the ad view to your activity layout
            bannerLayout.addView(mAdView);

            // Set an ad listener to customize the banner's events
            mAdView.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("onErrorBanner", "facebook errorCODE: " + adError.getErrorCode() + " - message:" + adError.getErrorMessage());
                    // Removes the failed Facebook view first, so the AppBrain fallback is the only
                    // child of the container.
                    bannerLayout.removeAllViews();
                    loadAppbrainBanner();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("adLoaded", "facebook banner loaded");
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Request an ad
            mAdView.loadAd();
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    protected void loadAppbrainBanner() {
        LinearLayout linearLayout = findViewById(R.id.bannerAd);
        // The null check lets layouts without a bannerAd container skip the fallback quietly.
        if(linearLayout != null) {
            final AppBrainBanner appBrainBanner = new AppBrainBanner(this);
            linearLayout.addView(appBrainBanner);
        }
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are checked for null because either may never have been created.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
