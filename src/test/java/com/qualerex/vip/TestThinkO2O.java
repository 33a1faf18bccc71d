package com.qualerex.vip;

import com.qualerex.vip.application.ThinkO2O;

/**
 * The app's Application for Robolectric runs. Robolectric calls onTerminate after every test, which Android never
 * does on a device; ThinkO2O.onTerminate then calls System.exit and would end the test JVM. Everything else is ThinkO2O.
 */
public class TestThinkO2O extends ThinkO2O {
    @Override
    public void onTerminate() {
    }
}
