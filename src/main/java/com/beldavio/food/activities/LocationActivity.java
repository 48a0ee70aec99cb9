package com.beldavio.food.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.MapGeneralListener;
import com.beldavio.food.callbacks.GeoPointListener;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.map.LeheMapView;
import com.beldavio.food.map.LocationDotOverlay;
import com.beldavio.food.map.PinOverlay;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.BroadcastReceiverHelper;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.CoordinateUtils;
import com.beldavio.foods.R;

import java.util.List;

/**
 * Map page for picking a location by long press. The chosen point is broadcast with
 * BroadcastReceiverHelper.locationAction and the page closes.
 */
public class LocationActivity extends MapActivity implements GeoPointListener {

    private Button            backButton;
    private TextView          titleView;
    /**
     * ui component
     */
    private LeheMapView          mapView         = null;
    private MapController     mapController   = null;
    /**
     * map point
     */
    private GeoPoint          startPoint      = null;
    private GeoPoint          targetPoint     = null;

    /**
     * selected point
     */
    GeoPoint selectedPoint = null;
    /**
     * popup view
     */
    View              popupView       = null;

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);

        LeheApplication application = (LeheApplication) this.getApplication();

        // One BMapManager lives on the application and is created only once. It must be started
        // before initMapActivity, which must run before the MapView is used.
        if (application.mapManager == null) {
            application.mapManager = new BMapManager(getApplication());
            application.mapManager.init(application.mapApiKey, new MapGeneralListener());
        }
        application.mapManager.start();
        super.initMapActivity(application.mapManager);

        mapView = (LeheMapView) findViewById(R.id.mapView);
        mapController = mapView.getController();
        mapController.setZoom(15);

        double latitude = getIntent().getDoubleExtra("EXTRA_LAT", 0.0);
        double longitude = getIntent().getDoubleExtra("EXTRA_LON", 0.0);

        // validate the parameters
        boolean known = (latitude != 1000.0 && longitude != 1000.0);
        boolean nonZero = (latitude != 0.0 && longitude != 0.0);
        // Missing extras default to 0.0. A 1000.0 or 0.0 in either coordinate skips centering and
        // the pin.
        if (known && nonZero) {
            // GeoPoint takes microdegrees, so 31.2304 becomes 31230400; the cast truncates toward
            // zero.
            startPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
            targetPoint = CoordinateUtils.toBaiduPoint(startPoint);

            if (targetPoint != null) {
                mapController.animateTo(targetPoint);
                // The pin is drawn only while an earlier marked location is preferred;
                // sendMarkedLocation sets this flag.
                if (LocationHelper.preferSelected) {
                    // add the selected location pin
                    addOverlay(new PinOverlay(targetPoint));
                }
            }
        }

        // listen the long press event
        mapView.setLongPressListener(this);
        
        // add locate button 
        mapView.addLocateButton();
        mapView.addZoomButtons();
        
        // Looks up the child with id 1234567891. Without it, no find-me listener is attached.
        View ivFindMe = mapView.findViewById(1234567891);
        if (ivFindMe != null) {
            ivFindMe.setOnClickListener(new LocationFindMeClickListener(this));
        }

        // add the location pin
        addLocationOverlay();

        // init popup view
        if (popupView == null) {
            // Added hidden; shown only once a point is selected.
            popupView = getLayoutInflater().inflate(R.layout.pop_view, null);
            popupView.setVisibility(View.GONE);
            mapView.addView(popupView);
            popupView.findViewById(R.id.ivLogo).setVisibility(View.VISIBLE);
            
            popupView.setOnClickListener(new LocationPopupClickListener(this));
        }
        
        backButton = (Button) findViewById(R.id.butnLeft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(R.string.header_butn_back);
        backButton.setOnClickListener(new LocationCloseListener(this));       
        titleView = (TextView) findViewById(R.id.tvPageTitle);
        titleView.setText(R.string.header_title_setting_location);        
    }

    /**
     * add an overlay to map
     * 
     * @param mOverlay
     */
    private void addOverlay(Overlay mOverlay) {
        try {
            // String literals are interned, so every block locking on "MAP_LOCK" in the process
            // shares this monitor. Failures are logged and swallowed, leaving the overlay off the
            // map.
            synchronized ("MAP_LOCK") {
                mapView.getOverlays().add(mOverlay);
                mapView.postInvalidate();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            CommonUtils.logError(ex);
        }
    }

    /**
     * add current location pin to map
     */
    private void addLocationOverlay() {
        // No location dot until a current fix exists.
        if (LeheApplication.getCurrentGeoPoint() != null) {
            try {
                // add the location overlay
                LocationDotOverlay locationOverlay = new LocationDotOverlay();
                addOverlay(locationOverlay);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                CommonUtils.logError(ex);
            }
        }
    }

    /**
     * broadcast the selected point as the marked location and close the page
     */
    void sendMarkedLocation() {
        GeoPoint point;
        if (selectedPoint == null) {
            // nothing selected, nothing to send
            return;
        } else {
            // undo the GCJ to Baidu shift by applying its offset in the opposite direction
            GeoPoint baiduPoint = CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(selectedPoint));
            // If the forward conversion raises latitudeE6 by 6000, latitudeOffset is -6000 and the
            // result is 6000 below selectedPoint. That is close to the inverse while the shift
            // barely changes over that distance.
            int latitudeOffset = selectedPoint.getLatitudeE6() - baiduPoint.getLatitudeE6();
            int longitudeOffset = selectedPoint.getLongitudeE6() - baiduPoint.getLongitudeE6();
            point = new GeoPoint(latitudeOffset + selectedPoint.getLatitudeE6(), selectedPoint.getLongitudeE6() + longitudeOffset);
        }
        Location location = new Location("marked");
        // Converts microdegrees back to degrees for Location.
        location.setLatitude(point.getLatitudeE6() / 1E6);
        location.setLongitude(point.getLongitudeE6() / 1E6);
        // Both are static and stay set after this page closes.
        LocationHelper.preferSelected = true;
        LocationHelper.selectedLocation = location;
        Intent intent = new Intent();
        intent.setAction(BroadcastReceiverHelper.locationAction);
        intent.putExtra("EXTRA_PARCLE_LOCATION", location);
        sendBroadcast(intent);
        finish();
    }
    
    /**
     * forget the selected point
     */
    void clearSelection() {
        selectedPoint = null;
    }

    public final void centerOnCurrentLocation() {
        // Does nothing until a current fix exists.
        if (LeheApplication.getCurrentGeoPoint() != null) {
            mapController.animateTo(LeheApplication.getCurrentGeoPoint());
        }
    }

    @Override
    public final void onPointReceived(GeoPoint geoPoint) {
        // set the selected point
        selectedPoint = new GeoPoint(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
        mapController.animateTo(selectedPoint);

        // prepare the overlay
        PinOverlay pinOverlay = new PinOverlay(selectedPoint);
        List<Overlay> overlays = mapView.getOverlays();
        try {
            // Clearing and re-adding puts the location dot first in the list and the new pin last.
            overlays.clear();

            // when clear the overlay list, the location pin will also remove
            addLocationOverlay();

            // add the new pin overlay
            overlays.add(pinOverlay);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // show the popup view
        MapView.LayoutParams map_layout_param = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, selectedPoint,
                0, CommonUtils.dpToPx(this, -40.0F), MapView.LayoutParams.BOTTOM_CENTER);
        // BOTTOM_CENTER with a -40 dp y offset places the popup's bottom edge 40 dp above the
        // selected point.
        mapView.updateViewLayout(popupView, map_layout_param);

        popupView.setVisibility(View.VISIBLE);

        // redraw the view
        mapView.invalidate();
    }

    @Override
    protected void onPause() {
    	// Clears the shared ShakeActivity flag on every pause, as HowtoActivity does.
    	ShakeActivity.shakeEnabled=false;
        super.onPause();
        AnalyticsUtils.stopAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.startAnalytics(this);
    }
}
