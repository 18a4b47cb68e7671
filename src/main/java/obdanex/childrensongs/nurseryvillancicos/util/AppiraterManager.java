/*
 * Builds a two-button rating dialog in which only the positive button acts: it stores the
 * open-from-rate flag through PreferencesManager, then opens the store page whose address is
 * R.string.appirator_market_url formatted with the package name.
 */
package obdanex.childrensongs.nurseryvillancicos.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import obdanex.childrensongs.nurseryvillancicos.R;

/**
 * The rating prompt; rating opens the store page and flags the next launch as coming from it.
 */
public class AppiraterManager {

	public static void rateApp(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.appirator_message)
				.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is saved before startActivity, so it is set even when no app
						// can open the link; VideoAndRatingTest shows that the next GridActivity
						// start then finishes at once and clears it.
						PreferencesManager.getInstance(activity).setOpenFromRate(true);
						try {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(String.format(activity.getString(R.string.appirator_market_url),
											activity.getPackageName()))));
						} catch (ActivityNotFoundException anfe) {
							// When no app handles the link, the error is only printed and the
							// dialog closes as usual.
							anfe.printStackTrace();
						}
					}
				})
				.setNegativeButton(R.string.appirator_no, null)
				.show();
	}
}
