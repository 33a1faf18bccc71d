/*
 * Serializable record for one image, so that lists of images can be passed as intent extras.
 */
package com.qualerex.vip.image;

import java.io.Serializable;

public class PhotoItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String thumbnailPath;
	public String imagePath;
	public String imageId;
	public boolean isSelected = false;
	
}
