package com.brivanix.wificlient.update;

import android.content.DialogInterface;

/**
 * Click on the "Cancel" button of the update dialog; does nothing.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	/**
	 * Empty because an AlertDialog button dismisses the dialog itself.
	 */
	public final void onClick(DialogInterface dialog, int which) {
	}
}
