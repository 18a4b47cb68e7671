// Stand-in for the Facebook Audience Network SDK: not rebuilt, called members only (see README).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An interstitial that never loads: loadAd answers onError with NO_FILL on the main thread. */
public class InterstitialAd implements Ad {

	private InterstitialAdListener mListener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mListener != null) {
				mListener.onError(this, AdError.NO_FILL);
			}
		});
	}

	public boolean isAdLoaded() {
		return false;
	}

	/** Nothing is ever loaded, so nothing is shown. */
	public boolean show() {
		return false;
	}

	public void destroy() {
		mListener = null;
	}
}
