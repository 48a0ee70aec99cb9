/*
 * Turns app actions into requests to one API endpoint and turns the JSON answers into model
 * objects. Each method adds its own operation parameters to getCommonParams(), sends them through
 * the inherited get() (execute() for the contact upload), and reads fields under the answer's
 * "data" object. Several calls add the current position from LocationHelper.getPreferredLocation()
 * as "lat"/"lon". Besides the lazily built singleton and the application Context it holds, the
 * code reads LeheApplication statics and CommonTypeCache. The photo upload skips get() and writes
 * a multipart body to its own HttpURLConnection.
 */
package com.beldavio.food.net;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.ChatSession;
import com.beldavio.food.model.ChatMessage;
import com.beldavio.food.model.Comment;
import com.beldavio.food.model.ContactList;
import com.beldavio.food.model.Footprint;
import com.beldavio.food.model.CouponInfo;
import com.beldavio.food.model.Photo;
import com.beldavio.food.model.FriendInfo;
import com.beldavio.food.model.Notice;
import com.beldavio.food.model.ShakeUser;
import com.beldavio.food.model.ShakerInfo;
import com.beldavio.food.model.UpdateInfo;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.utils.CommonTypeCache;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.JsonParser;
import com.beldavio.food.utils.SearchParams;
import com.beldavio.foods.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the "m"-keyed endpoints of the shake API. Every request starts from getCommonParams()
 * and adds its own "m" value. Read calls wrap network and JSON failures in RequestException. Most
 * write calls ignore the answer's data and return true; a failed request still throws.
 */
public final class ShakeApi extends ApiClient {
	
	/**
	 * Built on the first getInstance call and never reset, so every caller shares one client and
	 * the Context it was built with.
	 */
	private static ShakeApi instance;

