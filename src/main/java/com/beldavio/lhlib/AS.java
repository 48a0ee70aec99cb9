package com.beldavio.lhlib;

import android.util.Log;

import com.beldavio.food.model.LatLng;
import com.beldavio.food.utils.CommonUtils;

/**
 * 加载本地算法库 lhlib，
 * 实现坐标偏移转换
 *
 */
public class AS {
	private static boolean nativeLoaded = true;
	
	static {
		try {
			System.loadLibrary("lhlib");
		} catch (UnsatisfiedLinkError ule) {
			Log.d("LocationHelper", "loading lhlib share library failed.");
			nativeLoaded = false;
		}
	}
	
	/**
	 * 调用本地方法计算坐标偏移
	 * @param GCJ02Point 原始坐标
	 * @return 偏移量，失败时为 (0, 0)
	 */
	private LatLng convertWithNative(final LatLng GCJ02Point){
		double dx = 0.0;
		double dy = 0.0;
		
		LatLng baiduPoint = new LatLng(dx, dy);
		
		double[] retpt = new double[2];
		
		// A null input gives the (0, 0) result, so shiftCoordinate returns that null unchanged.
		if (GCJ02Point == null) 
			return baiduPoint;
		
		retpt[0] = GCJ02Point.getLatitude();
		retpt[1] = GCJ02Point.getLongitude();
		
		try {
			retpt = fo(retpt);		
		} catch(UnsatisfiedLinkError ule) {
			// If the native call fails, return the zero offset
			CommonUtils.logError(ule);
			nativeLoaded = false;
			return baiduPoint;
		}
		
		// An empty result is treated as no offset.
		if (retpt == null || retpt.length <= 0) 
			return baiduPoint;
		baiduPoint.setLatitude(retpt[0]);
		baiduPoint.setLongitude(retpt[1]);
		return baiduPoint;
	}
	
	/**
	 * 入口函数
	 * @param CSForMe 原始坐标
	 * @return 偏移后的坐标，无偏移时返回原始坐标
	 */
	public final LatLng shiftCoordinate(final LatLng CSForMe){
		
		final LatLng GCJ02Point = convertWithNative(CSForMe);
		
		// A (0, 0) offset means null input, a failed native call or an empty result, so the input
		// is returned unchanged.
		if(GCJ02Point.getLatitude()==0.0 && GCJ02Point.getLongitude()==0.0)
			return CSForMe;
		
		// 将以米为单位的偏移量换算为经纬度
		final double x = GCJ02Point.getLatitude() / 111132.95;
		final double y = GCJ02Point.getLongitude();
		
		// Uses the spherical law of cosines on a sphere of radius 6371009 at the input's latitude.
		// The factors convert degrees to radians and back. acos gives 0 to 180 degrees, so this
		// shift is never negative, and y = 0 gives 0.
		final double shiftY = Math.acos((Math.cos(y/6371009.0) - Math.pow(Math.sin(CSForMe.getLatitude()*0.017453292519943295),2))/
                               Math.pow(Math.cos(CSForMe.getLatitude()*0.017453292519943295),2))*57.29577951308232;
		
		LatLng BaiduPoint = new LatLng(x + CSForMe.getLatitude(), shiftY + CSForMe.getLongitude());
		return BaiduPoint;
	}
	
	/*
	 * java中调用本地代码通过jni的native来实现。
	 * 这里的fo是一个方法名。
	 */
	public native double[] fo(double[] key);
	
}
