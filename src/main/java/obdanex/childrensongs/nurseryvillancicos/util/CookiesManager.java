package obdanex.childrensongs.nurseryvillancicos.util;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import obdanex.childrensongs.nurseryvillancicos.R;
import obdanex.childrensongs.nurseryvillancicos.presentation.list.GridActivity;

/**
 * The cookie notice: shown until the user accepts it, which is kept in the default
 * SharedPreferences.
 */
public class CookiesManager {

	private static final String COOKIES_ACCEPTED = "cookies_accepted";

	public static boolean shouldShowDialog(Context context) {
		// A missing value counts as not accepted, so a fresh install shows the notice.
		return !PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(COOKIES_ACCEPTED, false);
	}

	/**
	 * The notice can only be accepted; accepting reveals the enter button.
	 */
	public static void showDialog(final GridActivity activity) {
		// The dialog cannot be cancelled and has no negative button, so back or a tap outside
		// cannot close it. Accepting is the only way on.
		new AlertDialog.Builder(activity)
				.setMessage(R.string.cookies_message)
				.setCancelable(false)
				.setPositiveButton(R.string.cookies_accept, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// apply writes to disk later but updates the in-memory value at once.
						// shouldShowDialog therefore sees true straight away.
						PreferenceManager.getDefaultSharedPreferences(activity).edit()
								.putBoolean(COOKIES_ACCEPTED, true).apply();
						activity.showEnterButton();
					}
				})
				.show();
	}
}