	/**
	 * Private so getInstance is the only way to get a client; the stored context is used later for
	 * resource lookups such as the API URL and "pid".
	 */
	private ShakeApi(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the application context rather than the caller's, so an Activity passed in is not held
	 * by the singleton; on later calls the argument is ignored.
	 */
	public static ShakeApi getInstance(Context context) {
		if (instance == null) {
			instance = new ShakeApi(context.getApplicationContext());
		}

		return instance;
	}

	// ===================================================================================================

	public String getCityName(double lat, double lng) throws RequestException {
		// Resolves a coordinate to a city name with type "cname", read from data.city. Any
		// failure, including a RequestException from get() or a missing key, is logged and
		// rethrown inside a new RequestException, so callers get either the server's city string
		// or an exception.
		String response = "";

		try {
			//Shake Info:根据经纬度获取城市区域cname:根据经纬度获取城市、区域名称.
			boolean post = true;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "city_district"));
			params.add(new BasicNameValuePair("lat", String.valueOf(lat)));
			params.add(new BasicNameValuePair("lon", String.valueOf(lng)));
			params.add(new BasicNameValuePair("type", "cname"));
			
			response = get(params);
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			String city = data.getString("city");
			
			return city;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RequestException(e);
		}	
	}

	/**
	 * Uploads the JPEG at tmpFile as a multipart POST and returns an id from the answer: the
	 * user's uuid when ct is 5, otherwise the photo id. Null is returned when the matching parser
	 * yields null. Text fields go first, then the file part, then the closing delimiter, which
	 * multipart syntax requires to come last.
	 */
	public String uploadShakeImage(int ct, String vid, String tmpFile, String dish) throws RequestException {
		String shotId = null;

		// buildMultipartBody and buildFormPart come from ApiClient; here "m" and "category" are
		// written as form parts instead of the name/value list the other calls use.
		StringBuilder params = buildMultipartBody();
		params.append(buildFormPart("m", "shake_upload"));
		params.append(buildFormPart("category", String.valueOf(ct)));

		// vid and dish are sent only for categories 2 and 9, because the else-if condition reduces
		// to ct == 9; ct 5, for example, sends only "m" and "category" besides the photo.
		if (ct == 2) {
			params.append(buildFormPart("vid", vid));
			params.append(buildFormPart("dish", dish));
		} else if (ct != 2 && ct != 5 && ct == 9) {
			params.append(buildFormPart("vid", vid));
			params.append(buildFormPart("dish", dish));
		}

		HttpURLConnection conn = null;
		try {
			// The endpoint URL comes from the url_api string resource, read through the stored
			// Context.
			String serverAddr = context.getResources().getString(R.string.url_api);
			URL url = new URL(serverAddr);
			conn = openConnection(url);

			OutputStream os = conn.getOutputStream();
			os.write(params.toString().getBytes());
			// The closing delimiter repeats the file part's boundary token with a trailing "--";
			// its leading CRLF also ends the file bytes.
			byte[] endParams = "\r\n-----------7d4a6d158c9--\r\n".getBytes();
			File file = new File(tmpFile);
			StringBuilder sb1 = new StringBuilder();
			// The file part opens with "--" plus the boundary token, then its headers, then a
			// blank line (the double CRLF) before the raw bytes; the field is named "photo" and
			// carries the file's own name.
			sb1.append("--").append("---------7d4a6d158c9").append("\r\n");
			sb1.append("Content-Disposition: form-data;name=\"photo\";filename=\"" + file.getName() + "\"" + "\r\n");
			sb1.append("Content-Type: image/jpeg\r\n\r\n");
			byte[] data1 = sb1.toString().getBytes();
			os.write(data1);

			// The file is copied in 1 KB chunks, and the finally block closes the input even if a
			// write fails. A missing file raises an IOException, which becomes a RequestException
			// below.
			DataInputStream dis = new DataInputStream(new FileInputStream(file));
			int bytes = 0;
			byte[] bufferOut = new byte[1024];
			try {
				while ((bytes = dis.read(bufferOut)) != -1) {
					os.write(bufferOut, 0, bytes);
				}
			} finally {
				dis.close();
			}
			os.write(endParams);
			os.flush();
			os.close();

			// readLine drops line breaks, so isFailure, getErrorInfo and the JSON parser all see
			// the joined text; this does not change the JSON, where newlines are only whitespace.
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}
			rd.close();

			CommonUtils.logDebug("http response:" + sb.toString());

			// A server-side error becomes an ErrorCodeException carrying getErrorInfo's code and
			// is raised before any JSON field is read.
			if (isFailure(sb.toString())) {
				ErrorCodeException e = new ErrorCodeException();
				e.setErrorCode(getErrorInfo(sb.toString()));
				throw new RequestException(e);
			}

			JSONObject json = new JSONObject(sb.toString());
			JSONObject data = json.getJSONObject("data");

			// For ct 5 the id sits at data.shake_upload.shake_user.uuid; other categories take it
			// from the photo parsed out of data.shake_upload.
			if (ct == 5) {
				ShakeUser user = JsonParser.parseUserInfo(data.getJSONObject("shake_upload").getJSONObject("shake_user"));
				if(user != null){
					shotId = user.uuid;
				}
			} else {
				Photo photo = JsonParser.parsePicInfo(data.getJSONObject("shake_upload"));
				if(photo != null){
					shotId = photo.getId();
				}
			}

		} catch (IOException e) {
			// Only I/O and JSON errors are converted here, both with the same message text.
			throw new RequestException("uploadImage!!", e);
		} catch (JSONException e) {
			throw new RequestException("uploadImage!!", e);
		} finally {
			// Runs on success and on failure alike, once a connection was opened.
			if (conn != null) {
				conn.disconnect();
			}
		}

		return shotId;
	}

	/**
	 * Shares a vendor through "shake_share_3rd" with category 2 and authtype "weibo", attaching
	 * the current preferred position. The raw answer text is returned unparsed, so callers must
	 * read it themselves.
	 */
	public String shareVendor(String vid) throws RequestException {
		String response = "";
		boolean post = true;
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "shake_share_3rd"));
		params.add(new BasicNameValuePair("lat",
				String.valueOf(LocationHelper.getPreferredLocation()
						.getLatitude())));
		params.add(new BasicNameValuePair("lon",
				String.valueOf(LocationHelper.getPreferredLocation()
						.getLongitude())));
		params.add(new BasicNameValuePair("category", "2"));
		params.add(new BasicNameValuePair("authtype", "weibo"));
		params.add(new BasicNameValuePair("vid", vid));
		response = get(params);

		return response;
	}

	/**
	 * Reads the user's favorites with act 0 from data.shake_favorites_pipe.results. Entries are
	 * parsed one by one: a null entry, a null parse or a parse exception skips only that vendor. A
	 * missing data or results path fails the whole call as a RequestException.
	 */
	public ArrayList<Vendor> getFavoriteVendors() throws RequestException {
		ArrayList<Vendor> list = new ArrayList<Vendor>();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_favorites_pipe"));
			params.add(new BasicNameValuePair("act", "0"));
			String response = get(params);

			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONArray array = data.getJSONObject("shake_favorites_pipe").getJSONArray("results");
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						Vendor vendor = JsonParser.parseShopInfo(obj);
						if(vendor!=null)
						list.add(vendor);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (RequestException e) {
			// A RequestException from get() is rewrapped, so callers see the original as the cause
			// of a new RequestException.
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}

		return list;
	}

	/**
	 * Pages through notices near the current position, 10 per page, with p sent as the page
	 * number. An entry is kept only if parseNotice returns non-null with a type from 1 to 13; each
	 * case of the long condition below covers one value of that range. The type then decides what
	 * extra data is attached.
	 */
	public ArrayList<Notice> getShakeMessages(int p) throws RequestException {
		ArrayList<Notice> list = new ArrayList<Notice>();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_msg"));
			params.add(new BasicNameValuePair("lat", String.valueOf(LocationHelper.getPreferredLocation().getLatitude())));
			params.add(new BasicNameValuePair("lon",String.valueOf(LocationHelper.getPreferredLocation().getLongitude())));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			String response = get(params);
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONArray array = data.getJSONArray("msg");
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						Notice msg = JsonParser.parseNotice(obj);
						if (msg != null
								&& (msg.getType() == 1 || msg.getType() == 2
										|| msg.getType() == 3
										|| msg.getType() == 4
										|| msg.getType() == 6
										|| msg.getType() == 8
										|| msg.getType() == 9
										|| msg.getType() == 10
										|| msg.getType() == 11
										|| msg.getType() == 7
										|| msg.getType() == 12
										|| msg.getType() == 13
										|| msg.getType() == 5)) {
							try {
								// Types 7, 8 and 9 carry coupon items. If "items" is missing,
								// getJSONArray throws, the inner catch logs it and the notice is
								// still added with no items; an empty array also leaves items
								// unset.
								if (msg.getType() == 7 || msg.getType() == 8
										|| msg.getType() == 9) {
									JSONArray items = obj.getJSONArray("items");
									if (items != null && items.length() > 0) {
										ArrayList<CouponInfo> itemList = new ArrayList<CouponInfo>();
										for (int j = 0; j < items.length(); j++) {
											CouponInfo item = JsonParser.parseCouponInfo(items.getJSONObject(j));
											if (item != null) {
												itemList.add(item);
											}
										}
										msg.setItems(itemList);
									}
								}else if(msg.getType() == 11 || msg.getType() == 13 || msg.getType() == 5){
									// these types need no further parsing
								}else{
									// The other types (1-4, 6, 10, 12) need a vendor. When
									// parseShopInfo returns null, continue drops the notice. If it
									// throws, the catch below swallows the error and the notice is
									// added without a vendor.
									Vendor vendor = JsonParser.parseShopInfo(obj.optJSONObject("vendor"));
									if(vendor != null){
										msg.setVendor(vendor);
									}else{
										continue;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Reached after the inner try whether it finished or threw, so a
							// notice whose extra parsing failed is still listed.
							list.add(msg);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}

		return list;
	}

	/**
	 * Unlike getShakeMessages, there is no null check and no type filter here. Whatever
	 * parseNotice returns is added as is.
	 */
	public ArrayList<Notice> getFriendNews(int p, String fuuid) throws RequestException {
		ArrayList<Notice> list = new ArrayList<Notice>();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_friend_news"));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			// fuuid selects whose news is read; paging is 10 per page, as in getShakeMessages.
			params.add(new BasicNameValuePair("fuuid", fuuid));
			
			String response = get(params);
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONArray array = data.getJSONArray("shake_friend_news");
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.optJSONObject(i);
					// optJSONObject yields null for a non-object entry, and that null goes to
					// parseNotice as well. If parsing throws, the entry is skipped; otherwise the
					// result is added, even a null.
					Notice msg = JsonParser.parseNotice(obj);
					list.add(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}

		return list;
	}

	/**
	 * Searches vendors near the current position, 10 per page. keyword and tags are each left out
	 * when their argument is null or empty (TextUtils.isEmpty covers both), so with neither the
	 * request carries only position and paging.
	 */
	public ArrayList<Vendor> searchVendors(int p, String searchName,
			String keysStr) throws RequestException {
		ArrayList<Vendor> list = new ArrayList<Vendor>();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_search"));
			params.add(new BasicNameValuePair("lat",
					String.valueOf(LocationHelper.getPreferredLocation()
							.getLatitude())));
			params.add(new BasicNameValuePair("lon",
					String.valueOf(LocationHelper.getPreferredLocation()
							.getLongitude())));
			params.add(new BasicNameValuePair("pagesize", String
					.valueOf(10)));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			if(!TextUtils.isEmpty(searchName)) params.add(new BasicNameValuePair("keyword", searchName));
			if(!TextUtils.isEmpty(keysStr)) params.add(new BasicNameValuePair("tags", keysStr));
			String response = get(params);
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONArray array = data.getJSONArray("vendors");
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						Vendor vendor = JsonParser.parseShopInfo(obj);
						if(vendor!=null)
						list.add(vendor);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}

		return list;
	}
	
	/**
	 * Lists a vendor's pictures 50 per page, not the 10 most paged calls here use, and skips bad
	 * entries the same way getFavoriteVendors does.
	 */
	public ArrayList<Photo> getVendorPictures(String vid, int p) throws RequestException {
		ArrayList<Photo> list = new ArrayList<Photo>();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_vendor_pictures"));
			params.add(new BasicNameValuePair("vid", vid));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(50)));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			String response = get(params);
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONArray array = data.getJSONArray("shake_vendor_pictures");
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						Photo pic = JsonParser.parsePicInfo(obj);
						if(pic!=null)
						list.add(pic);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}

		return list;
	}

	/**
	 * Sends a shake request. The caller's love/hate pairs go after the common parameters and
	 * before "m", position and a "transactionid" taken from getTimestamp(). The answer's
	 * data.gotit chooses the shape of the result.
	 */
	public ArrayList<Vendor> shake(ArrayList<NameValuePair> loveHateStrings) throws RequestException {
		ArrayList<Vendor> list = new ArrayList<Vendor>();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.addAll(loveHateStrings);
			params.add(new BasicNameValuePair("m", "shake"));
			params.add(new BasicNameValuePair("lat",
					String.valueOf(LocationHelper.getPreferredLocation()
							.getLatitude())));
			params.add(new BasicNameValuePair("lon",
					String.valueOf(LocationHelper.getPreferredLocation()
							.getLongitude())));
			params.add(new BasicNameValuePair("transactionid", String
					.valueOf(getTimestamp())));

			String response = get(params);
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			int gotit = data.getInt("gotit");
			// gotit 0 selects a vendor list under data.vendors, with bad entries skipped. Any
			// other value, for example 1, yields a one-element list holding parseCardInfo(data),
			// added without a null check.
			if (gotit == 0) {
				JSONArray array = data.getJSONArray("vendors");
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject obj = array.optJSONObject(i);
						if (obj != null) {
							Vendor vendor = JsonParser.parseShopInfo(obj);
							if(vendor!=null)
							list.add(vendor);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				list.add(JsonParser.parseCardInfo(data));
			}

		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}
		return list;
	}

	/**
	 * Sends a phone and name under "shake_user" with no "act" value; getShakeUser reads the same
	 * endpoint with act 0. The answer is not parsed.
	 */
	public boolean addShakeUser(String phone, String name) throws RequestException {
		boolean post = false;
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "shake_user"));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("name", name));

		get(params);
		return true;
	}

	public boolean sendChatMessage(String vendorId, final String phone,
			final String message) throws RequestException {
		// 发送会话信息:

		boolean post = true;
		// Posts a chat message to a vendor with act 1, adding phone only when it is non-empty;
		// getChatSession reads the same endpoint with act 0.
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "shake_chat"));
		params.add(new BasicNameValuePair("act", "1"));
		params.add(new BasicNameValuePair("vid", vendorId));
		params.add(new BasicNameValuePair("content", message));
		if (!TextUtils.isEmpty(phone))
			params.add(new BasicNameValuePair("phone", phone));

		get(params);

		return true;
	}
	
	public boolean sendInviteSms(boolean isVar, String from, String to) throws RequestException {
		boolean post = true;
		// Requests an invite SMS from one number to another with act 1. type 1 is added only when
		// isVar is true; otherwise the key is left out rather than sent as 0.
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "invite_sms"));
		params.add(new BasicNameValuePair("act", "1"));
		params.add(new BasicNameValuePair("from", from));
		params.add(new BasicNameValuePair("to", to));
		if(isVar) params.add(new BasicNameValuePair("type", "1"));

		get(params);
		return true;
	}

	public ShakeUser getShakeUser() throws RequestException {
		// Reads the current user with act 0 and returns the parse of data.shake_user as is,
		// including a null result from the parser.
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_user"));
			params.add(new BasicNameValuePair("act", "0"));
			String response = get(params);

			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONObject obj = data.getJSONObject("shake_user");
			return JsonParser.parseUserInfo(obj);
		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}

	}

	public String getLocationDesc(double lat, double lng) throws RequestException {
		// Asks for a text description of a coordinate (getdesc 1). A missing or empty desc raises
		// an exception that the broad catch wraps like every other failure, so callers receive
		// either a non-empty string or a RequestException.
		String locationDesc = "";
		try {
			// Shake Info:获得经纬度对应的描述信息
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "getlocation"));
			params.add(new BasicNameValuePair("getdesc", "1"));
			params.add(new BasicNameValuePair("lat", String.valueOf(lat)));
			params.add(new BasicNameValuePair("lon", String.valueOf(lng)));
			String response = get(params);

			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONObject location = data.getJSONObject("location");
			
			if(null!=location){
				locationDesc = location.getString("desc");
			}
			if(TextUtils.isEmpty(locationDesc)) throw new ErrorCodeException("api get location desc is empty");
			return locationDesc;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RequestException(e);
		}
	}

	public String shareVendorByPhone(String phones) throws RequestException {
		// Uses the same endpoint and fixed "weibo" authtype as shareVendor, but category 1 and a
		// phones string in place of a vid; the raw answer text is returned.
		boolean post = true;
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "shake_share_3rd"));
		params.add(new BasicNameValuePair("lat",
				String.valueOf(LocationHelper.getPreferredLocation()
						.getLatitude())));
		params.add(new BasicNameValuePair("lon",
				String.valueOf(LocationHelper.getPreferredLocation()
						.getLongitude())));
		params.add(new BasicNameValuePair("category", "1"));
		params.add(new BasicNameValuePair("authtype", "weibo"));
		params.add(new BasicNameValuePair("phone", phones));
		String response = get(params);
		return response;

	}

	/**
	 * Pages through the favorite vendors of the friend named by fuuid, 10 per page, skipping bad
	 * entries the same way getFavoriteVendors does.
	 */
	public ArrayList<Vendor> getFriendFavorites(int p, String fuuid) throws RequestException {
		ArrayList<Vendor> list = new ArrayList<Vendor>();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_friend_favorites"));
			params.add(new BasicNameValuePair("pagesize", String
					.valueOf(10)));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			params.add(new BasicNameValuePair("fuuid", fuuid));
			String response = get(params);
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONArray array = data.getJSONArray("shake_friend_favorites");

			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						Vendor vendor = JsonParser.parseShopInfo(obj);
						if(vendor!=null)
						list.add(vendor);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}

		return list;
	}

	/**
	 * Pages a vendor's comments, 10 per page. comments_count is required, so the whole call fails
	 * without it. Its value is copied into every parsed comment: with a count of 42, each Comment
	 * in the page has commentsCount 42.
	 */
	public ArrayList<Comment> getVendorComments(String vid, int p) throws RequestException {
		ArrayList<Comment> list = new ArrayList<Comment>();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_vendor_comments"));
			params.add(new BasicNameValuePair("vid", vid));
			params.add(new BasicNameValuePair("pagesize", String
					.valueOf(10)));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			String response = get(params);
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			int count = data.getInt("comments_count");
			JSONArray array = data.getJSONArray("shake_vendor_comments");

			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						Comment comment = JsonParser.parseCommentInfo(obj);
						if (comment != null) {
							comment.commentsCount = count;
							list.add(comment);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}

		return list;
	}

	/**
	 * The contact list goes through execute with an explicit "POST" rather than get(). The "md5"
	 * key carries the user argument.
	 */
	public boolean uploadContacts(String user, String contactString) throws RequestException {
		// 上传通迅录:
		boolean post = false;
		// act 1 marks this as an upload; the answer is ignored, and true is returned unless
		// execute throws.
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "address_book"));
		params.add(new BasicNameValuePair("md5", user));
		params.add(new BasicNameValuePair("act", "1"));
		params.add(new BasicNameValuePair("contact_list", contactString));
		execute(params, "POST");
		return true;
	}

	/**
	 * Builds a ContactList with one ContentValues row per friend, marked view_type "1" and using
	 * the name again as sort_key. The user parsed from shake_friends.user is then attached. There
	 * is no per-entry catch: a non-object entry, or a friend missing any key read here, fails the
	 * whole call with a RequestException.
	 */
	public ContactList getShakeFriends() throws RequestException {
		ContactList list = new ContactList();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_friends"));
			String response = get(params);

			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONObject friendsObj = data.getJSONObject("shake_friends");
			JSONArray array = friendsObj.getJSONArray("friends");
		
			for (int i = 0; i < array.length(); i++) {
				ContentValues cv = new ContentValues();
				JSONObject obj = array.getJSONObject(i);
				cv.put("view_type", "1");
				cv.put("sort_key", obj.getString("name"));
				cv.put("uuid", obj.getString("uuid"));
				cv.put("phone", obj.getString("phone"));
				cv.put("name", obj.getString("name"));
				cv.put("alike", obj.getString("alike"));
				cv.put("news_sum", obj.getString("news_sum"));
				cv.put("avatar_url", obj.getString("avatar_url"));
				cv.put("taste", obj.getString("taste"));

				list.add(cv);
			}
			
			// A missing user object fails the call even when every friend row parsed.
			ShakeUser user = JsonParser.parseUserInfo(data.getJSONObject("shake_friends").getJSONObject("user"));
			list.user = user;

		}catch(RequestException e) {
			e.printStackTrace();
			throw new RequestException(e);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RequestException(e);
		}
		return list;
	}

	/**
	 * Pages a vendor's footprints, 10 per page, and also passes vid to parseFootprint. Null
	 * entries and null parses are logged through logDebug and skipped; an exception skips only
	 * that entry.
	 */
	public ArrayList<Footprint> getVendorFootprints(String vid, int p) throws RequestException {
		ArrayList<Footprint>list = new ArrayList<Footprint>();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_vendor_footprint"));
			params.add(new BasicNameValuePair("vid", vid));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			String response = get(params);
			
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONArray array = data.getJSONArray("shake_vendor_footprint");
			
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.optJSONObject(i);
					if (obj == null) {
						CommonUtils.logDebug("obj is null.");
						continue;
					}

					Footprint msg = JsonParser.parseFootprint(obj, vid);
					if (msg == null) {
						CommonUtils.logDebug("fp is null.");
						continue;
					}
					
					list.add(msg);					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}

		return list;
	}
	
	public boolean sendAdvice(String message) throws RequestException {
		boolean post = true;
		// Sends free-text feedback; the answer is ignored.
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "advice"));
		params.add(new BasicNameValuePair("content", message));

		get(params);
		return true;
	}

	public boolean dislikeVendor(String vid, String msgId) throws RequestException {
		boolean post = true;
		// Marks a vendor as disliked; the msgId argument goes out under the "remark" key.
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "shake_dislike"));
		params.add(new BasicNameValuePair("vid", vid));
		params.add(new BasicNameValuePair("remark", msgId));

		get(params);
		return true;
	}

	/**
	 * Reads one chat page of 5 messages, filtered by phone when it is non-empty. Returns null when
	 * data.chat_session is missing or parses to null. Otherwise data.chats becomes the session's
	 * message list, and a missing chats array fails the call.
	 */
	public ChatSession getChatSession(final String phone, int p) throws RequestException {
		ChatSession pair = null;
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_chat"));
			params.add(new BasicNameValuePair("act", "0"));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(5)));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			if (!TextUtils.isEmpty(phone))
				params.add(new BasicNameValuePair("phone", phone));
			String response = get(params);
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONObject obj = data.optJSONObject("chat_session");
			
			if(null!=obj){
				pair =JsonParser.parseChatSession(obj);
				if(null!=pair){
					JSONArray array = data.getJSONArray("chats");
					ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
					for (int i = 0; i < array.length(); i++) {
						try {
							// obj is reused for each chat entry; parseChatSession has already
							// consumed the session object.
							obj = array.optJSONObject(i);
							if (obj != null) {
								ChatMessage msg = JsonParser.parseChatMessage(obj);
								if(null!=msg)
									list.add(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The list is set even when empty, so a session with no chats gets an empty
					// list rather than none.
					pair.setMessages(list);
				}
			}
		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}
		return pair;
	}

	/**
	 * Sends typeid -1 and returns the raw answer text, leaving parsing to the caller.
	 */
	public String getCommonTypes() throws RequestException {
		boolean post = false;
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "shake_common_types"));
		params.add(new BasicNameValuePair("typeid", String.valueOf(-1)));
		String response = get(params);

		return response;
	}

	public String countPid(String netType) throws RequestException {
		// Any failure, including a missing pid string resource, is wrapped in RequestException
		// without being logged.
		String response = "";
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "count_pid"));
			// "pid" comes from the app's string resources. The argument is the network type, sent
			// as "net_type".
			params.add(new BasicNameValuePair("pid", context.getString(R.string.pid)));
			params.add(new BasicNameValuePair("net_type", netType));
			response = get(params);
		} catch (Exception e) {
			throw new RequestException(e);
		}

		return response;
	}
	
	public boolean updateFriendRemark(String fuuid, String msg) throws RequestException {
		boolean post = true;
		// Saves a remark text about the friend named by fuuid; the answer is ignored.
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "shake_friend_remark"));
		params.add(new BasicNameValuePair("fuuid", fuuid));
		params.add(new BasicNameValuePair("remark", msg));

		get(params);
		return true;
	}
	
	public ShakerInfo getShakerInfo() throws RequestException {
		// The empty ShakerInfo is replaced by parseUserStatus(data), so callers get whatever that
		// parser returns. Any failure is logged and wrapped.
		ShakerInfo info = new ShakerInfo();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shaker"));
			String response = get(params);

			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			info = JsonParser.parseUserStatus(data); 
		} catch (Exception e) {
			e.printStackTrace();
			throw new RequestException(e);
		}
		return info;
	}
	
	public Boolean checkAuthorize(String act) throws RequestException {
		// Returns true only when data.auths.is_valid is exactly 1; 0 or any other integer gives
		// false, and a missing field fails the call. act is forwarded unchanged.
		boolean isReserve = false;
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "authorize"));
			params.add(new BasicNameValuePair("act", act));
			String response = get(params);

			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONObject auths = data.getJSONObject("auths");
			int order_valid = auths.getInt("is_valid");
			if(order_valid == 1) isReserve = true;
			
		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}
		return isReserve;
	}
	
	public ArrayList<Vendor> getSquareVendors(String types, int p) throws RequestException {
		// Pages vendors near the current position, filtered by tags, 10 per page. The radius is
		// the cached distanceTypes value at the index stored in user preferences, so a changed
		// preference changes the radius of the next request.
		ArrayList<Vendor> list = new ArrayList<Vendor>();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "9_square"));
			params.add(new BasicNameValuePair("lat", String.valueOf(LocationHelper.getPreferredLocation().getLatitude())));
			params.add(new BasicNameValuePair("lon", String.valueOf(LocationHelper.getPreferredLocation().getLongitude())));
			params.add(new BasicNameValuePair("tags", types));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			params.add(new BasicNameValuePair("radius", SearchParams.getValueAt(CommonTypeCache.getInstance(context).distanceTypes, LeheApplication.userPrefs.getRadiusIndex())));
			String response = get(params);
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONArray array = data.getJSONArray("vendors");

			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						Vendor vendor = JsonParser.parseShopInfo(obj);
						if(vendor!=null)
						list.add(vendor);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}
		return list;
	}
	
	public boolean sendCouponSms(String id, String phone) throws RequestException {
		boolean post = true;
		// Requests an SMS of the coupon couponid to a phone; the answer is ignored.
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "coupon_sms"));
		params.add(new BasicNameValuePair("couponid", id));
		params.add(new BasicNameValuePair("phone", phone));

		get(params);
		return true;
	}
	
	public ArrayList<Photo> getVendorDishes(String vid) throws RequestException {
		// Lists a vendor's dish pictures in one unpaged request. Entries are parsed with
		// parseDishPic rather than parsePicInfo, and bad ones are skipped the same way
		// getFavoriteVendors does.
		ArrayList<Photo> list = new ArrayList<Photo>();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_vendor_dish"));
			params.add(new BasicNameValuePair("vid", vid));
			String response = get(params);
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONArray array = data.getJSONArray("shake_vendor_dish");
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						Photo pic = JsonParser.parseDishPic(obj);
						if(pic!=null)
						list.add(pic);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}

		return list;
	}
	
	public boolean uploadAttentionStats() throws RequestException {
		// Reports the vendor ids collected in the three LeheApplication sets. When all three are
		// empty, no request is made and true is returned. Otherwise all three keys are sent, each
		// as joinSet's result, even for a set that is empty.
		if(LeheApplication.callIds.size() <= 0 && LeheApplication.mapIds.size() <= 0 && LeheApplication.mealIds.size() <= 0){
			CommonUtils.logDebug("LeheApplication.EVENT.size is null.");
			return true;
		}
		
		String call = CommonUtils.joinSet(LeheApplication.callIds);
		String map = CommonUtils.joinSet(LeheApplication.mapIds);
		String meal = CommonUtils.joinSet(LeheApplication.mealIds);
		
		boolean post = true;
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "shake_atten_vendor"));
		params.add(new BasicNameValuePair("call", call));
		params.add(new BasicNameValuePair("map", map));
		params.add(new BasicNameValuePair("meal", meal));
		get(params);
		return true;
	}
	
	public FriendInfo getShakeProfile(String uuid) throws RequestException {
		// Builds a friend profile from one answer: summary fields, then data.vendors, then
		// data.news. Both arrays are required, so either one missing fails the whole call, while
		// bad entries inside them are logged and skipped.
		FriendInfo friendInfo = new FriendInfo();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_profile"));
			params.add(new BasicNameValuePair("act", "0"));
			params.add(new BasicNameValuePair("fuuid", uuid));
			String response = get(params);
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			// Profile fields are filled in order, and the first missing one silently stops the
			// rest. For example, if "alike" is absent, tasteDesc is set, but commentDesc, newsCount,
			// favouriteCount and user stay unset.
			try {
				friendInfo.tasteDesc = data.getString("taste");
				friendInfo.tasteLike = data.getString("alike");
				friendInfo.commentDesc = data.getString("friend_remark");
				friendInfo.newsCount = data.getString("news_sum");
				friendInfo.favouriteCount = data.getString("vendors_sum");
				friendInfo.user = JsonParser.parseUserInfo(data.getJSONObject("user"));
			} catch (Exception e) {
			}
			
			// vendors is created before its array is read, so a returned FriendInfo never has it
			// null.
			friendInfo.vendors = new ArrayList<Vendor>();
			JSONArray vendArray = data.getJSONArray("vendors");
			for (int i = 0; i < vendArray.length(); i++) {
				try {
					JSONObject obj = vendArray.optJSONObject(i);
					if (obj != null) {
						Vendor vendor = JsonParser.parseShopInfo(obj);
						if(vendor!=null)
						friendInfo.vendors.add(vendor);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			JSONArray newsArray = data.getJSONArray("news");
			// Unlike getFriendNews, this loop drops null entries and null parses.
			friendInfo.news = new ArrayList<Notice>();
			for (int i = 0; i < newsArray.length(); i++) {
				try {
					JSONObject obj = newsArray.optJSONObject(i);
					if (obj != null) {
						Notice msg = JsonParser.parseNotice(obj);
						if(null != msg) friendInfo.news.add(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}

		return friendInfo;
	}
	
	public UpdateInfo getReleaseInfo() throws RequestException {
		// Fetches release information for a fixed appname value and returns
		// parseVersionInfo(data); any failure is logged and wrapped.
		UpdateInfo info = new UpdateInfo();
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "release_info"));
			params.add(new BasicNameValuePair("appname", "yy"));
			String response = get(params);

			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			info = JsonParser.parseVersionInfo(data); 
		} catch (Exception e) {
			e.printStackTrace();
			throw new RequestException(e);
		}
		return info;
	}
	
	public Vendor getVendorDetail(String vendorId) throws RequestException{			
		// Reads one vendor from data.shake_vendor_detail and returns the parser's result; a
		// missing detail object fails with a RequestException.
		Vendor vendor = null;		
		try {
			boolean post = false;
			ArrayList<NameValuePair> params = getCommonParams();
			params.add(new BasicNameValuePair("m", "shake_vendor_detail"));
			params.add(new BasicNameValuePair("vid", vendorId));
			String response = get(params);
			
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			vendor = JsonParser.parseShopInfo(data.getJSONObject("shake_vendor_detail"));
			
		} catch (RequestException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}
		
		return vendor;
	}
	
	public boolean favoriteVendor(String vid) throws RequestException {
		// 为某个店铺添加收藏
		
		boolean post = true;
		// act 1 adds the favorite; unfavoriteVendor sends act 2 to the same endpoint, while
		// getFavoriteVendors reads with act 0 from a different "m" value.
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "shake_favorites"));
		params.add(new BasicNameValuePair("act", "1"));
		params.add(new BasicNameValuePair("vid", vid));
		
		get(params);
		return true;
	}
	
	public boolean unfavoriteVendor(String vid) throws RequestException {
		// 删除收藏的店铺
		
		boolean post = true;
		// Same request as favoriteVendor except for act 2.
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "shake_favorites"));
		params.add(new BasicNameValuePair("act", "2"));
		params.add(new BasicNameValuePair("vid", vid));
		
		get(params);
		return true;
	}
	
	/**
	 * Fire-and-forget: the server's answer is not parsed, and true is returned unless the request
	 * fails.
	 */
	public boolean sendDinnerMsg(String vid) throws RequestException {
		boolean post = true;
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "dinner_msg"));
		params.add(new BasicNameValuePair("vid", vid));

		get(params);
		return true;
	}
	
	public boolean checkInVendors(String vendorIds) throws RequestException {
		boolean post = true;
		// Checks in at the vendors in vendorIds, sent unchanged as vendor_list with act 1; the
		// answer is ignored.
		ArrayList<NameValuePair> params = getCommonParams();
		params.add(new BasicNameValuePair("m", "shake_check_in"));
		params.add(new BasicNameValuePair("vendor_list", vendorIds));
		params.add(new BasicNameValuePair("act", "1"));

		get(params);
		return true;
	}
}
