/*
 * List adapter contract that also supplies a header view and a header id for each position.
 */
package com.qualerex.vip.core.contact.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface ContactListAdapter extends ListAdapter {
	public View getHeaderView(int paramInt, View convertView,
			ViewGroup paramViewGroup);

	public long getHeaderId(int paramInt);
}
