/*
 * Declares a callback passing an id, a quality, a min and max value, and a maximum price.
 */
package com.dratador.damruretailer.InterFace;

public interface PriceRangeCallBack {

    void priceRange(String id, String quality, String min, String max,String maxPrice);

}
