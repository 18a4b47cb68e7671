package obdanex.childrensongs.nurseryvillancicos.presentation.list;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import apiserver.ApiServer;
import obdanex.childrensongs.nurseryvillancicos.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The API stand-in, started once on a copy of its sample data that each test may change, and the
 * host's part of starting the app.
 */
final class Api {

	/**
	 * This path is relative to the working directory, so the tests must run from the project root.
	 */
	private static final Path SAMPLE = Paths.get("stubs/api/data");
	private static final Path DATA;
	static ActivityController<GridActivity> controller;

	static {
		try {
			// A new temp folder per JVM, so tests change only the copy and never the sample data.
			DATA = Files.createTempDirectory("api");
			// Port 0 lets the system pick a free port. The chosen port is then read back.
			int port = ApiServer.start(0, DATA).getAddress().getPort();
			// This runs before GridActivity first uses RequestClient, whose ENDPOINT is read once.
			System.setProperty("api.endpoint", "http://localhost:" + port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Puts the sample data back. */
	static void reset() throws IOException {
		try (Stream<Path> files = Files.walk(SAMPLE)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// Each sample path is mirrored under DATA. Files.walk lists a folder before its
				// contents, so the folder exists before its files are copied.
				Path copy = DATA.resolve(SAMPLE.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(copy);
				} else {
					// Changed and deleted files come back. A file that a test added and that the
					// sample lacks stays.
					Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	static void write(String file, String text) throws IOException {
		Files.write(DATA.resolve(file), text.getBytes(StandardCharsets.UTF_8));
	}

	static void delete(String file) throws IOException {
		Files.delete(DATA.resolve(file));
	}

	/** What Android does at process start: Picasso gets its context from its provider. */
	static GridActivity start() {
		Robolectric.setupContentProvider(PicassoProvider.class);
		// setup runs create, start and resume. The controller is kept so a test can recreate the
		// activity.
		controller = Robolectric.buildActivity(GridActivity.class).setup();
		return controller.get();
	}

	/** Starts the app and waits for the splash to load, accepting the cookie notice if it shows. */
	static GridActivity splash() throws InterruptedException {
		GridActivity activity = start();
		// On a first run the notice appears before the button. Once it has been accepted, only the
		// button appears.
		waitFor(() -> dialog() != null || activity.mEnterButton.getVisibility() == View.VISIBLE);
		if (dialog() != null) {
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> activity.mEnterButton.getVisibility() == View.VISIBLE);
		}
		return activity;
	}

	/** Splash, Enter, and the grid once the delayed update has reached both tabs. */
	static GridActivity grid() throws InterruptedException {
		return enter(splash());
	}

	static GridActivity enter(GridActivity activity) throws InterruptedException {
		activity.mEnterButton.performClick();
		// The grid has two tabs. Each tab's fragment view and adapter appear only after Enter and
		// the update have reached it.
		for (int tab = 0; tab < 2; tab++) {
			int page = tab;
			waitFor(() -> recycler(activity, page) != null
					&& recycler(activity, page).getAdapter() != null);
		}
		return activity;
	}

	static RecyclerView recycler(GridActivity activity, int tab) {
		ViewPager pager = activity.findViewById(R.id.viewpager);
		// A page's view is null until its fragment has been created.
		View page = pager.getAdapter() == null ? null
				: ((GridPagerAdapter) pager.getAdapter()).getItem(tab).getView();
		return page == null ? null : page.findViewById(R.id.recycler);
	}

	/** The dialog on screen, if any. */
	static AlertDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog still returns a dismissed dialog, so isShowing filters out closed ones.
		return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	/** Runs the main looper until the condition holds; 10 s at the most. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// A 10 s limit, so a load that never finishes fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// idleFor runs tasks posted within the next 10 ms. The sleep lets the server and
			// network threads answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}
}
