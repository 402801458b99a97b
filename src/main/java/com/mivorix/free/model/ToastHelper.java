/*
 * Looks up a string resource and shows it as a long toast on the given context.
 */
package com.mivorix.free.model;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	public static void showToast (final int resourceMessageID, Context context) {

		String message;

		message = context.getResources().getString(resourceMessageID);
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();

	}

}
