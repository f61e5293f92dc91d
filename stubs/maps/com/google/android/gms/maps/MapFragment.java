/*
 * Stand-in for Google's maps library, which no registry here serves and which renders on the
 * device: only the members the app calls. The fragment's view is a plain frame that holds a view
 * for each marker and the info window that is showing.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFE8EEDD);
        map = new GoogleMap(view);
        return view;
    }

    public final GoogleMap getMap() {
        return map;
    }
}
