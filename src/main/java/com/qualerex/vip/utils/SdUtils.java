package com.qualerex.vip.utils;

import android.os.Environment;

import java.io.File;

/**
 * sd卡辅助类
 *
 */
public class SdUtils {

	public static boolean isExistSDCard() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	public static int getExternalStorageFreeSpace() {
		// Stays 0 when external storage is not mounted.
		int kbyte = 0;
		if(isExistSDCard()) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			long sd_kbyte = sdcardDir.getFreeSpace();
			// This runs left to right, so 5000 / 1024 * 1024 = 4096. The value stays in bytes,
			// rounded down to a multiple of 1024. The long goes through Math.round(float), so
			// results above Integer.MAX_VALUE become Integer.MAX_VALUE.
			kbyte = Math.round(sd_kbyte / 1024 * 1024);
		}
		return kbyte;
	}
	
	public static String getSdCardPath(){
		if(isExistSDCard()){
			return Environment.getExternalStorageDirectory().toString();
		}else{
			// Callers must handle null when storage is not mounted.
			return null;
		}
	}
}
