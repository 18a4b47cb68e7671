// Stand-in for the Facebook Audience Network SDK: not rebuilt, called members only (see README).
package com.facebook.ads;

public enum AdSize {
	BANNER_HEIGHT_50
}
