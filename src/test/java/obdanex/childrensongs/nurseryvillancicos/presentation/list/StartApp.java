package obdanex.childrensongs.nurseryvillancicos.presentation.list;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): only the host's part. Starts the app on the API stand-in's
 * sample data, lets it load the splash and saves what its window shows to target/start.png.
 * Surefire does not take it for a test by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Api.reset();
		GridActivity activity = Api.start();
		// The notice is not accepted, so the screenshot of a first run shows it.
		Api.waitFor(() -> Api.dialog() != null || activity.mEnterButton.getVisibility() == View.VISIBLE);

		View window = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes draw render real pixels into this bitmap.
		Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screenshot);
		window.draw(canvas);
		if (Api.dialog() != null) {
			View dialog = Api.dialog().getWindow().getDecorView();
			// The dialog has its own window, so it is drawn centred over the activity. A 1080 px
			// window and a 900 px dialog shift it by 90 px.
			canvas.translate((window.getWidth() - dialog.getWidth()) / 2f,
					(window.getHeight() - dialog.getHeight()) / 2f);
			dialog.draw(canvas);
		}
		// This path is relative to the working directory, and target must already exist or the
		// stream fails.
		File file = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 plays no part.
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}
}
