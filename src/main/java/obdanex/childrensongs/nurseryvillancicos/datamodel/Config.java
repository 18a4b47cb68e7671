/*
 * Carries the settings from GET /config: ad ids and on/off switches for the splash, list and
 * banner ads, the rating prompt's switch and view count, and the promoted app's link, thumbnail
 * and name. There are no setters, so only Gson's reflection fills it.
 */
package obdanex.childrensongs.nurseryvillancicos.datamodel;

/**
 * The remote config, filled by Gson from the API; a new Config has every flag off and no ids.
 */
public class Config {

	private String listAdId;
	private String splashAdId;
	private boolean showSplashAd;
	private boolean showListAd;
	private boolean showBannerAd;
	private boolean showAppirater;
	/**
	 * VideoAndRatingTest expects the rating prompt when the view count equals this value, so with
	 * 2 it shows after the second video.
	 */
	private int appiraterViews;
	/**
	 * Gates the promoted card: GridActivityTest expects no card when only promotedAppLink is set.
	 */
	private boolean showRefCruzada;
	private String promotedAppLink;
	private String promotedAppThumb;
	private String promotedAppName;

	public String getListAdId() {
		return listAdId;
	}

	public String getSplashAdId() {
		return splashAdId;
	}

	public boolean isShowSplashAd() {
		return showSplashAd;
	}

	public boolean isShowListAd() {
		return showListAd;
	}

	public boolean isShowBannerAd() {
		return showBannerAd;
	}

	public boolean isShowAppirater() {
		return showAppirater;
	}

	public int getAppiraterViews() {
		return appiraterViews;
	}

	public boolean isShowRefCruzada() {
		return showRefCruzada;
	}

	public String getPromotedAppLink() {
		return promotedAppLink;
	}

	public String getPromotedAppThumb() {
		return promotedAppThumb;
	}

	public String getPromotedAppName() {
		return promotedAppName;
	}
}
