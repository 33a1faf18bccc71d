// Stand-in for the AMap maps SDK: the map of a MapView; keeps the camera and markers and shows them as text.
package com.amap.api.maps;

import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final TextView text;
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng target;
    private float zoom;

    AMap(TextView text) {
        this.text = text;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        render();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        render();
        return marker;
    }

    /**
     * Writes each marker's title and snippet, then the camera target and zoom, as plain text in
     * the view. AMap itself draws map tiles and markers instead.
     */
    private void render() {
        StringBuilder sb = new StringBuilder();
        for (Marker m : markers) {
            sb.append(m.getTitle() == null ? "" : m.getTitle()).append('\n');
            if (m.getSnippet() != null) {
                sb.append(m.getSnippet()).append('\n');
            }
        }
        if (target != null) {
            sb.append(target.latitude).append(", ").append(target.longitude).append("  zoom ").append(zoom);
        }
        text.setText(sb.toString());
    }
}
