/*
 * Runs the video-list screen. On creation it fetches a Config, preloads a Facebook splash
 * interstitial and requests the category's videos. When the videos arrive, the loading Handler
 * shows an enter button, or a cookies dialog first. Tapping enter shows the splash ad, falling
 * back to AppBrain, and every ad path ends in setPostSplashView, which swaps the splash layout for
 * a two-tab pager filled with the videos. One mInterstitialAd field is reused across phases: it is
 * loaded with previousListener, shown with splashListener, then replaced by a list-ad interstitial
 * that showAd displays with onBackListener whenever a video screen returns.
 */
package obdanex.childrensongs.nurseryvillancicos.presentation.list;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import obdanex.childrensongs.nurseryvillancicos.R;
import obdanex.childrensongs.nurseryvillancicos.datamodel.Config;
import obdanex.childrensongs.nurseryvillancicos.datamodel.Video;
import obdanex.childrensongs.nurseryvillancicos.presentation.video.VideoActivity;
import obdanex.childrensongs.nurseryvillancicos.restclient.RequestClient;
import obdanex.childrensongs.nurseryvillancicos.util.AppiraterManager;
import obdanex.childrensongs.nurseryvillancicos.util.CookiesManager;
import obdanex.childrensongs.nurseryvillancicos.util.PreferencesManager;
import obdanex.childrensongs.nurseryvillancicos.util.view.BaseActivity;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GridActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback {

	protected Button mEnterButton;
	protected Animation mEnterAnimation;
	protected Handler mLoadingHandler;
	private List<Video> mVideoList;
	private GridPagerAdapter mPagerAdapter;
	private InterstitialBuilder interstitialBuilder;
	/**
	 * Counts item taps on both link kinds; onActivityResult compares it with the config's
	 * appirater view count to decide when to prompt for a rating.
	 */
	protected int mViewsCounter = 0;

	/**
	 * Attached by showSplashAd just before the splash interstitial is shown. Its error and dismiss
	 * paths both replace mInterstitialAd with a freshly loading list-ad interstitial, so showAd
	 * has an ad ready later.
	 */
	protected InterstitialAdListener splashListener = new InterstitialAdListener() {

		@Override
		public void onAdLoaded(Ad ad) {
		}

		@Override
		public void onError(Ad ad, AdError error) {
			// No ad; show backup ad
			showSplashAdAppbrain();

			// The list-ad id is taken from the config only when the config exists and its id is
			// non-null and non-empty; otherwise it comes from the bundled string resource.
			String facebook_list = getResources().getString(
					R.string.facebook_interstitial_list);
			String list_id = mConfig != null && mConfig.getListAdId() != null
					&& !mConfig.getListAdId().equals("") ? mConfig
					.getListAdId() : facebook_list;

			mInterstitialAd = new InterstitialAd(GridActivity.this, list_id);
			mInterstitialAd.loadAd();
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			// Dismissal ends the splash phase, so the grid and banner are built before the next
			// interstitial starts loading.
			setPostSplashView();

			String facebook_list = getResources().getString(
					R.string.facebook_interstitial_list);
			String list_id = mConfig != null && mConfig.getListAdId() != null
					&& !mConfig.getListAdId().equals("") ? mConfig
					.getListAdId() : facebook_list;

			mInterstitialAd = new InterstitialAd(GridActivity.this, list_id);
			mInterstitialAd.loadAd();
		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {

		}

		@Override
		public void onAdClicked(Ad ad) {

		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}
	};

	/**
	 * Set by showAd on the list interstitial shown after a video screen returns. On dismissal the
	 * same object is reloaded, so the next return can show it again.
	 */
	protected InterstitialAdListener onBackListener = new InterstitialAdListener() {
		@Override
		public void onAdLoaded(Ad ad) {

		}

		@Override
		public void onError(Ad ad, AdError error) {
			Log.e("ERROR", "CODE:" + error.getErrorCode() + " - MESSAGE: "
					+ error.getErrorMessage());
			// The failed ad is reloaded with its listener detached, while the AppBrain
			// interstitial below covers this return.
			if (mInterstitialAd != null) {
				mInterstitialAd.setAdListener(null);
				mInterstitialAd.loadAd();
			}
			showAdAppbrain();
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			mInterstitialAd.loadAd();
		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {

		}

		@Override
		public void onAdClicked(Ad ad) {

		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}
	};

	/**
	 * Attached while the splash interstitial preloads. A load error sets mInterstitialAd to null,
	 * which sends showSplashAd down its fallback branch.
	 */
	protected InterstitialAdListener previousListener = new InterstitialAdListener() {
		@Override
		public void onAdLoaded(Ad ad) {
			Log.i("facebook", "onAdLoaded");
		}

		@Override
		public void onError(Ad ad, AdError error) {
			Log.e("ERROR", "CODE:" + error.getErrorCode() + " - MESSAGE: "
					+ error.getErrorMessage());
			mInterstitialAd = null;
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {

		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {

		}

		@Override
		public void onAdClicked(Ad ad) {

		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}
	};

	/**
	 * Shows the splash interstitial only when it has finished loading. Otherwise it starts loading
	 * the list-ad interstitial for later use and goes straight to AppBrain, whose listener leads
	 * on to setPostSplashView.
	 */
	protected void showSplashAd() {
		if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
			mInterstitialAd.setAdListener(splashListener);
			mInterstitialAd.show();

		} else {
			// Facebook came back with no ad; show backup ad

			String facebook_list = getResources().getString(
					R.string.facebook_interstitial_list);
			String list_id = mConfig != null && mConfig.getListAdId() != null
					&& !mConfig.getListAdId().equals("") ? mConfig
					.getListAdId() : facebook_list;

			// No listener is attached at this point; showAd sets onBackListener when this ad is
			// actually shown.
			mInterstitialAd = new InterstitialAd(GridActivity.this, list_id);
			mInterstitialAd.loadAd();
			showSplashAdAppbrain();
		}
	}

	/**
	 * Preloads an AppBrain interstitial and shows it as soon as it loads. A load failure and a
	 * dismissal both call setPostSplashView, so the user reaches the grid either way.
	 */
	protected void showSplashAdAppbrain() {
		interstitialBuilder = InterstitialBuilder.create()
				.setListener(new InterstitialListener() {
					@Override
					public void onAdLoaded() {
						// Called when the ad was preloaded and is ready to be
						// shown.
						interstitialBuilder.show(GridActivity.this);
					}

					@Override
					public void onAdFailedToLoad(InterstitialError error) {
						// Called when the ad failed to preload.
						setPostSplashView();
					}

					@Override
					public void onPresented() {
						// Called when an ad was shown. Can be used for
						// analytics.
					}

					@Override
					public void onClick() {
						// Called when an ad was clicked.
					}

					@Override
					public void onDismissed(boolean completed) {
						// Called when an ad was closed.
						setPostSplashView();
					}
				}).preload(this);
	}

	/**
	 * Called after a video screen returns. It shows the loaded list interstitial with
	 * onBackListener; when mInterstitialAd is null or not yet loaded, it uses AppBrain instead.
	 */
	protected void showAd() {
		if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
			mInterstitialAd.setAdListener(onBackListener);
			mInterstitialAd.show();
		} else {
			// Facebook came back with no ad; show backup ad
			showAdAppbrain();
		}
	}

	/**
	 * Uses the same AppBrain preload-and-show as the splash variant, but no callback changes the
	 * UI, because the grid is already visible.
	 */
	protected void showAdAppbrain() {
		interstitialBuilder = InterstitialBuilder.create().setListener(
				new InterstitialListener() {
					@Override
					public void onAdLoaded() {
						// Called when the ad was preloaded and is ready to be
						// shown.
						interstitialBuilder.show(GridActivity.this);
					}

					@Override
					public void onAdFailedToLoad(InterstitialError error) {
						// Called when the ad failed to preload.
					}

					@Override
					public void onPresented() {
						// Called when an ad was shown. Can be used for
						// analytics.
					}

					@Override
					public void onClick() {
						// Called when an ad was clicked.
					}

					@Override
					public void onDismissed(boolean completed) {
						// Called when an ad was closed.
					}
				}).preload(this);

	}

	/**
	 * Uses the config's splash id when it is non-empty and falls back to the resource otherwise.
	 * The ad loads under previousListener, so a load error leaves mInterstitialAd null.
	 */
	protected void loadInterstitialAd() {
		String facebook_splash = getResources().getString(
				R.string.facebook_interstitial_splash);
		String splash_id = mConfig != null && mConfig.getSplashAdId() != null
				&& !mConfig.getSplashAdId().equals("") ? mConfig
				.getSplashAdId() : facebook_splash;

		mInterstitialAd = new InterstitialAd(GridActivity.this, splash_id);
		mInterstitialAd.setAdListener(previousListener);
		mInterstitialAd.loadAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);
		initializeHeader(getString(R.string.app_name));
		getSupportActionBar().hide();

		// When PreferencesManager reports the open-from-rate flag, the flag is cleared and the
		// activity finishes at once, skipping the config, ads and video loading.
		if (PreferencesManager.getInstance(this).isOpenFromRate()) {
			PreferencesManager.getInstance(this).setOpenFromRate(false);
			finish();
		} else {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			mEnterButton = findViewById(R.id.enter_button);
			mEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);

			// This Handler routes messages to this activity's handleMessage on the thread that
			// creates it. Video results reach the UI through it.
			mLoadingHandler = new Handler(this);

			// Both outcomes continue in the same way. On failure a newly constructed Config stands
			// in, so later mConfig checks no longer meet null.
			RequestClient.getApiService().getConfig(new retrofit.Callback<Config>() {
				@Override
				public void success(Config config, Response response) {
					mConfig = config;

					loadInterstitialAd();
					getVideos();
				}

				@Override
				public void failure(RetrofitError error) {
					mConfig = new Config();
					loadInterstitialAd();
					getVideos();
				}
			});
		}
	}

	/**
	 * A URL without "youtube", such as the promoted entry GridFragment may add, opens through
	 * ACTION_VIEW. YouTube URLs open VideoActivity with request code 200, so onActivityResult runs
	 * when it returns.
	 */
	public void handleItemClick(Video item) {
		mViewsCounter++;
		if (!item.getUrl().contains("youtube")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
		} else {
			startActivityForResult(getVideoIntent(item), 200);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == mEnterButton) {
			// A null config is treated as splash-enabled.
			if (mConfig == null || mConfig.isShowSplashAd()) {
				showSplashAd();
			} else {
				setPostSplashView();
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overrideTransition();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With isShowAppirater on and appiraterViews 3, the rating prompt replaces the ad only on
		// the return after the third tap. On every other return the list ad shows, unless a config
		// exists and disables it.
		if (mConfig != null && mConfig.isShowAppirater()
				&& mViewsCounter == mConfig.getAppiraterViews()) {
			AppiraterManager.rateApp(this);
		} else if (mConfig != null && !mConfig.isShowListAd()) {
			// DO NOTHING
		} else {
			showAd();
		}
	}

	/**
	 * Hides the splash layout and enter button, shows the tabs and banner container, and builds
	 * the pager. The offscreen limit equals the page count, which keeps both fragments alive so
	 * updateVideos can reach each one.
	 */
	protected void setUpView() {
		findViewById(R.id.splash_screen).setVisibility(View.GONE);
		findViewById(R.id.coordinatorLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.bannerAd).setVisibility(View.VISIBLE);
		mEnterButton.setVisibility(View.GONE);

		ViewPager viewPager = findViewById(R.id.viewpager);
		TabLayout tabLayout = findViewById(R.id.tabs);

		mPagerAdapter = new GridPagerAdapter(
				getSupportFragmentManager(), this, mConfig);
		viewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
		viewPager.setAdapter(mPagerAdapter);
		tabLayout.setupWithViewPager(viewPager);

		// The list is delivered 500 ms later rather than at once. updateVideos only reaches
		// fragments the pager has already instantiated, and updateVideoList needs each fragment's
		// RecyclerView to exist.
		tabLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPagerAdapter.updateVideos(mVideoList);
			}
		}, 500);

		getSupportActionBar().show();
	}

	/**
	 * Installs the layout's toolbar as the action bar when one is present. onCreate hides the bar
	 * right after this, and setUpView shows it again once the grid is built.
	 */
	protected void initializeHeader(String title) {
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		setTitle(title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.rate, menu);
		return true;
	}

	/**
	 * The rate item opens the URL made by formatting the package name into appirator_market_url.
	 * When no activity can handle it, the exception is only printed. Every item is reported as
	 * handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_rate) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(String.format(getString(R.string.appirator_market_url),
								getPackageName()))));
			} catch (ActivityNotFoundException anfe) {
				anfe.printStackTrace();
			}
		}
		return true;
	}

	protected Intent getVideoIntent(Video item) {
		Intent intent = new Intent(this, VideoActivity.class);
		intent.putExtra("videoID", item.get_Id());
		intent.putExtra("videoTitle", item.getTitle());
		intent.putExtra("videoUrl", item.getUrl());
		return intent;
	}

	/**
	 * A what value of 200 closes the screen. Any other value, such as the 0 sent by getVideos,
	 * means the videos are ready, and the enter button appears unless a cookies dialog has to show
	 * first. Returning false lets the Handler run its own handleMessage as well.
	 */
	@Override
	public boolean handleMessage(Message message) {
		if (message.what == 200) {
			finish();
			overrideTransition();
		} else {
			if (CookiesManager.shouldShowDialog(this)) {
				CookiesManager.showDialog(this);
			} else {
				showEnterButton();
			}
		}
		return false;
	}

	/**
	 * The click listener is attached only here, after the videos have arrived.
	 */
	public void showEnterButton() {
		mEnterButton.setOnClickListener(this);
		mEnterButton.startAnimation(mEnterAnimation);
		mEnterButton.setVisibility(View.VISIBLE);
	}

	protected void setPostSplashView(){
		setUpView();
		loadBannerAd();
	}


	/**
	 * Requests the category named by the category string resource. A non-empty list is stored in
	 * mVideoList before the handler message, so the delayed pager update can find it. An empty
	 * list or a failure shows an indefinite snackbar whose retry calls getVideos again.
	 */
	private void getVideos() {
		RequestClient.getApiService().getCategory(getString(R.string.category), new retrofit.Callback<List<Video>>() {
			@Override
			public void success(List<Video> videoList, Response response) {
				if(videoList != null && videoList.size() > 0) {
					mVideoList = videoList;
					mLoadingHandler.sendEmptyMessage(0);
				} else {
					handleError();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				handleError();
			}

			private void handleError() {
				Snackbar.make(findViewById(R.id.layout_parent), R.string.snackbar_error, Snackbar.LENGTH_LONG).
						setDuration(Snackbar.LENGTH_INDEFINITE).
						setAction(R.string.snackbar_error_retry, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								getVideos();
							}
						}).
						setActionTextColor(getResources().getColor(R.color.primary)).
						show();
			}
		});
	}
}
