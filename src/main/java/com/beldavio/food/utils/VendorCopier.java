/*
 * Copies a Vendor field by field through its getters and setters. Only the coupon (tuan) and the
 * location are rebuilt as new objects; every other value is set on the copy exactly as the getter
 * returns it. A null vendor gives a new empty Vendor instead of null. A null coupon or location is
 * replaced with a new empty one, so the copy holds fresh objects in both places. Only latitude,
 * longitude and address carry over for the location, and id, content, expiry, source and URL carry
 * over for the coupon.
 */
package com.beldavio.food.utils;

import com.beldavio.food.model.CouponInfo;
import com.beldavio.food.model.GeoPoint2;
import com.beldavio.food.model.Vendor;

public final class VendorCopier {
	public static Vendor copyVendor(Vendor origin) {
		if (null == origin) {
			return new Vendor();
		}

		Vendor target = new Vendor();
		target.setId(origin.getId());
		target.setName(origin.getName());
		target.setMark(origin.getMark());
		target.setTraffic(origin.getTraffic());
		target.setAvgScore(origin.getAvgScore());
		target.setRating(origin.getRating());
		target.setCategory(origin.getCategory());
		target.setOthers(origin.getOthers());
		target.setSpecialties(origin.getSpecialties());
		target.setPhotoCount(origin.getPhotoCount());
		target.setLogo(origin.getLogo());
		target.setComments(origin.getComments());
		target.setTuanStatus(origin.getTuanStatus());
		target.setIntroduction(origin.getIntroduction());
		target.setRecommend(origin.getRecommend());
		target.setOnBusiness(origin.getOnBusiness());
		target.setCouponStatus(origin.getCouponStatus());
		target.setCouponContent(origin.getCouponContent());
		target.setCommentCount(origin.getCommentCount());
		target.setDishTaste(origin.getDishTaste());
		target.setFavoriteCount(origin.getFavoriteCount());
		target.setFamiliarity(origin.getFamiliarity());
		target.setFavoriteTimeMillis(origin.getFavoriteTimeMillis());
		target.setUpdateTime(origin.getUpdateTime());

		CouponInfo originCoupon = origin.getTuan();
		if (originCoupon == null) {
			target.setTuan(new CouponInfo());
		} else {
			CouponInfo newCoupon = new CouponInfo();
			newCoupon.setId(originCoupon.getId());
			newCoupon.setContent(originCoupon.getContent());
			newCoupon.setExpireTime(originCoupon.getExpireTime());
			newCoupon.setSource(originCoupon.getSource());
			newCoupon.setUrl(originCoupon.getUrl());

			target.setTuan(newCoupon);
		}

		GeoPoint2 originGeoPoint = origin.getLocation();
		if (originGeoPoint == null) {
			target.setLocation(new GeoPoint2());
		} else {
			GeoPoint2 newGeoPoint = new GeoPoint2();
			newGeoPoint.setLatitude(originGeoPoint.getLatitude());
			newGeoPoint.setLongitude(originGeoPoint.getLongitude());
			// Only latitude, longitude and address are carried over.
			newGeoPoint.setAddress(originGeoPoint.getAddress());

			target.setLocation(newGeoPoint);
		}

		target.setCouponId(origin.getCouponId());
		target.setContentType(origin.getContentType());
		target.setTel(origin.getTel());
		target.setCardTitle(origin.getCardTitle());
		target.setCardContent(origin.getCardContent());
		target.setOthersExtra(origin.getOthersExtra());

		return target;
	}
}
