package com.beldavio.food.utils;

import com.beldavio.food.model.CouponInfo;
import com.beldavio.food.model.GeoPoint2;
import com.beldavio.food.model.Vendor;

public final class VendorCopier {
	/**
	 * Null input yields an empty Vendor, not null.
	 */
	public static Vendor copyVendor(Vendor origin) {
		if (null == origin) {
			return new Vendor();
		}

		Vendor target = new Vendor();
		// Values are passed to the setters as the getters return them, with no copying here.
		target.setId(origin.getId());
		target.setName(origin.getName());
		target.setAddress(origin.getAddress());
		target.setPhone(origin.getPhone());
		target.setPrice(origin.getPrice());
		target.setRating(origin.getRating());
		target.setCuisine(origin.getCuisine());
		target.setDistrict(origin.getDistrict());
		target.setCity(origin.getCity());
		target.setStreet(origin.getStreet());
		target.setImageUrl(origin.getImageUrl());
		target.setThumbnail(origin.getThumbnail());
		target.setTags(origin.getTags());
		target.setDescription(origin.getDescription());
		target.setSummary(origin.getSummary());
		target.setOpenHours(origin.getOpenHours());
		target.setMenuUrl(origin.getMenuUrl());
		target.setWebsite(origin.getWebsite());
		target.setReviewCount(origin.getReviewCount());
		target.setTaste(origin.getTaste());
		target.setFavorite(origin.getFavorite());
		target.setLocation(origin.getLocation());
		target.setNote(origin.getNote());
		target.setCreated(origin.getCreated());
		target.setUpdated(origin.getUpdated());
		target.setShareCount(origin.getShareCount());

		// The coupon and geo point are rebuilt as new objects, so changing them on the copy leaves
		// the original alone. A missing one becomes an empty object, not null.
		CouponInfo originCoupon = origin.getCoupon();
		if (originCoupon == null) {
			target.setCoupon(new CouponInfo());
		} else {
			CouponInfo newCoupon = new CouponInfo();
			newCoupon.setCode(originCoupon.getCode());
			newCoupon.setValue(originCoupon.getValue());
			newCoupon.setExpire(originCoupon.getExpire());
			newCoupon.setStatus(originCoupon.getStatus());
			newCoupon.setUsed(originCoupon.getUsed());

			target.setCoupon(newCoupon);
		}

		GeoPoint2 originGeoPoint = origin.getGeoPoint();
		if (originGeoPoint == null) {
			target.setGeoPoint(new GeoPoint2());
		} else {
			GeoPoint2 newGeoPoint = new GeoPoint2();
			newGeoPoint.setLat(originGeoPoint.getLat());
			newGeoPoint.setLng(originGeoPoint.getLng());
			// Only lat, lng and alt are carried over.
			newGeoPoint.setAlt(originGeoPoint.getAlt());

			target.setGeoPoint(newGeoPoint);
		}

		target.setCouponIds(origin.getCouponIds());
		target.setKind(origin.getKind());
		target.setRemark(origin.getRemark());
		target.setAlias(origin.getAlias());
		target.setNeighborhood(origin.getNeighborhood());
		target.setBrief(origin.getBrief());
		target.setTel(origin.getTel());
		target.setShareText(origin.getShareText());
		target.setTitle(origin.getTitle());
		target.setSubtitle(origin.getSubtitle());
		target.setExtra(origin.getExtra());

		return target;
	}
}
