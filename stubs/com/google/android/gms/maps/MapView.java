// Stand-in for Google Maps' MapView (its renderer is a program of Play services, which these machines lack).
// A plain view with a solid background: once created (onCreate), with the camera its layout attributes give, it has a GoogleMap stand-in, which keeps the
// camera, markers and shapes as state, and hands it to getMapAsync's callbacks on the main thread, as the map does
// when it is ready. One finger dragging the view pans the camera while scroll gestures are enabled.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final CameraPosition initialCamera;
    private GoogleMap map;
    private float lastX;
    private float lastY;
    private boolean panned;

    public MapView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
        initialCamera = GoogleMapOptions.createFromAttributes(context, attributes).getCamera();
    }

    public void onCreate(Bundle savedInstanceState) {
        mainHandler.post(() -> {
            if (map == null) {
                map = new GoogleMap(this, initialCamera);
            }
            for (OnMapReadyCallback callback : waiting) {
                callback.onMapReady(map);
            }
            waiting.clear();
        });
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            mainHandler.post(() -> callback.onMapReady(map));
        } else {
            waiting.add(callback);
        }
    }

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onLowMemory() {}

    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                panned = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (map.getUiSettings().isScrollGesturesEnabled()) {
                    map.panBy(lastX - event.getX(), lastY - event.getY(), !panned);
                    panned = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (panned) {
                    map.cameraIdle();
                }
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
