/*
 * Callbacks pairing an activity's own background request with the UI update receiving its result.
 */
package com.qualerex.vip.base.activity;

import android.os.Message;

/**
 * @功能:向Activity更新界面
 */
public interface IBaseActivity {

	public void updateActivityUI(Message msgMessage);

	public Object doActivityHttpRequest(int msg);
}
