/*
 * Button handler for the update dialog that opens the app's store listing through a market: URI,
 * and opens the same listing on the Play Store website when no installed app handles that scheme.
 */
package com.brivanix.wificlient.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Initiate market applications:
 * 
 * <pre>
 * market://details?id=packagename
 * </pre>
 */
final class MarketClickListener implements DialogInterface.OnClickListener {
	final Context context;

	/**
	 * Constructor.
	 * 
	 * @param ctx
	 *            the instance of current activity
	 */
	MarketClickListener(final Context ctx) {
		context = ctx;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			// Devices without a store app throw ActivityNotFoundException here, which sends
			// control to the web fallback.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.omniashare.wifishare")));
		} catch (ActivityNotFoundException e) {
			// 没有应用市场时，用浏览器打开
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id=com.omniashare.wifishare")));
		}
	}
}
