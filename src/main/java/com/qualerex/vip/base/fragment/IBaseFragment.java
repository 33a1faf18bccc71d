/*
 * Callback through which a fragment receives a Message to refresh its UI.
 */
package com.qualerex.vip.base.fragment;

import android.os.Message;

import org.json.JSONException;

public interface IBaseFragment {
  void updateFragmentUI(Message msg) throws JSONException;
}
