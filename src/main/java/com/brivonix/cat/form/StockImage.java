package com.brivonix.cat.form;

/**
 * One stock image a code automation template can show, as listed in stockimages.properties
 * (StockImageBag): its name (the property key) and the image file.
 */
public class StockImage {

	/**
	 * The kinds of image file a stock image line may name as its fifth token.
	 */
	public enum ImageType {
		PNG, GIF, JPG, JPEG, BMP, SVG
	}

	public String imageName;
	public String imageFile;
}
