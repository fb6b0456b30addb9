// Stand-in for Google Maps' BitmapDescriptorFactory (it needs Play services' map renderer): a descriptor holds
// its bitmap, wrapped as the served BitmapDescriptor keeps it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {}

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(ObjectWrapper.wrap(image));
    }
}
