/*
 * Device queries; the one method counts CPU cores by listing the kernel's per-core entries.
 */
package com.qualerex.vip.core.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * 设备相关
 */
public class DeviceTools {
    private static final String TAG = "Tools";

    /***
     * 获得CPU核的数量，出错时返回1
     */
    public static int getCPUNum() {
        int returnValue = 1;
        try {
            // 获取CPU核的数量
            File dir = new File("/sys/devices/system/cpu/");
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Matches names with exactly one digit, so "cpu0" to "cpu9" count but
                    // "cpufreq" does not.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            // listFiles gives null if the directory can't be read; the .length then throws, the
            // catch runs, and 1 is returned.
            File[] files = dir.listFiles(new CpuFilter());
            LogUtils.debugInfo(TAG, "CPU Count: " + files.length);
            // A readable directory with no matches yields 0, not the default 1.
            returnValue = files.length;
        } catch (Exception e) {
            LogUtils.debugInfo(TAG, "CPU Count: Failed.");
            e.printStackTrace();
        }

        return returnValue;
    }

}
