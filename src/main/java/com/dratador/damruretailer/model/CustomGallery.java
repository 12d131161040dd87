/*
 * Pairs a file path with a selection flag that starts false.
 */
package com.dratador.damruretailer.model;

public class CustomGallery {

	public String sdcardPath;
	public boolean isSeleted = false;

}
