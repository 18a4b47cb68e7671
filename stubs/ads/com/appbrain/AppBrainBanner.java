// Stand-in for the AppBrain SDK: not rebuilt, called members only (see README).
package com.appbrain;

import android.content.Context;
import android.view.View;

/** An empty banner view. */
public class AppBrainBanner extends View {

	public AppBrainBanner(Context context) {
		super(context);
	}
}
