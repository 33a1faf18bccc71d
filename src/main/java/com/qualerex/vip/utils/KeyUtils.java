/*
 * Throttles clicks across the whole process using one shared timestamp.
 */
package com.qualerex.vip.utils;

public class KeyUtils {
	
	private static long lastClickTime;

	/**
	 * 防止连续点击
	 * @return
	 */
	public synchronized static boolean isFastClick() {
		boolean flag = false;
		long curClickTime = System.currentTimeMillis();
		if ((curClickTime - lastClickTime) < 500) {
			flag = true;
		} else {
			// Only accepted clicks move the window, so clicks at 0, 300 and 600 ms give false,
			// true, false.
			lastClickTime = curClickTime;
			flag = false;
		}
		return flag;
	}
}
