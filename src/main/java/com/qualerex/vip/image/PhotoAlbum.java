/*
 * Holds one image bucket: its name, a count and its photos.
 */
package com.qualerex.vip.image;

import java.util.List;

public class PhotoAlbum {
	
 public String bucketName; 
 public int count=0;

 public List<PhotoItem> imageList;

 
}
