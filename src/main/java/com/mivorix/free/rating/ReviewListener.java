/*
 * Single-method callback passing a star count and a second-try flag.
 */
package com.mivorix.free.rating;

public interface ReviewListener {

    void onReview(int stars, boolean secondTry);

}
