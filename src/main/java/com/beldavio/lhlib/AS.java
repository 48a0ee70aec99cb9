/*
 * Shifts a coordinate by an offset from the native lhlib routine fo: convertWithNative passes
 * latitude and longitude in and reads back two values, and shiftCoordinate converts that offset
 * into degrees and adds it to the point. A failed library load or native call yields a zero
 * offset, which returns the input unchanged.
 */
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
	 * @param point 原始坐标
	 * @return 偏移量，失败时为 (0, 0)
	 */
	private LatLng convertWithNative(final LatLng point){
		double dx = 0.0;
		double dy = 0.0;
		
		LatLng offset = new LatLng(dx, dy);
		
		double[] retpt = new double[2];
		
		if (point == null) 
			return offset;
		
		retpt[0] = point.getLatitude();
		retpt[1] = point.getLongitude();
		
		try {
			// fo receives latitude in slot 0 and longitude in slot 1, and its result is read back
			// in the same order.
			retpt = fo(retpt);		
		} catch(UnsatisfiedLinkError ule) {
			// If the native call fails, return the zero offset
			CommonUtils.logError(ule);
			nativeLoaded = false;
			return offset;
		}
		
		if (retpt == null || retpt.length <= 0) 
			return offset;
		offset.setLatitude(retpt[0]);
		offset.setLongitude(retpt[1]);
		return offset;
	}
	
	/**
	 * 入口函数
	 * @param point 原始坐标
	 * @return 偏移后的坐标，无偏移时返回原始坐标
	 */
	public final LatLng shiftCoordinate(final LatLng point){
		
		final LatLng offset = convertWithNative(point);
		
		if(offset.getLatitude()==0.0 && offset.getLongitude()==0.0)
			return point;
		
		// 将以米为单位的偏移量换算为经纬度
		final double x = offset.getLatitude() / 111132.95;
		final double y = offset.getLongitude();
		
		// Solves cos(d/R) = sin²φ + cos²φ·cos(Δλ) for Δλ, with R = 6371009 m, the mean Earth
		// radius, and 0.01745… and 57.29… converting between degrees and radians; acos returns
		// between 0 and 180 degrees.
		final double shiftY = Math.acos((Math.cos(y/6371009.0) - Math.pow(Math.sin(point.getLatitude()*0.017453292519943295),2))/
                               Math.pow(Math.cos(point.getLatitude()*0.017453292519943295),2))*57.29577951308232;
		
		LatLng shifted = new LatLng(x + point.getLatitude(), shiftY + point.getLongitude());
		return shifted;
	}
	
	/*
	 * java中调用本地代码通过jni的native来实现。
	 * 这里的fo是一个方法名。
	 */
	public native double[] fo(double[] key);
	
}
