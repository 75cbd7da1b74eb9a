/*
 * Stand-in for Google Maps' GoogleMap: a plain map with no tiles. It keeps the markers, lines,
 * camera and listeners, and shows them in its view (a FrameLayout made by the map fragment's
 * delegate): lines drawn and markers placed as labels by a Web Mercator projection around the
 * camera. Tapping a marker calls the marker-click listener and shows its info window; tapping the
 * info window calls the info-window-click listener. With my-location on, a "My location" button
 * calls the my-location-button listener.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    /** getInfoWindow(marker) makes the whole window, else getInfoContents(marker) its contents. */
    public interface InfoWindowAdapter {
        View getInfoContents(Marker marker);

        View getInfoWindow(Marker marker);
    }

    /** Told after each camera change. */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /** Told of a marker tap; returning true keeps the info window closed. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    /** Size of the world at zoom 0, in dp. */
    private static final float WORLD_DP = 256f;

    private final FrameLayout frame;
    private final View lines;
    private final float density;
    private final UiSettings uiSettings = new UiSettings();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    /** A box to fit that waits for the view to have a size. */
    private CameraUpdate pending;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener cameraListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private View infoWindow;
    private Marker infoMarker;
    private Button myLocationButton;

    private final View.OnClickListener markerTap = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Marker marker = (Marker) view.getTag();
            // A false return only opens the info window here; Google Maps also moves the camera to
            // the marker.
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                showInfoWindow(marker);
            }
        }
    };

    GoogleMap(FrameLayout frame) {
        this.frame = frame;
        this.density = frame.getResources().getDisplayMetrics().density;
        frame.setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xE0));
        lines = new View(frame.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawLines(canvas);
            }
        };
        frame.addView(lines, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInfoWindow();
            }
        });
        frame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (pending != null) {
                    moveCamera(pending);
                } else {
                    place();
                }
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** A box to fit waits until the view has a size. */
    public void moveCamera(CameraUpdate update) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        if (update.bounds == null) {
            camera = new CameraPosition(update.target, update.zoom);
        } else if (width == 0 || height == 0) {
            // The layout listener applies this once the frame has a size, and a later bounds
            // update before layout replaces it. Google Maps instead throws IllegalStateException
            // for a bounds update made before the map is laid out.
            pending = update;
            return;
        } else {
            LatLngBounds box = update.bounds;
            double spanX = x(box.northeast) - x(box.southwest);
            double spanY = y(box.southwest) - y(box.northeast);
            double fit = Math.min(Math.max(1, width - 2 * update.padding) / spanX,
                    Math.max(1, height - 2 * update.padding) / spanY) / (WORLD_DP * density);
            float zoom = (float) Math.max(2, Math.min(21, Math.log(fit) / Math.log(2)));
            camera = new CameraPosition(new LatLng((box.southwest.latitude + box.northeast.latitude) / 2,
                    (box.southwest.longitude + box.northeast.longitude) / 2), zoom);
        }
        pending = null;
        place();
        // Called at once, before moveCamera returns; Google Maps tells the listener later, after
        // the movement ends.
        if (cameraListener != null) {
            cameraListener.onCameraIdle();
        }
    }

    /** The plain map moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Shows or hides the "My location" button. */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = frame.getContext();
        if (enabled && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs a location permission");
        }
        if (enabled && myLocationButton == null) {
            myLocationButton = new Button(context);
            myLocationButton.setText("My location");
            myLocationButton.setTranslationZ(3 * density);
            myLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myLocationButtonClickListener != null) {
                        // The return value is ignored and the camera never moves, unlike Google
                        // Maps, which centres on the user's location when the listener returns
                        // false.
                        myLocationButtonClickListener.onMyLocationButtonClick();
                    }
                }
            });
            frame.addView(myLocationButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        } else if (!enabled && myLocationButton != null) {
            frame.removeView(myLocationButton);
            myLocationButton = null;
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        TextView label = new TextView(frame.getContext());
        Marker marker = new Marker(options, label);
        label.setTag(marker);
        label.setOnClickListener(markerTap);
        frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        // Returns nothing here, where Google Maps returns a Polyline for later changes; the
        // options are kept and read again at each draw.
        polylines.add(options);
        lines.invalidate();
    }

    private void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            View contents = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
            if (contents == null) {
                TextView text = new TextView(frame.getContext());
                text.setTextColor(Color.BLACK);
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                contents = text;
            }
            detach(contents);
            FrameLayout box = new FrameLayout(frame.getContext());
            int padding = Math.round(8 * density);
            box.setPadding(padding, padding, padding, padding);
            box.setBackgroundColor(Color.WHITE);
            box.addView(contents);
            window = box;
        }
        // The adapter's view is added as a live view, so its children get touches and later
        // changes show; Google Maps draws an info window once, as an image.
        detach(window);
        window.setTranslationZ(2 * density);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        frame.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        infoWindow = window;
        infoMarker = marker;
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            frame.removeView(infoWindow);
            infoWindow = null;
            infoMarker = null;
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Puts each marker label (its bottom centre on its point) and the info window above it. */
    private void place() {
        View infoLabel = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child.getTag() instanceof Marker) {
                Marker marker = (Marker) child.getTag();
                float[] point = toScreen(marker.getPosition());
                child.setTranslationX(point[0] - child.getWidth() / 2f);
                child.setTranslationY(point[1] - child.getHeight());
                if (marker == infoMarker) {
                    infoLabel = child;
                }
            }
        }
        if (infoWindow != null) {
            if (infoLabel == null) {
                hideInfoWindow();
            } else {
                infoWindow.setTranslationX(infoLabel.getTranslationX()
                        + (infoLabel.getWidth() - infoWindow.getWidth()) / 2f);
                infoWindow.setTranslationY(infoLabel.getTranslationY() - infoWindow.getHeight());
            }
        }
        lines.invalidate();
    }

    private void drawLines(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (PolylineOptions line : polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            Path path = new Path();
            boolean first = true;
            for (LatLng point : line.getPoints()) {
                float[] xy = toScreen(point);
                if (first) {
                    path.moveTo(xy[0], xy[1]);
                } else {
                    path.lineTo(xy[0], xy[1]);
                }
                first = false;
            }
            canvas.drawPath(path, paint);
        }
    }

    private float[] toScreen(LatLng point) {
        double world = WORLD_DP * density * Math.pow(2, camera.zoom);
        // The world is not repeated sideways: a point is placed by its plain x difference from the
        // camera, so a point across the 180th meridian lands far off screen, where Google Maps
        // wraps the world.
        return new float[] {
                (float) (frame.getWidth() / 2.0 + (x(point) - x(camera.target)) * world),
                (float) (frame.getHeight() / 2.0 + (y(point) - y(camera.target)) * world)};
    }

    /** Web Mercator x of a point, from 0 to 1. */
    private static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    /** Web Mercator y of a point, from 0 (north) to 1 (south). */
    private static double y(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
