/* Stand-in for Google's maps library (see ../MapFragment): a marker icon, from a drawable resource. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
