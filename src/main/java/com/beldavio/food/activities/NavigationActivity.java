package com.beldavio.food.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.MapGeneralListener;
import com.beldavio.food.RouteMode;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.map.LeheMapView;
import com.beldavio.food.map.LocationDotOverlay;
import com.beldavio.food.map.PinOverlay;
import com.beldavio.food.model.GeoPoint2;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.CoordinateUtils;
import com.beldavio.foods.R;

/**
 * Route from the current location to a vendor (Navigator.openNavigation: EXTRA_LAT and EXTRA_LON
 * in GCJ degrees, EXTRA_NAME). No route search service is at hand, so the route is the straight
 * line between the two points: drawn on the map, with its length and a time estimated from a
 * typical speed of the chosen transport mode.
 */
public class NavigationActivity extends MapActivity implements Runnable {

	/**
	 * Set by NavigationLoadTask while loadData runs.
	 */
	boolean loading = false;
	private LeheMapView mapView;
	private MapController mapController;
	private TextView routeView;
	private GeoPoint2 destination = new GeoPoint2();
	/**
	 * Baidu coordinates of the current location (null without a fix) and of the vendor.
	 */
	private GeoPoint startPoint;
	private GeoPoint endPoint;
	/**
	 * Results of loadData, shown by run(): metres (0 without a fix), minutes for the mode, a zoom
	 * level that shows both ends.
	 */
	private int distance;
	private int minutes;
	private int zoom;
	private RouteMode mode;

	@Override
	protected boolean isRouteDisplayed() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation);

		LeheApplication application = (LeheApplication) this.getApplication();
		// The map manager is shared with LocationActivity: created once, started before use.
		if (application.mapManager == null) {
			application.mapManager = new BMapManager(getApplication());
			application.mapManager.init(application.mapApiKey, new MapGeneralListener());
		}
		application.mapManager.start();
		super.initMapActivity(application.mapManager);

		double latitude = getIntent().getDoubleExtra("EXTRA_LAT", 0.0);
		double longitude = getIntent().getDoubleExtra("EXTRA_LON", 0.0);
		destination.setLatitude(latitude);
		destination.setLongitude(longitude);
		endPoint = CoordinateUtils.toBaiduPoint(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)));
		startPoint = LeheApplication.getCurrentGeoPoint();

		Button backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setOnClickListener(new FinishClickListener(this));
		TextView titleView = (TextView) findViewById(R.id.tvPageTitle);
		titleView.setText(getIntent().getStringExtra("EXTRA_NAME"));
		routeView = (TextView) findViewById(R.id.tvRoute);

		mapView = (LeheMapView) findViewById(R.id.mapView);
		mapController = mapView.getController();
		mapController.setZoom(15);
		mapController.animateTo(endPoint);
		mapView.addZoomButtons();
		if (startPoint != null) {
			mapView.getOverlays().add(new NavigationRouteOverlay(startPoint, endPoint, CommonUtils.dpToPx(this, 3.0F)));
			mapView.getOverlays().add(new LocationDotOverlay());
		}
		mapView.getOverlays().add(new PinOverlay(endPoint, (byte) 0));

		// Checked before the listener is set, so only the listener's own changes reroute.
		RadioGroup modeGroup = (RadioGroup) findViewById(R.id.rgRouteMode);
		if (LeheApplication.routeMode == RouteMode.TRANSIT)
			modeGroup.check(R.id.rbTransit);
		else if (LeheApplication.routeMode == RouteMode.WALKING)
			modeGroup.check(R.id.rbWalking);
		else
			modeGroup.check(R.id.rbDriving);
		modeGroup.setOnCheckedChangeListener(new TransportModeListener(this));

		updateRoute();
	}

	/**
	 * Works out the route for LeheApplication.routeMode on NavigationLoadTask's thread, then has
	 * run() show it on the UI thread. Speeds: driving 30 km/h, transit 15 km/h door to door,
	 * walking 4.8 km/h.
	 */
	void loadData() {
		mode = LeheApplication.routeMode;
		distance = LocationHelper.distanceTo(destination);
		int metresPerMinute = 500;
		if (mode == RouteMode.TRANSIT)
			metresPerMinute = 250;
		else if (mode == RouteMode.WALKING)
			metresPerMinute = 80;
		minutes = Math.max(1, (int) Math.ceil(distance / (double) metresPerMinute));
		// About 150 m fit in 300 px at zoom 18; each level out doubles that.
		zoom = 15;
		if (distance > 150)
			zoom = Math.max(3, 18 - (int) Math.ceil(Math.log(distance / 150.0) / Math.log(2)));
		runOnUiThread(this);
	}

	/**
	 * Shows the result of loadData: the length and time, and the map fitted to both ends.
	 */
	@Override
	public final void run() {
		if (distance == 0 || startPoint == null) {
			routeView.setText(R.string.route_no_location);
			return;
		}
		String length;
		if (distance < 1000)
			length = distance + getString(R.string.share_distance_meter);
		else
			length = String.format("%.1f", distance / 1000.0) + getString(R.string.share_distance_km);
		int modeName = R.string.route_driving;
		if (mode == RouteMode.TRANSIT)
			modeName = R.string.route_transit;
		else if (mode == RouteMode.WALKING)
			modeName = R.string.route_walking;
		routeView.setText(getString(R.string.route_summary, length, getString(modeName), minutes));
		mapController.setZoom(zoom);
		mapController.animateTo(new GeoPoint((startPoint.getLatitudeE6() + endPoint.getLatitudeE6()) / 2,
				(startPoint.getLongitudeE6() + endPoint.getLongitudeE6()) / 2));
		mapView.invalidate();
	}

	/**
	 * Recomputes the route, e.g. after TransportModeListener changed the mode.
	 */
	void updateRoute() {
		if (!loading)
			new NavigationLoadTask(this).execute();
	}

	@Override
	protected void onPause() {
		ShakeActivity.shakeEnabled = false;
		super.onPause();
		AnalyticsUtils.stopAnalytics(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.startAnalytics(this);
	}
}
