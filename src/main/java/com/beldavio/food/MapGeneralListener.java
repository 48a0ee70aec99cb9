/*
 * Receives map status callbacks. Only a permission state of 300 has an effect, and it clears the
 * application's permissionGranted flag.
 */
package com.beldavio.food;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 常用事件监听，用来处理通常的网络错误，授权验证错误等
 */
public final class MapGeneralListener implements MKGeneralListener {

	@Override
	public final void onGetNetworkState(int iError) {
	}

	@Override
	public final void onGetPermissionState(int iError) {
		if (iError == 300) {
			LeheApplication.instance.permissionGranted = false;
		}
	}

}
