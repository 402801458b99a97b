/*
 * Single-method callback that hands its implementer a star count.
 */
package com.mivorix.free.rating;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
