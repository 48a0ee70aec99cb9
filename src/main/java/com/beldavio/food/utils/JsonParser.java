/*
 * Builds the app's model objects from server JSON, with one static method for each model. Each
 * method fills a new object inside a try block. It returns null, after printing the stack trace,
 * when a required key read with a get method is missing or cannot be converted. Optional groups of
 * keys sit in nested try blocks, so a failure there leaves the object partly filled but still
 * returned, and leaves later keys in that group unread. parseShopInfo hands its nested comments,
 * coupon and location objects to parseCommentInfo, parseCouponInfo and parseLocationInfo.
 */
package com.beldavio.food.utils;

import android.text.TextUtils;

import com.beldavio.food.model.ChatSession;
import com.beldavio.food.model.Card;
import com.beldavio.food.model.ChatMessage;
import com.beldavio.food.model.Comment;
import com.beldavio.food.model.Footprint;
import com.beldavio.food.model.ContentType;
import com.beldavio.food.model.CouponInfo;
import com.beldavio.food.model.Photo;
import com.beldavio.food.model.GeoPoint2;
import com.beldavio.food.model.Notice;
import com.beldavio.food.model.NoticeInfo;
import com.beldavio.food.model.ReplyInfo;
import com.beldavio.food.model.ShakeUser;
import com.beldavio.food.model.ShakerInfo;
import com.beldavio.food.model.UpdateInfo;
import com.beldavio.food.model.Vendor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonParser {	
	/**
	 * Reads the notice from data.result, and the code comes from the "result" key inside that
	 * object. Invalid JSON, or any missing level or key, returns null.
	 */
	public static NoticeInfo parseNoticeInfo(String jsonString){
		NoticeInfo noticeInfo = null;
		
		try{
			noticeInfo = new NoticeInfo();
			JSONObject json = new JSONObject(jsonString);
			JSONObject data = json.getJSONObject("data");
			JSONObject result = data.getJSONObject("result");
			
			noticeInfo.setCode(result.getInt("result"));
			noticeInfo.setTitle(result.getString("title"));
			noticeInfo.setContent(result.getString("content"));
		} catch(Exception e){
			noticeInfo = null;
			
			e.printStackTrace();
		}
		
		return noticeInfo;
	}
	
	/**
	 * Builds a Vendor marked as CARD content that carries only a card title and content; both keys
	 * are required.
	 */
	public static Vendor parseCardInfo(JSONObject json){
		Vendor v = null;
		
		try{
			v = new Vendor();
			v.setContentType(ContentType.CARD);
			v.setCardTitle(json.getString("card_title"));
			v.setCardContent(json.getString("card_content"));
		} catch(Exception e){
			v = null;
			
			e.printStackTrace();
		}
		
		return v;
	}
	
	/**
	 * vendorId comes from the caller, not the JSON; commit_time, title, content and avatar are
	 * required.
	 */
	public static Footprint parseFootprint(JSONObject json, String vendorId){
		Footprint cm = null;
		
		try{
			cm = new Footprint();
			cm.vendorId = vendorId;
			cm.time = json.getString("commit_time");
			cm.title = json.getString("title");
			cm.content = json.getString("content");
			cm.avatarUrl = json.getString("avatar");
			
			// Friend fields are optional and read in order, so a missing fuuid also leaves name
			// and phone unset while the footprint is still returned.
			try{
				cm.friendUuid = json.getString("fuuid");
				cm.name = json.getString("name");
				cm.phone = json.getString("phone");
			} catch(Exception e1){
				e1.printStackTrace();
			}
		} catch(Exception e){
			cm = null;
			
			e.printStackTrace();
		}
		
		return cm;
	}
	
	/**
	 * Only the thirteen keys read before the first nested try are required. Each later group fails
	 * on its own and drops just the rest of that group.
	 */
	public static Vendor parseShopInfo(JSONObject json){
		Vendor vendor = null;
		
		try{
			vendor = new Vendor();
			vendor.setId(json.getString("uid"));
			vendor.setName(json.getString("name"));
			vendor.setLogo(json.getString("logo"));
			vendor.setMark(json.getInt("m"));
			vendor.setCategory(json.getString("categoryname"));
			vendor.setTel(json.getString("tel_phone"));
			vendor.setIntroduction(json.getString("introduction"));
			vendor.setOnBusiness(json.getString("onbusiness"));
			vendor.setTraffic(json.getString("traffic"));
			vendor.setOthers(json.getString("feature"));
			vendor.setOthersExtra(json.getString("atmosphere"));
			vendor.setSpecialties(json.getString("recommend_dish"));
			vendor.setAvgScore(json.getInt("avg_price"));
			
			try{
				vendor.setDishTaste(json.getInt("dish_taste"));
				vendor.setEnvironment(json.getInt("environment"));
				vendor.setService(json.getInt("service"));
			} catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				vendor.setFavoriteCount(json.getInt("fav_sum"));
				vendor.setPhotoCount(json.getInt("pic_sum"));
				vendor.setCommentSum(json.getInt("comment_sum"));
			} catch(Exception e){
				e.printStackTrace();
			}
			
			// A failure in rank, recommendation flag or description is ignored without even a
			// stack trace.
			try{
				vendor.setRating(json.getInt("rank"));
				vendor.setRecFlag(json.getInt("rec_flag"));	
				vendor.setRecommend(json.getString("recommend_desc"));
			} catch(Exception e){}
			
			// A missing www_sum skips the comments array as well. A comment that fails to parse is
			// added as null, so the list can hold null entries.
			try{
				vendor.setCommentCount(json.getInt("www_sum"));
				JSONArray jsonComments = json.optJSONArray("www_comments");
				if(jsonComments != null){
					ArrayList<Comment> comments = new  ArrayList<Comment>();
					
					for(int i = 0; i < jsonComments.length(); i++){
						JSONObject jsonComment = jsonComments.getJSONObject(i);
						comments.add(JsonParser.parseCommentInfo(jsonComment));
					}
					
					vendor.setComments(comments);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				JSONObject jsonCoupon = json.optJSONObject("tuangou");
				
				if(jsonCoupon != null){
					CouponInfo coupon = parseCouponInfo(jsonCoupon);
					
					// Tuan status is set to 1 only when the tuangou object parses; otherwise both
					// tuan fields are left untouched.
					if(coupon != null){
						vendor.setTuanStatus(1);
						vendor.setTuan(coupon);
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			
			// No nested try is needed here. optJSONObject does not throw and parseLocationInfo
			// catches its own errors, so a malformed location passes null to setLocation instead
			// of failing the vendor.
			JSONObject jsonGeoPoint = json.optJSONObject("location");
			if(jsonGeoPoint != null)
				vendor.setLocation(parseLocationInfo(jsonGeoPoint));
			
			// likes is read first, so without it the coupon is skipped. Coupon status becomes 1
			// only after both content and coupon_id are read.
			try{
				vendor.setLikes(json.getString("likes"));
				
				JSONObject jsonCoupon = json.optJSONObject("coupon");
				if(jsonCoupon != null){
					vendor.setCouponContent(jsonCoupon.getString("content"));
					vendor.setCouponId(jsonCoupon.getString("coupon_id"));
					vendor.setCouponStatus(1);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			
			// A missing checkin_num skips the favourite time. The millisecond copy is derived only
			// when favorite_time is non-empty, and any failure here is ignored silently.
			try{
				vendor.setFamiliarity(json.getInt("checkin_num"));
				vendor.setFavoriteTime(json.getString("favorite_time"));
				if(!TextUtils.isEmpty(vendor.getFavoriteTime()))
					vendor.setFavoriteTimeMillis(DateUtil.parseDateTime(vendor.getFavoriteTime()).getTime());
			} catch(Exception e){}
			
			// The vendor is stamped with the device clock at parse time, not with a server time.
			vendor.setUpdateTime(System.currentTimeMillis());
		} catch(Exception e){
			vendor = null;
			
			e.printStackTrace();
		}
		
		return vendor;
	}
	
	/**
	 * This parser reads with opt methods, so missing keys become "" or 0 and the notice is still
	 * returned.
	 */
	public static Notice parseNotice(JSONObject json){
		Notice cm = null;
		
		try{
			cm = new Notice();
			cm.setId(json.optString("id"));
			cm.setUuid(json.optString("uuid"));
			cm.setType(json.optInt("msg_type"));
			cm.setMessage(json.optString("message"));
			cm.vendorId = json.optString("vendor_id");
			cm.vendorName = json.optString("vendor_name");
			cm.setFriendUuid(json.optString("fuuid"));
			cm.setFriendName(json.optString("friend_name"));
			cm.setFriendPhone(json.optString("friend_phone"));
			cm.readFlag = json.optString("read_flag");
			cm.commitTime = json.optString("commit_time");
			cm.info = json.optString("content");
			cm.title = json.optString("title");
			
			try{
				// Messages of type 13 carry a card with its status.
				if(cm.getType() == 13){
					Card chatCard = new Card();
					// For type 13, a missing status leaves the card unset but keeps the notice;
					// card title and content fall back to "".
					chatCard.setType(json.getInt("status"));
					chatCard.setTitle(json.optString("card_title"));
					chatCard.setContent(json.optString("card_content"));
					cm.setCard(chatCard);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		} catch(Exception e){
			cm = null;
			
			e.printStackTrace();
		}
		
		return cm;
	}
	
	/**
	 * Both parent_id and message are required.
	 */
	public static ReplyInfo parseReplyInfo(JSONObject json){
		ReplyInfo replyInfo = null;
		
		try{
			replyInfo = new ReplyInfo();
			replyInfo.setParentId(json.getString("parent_id"));
			replyInfo.setMessage(json.getString("message"));
		} catch (Exception e) {
			replyInfo = null;
			
			e.printStackTrace();
		}
		
		return replyInfo;
	}
	
	/**
	 * All six keys are required; pic_url becomes the photo URL.
	 */
	public static Photo parsePicInfo(JSONObject json){
		Photo picInfo = null;
		
		try{
			picInfo = new Photo();
			picInfo.setId(json.getString("id"));
			picInfo.setUuid(json.getString("uuid"));
			picInfo.setVendorId(json.getString("vendor_id"));
			picInfo.setPicSn(json.getString("pic_sn"));
			picInfo.setPhotoUrl(json.getString("pic_url"));
			picInfo.setCommitTime(json.getString("commit_time"));
		} catch (Exception e){
			picInfo = null;
			
			e.printStackTrace();
		}
		
		return picInfo;
	}
	
	/**
	 * The comment text comes from the "message" key; all five keys are required.
	 */
	public static Comment parseCommentInfo(JSONObject json){
		Comment commentInfo = null;
		
		try{
			commentInfo = new Comment();
			commentInfo.id = json.getString("id");
			commentInfo.vendorId = json.getString("vendor_id");
			commentInfo.content = json.getString("message");
			commentInfo.sourceName = json.getString("source_name");
			commentInfo.commitTime = json.getString("commit_time");
		} catch (Exception e){
			commentInfo = null;
			
			e.printStackTrace();
		}
		
		return commentInfo;
	}
	
	/**
	 * Only the dish name and the picture URL are filled, from "dish" and "pic".
	 */
	public static Photo parseDishPic(JSONObject json){
		Photo dish = null;
		
		try{
			dish = new Photo();
			dish.setName(json.getString("dish"));
			dish.setPhotoUrl(json.getString("pic"));
		} catch (Exception e){
			dish = null;
			
			e.printStackTrace();
		}
		
		return dish;
	}
	
	/**
	 * The act1 fields fill the sender and the act2 fields fill the receiver; all seven keys are
	 * required.
	 */
	public static ChatSession parseChatSession(JSONObject json){
		ChatSession session = null;
		
		try{
			session = new ChatSession();
			session.setId(json.getString("id"));
			session.setSenderId(json.getString("act1_id"));
			session.setSenderAccount(json.getString("act1_uuid"));
			session.setSenderPhone(json.getString("act1_phone"));
			session.setReceiverId(json.getString("act2_id"));
			session.setReceiverAccount(json.getString("act2_uuid"));
			session.setReceiverPhone(json.getString("act2_phone"));
		} catch(Exception e){
			session = null;
			
			e.printStackTrace();
		}
		
		return session;
	}
	
	/**
	 * owner_id becomes the sender id and vendorname becomes the vendor name; every key is
	 * required.
	 */
	public static ChatMessage parseChatMessage(JSONObject json){
		ChatMessage chatSession = null;
		
		try{
			chatSession = new ChatMessage();
			chatSession.setId(json.getString("id"));
			chatSession.setSessionId(json.getString("session_id"));
			chatSession.setVendorId(json.getString("vendor_id"));
			chatSession.setVendorName(json.getString("vendorname"));
			chatSession.setSenderId(json.getString("owner_id"));
			chatSession.setContent(json.getString("content"));
			chatSession.setSendTime(json.getString("commit_time"));
		} catch(Exception e){
			chatSession = null;
			
			e.printStackTrace();
		}
		
		return chatSession;
	}
	
	public static UpdateInfo parseVersionInfo(JSONObject json){
		UpdateInfo versionInfo = null;
		
		try{
			versionInfo = new UpdateInfo();
			versionInfo.versionName = json.getString("version");
			// version_code is read as text and then parsed, so "12" gives 12. Text that is not an
			// integer throws NumberFormatException, and the whole result is null.
			versionInfo.versionCode = Integer.parseInt(json.getString("version_code"));
			versionInfo.message = json.getString("feature");
			versionInfo.downloadUrl = json.getString("url");
		} catch(Exception e){
			versionInfo = null;
			
			e.printStackTrace();
		}
		
		return versionInfo;
	}
	
	public static ShakerInfo parseUserStatus(JSONObject json){
		ShakerInfo shakerInfo = null;
		
		try{
			shakerInfo = new ShakerInfo();
			shakerInfo.setShakersText(json.getString("shaker_times"));
			shakerInfo.setNoticeCount(json.getInt("msg_count"));
			shakerInfo.setFriendCount(json.getInt("new_friends"));
			shakerInfo.setType(json.getString("holiday_flag"));
			shakerInfo.setTypes(json.getString("sct_md5"));
			
			// Holiday tag keys are required only when the flag equals TYPE_HOLIDAY. Then a missing
			// tag key makes the whole status null.
			if(shakerInfo.getType().equals(ShakerInfo.TYPE_HOLIDAY)){
				shakerInfo.setKeyword(json.getString("holiday_tag_code"));
				shakerInfo.setTitle(json.getString("holiday_tag_name"));
			}
		} catch(Exception e){
			shakerInfo = null;
			
			e.printStackTrace();
		}
		
		return shakerInfo;
	}
	
	public static ShakeUser parseUserInfo(JSONObject json){
		ShakeUser shakeUser = null;
		
		try{
			shakeUser = new ShakeUser();
			shakeUser.id = json.getString("id");
			shakeUser.uuid = json.getString("uuid");
			shakeUser.phone = json.getString("phone");
			shakeUser.md5 = json.getString("md5");
			shakeUser.avatarUrl = json.getString("avatar_url");
		} catch(Exception e){
			shakeUser = null;
			
			e.printStackTrace();
		}
		
		return shakeUser;
	}
	
	public static CouponInfo parseCouponInfo(JSONObject json){
		CouponInfo couponInfo = null;
		
		try{
			couponInfo = new CouponInfo();
			couponInfo.setId(json.getString("id"));
			couponInfo.setContent(json.getString("content"));
			couponInfo.setSource(json.getString("sourcename"));
			couponInfo.setUrl(json.getString("sourceurl"));
			
			// expire_time is optional; the coupon is returned without it.
			try{
				couponInfo.setExpireTime(json.getString("expire_time"));
			} catch(Exception e){
				e.printStackTrace();
			}
		} catch(Exception e){
			couponInfo = null;
			
			e.printStackTrace();
		}
		
		return couponInfo;
	}
	
	/**
	 * Used by parseShopInfo. lat and lon are read as doubles and desc becomes the address; if any
	 * of them is missing the result is null.
	 */
	private static GeoPoint2 parseLocationInfo(JSONObject json){
		GeoPoint2 geoPoint = null;

		try{
			geoPoint = new GeoPoint2();
			geoPoint.setLatitude(json.getDouble("lat"));
			geoPoint.setLongitude(json.getDouble("lon"));
			geoPoint.setAddress(json.getString("desc"));
		} catch(Exception e){
			geoPoint = null;
			
			e.printStackTrace();
		}
		
		return geoPoint;
	}
}
