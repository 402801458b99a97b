/*
 * Turns About-screen taps into intents or fragment changes on the activity passed to initialize.
 * initialize must be called first, since each action reads that field and would throw
 * NullPointerException without it. A tap whose target app is missing shows a toast instead of
 * crashing.
 */
package com.mivorix.free.model;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.mivorix.free.R;
import com.mivorix.free.rewards.FragmentRewards;

/**
 * The About screen's actions, bound to the hosting activity.
 */
public class AboutBusiness {

	private FragmentActivity activity;

	public void initialize(FragmentActivity activity) {
		this.activity = activity;
	}

	public void rateApp() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreLink())));
	}

	public void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.About_share_app_text, getStoreLink()));
		startActivity(Intent.createChooser(share, activity.getString(R.string.About_share_app)));
	}

	public void helpAndSuggestions() {
		Intent email = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + activity.getString(R.string.About_help_email)));
		email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		startActivity(email);
	}

	/**
	 * Adding to the back stack lets Back return to the About screen instead of leaving the
	 * activity.
	 */
	public void rewardApp() {
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_container, new FragmentRewards())
				.addToBackStack(null)
				.commit();
	}

	private String getStoreLink() {
		return "market://details?id=" + activity.getPackageName();
	}

	private void startActivity(Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastHelper.showToast(R.string.About_no_app_for_action, activity);
		}
	}
}
