/*
 * Declares a no-argument callback asking the listener to reload reviews.
 */
package com.dratador.damruretailer.InterFace;

public interface RefreshReviewsCallBack {

    void refreshReviews();
}
