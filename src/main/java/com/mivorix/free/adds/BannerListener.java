/*
 * Receives banner ad clicks that AdsLogic reports.
 */
package com.mivorix.free.adds;

public interface BannerListener {
    void onBannerClicked();
}
