/*
 * Keeps a vendor's details, scores, comments, deals, favourite data and card text in private
 * fields with plain accessors; environment, service, commentSum, recFlag, likes and userId have
 * setters only. Identity rests on id alone: equals and hashCode read nothing else, so copies
 * parsed at different times still match in lists and hash sets. compareTo reads only
 * favoriteTimeMillis, so it can return 0 for two vendors that equals tells apart.
 */
package com.beldavio.food.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A vendor as JsonParser.parseShopInfo reads it, or a card (contentType CARD) from parseCardInfo.
 * Copies are stored in the histories and passed as the EXTRA_VENDOR extra, so two vendors are equal
 * when their ids are. Sorting puts the newest favourite first.
 */
public final class Vendor implements Serializable, Comparable<Vendor> {
	/**
	 * The only field that equals and hashCode read. Two vendors with null ids are equal to each
	 * other, and a null id hashes to 0.
	 */
	private String id;
	private String name;
	private String logo;
	private int mark;
	private String category;
	private String tel;
	private String introduction;
	private String onBusiness;
	private String traffic;
	private String others;
	private String othersExtra;
	private String specialties;
	/**
	 * Average price per person ("avg_price"); 0 or below is shown as "?".
	 */
	private int avgScore;
	private int dishTaste;
	private int environment;
	private int service;
	private int favoriteCount;
	private int photoCount;
	/**
	 * Set independently of commentCount; setting one never changes the other.
	 */
	private int commentSum;
	private int rating;
	private int recFlag;
	private String recommend;
	/**
	 * Number of web comments ("www_sum"); comments holds the first of them.
	 */
	private int commentCount;
	/**
	 * Stored as given, with no copy, and null until setComments is called.
	 */
	private ArrayList<Comment> comments;
	/**
	 * 1 when tuan holds a group-buy deal.
	 */
	private int tuanStatus;
	/**
	 * setTuan and setTuanStatus are independent, so tuanStatus can be 1 while tuan is still null.
	 */
	private CouponInfo tuan;
	/**
	 * Null until setLocation is called.
	 */
	private GeoPoint2 location;
	private String likes;
	private String couponContent;
	private String couponId;
	/**
	 * 1 when the vendor offers a coupon by SMS (couponContent, couponId).
	 */
	private int couponStatus;
	/**
	 * Check-ins ("checkin_num"); above 5 a friend's favourite shows the familiar badge.
	 */
	private int familiarity;
	/**
	 * The favourite time as text. compareTo reads only favoriteTimeMillis, so setting just this
	 * string leaves the sort order unchanged.
	 */
	private String favoriteTime;
	/**
	 * Defaults to 0, so a vendor whose favourite time was never set sorts after every vendor with
	 * a positive time.
	 */
	private long favoriteTimeMillis;
	/**
	 * Local time in milliseconds at which this copy was parsed or recorded.
	 */
	private long updateTime;
	private ContentType contentType;
	private String cardTitle;
	private String cardContent;
	private String userId;

	/**
	 * Every field starts at its default: strings and objects null, and counts, flags and times 0.
	 */
	public Vendor() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getOnBusiness() {
		return onBusiness;
	}

	public void setOnBusiness(String onBusiness) {
		this.onBusiness = onBusiness;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public String getOthersExtra() {
		return othersExtra;
	}

	public void setOthersExtra(String othersExtra) {
		this.othersExtra = othersExtra;
	}

	public String getSpecialties() {
		return specialties;
	}

	public void setSpecialties(String specialties) {
		this.specialties = specialties;
	}

	public int getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(int avgScore) {
		this.avgScore = avgScore;
	}

	public int getDishTaste() {
		return dishTaste;
	}

	public void setDishTaste(int dishTaste) {
		this.dishTaste = dishTaste;
	}

	public void setEnvironment(int environment) {
		this.environment = environment;
	}

	public void setService(int service) {
		this.service = service;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public void setCommentSum(int commentSum) {
		this.commentSum = commentSum;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setRecFlag(int recFlag) {
		this.recFlag = recFlag;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}

	public int getTuanStatus() {
		return tuanStatus;
	}

	public void setTuanStatus(int tuanStatus) {
		this.tuanStatus = tuanStatus;
	}

	public CouponInfo getTuan() {
		return tuan;
	}

	public void setTuan(CouponInfo tuan) {
		this.tuan = tuan;
	}

	public GeoPoint2 getLocation() {
		return location;
	}

	public void setLocation(GeoPoint2 location) {
		this.location = location;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getCouponContent() {
		return couponContent;
	}

	public void setCouponContent(String couponContent) {
		this.couponContent = couponContent;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public int getCouponStatus() {
		return couponStatus;
	}

	public void setCouponStatus(int couponStatus) {
		this.couponStatus = couponStatus;
	}

	public int getFamiliarity() {
		return familiarity;
	}

	public void setFamiliarity(int familiarity) {
		this.familiarity = familiarity;
	}

	public String getFavoriteTime() {
		return favoriteTime;
	}

	public void setFavoriteTime(String favoriteTime) {
		this.favoriteTime = favoriteTime;
	}

	public long getFavoriteTimeMillis() {
		return favoriteTimeMillis;
	}

	public void setFavoriteTimeMillis(long favoriteTimeMillis) {
		this.favoriteTimeMillis = favoriteTimeMillis;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public String getCardTitle() {
		return cardTitle;
	}

	public void setCardTitle(String cardTitle) {
		this.cardTitle = cardTitle;
	}

	public String getCardContent() {
		return cardContent;
	}

	public void setCardContent(String cardContent) {
		this.cardContent = cardContent;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The later favourite time comes first; equal times keep their order.
	 */
	@Override
	public int compareTo(Vendor another) {
		// The arguments are swapped to sort descending. For example, if this has 2000 and another
		// has 1000, Long.compare(1000, 2000) gives -1, so this sorts first. Long.compare also
		// avoids the overflow that subtracting two longs could hit.
		return Long.compare(another.favoriteTimeMillis, favoriteTimeMillis);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		// instanceof is false for null, so equals(null) returns false. Because the class is final,
		// no subclass can make the match one-sided.
		if (!(obj instanceof Vendor))
			return false;
		String otherId = ((Vendor) obj).id;
		// Null-aware id match: two null ids are equal, but a null id and a non-null id are not.
		// Ids "12" and "12" match even when every other field differs.
		return id == null ? otherId == null : id.equals(otherId);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal ids give equal hashes, and every vendor without an id hashes
		// to 0.
		return id == null ? 0 : id.hashCode();
	}
}
