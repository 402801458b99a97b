/*
 * Persists the contact sort choice, OrderByNameAsc or OrderByType, as an int in a private
 * shared-preferences file and reads it back. Reading falls back to name order when nothing is
 * stored or the read throws. TalkingContactRecordHelper.findContacts interprets these constants.
 */
package com.mivorix.free.model;

import android.content.Context;
import android.content.SharedPreferences;

public class TalkingContactsOrderHelper {


	public static final int OrderByNameAsc = 0;
	public static final int OrderByType = 1;

	private static final String PREFS_NAME = "TalkingMessengerPrefs";
	private static final String SORT_CONTACTS_OPTION = "reminders_order";


	public void storeSortContactsOption(Context context, int newOption) {

		SharedPreferences settings;
		SharedPreferences.Editor editor;

		try {
			settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			editor = settings.edit();
			editor.putInt(SORT_CONTACTS_OPTION,newOption);
			// commit() writes synchronously; if anything here throws, the exception is swallowed
			// and the previously stored option stays in effect.
			editor.commit();
		} catch (Exception e) {

		}

	}

	public int getStoreSortContactsOption(Context context) {

		SharedPreferences settings;
		int option;

		option = OrderByNameAsc;

		try {
			settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			option = settings.getInt(SORT_CONTACTS_OPTION,OrderByNameAsc);
		} catch (Exception e) {
		}

		return option;

	}
}
