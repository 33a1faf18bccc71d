/*
 * Reports whether external storage is mounted and, only in that case, its path and free space.
 * When it is not mounted the path is null and the free space is 0.
 */
package com.qualerex.vip.utils;

import android.os.Environment;

import java.io.File;

/**
 * sd卡辅助类
 *
 */
public class SdUtils {

	public static boolean isExistSDCard() {
		// Any state other than MEDIA_MOUNTED, including mounted read-only, counts as absent.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	public static int getExternalStorageFreeSpace() {
		int kbyte = 0;
		if(isExistSDCard()) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			long sd_kbyte = sdcardDir.getFreeSpace();
			// Converts bytes to kilobytes, rounded down, so 5000 bytes gives 4.
			kbyte = (int) (sd_kbyte / 1024);
		}
		return kbyte;
	}
	
	public static String getSdCardPath(){
		if(isExistSDCard()){
			return Environment.getExternalStorageDirectory().toString();
		}else{
			return null;
		}
	}
}
