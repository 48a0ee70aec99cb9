// Stand-in for the Baidu map SDK's MapActivity: the Activity base class of a page that holds a
// MapView.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();

	/** Nothing to bind: the stand-in MapView needs no engine. */
	public void initMapActivity(BMapManager manager) {
	}
}
