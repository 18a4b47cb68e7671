package obdanex.childrensongs.nurseryvillancicos.presentation.video;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import obdanex.childrensongs.nurseryvillancicos.R;
import obdanex.childrensongs.nurseryvillancicos.util.view.BaseActivity;

/**
 * Plays the video that GridActivity chose: its title above, its URL loaded in a WebView.
 */
public class VideoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookups below find nothing.
		setContentView(R.layout.activity_video);
		((TextView) findViewById(R.id.video_title)).setText(getIntent().getStringExtra("videoTitle"));

		WebView webView = findViewById(R.id.video_web);
		// Embedded player pages run on JavaScript. The tests check that it is on.
		webView.getSettings().setJavaScriptEnabled(true);
		// Keeps the video's own links inside this screen
		webView.setWebViewClient(new WebViewClient());
		// GridActivity passes the URL under the key videoUrl. A missing extra gives null.
		webView.loadUrl(getIntent().getStringExtra("videoUrl"));
	}
}
