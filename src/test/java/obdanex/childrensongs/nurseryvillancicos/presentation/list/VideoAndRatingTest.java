/*
 * Covers what follows a tap on a grid item: the intent and extras that start VideoActivity,
 * playback in its WebView, and the way back through onActivityResult, where GridActivity counts
 * views and asks for the list ad and rating prompt. It also covers the rating dialog with its
 * stored flag and the menu item that opens the store. Tests change config.json per case and read
 * GridActivity fields directly, one private field through reflection.
 */
package obdanex.childrensongs.nurseryvillancicos.presentation.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import obdanex.childrensongs.nurseryvillancicos.R;
import obdanex.childrensongs.nurseryvillancicos.presentation.video.VideoActivity;
import obdanex.childrensongs.nurseryvillancicos.util.AppiraterManager;
import obdanex.childrensongs.nurseryvillancicos.util.PreferencesManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening and watching a video, coming back, the rating prompt and the store page. */
@RunWith(RobolectricTestRunner.class)
public class VideoAndRatingTest {

	/**
	 * The address AppiraterManager builds from the package name; both the dialog and the menu item
	 * must open exactly this one.
	 */
	private static final String STORE = "market://details?id=obdanex.childrensongs.nurseryvillancicos";

	@Before
	public void setUp() throws Exception {
		Api.reset();
	}

	@Test
	public void youtubeItemOpensVideoActivityAndOthersOpenOutside() throws Exception {
		GridActivity activity = Api.grid();
		RecyclerView trending = Api.recycler(activity, 1);
		ShadowActivity shadow = shadowOf(activity);

		// Position 1 is the first video after the promoted card; its YouTube embed URL opens
		// VideoActivity for a result with request code 200, the code the later tests pass back.
		trending.findViewHolderForAdapterPosition(1).itemView.performClick();
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(200, started.requestCode);
		assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("v1", started.intent.getStringExtra("videoID"));
		assertEquals("Twinkle, Twinkle, Little Star", started.intent.getStringExtra("videoTitle"));
		assertEquals("https://www.youtube.com/embed/sample00001", started.intent.getStringExtra("videoUrl"));

		// Position 4 holds the last video, whose plain file URL is opened outside the app with
		// ACTION_VIEW.
		trending.findViewHolderForAdapterPosition(4).itemView.performClick();
		Intent outside = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://videos.example.org/lullaby.mp4", outside.getDataString());
		// Both taps count as views, whichever way the video was opened.
		assertEquals(2, activity.mViewsCounter);
	}

	@Test
	public void videoActivityShowsTitleAndPlaysUrl() {
		Intent intent = new Intent().putExtra("videoTitle", "Silent Night")
				.putExtra("videoUrl", "https://www.youtube.com/embed/sample00003");
		// Built straight from an intent, without GridActivity, so only the extras matter.
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		assertEquals("Silent Night", ((TextView) video.findViewById(R.id.video_title)).getText());
		WebView web = video.findViewById(R.id.video_web);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("https://www.youtube.com/embed/sample00003", shadowOf(web).getLastLoadedUrl());
		video.onBackPressed();
		assertTrue(video.isFinishing());
	}

	@Test
	public void backFromVideoShowsListAdThenRatingPromptAtTheExactCount() throws Exception {
		Api.write("config.json", "{\"showListAd\": true, \"showAppirater\": true, \"appiraterViews\": 2}");
		GridActivity activity = Api.grid();
		// The counter is set by hand to skip playing videos; 1 is below appiraterViews 2, so only
		// the list ad is prepared.
		activity.mViewsCounter = 1;
		activity.onActivityResult(200, Activity.RESULT_CANCELED, null);
		assertNull(Api.dialog());
		assertNotNull(adBuilder(activity));

		// At exactly 2 the rating prompt shows.
		activity.mViewsCounter = 2;
		activity.onActivityResult(200, Activity.RESULT_CANCELED, null);
		assertNotNull(Api.dialog());
	}

	@Test
	public void backFromVideoWithListAdOffDoesNothing() throws Exception {
		// An empty config turns off both the list ad and the rating prompt, so coming back does
		// nothing.
		Api.write("config.json", "{}");
		GridActivity activity = Api.grid();
		activity.onActivityResult(200, Activity.RESULT_CANCELED, null);
		assertNull(Api.dialog());
		assertNull(adBuilder(activity));
	}

	/**
	 * Reads the private interstitialBuilder field; null means no list ad was prepared.
	 */
	private static Object adBuilder(GridActivity activity) throws Exception {
		Field builder = GridActivity.class.getDeclaredField("interstitialBuilder");
		builder.setAccessible(true);
		return builder.get(activity);
	}

	@Test
	public void ratingPromptRatesOrDeclines() throws Exception {
		GridActivity activity = Api.splash();
		AppiraterManager.rateApp(activity);
		// Declining opens no page and leaves the flag unset.
		Api.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Api.waitFor(() -> Api.dialog() == null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(PreferencesManager.getInstance(activity).isOpenFromRate());

		AppiraterManager.rateApp(activity);
		// Rating opens the store page and sets the flag that the next start checks.
		Api.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Api.waitFor(() -> Api.dialog() == null);
		assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(PreferencesManager.getInstance(activity).isOpenFromRate());
	}

	@Test
	public void launchFromRatingPromptClosesOnceAtOnce() throws Exception {
		// Set on the application context before the start, as an earlier rating tap would have
		// done.
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setOpenFromRate(true);
		GridActivity flagged = Api.start();
		// A flagged start finishes at once without creating a loading handler and clears the flag,
		// so the following splash() start runs normally.
		assertTrue(flagged.isFinishing());
		assertNull(flagged.mLoadingHandler);
		assertFalse(PreferencesManager.getInstance(flagged).isOpenFromRate());
		assertFalse(Api.splash().isFinishing());
	}

	@Test
	public void rateMenuItemOpensStorePage() throws Exception {
		GridActivity activity = Api.grid();
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		// The rate item must be in the toolbar menu and open the same store page as the dialog.
		assertNotNull(toolbar.getMenu().findItem(R.id.action_rate));
		shadowOf(activity).clickMenuItem(R.id.action_rate);
		assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
