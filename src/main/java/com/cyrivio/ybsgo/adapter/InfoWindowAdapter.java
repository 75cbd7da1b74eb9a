/*
 * Fills map marker info windows with the marker's title and snippet. One view is inflated in the
 * constructor and reused for every marker.
 */
package com.cyrivio.ybsgo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.widget.MmTextView;

public class InfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

    Context context;

    private final View contentView;

    public InfoWindowAdapter(Context context) {
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.item_map_info_window, null);

    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        // Returning null keeps the map's default window frame, and the map then calls
        // getInfoContents for the inner content.
        return null;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {

        // The same contentView is refilled on each call, so these lookups find the same two text
        // views every time.
        MmTextView titleView = (MmTextView) contentView.findViewById(R.id.tvTitle);
        MmTextView snippetView = (MmTextView) contentView.findViewById(R.id.tvSnippet);

        titleView.setText(marker.getTitle());
        snippetView.setText(marker.getSnippet());

        return contentView;
    }
}
