// Stand-in for the AppBrain SDK: not rebuilt, called members only (see README).
package com.appbrain;

public interface InterstitialListener {

	enum InterstitialError {
		NO_FILL
	}

	void onAdLoaded();

	void onAdFailedToLoad(InterstitialError error);

	void onPresented();

	void onClick();

	void onDismissed(boolean completed);
}
