/*
 * Reads and writes the open-from-rate flag in the default SharedPreferences. Each getInstance call
 * makes a new wrapper, but all of them use the same preferences file, so a value set through one
 * is seen by the next.
 */
package obdanex.childrensongs.nurseryvillancicos.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's own flags, kept in its default SharedPreferences.
 */
public class PreferencesManager {

	private static final String OPEN_FROM_RATE = "open_from_rate";

	private final SharedPreferences mPreferences;

	private PreferencesManager(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static PreferencesManager getInstance(Context context) {
		return new PreferencesManager(context);
	}

	public boolean isOpenFromRate() {
		return mPreferences.getBoolean(OPEN_FROM_RATE, false);
	}

	public void setOpenFromRate(boolean openFromRate) {
		// apply() writes to disk in the background but updates the in-memory value at once, so an
		// isOpenFromRate call straight after returns true.
		mPreferences.edit().putBoolean(OPEN_FROM_RATE, openFromRate).apply();
	}
}
