// Stand-in for the AppBrain SDK: not rebuilt, called members only (see README).
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An interstitial that never loads: preload answers onAdFailedToLoad(NO_FILL) on the main thread. */
public class InterstitialBuilder {

	private InterstitialListener mListener;

	public static InterstitialBuilder create() {
		return new InterstitialBuilder();
	}

	public InterstitialBuilder setListener(InterstitialListener listener) {
		mListener = listener;
		return this;
	}

	public InterstitialBuilder preload(Context context) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mListener != null) {
				mListener.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
			}
		});
		return this;
	}

	/** Nothing is ever loaded, so nothing is shown. */
	public boolean show(Context context) {
		return false;
	}
}
