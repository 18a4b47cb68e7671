// Stand-in for the Facebook Audience Network SDK: not rebuilt, called members only (see README).
package com.facebook.ads;

public class AdError {

	/** No ad network is reachable here, so every load ends with this. */
	public static final AdError NO_FILL = new AdError(1001, "No fill");

	private final int mErrorCode;
	private final String mErrorMessage;

	public AdError(int errorCode, String errorMessage) {
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}
