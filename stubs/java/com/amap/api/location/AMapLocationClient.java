// Stand-in for the AMap location SDK: a device stand-in that reports one fix on the main looper after
// startLocation(), unless stopLocation() or onDestroy() comes first. Position and address come from
// the system properties location.latitude, location.longitude, location.province, location.city,
// location.district (defaults: Shenzhen Futian).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(currentFix());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentFix() {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(Double.parseDouble(System.getProperty("location.latitude", "22.5431")));
        fix.setLongitude(Double.parseDouble(System.getProperty("location.longitude", "114.0579")));
        fix.setTime(System.currentTimeMillis());
        if (option.isNeedAddress()) {
            fix.setProvince(System.getProperty("location.province", "广东省"));
            fix.setCity(System.getProperty("location.city", "深圳市"));
            fix.setDistrict(System.getProperty("location.district", "福田区"));
            fix.setCityCode(System.getProperty("location.citycode", "0755"));
        }
        return fix;
    }
}
