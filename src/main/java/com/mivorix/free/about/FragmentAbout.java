/*
 * Inflates the about screen and makes this fragment the click listener for its four rows: rate,
 * share, help and reward. Each accepted tap builds an AboutBusiness tied to the host activity and
 * calls the action that matches the tapped row's id. A tap that comes too soon after the last
 * accepted tap is dropped before any id is checked.
 */
package com.mivorix.free.about;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.mivorix.free.R;
import com.mivorix.free.model.AboutBusiness;

public class FragmentAbout extends Fragment implements View.OnClickListener {

    /**
     * elapsedRealtime of the last accepted tap; starting at 0 lets the first tap through once the
     * device has been up longer than the threshold.
     */
    private long lastClickTime = 0;
    private static final int LAPSE_AVOID_DOUBLE_CLICK = 800;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        // All four rows share this fragment as their listener, so onClick tells them apart only by
        // view id.
        LinearLayout rateAppLayout = view.findViewById(R.id.about_rate_app_layout);
        rateAppLayout.setOnClickListener(this);
        LinearLayout shareAppLayout = view.findViewById(R.id.about_share_app_layout);
        shareAppLayout.setOnClickListener(this);
        LinearLayout helpLayout = view.findViewById(R.id.about_help_app_layout);
        helpLayout.setOnClickListener(this);
        LinearLayout rewardAppLayout = view.findViewById(R.id.about_reward_app_layout);
        rewardAppLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // mis-clicking prevention, using threshold of 800 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < LAPSE_AVOID_DOUBLE_CLICK){
            return;
        }
        // Only accepted taps move this time, so the gap is measured from the last accepted tap:
        // taps at 1000, 1500 and 1900 ms run, skip and run (1900 - 1000 = 900).
        lastClickTime = SystemClock.elapsedRealtime();

        int id = view.getId();

        // A new AboutBusiness is created and initialized on every accepted tap; none is kept
        // between taps.
        AboutBusiness aboutBusiness = new AboutBusiness();
        aboutBusiness.initialize(getActivity());

        // An id that matches none of the four rows does nothing, although the AboutBusiness has
        // already been created.
        if (id == R.id.about_rate_app_layout) {
            aboutBusiness.rateApp();
        } else if (id == R.id.about_share_app_layout){
            aboutBusiness.shareApp();
        } else if (id == R.id.about_help_app_layout) {
            aboutBusiness.helpAndSuggestions();
        } else if (id == R.id.about_reward_app_layout) {
            aboutBusiness.rewardApp();
        }
    }
}
