// Stand-in for the Baidu map SDK's BMapManager: the map engine that the app creates once, starts
// before a map page and destroys on exit. Here there is no engine: nothing is checked or fetched.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/** Accepts any key; the listener is never called. */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public void start() {
	}

	public void destroy() {
	}
}
