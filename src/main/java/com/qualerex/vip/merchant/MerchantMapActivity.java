/*
 * Displays one merchant's name, address and phone from intent extras and places a marker for it on
 * an AMap map view. onCreate fills the text views and makes the phone view place a call when
 * tapped. It then parses the two coordinate extras and centres the camera on them. The other
 * lifecycle overrides pass each activity event on to the MapView, which needs them in step with
 * the activity. The title bar's left view and the drawable-right callback both close the screen.
 */
package com.qualerex.vip.merchant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.qualerex.vip.R;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.utils.UsefulUIUtils;

/**
 * Shows a merchant on the map with its name, address and phone (extras name, address, phone,
 * latitude, longitude). Callers put Merchant.getLongitude() under "latitude" and vice versa, the
 * same way the distance code builds the merchant's LatLng, so the extras are used as given.
 */
public class MerchantMapActivity extends Activity implements TitleBar.TitleBarLeftViewListener,
        CustomTextView.DrawableRightListener {

    /**
     * Kept as a field so every lifecycle override reaches the same map view; it is set in
     * onCreate, so the other overrides rely on onCreate having run.
     */
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_map);
        TitleBar titleBar = TitleBar.newInstance(this, "", R.drawable.ico_arrow_white, "商家位置", 0, "", 0, 0);
        titleBar.setTitleBarLeftViewListener(this, null, this);

        String name = getIntent().getStringExtra("name");
        String address = getIntent().getStringExtra("address");
        // Final because the click listener below reads it only when the view is tapped.
        final String phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_map_name)).setText(name);
        ((TextView) findViewById(R.id.tv_map_address)).setText(address);
        TextView tv_map_phone = (TextView) findViewById(R.id.tv_map_phone);
        tv_map_phone.setText(phone);
        tv_map_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsefulUIUtils.call(MerchantMapActivity.this, phone);
            }
        });

        mapView = (MapView) findViewById(R.id.map_view);
        // The map view gets the saved state before getMap is used; onResume, onPause,
        // onSaveInstanceState and onDestroy below forward the matching events.
        mapView.onCreate(savedInstanceState);
        try {
            // Double.valueOf throws NullPointerException for a missing extra and
            // NumberFormatException for an unparsable one; both are RuntimeExceptions, so control
            // jumps to the catch before the camera moves or a marker is added.
            LatLng point = new LatLng(Double.valueOf(getIntent().getStringExtra("latitude")),
                    Double.valueOf(getIntent().getStringExtra("longitude")));
            AMap aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16));
            // The marker's title and snippet repeat the name and address shown in the text views.
            aMap.addMarker(new MarkerOptions().position(point).title(name).snippet(address));
        } catch (RuntimeException e) {
            // No or unreadable coordinates: the map stays empty, the address is still shown.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLeftViewClick(View view) {
        // The back arrow only closes the screen, the same as onDrawableRightClick below.
        finish();
    }

    @Override
    public void onDrawableRightClick(View view) {
        finish();
    }
}
