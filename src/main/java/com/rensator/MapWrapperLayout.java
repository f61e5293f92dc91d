/*
 * A RelativeLayout that only stores state for the map screen: init takes the map and a bottom
 * offset in pixels, and setMarkerWithInfoWindow records the marker whose info window is open
 * together with its view. The fields are package-private, so other classes in the package can read
 * them directly; nothing in this class reads them back.
 */
package com.rensator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Holds the map and keeps which marker's info window is showing, with the view drawn for it.
 */
public class MapWrapperLayout extends RelativeLayout {
	GoogleMap map;
	int bottomOffsetPixels;
	Marker marker;
	View infoWindow;

	public MapWrapperLayout(Context context) {
		super(context);
	}

	public MapWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(GoogleMap map, int bottomOffsetPixels) {
		this.map = map;
		this.bottomOffsetPixels = bottomOffsetPixels;
	}

	public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
		this.marker = marker;
		this.infoWindow = infoWindow;
	}
}
