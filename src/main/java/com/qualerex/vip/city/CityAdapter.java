/*
 * Adapts a city list for a header-grouped list view through ContactListAdapter. Each row is a
 * white text cell with the city name, and rows sharing a first letter share a header id, so one
 * letter header shows above each run. With hideHeaders set, every row reports header id 0 and the
 * header view is gone, which leaves a flat list.
 */
package com.qualerex.vip.city;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.core.contact.component.ContactListAdapter;
import com.qualerex.vip.model.City;

import java.util.List;

/**
 * City rows grouped under their first letter (the list must be sorted by it).
 */
public class CityAdapter extends BaseAdapter implements ContactListAdapter {

    private final Context context;
    private final List<City> cities;
    /** True puts all cities in one group without letter headers. */
    private final boolean hideHeaders;

    public CityAdapter(Context context, List<City> cities, boolean hideHeaders) {
        this.context = context;
        this.cities = cities;
        this.hideHeaders = hideHeaders;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty one.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            // 16dp of padding on the left and right, 12dp on the top and bottom.
            tv = newText(16, 12);
            tv.setBackgroundColor(Color.WHITE);
            tv.setTextColor(Color.BLACK);
        }
        tv.setText(cities.get(position).getCityName());
        return tv;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = newText(16, 4);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setBackgroundColor(context.getResources().getColor(R.color.content_bg));
            tv.setTextColor(context.getResources().getColor(R.color.quick_book_left));
        }
        // When headers are hidden, the text is cleared and the view is set to GONE, so a recycled
        // header never shows an old letter.
        tv.setText(hideHeaders ? "" : cities.get(position).getCityFirstLetter());
        tv.setVisibility(hideHeaders ? View.GONE : View.VISIBLE);
        return tv;
    }

    @Override
    public long getHeaderId(int position) {
        String letter = cities.get(position).getCityFirstLetter();
        // Example: "b" and "B" both give 66, so they share one header. A null or empty letter
        // groups under 0, the same id used when headers are hidden.
        return hideHeaders || letter == null || letter.length() == 0 ? 0 : Character.toUpperCase(letter.charAt(0));
    }

    private TextView newText(int horizontalDp, int verticalDp) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(context);
        // Converts dp to pixels by the screen density, truncating the result; 16dp at density 1.5
        // gives 24px.
        tv.setPadding((int) (horizontalDp * density), (int) (verticalDp * density),
                (int) (horizontalDp * density), (int) (verticalDp * density));
        return tv;
    }
}
