/*
 * Drives GridActivity under Robolectric against ApiServer, which serves a temporary copy of the
 * sample data. Each test first puts the sample files back, then changes config.json or a category
 * file through Api.write and Api.delete so that loads fail, come back empty or drop flags. The Api
 * helpers start the activity, run the main looper until a view state holds, and read the current
 * dialog and the two tab recyclers.
 */
package obdanex.childrensongs.nurseryvillancicos.presentation.list;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import obdanex.childrensongs.nurseryvillancicos.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Splash, load error, cookie notice, grid, banner and back key, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

	/**
	 * Trending sample titles in the order the server sends them; trending must keep this order,
	 * while recent must hold the same titles in any order.
	 */
	private static final List<String> SERVER_ORDER = Arrays.asList("Twinkle, Twinkle, Little Star",
			"Row, Row, Row Your Boat", "Silent Night", "Brahms' Lullaby");

	@Before
	public void setUp() throws Exception {
		// The data folder is shared by every test in the process, so the previous test's writes
		// and deletes must be undone first.
		Api.reset();
	}

	@Test
	public void startShowsEnterButtonOnceConfigAndVideosCame() throws Exception {
		GridActivity activity = Api.splash();
		assertEquals(View.VISIBLE, activity.mEnterButton.getVisibility());
	}

	@Test
	public void emptyOrFailedVideoListShowsRetrySnackbarAndFailedConfigGoesOnEmpty() throws Exception {
		// An empty list must lead to the same retry snackbar as a missing file.
		Api.write("category/nursery.json", "[]");
		// The config is removed as well, so its failure path runs during the same start.
		Api.delete("config.json");
		GridActivity activity = Api.start();
		// There is no earlier action yet, so null lets the first visible snackbar action through.
		View retry = snackbarAction(activity, null);
		assertEquals(activity.getString(R.string.snackbar_error), ((TextView) activity
				.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

		// Second round: the list file is gone, so the server answers 404 and the retry fails
		// again.
		Api.delete("category/nursery.json");
		retry.performClick();
		retry = snackbarAction(activity, retry);

		// With the data back the retry succeeds, and the cookie notice shows because this test's
		// preferences start empty.
		Api.reset();
		retry.performClick();
		Api.waitFor(() -> Api.dialog() != null);
		// The failed config went on as an empty one: no splash ad, so Enter shows the grid at once
		Api.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Api.waitFor(() -> activity.mEnterButton.getVisibility() == View.VISIBLE);
		activity.mEnterButton.performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());
	}

	/**
	 * Waits for a shown snackbar action that is not the same object as previous, then looks it up
	 * again; comparing identity makes each retry wait for a new snackbar instead of the old one.
	 */
	private static View snackbarAction(GridActivity activity, View previous) throws Exception {
		Api.waitFor(() -> {
			View action = activity.findViewById(android.support.design.R.id.snackbar_action);
			return action != null && action != previous && action.isShown();
		});
		return activity.findViewById(android.support.design.R.id.snackbar_action);
	}

	@Test
	public void cookieNoticeShowsUntilAccepted() throws Exception {
		GridActivity first = Api.start();
		Api.waitFor(() -> Api.dialog() != null);
		// While the notice is up, Enter stays INVISIBLE, keeping its space in the layout.
		assertEquals(View.INVISIBLE, first.mEnterButton.getVisibility());
		Api.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Api.waitFor(() -> first.mEnterButton.getVisibility() == View.VISIBLE);

		// A second start in the same test sees the stored acceptance, so it reaches Enter without
		// a dialog and the total stays at the first one.
		GridActivity second = Api.start();
		Api.waitFor(() -> second.mEnterButton.getVisibility() == View.VISIBLE);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void enterGoesThroughSplashAdToTheGrid() throws Exception {
		GridActivity activity = Api.splash();
		activity.mEnterButton.performClick();
		// Right after Enter the splash is still up while the sample config's splash ad is tried;
		// it goes once the posted no-fill failure runs on the looper.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_screen).getVisibility());
		Api.waitFor(() -> activity.findViewById(R.id.splash_screen).getVisibility() == View.GONE);

		assertTrue(activity.getSupportActionBar().isShowing());
		TabLayout tabs = activity.findViewById(R.id.tabs);
		// The grid has exactly two tabs, recent first and trending second.
		assertEquals(2, tabs.getTabCount());
		assertEquals(activity.getString(R.string.tab_recent), tabs.getTabAt(0).getText());
		assertEquals(activity.getString(R.string.tab_trending), tabs.getTabAt(1).getText());
	}

	@Test
	public void gridShowsPromotedCardThenTrendingInOrderAndRecentShuffled() throws Exception {
		GridActivity activity = Api.grid();
		RecyclerView trending = Api.recycler(activity, 1);
		assertEquals(2, ((GridLayoutManager) trending.getLayoutManager()).getSpanCount());
		assertTrue(trending.getItemDecorationAt(0) instanceof GridItemDecorator);
		List<String> expected = new ArrayList<>(SERVER_ORDER);
		// The sample config turns the promoted card on, and it sits first as "More songs".
		expected.add(0, "More songs");
		assertEquals(expected, titles(trending));

		// Recent is shuffled, so only its first, promoted entry has a fixed place; sorting both
		// lists compares the rest as the same titles, duplicates included.
		List<String> recent = titles(Api.recycler(activity, 0));
		assertEquals("More songs", recent.get(0));
		Collections.sort(recent);
		Collections.sort(expected);
		assertEquals(expected, recent);

		// Position 1 is the first video; a drawable appearing shows that Picasso fetched the
		// thumbnail from the link ApiServer rewrote to its own host.
		ImageView thumbnail = trending.findViewHolderForAdapterPosition(1).itemView
				.findViewById(R.id.list_item_preview);
		Api.waitFor(() -> thumbnail.getDrawable() != null);
	}

	@Test
	public void gridHasNoPromotedCardWithoutTheFlag() throws Exception {
		// The link is present but showRefCruzada is missing, so no card is added and trending
		// equals the server order exactly.
		Api.write("config.json", "{\"promotedAppLink\": \"market://details?id=x\"}");
		assertEquals(SERVER_ORDER, titles(Api.recycler(Api.grid(), 1)));
	}

	@Test
	public void gridFillsBothTabsAgainAfterRecreation() throws Exception {
		Api.grid();
		// recreate() gives a new activity, which must reach Enter again and refill both tabs with
		// the promoted card still first.
		GridActivity activity = Api.controller.recreate().get();
		Api.waitFor(() -> activity.mEnterButton.getVisibility() == View.VISIBLE);
		assertEquals("More songs", titles(Api.recycler(Api.enter(activity), 1)).get(0));
	}

	/**
	 * Reads each title by adapter position; a position that is not laid out has no holder and
	 * throws, so this works only while every item is bound on screen.
	 */
	private static List<String> titles(RecyclerView recycler) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
			RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
			titles.add(((TextView) holder.itemView.findViewById(R.id.list_item_title)).getText()
					.toString());
		}
		return titles;
	}

	@Test
	public void bannerFallsBackToAppBrainOrIsHidden() throws Exception {
		LinearLayout banner = Api.grid().findViewById(R.id.bannerAd);
		// With the sample config the slot ends up holding one AppBrainBanner, taken once the other
		// banner's load fails with no fill.
		Api.waitFor(() -> banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AppBrainBanner);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// An empty config leaves showBannerAd false, so a new grid hides the banner slot.
		Api.write("config.json", "{}");
		assertEquals(View.GONE, Api.grid().findViewById(R.id.bannerAd).getVisibility());
	}

	@Test
	public void backKeyOnTheGridCloses() throws Exception {
		GridActivity activity = Api.grid();
		// Back on the grid finishes the activity instead of returning to the splash.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
