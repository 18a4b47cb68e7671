// Stand-in for the AppBrain SDK: not rebuilt, called members only (see README).
package com.appbrain;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner, of no height. */
public class AppBrainBanner extends FrameLayout {

	public AppBrainBanner(Context context) {
		super(context);
	}
}
