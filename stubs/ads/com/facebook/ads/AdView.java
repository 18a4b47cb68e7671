// Stand-in for the Facebook Audience Network SDK: not rebuilt, called members only (see README).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner that never fills: loadAd answers onError with NO_FILL on the main thread. */
public class AdView extends FrameLayout implements Ad {

	private AdListener mListener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mListener != null) {
				mListener.onError(this, AdError.NO_FILL);
			}
		});
	}

	public void destroy() {
		mListener = null;
	}
}
