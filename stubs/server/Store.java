// Stands in for the app's backend server (with BackendServer): its state in memory, seeded from
// stubs/server/data.txt and the type dictionary asset, and the answer to each "m" that ShakeApi sends.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {
	static final String TYPES_FILE = "src/main/assets/shake_common_types.txt";
	static final String DATA_FILE = "stubs/server/data.txt";
	static final String BASE = "http://localhost";

	/** error_info codes: missing or bad parameter, unknown vendor or user, outside the city, no coupon. */
	static final int ERR_PARAM = 1001, ERR_NOT_FOUND = 1002, ERR_AREA = 1003, ERR_NO_COUPON = 1004;

	/** Notice types as MessageAdapter shows them; CHECK_IN only shows as a footprint. */
	static final int COUPON = 1, FAVOURITE = 2, COMMENT = 3, DINNER = 4, NEW_FRIEND = 5, CHAT = 6, VERSION = 7, DEAL = 10,
			REMARK = 11, PHOTO = 12, CARD = 13, CHECK_IN = 20;
	private static final List<Integer> FEED = Arrays.asList(FAVOURITE, COMMENT, DINNER, PHOTO);

	private static final int SHAKE_BATCH = 5;
	private static final int SEARCH_RADIUS = 10000;
	private static final int AREA_RADIUS = 50000;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static final class ApiError extends RuntimeException {
		final int code;

		ApiError(int code) {
			super("error " + code);
			this.code = code;
		}
	}

	private static final class Vendor {
		String id, name, cuisine, price, address, tel, hours, traffic, feature, intro, coupon;
		String[] deal;
		int avg;
		double lat, lon;
		List<String> env, taboo, tags, dishes;
		int[] scores = new int[3];
	}

	private static final class User {
		String id, uuid, phone = "", name = "", md5 = "", avatar = "", weibo, txn = "";
		long phoneTime;
		int shakes;
		String[] card;
		Map<String, String> book = new LinkedHashMap<String, String>();
		Set<String> invited = new LinkedHashSet<String>(), read = new HashSet<String>(),
				seenFriends = new HashSet<String>(), served = new HashSet<String>();
		Map<String, Long> favs = new LinkedHashMap<String, Long>();
	}

	private static final class Event {
		int id, type;
		User actor;
		String vid, text, target;
		long time;
	}

	private static final class Pic {
		String id, uuid, vid, dish;
		byte[] data;
		long time;
	}

	private final Map<String, Vendor> vendors = new LinkedHashMap<String, Vendor>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final List<Event> events = new ArrayList<Event>();
	private final List<Pic> pics = new ArrayList<Pic>();
	private final List<String[]> places = new ArrayList<String[]>(), holidays = new ArrayList<String[]>(),
			webComments = new ArrayList<String[]>();
	private final Map<String, Map<String, String>> types = new HashMap<String, Map<String, String>>();
	private final Map<String, Integer> attention = new HashMap<String, Integer>();
	private final List<String> logs = new ArrayList<String>();
	private final String typesBody, sctMd5;
	private final byte[] apk;
	private String city;
	private String[] release, card;
	private String shakeDay = "";
	private int shakesToday;

	Store() throws IOException {
		typesBody = new String(Files.readAllBytes(Paths.get(TYPES_FILE)), StandardCharsets.UTF_8);
		Matcher list = Pattern.compile("\"(\\w+)\":\\[(.*?)\\]", Pattern.DOTALL).matcher(typesBody);
		while (list.find()) {
			Map<String, String> names = new HashMap<String, String>();
			Matcher e = Pattern.compile("\"id\":\"([^\"]*)\",\"code\":\"([^\"]*)\",\"name\":\"([^\"]*)\"").matcher(list.group(2));
			while (e.find()) {
				names.put(e.group(1), e.group(3));
				names.put(e.group(2), e.group(3));
			}
			types.put(list.group(1), names);
		}
		Matcher md5 = Pattern.compile("\"sct_md5\":\"([^\"]*)\"").matcher(typesBody);
		sctMd5 = md5.find() ? md5.group(1) : "";
		for (String line : Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("city")) {
				city = f[1];
			} else if (f[0].equals("place")) {
				places.add(f);
			} else if (f[0].equals("release")) {
				release = f;
			} else if (f[0].equals("card")) {
				card = f;
			} else if (f[0].equals("holiday")) {
				holidays.add(f);
			} else if (f[0].equals("comment")) {
				webComments.add(f);
			} else if (f[0].equals("vendor")) {
				Vendor v = new Vendor();
				v.id = f[1];
				v.name = f[2];
				v.cuisine = f[3];
				v.price = f[4];
				v.avg = Integer.parseInt(f[5]);
				v.lat = Double.parseDouble(f[6]);
				v.lon = Double.parseDouble(f[7]);
				v.address = f[8];
				v.tel = f[9];
				v.hours = f[10];
				v.traffic = f[11];
				v.env = list(f[12]);
				v.taboo = list(f[13]);
				List<String> scores = list(f[14]);
				for (int i = 0; i < 3; i++) {
					v.scores[i] = Integer.parseInt(scores.get(i));
				}
				v.tags = list(f[15]);
				v.dishes = list(f[16]);
				v.feature = f[17];
				v.intro = f[18];
				v.coupon = f[19].equals("-") ? null : f[19];
				v.deal = f[20].equals("-") ? null : f[20].split(";");
				vendors.put(v.id, v);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("release.txt"));
		zip.write((release[1] + "\n" + release[4]).getBytes(StandardCharsets.UTF_8));
		zip.close();
		apk = bytes.toByteArray();
	}

	// ---------------------------------------------------------------- requests

	/** The whole answer body for one request to /api: the envelope with "result", or the error. */
	synchronized String answer(Map<String, String> q, byte[] photo) {
		try {
			Object data = call(q.getOrDefault("m", ""), q, user(q.get("uuid")), photo);
			return data instanceof String ? (String) data : Json.write(Json.obj("result", 1, "data", data));
		} catch (ApiError e) {
			return Json.write(Json.obj("result", 0, "error_info", e.code));
		} catch (RuntimeException e) {
			e.printStackTrace();
			return Json.write(Json.obj("result", 0, "error_info", ERR_PARAM));
		}
	}

	private Object call(String m, Map<String, String> q, User u, byte[] photo) {
		String act = q.get("act");
		if (m.equals("city_district")) {
			nearestPlace(at(q));
			return Json.obj("city", city);
		} else if (m.equals("getlocation")) {
			String[] place = nearestPlace(at(q));
			return Json.obj("location", Json.obj("desc", place[1] + place[2] + "附近"));
		} else if (m.equals("shake")) {
			return shake(q, u);
		} else if (m.equals("shake_search")) {
			return Json.obj("vendors", vendorList(page(search(q), q, 10), u));
		} else if (m.equals("9_square")) {
			return Json.obj("vendors", vendorList(page(square(q), q, 10), u));
		} else if (m.equals("shake_vendor_detail")) {
			return Json.obj("shake_vendor_detail", vendorJson(vendor(q.get("vid")), u));
		} else if (m.equals("shake_vendor_dish")) {
			return Json.obj("shake_vendor_dish", dishes(vendor(q.get("vid"))));
		} else if (m.equals("shake_vendor_pictures")) {
			List<Object> list = new ArrayList<Object>();
			for (Pic p : page(vendorPics(vendor(q.get("vid"))), q, 50)) {
				list.add(picJson(p));
			}
			return Json.obj("shake_vendor_pictures", list);
		} else if (m.equals("shake_vendor_footprint")) {
			return Json.obj("shake_vendor_footprint", footprints(vendor(q.get("vid")), q, u));
		} else if (m.equals("shake_vendor_comments")) {
			List<Map<String, Object>> comments = comments(vendor(q.get("vid")), u);
			return Json.obj("comments_count", comments.size(), "shake_vendor_comments", page(comments, q, 10));
		} else if (m.equals("shake_favorites_pipe") && "0".equals(act)) {
			return Json.obj("shake_favorites_pipe", Json.obj("results", vendorList(favourites(u), u)));
		} else if (m.equals("shake_favorites") && ("1".equals(act) || "2".equals(act))) {
			Vendor v = vendor(q.get("vid"));
			u.favs.remove(v.id);
			if (act.equals("1")) {
				u.favs.put(v.id, System.currentTimeMillis());
				event(FAVOURITE, u, v.id, "", "");
			}
			return Json.obj();
		} else if (m.equals("shake_friend_favorites")) {
			return Json.obj("shake_friend_favorites", vendorList(page(favourites(known(q.get("fuuid"))), q, 10), u));
		} else if (m.equals("shake_friend_news")) {
			return Json.obj("shake_friend_news", news(u, known(q.get("fuuid")), q));
		} else if (m.equals("shake_friends")) {
			return friendList(u);
		} else if (m.equals("shake_profile") && "0".equals(act)) {
			return profile(u, known(q.get("fuuid")));
		} else if (m.equals("shake_friend_remark")) {
			event(REMARK, u, "", need(q, "remark"), known(q.get("fuuid")).uuid);
			return Json.obj();
		} else if (m.equals("shake_dislike")) {
			event(COMMENT, u, vendor(q.get("vid")).id, need(q, "remark"), "");
			return Json.obj();
		} else if (m.equals("shake_chat") && "1".equals(act)) {
			event(CHAT, u, q.getOrDefault("vid", ""), need(q, "content"), phone(q.get("phone")));
			return Json.obj();
		} else if (m.equals("shake_chat") && "0".equals(act)) {
			return chats(u, phone(q.get("phone")), q);
		} else if (m.equals("shake_msg")) {
			List<Map<String, Object>> page = page(notices(u, q.get("version")), q, 10);
			for (Map<String, Object> n : page) {
				u.read.add((String) n.get("id"));
			}
			return Json.obj("msg", page);
		} else if (m.equals("shaker")) {
			return shaker(u, q.get("version"));
		} else if (m.equals("shake_user")) {
			if (act == null) {
				bindPhone(u, phone(need(q, "phone")), q.get("name"));
			}
			return Json.obj("shake_user", userJson(u));
		} else if (m.equals("address_book") && "1".equals(act)) {
			u.book.clear();
			for (String entry : q.getOrDefault("contact_list", "").split(";")) {
				String[] pair = entry.split(",", 2);
				if (!phone(pair[0]).isEmpty()) {
					u.book.put(phone(pair[0]), pair.length > 1 ? pair[1] : "");
				}
			}
			u.md5 = q.getOrDefault("md5", "");
			return Json.obj();
		} else if (m.equals("invite_sms") && "1".equals(act)) {
			String type = q.get("type");
			for (String to : ("1".equals(type) ? q.getOrDefault("to", "") : need(q, "to")).split("[,;]")) {
				if (!phone(to).isEmpty()) {
					u.invited.add(phone(to));
				}
			}
			if ("1".equals(type)) {
				u.invited.addAll(u.book.keySet());
			}
			return Json.obj();
		} else if (m.equals("coupon_sms")) {
			Vendor v = vendor(q.get("couponid"));
			if (v.coupon == null) {
				throw new ApiError(ERR_NO_COUPON);
			}
			logs.add("coupon_sms " + v.id + " " + phone(need(q, "phone")));
			return Json.obj();
		} else if (m.equals("dinner_msg")) {
			event(DINNER, u, vendor(q.get("vid")).id, "", "");
			return Json.obj();
		} else if (m.equals("shake_check_in") && "1".equals(act)) {
			for (String vid : need(q, "vendor_list").split(",")) {
				if (vendors.containsKey(vid)) {
					event(CHECK_IN, u, vid, "", "");
				}
			}
			return Json.obj();
		} else if (m.equals("shake_atten_vendor")) {
			for (String key : new String[] { "call", "map", "meal" }) {
				for (String vid : q.getOrDefault(key, "").split(",")) {
					if (vendors.containsKey(vid)) {
						attention.merge(vid, 1, Integer::sum);
					}
				}
			}
			return Json.obj();
		} else if (m.equals("advice") || m.equals("count_pid")) {
			logs.add(m + " " + q);
			return Json.obj();
		} else if (m.equals("authorize") && ("0".equals(act) || "2".equals(act))) {
			if (act.equals("2")) {
				u.weibo = null;
			}
			return Json.obj("auths", Json.obj("is_valid", u.weibo != null ? 1 : 0));
		} else if (m.equals("shake_share_3rd")) {
			return share(u, q);
		} else if (m.equals("release_info")) {
			return Json.obj("version", release[1], "version_code", release[2], "feature", release[4], "url", apkUrl());
		} else if (m.equals("shake_common_types")) {
			return typesBody;
		} else if (m.equals("shake_upload")) {
			return upload(u, q, photo);
		}
		throw new ApiError(ERR_PARAM);
	}

	// ---------------------------------------------------------------- vendors

	private Object shake(Map<String, String> q, User u) {
		shakesToday = LocalDate.now().toString().equals(shakeDay) ? shakesToday + 1 : 1;
		shakeDay = LocalDate.now().toString();
		u.shakes++;
		if (card != null && u.shakes % Integer.parseInt(card[1]) == 0) {
			u.card = new String[] { card[2], card[3] };
			return Json.obj("gotit", 1, "card_title", card[2], "card_content", card[3]);
		}
		double[] at = at(q);
		int radius = number(q.get("radius"), -1);
		List<Vendor> found = new ArrayList<Vendor>();
		for (Vendor v : vendors.values()) {
			if ((at == null || radius <= 0 || distance(at, v) <= radius) && allows(q.get("env"), v.env)
					&& allows(q.get("price"), Collections.singletonList(v.price))
					&& allows(q.get("cateid"), Collections.singletonList(v.cuisine))
					&& Collections.disjoint(codes(q.get("taste")), v.taboo)) {
				found.add(v);
			}
		}
		String txn = String.valueOf(q.get("transactionid"));
		if (!txn.equals(u.txn)) {
			u.txn = txn;
			u.served.clear();
		}
		order(found, q.get("orderby"), at, (u.uuid + txn).hashCode());
		List<Vendor> fresh = new ArrayList<Vendor>();
		for (Vendor v : found) {
			if (!u.served.contains(v.id)) {
				fresh.add(v);
			}
		}
		if (fresh.isEmpty()) {
			u.served.clear();
			fresh = found;
		}
		fresh = fresh.subList(0, Math.min(SHAKE_BATCH, fresh.size()));
		for (Vendor v : fresh) {
			u.served.add(v.id);
		}
		return Json.obj("gotit", 0, "vendors", vendorList(fresh, u));
	}

	private List<Vendor> search(Map<String, String> q) {
		double[] at = at(q);
		String keyword = q.getOrDefault("keyword", "").trim();
		List<String> tags = tagNames(q.get("tags"));
		List<Vendor> found = new ArrayList<Vendor>();
		for (Vendor v : vendors.values()) {
			String text = v.name + categoryName(v) + v.tags + v.dishes + v.address + v.feature;
			boolean tagged = tags.isEmpty();
			for (String tag : tags) {
				tagged |= hasTag(v, tag);
			}
			if ((at == null || distance(at, v) <= SEARCH_RADIUS) && text.contains(keyword) && tagged) {
				found.add(v);
			}
		}
		order(found, "1", at, 0);
		return found;
	}

	private List<Vendor> square(Map<String, String> q) {
		double[] at = at(q);
		int radius = number(q.get("radius"), -1);
		List<Vendor> found = new ArrayList<Vendor>();
		for (Vendor v : vendors.values()) {
			boolean tagged = false;
			for (String tag : tagNames(q.get("tags"))) {
				tagged |= hasTag(v, tag);
			}
			if (tagged && (at == null || radius <= 0 || distance(at, v) <= radius)) {
				found.add(v);
			}
		}
		order(found, "1", at, 0);
		order(found, "2", at, 0);
		return found;
	}

	/** A nav or nine-square id/code stands for its name; anything else is taken as the word itself. */
	private List<String> tagNames(String tags) {
		List<String> names = new ArrayList<String>();
		for (String tag : list(tags == null || tags.isEmpty() ? "-" : tags)) {
			String name = types.get("nav_types").get(tag);
			name = name != null ? name : types.get("ninesquare").get(tag);
			names.add(name != null ? name : tag.trim());
		}
		return names;
	}

	private boolean hasTag(Vendor v, String tag) {
		boolean dish = false;
		for (String d : v.dishes) {
			dish |= d.contains(tag);
		}
		return v.tags.contains(tag) || categoryName(v).contains(tag) || v.name.contains(tag) || dish;
	}

	/** True when the filter has no real code ("", "0" and "-1" mean no restriction) or one of them is in values. */
	private static boolean allows(String filter, List<String> values) {
		List<String> codes = codes(filter);
		return codes.isEmpty() || !Collections.disjoint(codes, values);
	}

	private static List<String> codes(String filter) {
		List<String> codes = new ArrayList<String>();
		for (String code : list(filter == null || filter.isEmpty() ? "-" : filter)) {
			if (!code.equals("0") && !code.equals("-1")) {
				codes.add(code);
			}
		}
		return codes;
	}

	/** orderby (first_types): 1 nearest, 2 best rated, 3 cheapest, 4 most popular, else shuffled by seed. */
	private void order(List<Vendor> list, String by, final double[] at, long seed) {
		Comparator<Vendor> c;
		if ("1".equals(by)) {
			if (at == null) {
				return;
			}
			c = Comparator.comparingDouble(v -> distance(at, v));
		} else if ("2".equals(by)) {
			c = Comparator.comparingInt(v -> -(v.scores[0] + v.scores[1] + v.scores[2]));
		} else if ("3".equals(by)) {
			c = Comparator.comparingInt(v -> v.avg);
		} else if ("4".equals(by)) {
			c = Comparator.comparingInt(v -> -popularity(v.id));
		} else {
			Collections.shuffle(list, new Random(seed));
			return;
		}
		list.sort(c);
	}

	private Vendor vendor(String vid) {
		Vendor v = vid == null ? null : vendors.get(vid);
		if (v == null) {
			throw new ApiError(ERR_NOT_FOUND);
		}
		return v;
	}

	private List<Object> vendorList(List<Vendor> list, User u) {
		List<Object> json = new ArrayList<Object>();
		for (Vendor v : list) {
			json.add(vendorJson(v, u));
		}
		return json;
	}

	private Map<String, Object> vendorJson(Vendor v, User u) {
		List<Map<String, Object>> comments = comments(v, u);
		List<String> atmosphere = new ArrayList<String>();
		for (String code : v.env) {
			atmosphere.add(types.get("ambience_types").get(code));
		}
		List<Pic> photos = vendorPics(v);
		boolean friendsLike = false;
		for (User f : friends(u)) {
			friendsLike |= f.favs.containsKey(v.id);
		}
		// the app draws "rank" as the vendor's stars (a RatingBar of 5): the mean of its three scores
		int rank = Math.round((v.scores[0] + v.scores[1] + v.scores[2]) / 3f);
		Long fav = u.favs.get(v.id);
		return Json.obj("uid", v.id, "name", v.name, "logo", photos.isEmpty() ? "" : picUrl(photos.get(0)), "m", friendsLike ? 1 : 0,
				"categoryname", categoryName(v), "tel_phone", v.tel, "introduction", v.intro, "onbusiness", v.hours,
				"traffic", v.traffic, "feature", v.feature, "atmosphere", String.join("、", atmosphere),
				"recommend_dish", String.join("、", v.dishes.subList(0, Math.min(3, v.dishes.size()))), "avg_price", v.avg,
				"dish_taste", v.scores[0], "environment", v.scores[1], "service", v.scores[2],
				"fav_sum", favCount(v.id), "pic_sum", photos.size(), "comment_sum", feed(null, v.id, COMMENT).size(),
				"rank", rank, "rec_flag", v.coupon != null || v.deal != null ? 1 : 0, "recommend_desc", v.feature,
				"www_sum", comments.size(), "www_comments", comments.subList(0, Math.min(3, comments.size())),
				"tuangou", v.deal == null ? null : Json.obj("id", "t" + v.id, "content", v.deal[0], "sourcename", v.deal[1],
						"sourceurl", BASE + "/deal/" + v.id, "expire_time", v.deal[2]),
				"location", Json.obj("lat", v.lat, "lon", v.lon, "desc", v.address),
				"likes", String.valueOf(favCount(v.id)),
				"coupon", v.coupon == null ? null : Json.obj("content", v.coupon, "coupon_id", "c" + v.id),
				"checkin_num", feed(null, v.id, CHECK_IN).size(), "favorite_time", fav == null ? null : time(fav));
	}

	private String categoryName(Vendor v) {
		return types.get("cuisine_types").get(v.cuisine);
	}

	private int favCount(String vid) {
		int count = 0;
		for (User u : users.values()) {
			count += u.favs.containsKey(vid) ? 1 : 0;
		}
		return count;
	}

	/** Favourites plus the calls, map opens and meal invites that shake_atten_vendor reports. */
	private int popularity(String vid) {
		return favCount(vid) + (attention.containsKey(vid) ? attention.get(vid) : 0);
	}

	/** Web comments from the data file and the users' own (shake_dislike), newest first. */
	private List<Map<String, Object>> comments(Vendor v, User viewer) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Event e : feed(null, v.id, COMMENT)) {
			list.add(Json.obj("id", String.valueOf(e.id), "vendor_id", v.id, "message", e.text,
					"source_name", nameOf(viewer, e.actor), "commit_time", time(e.time)));
		}
		for (int i = webComments.size() - 1; i >= 0; i--) {
			String[] c = webComments.get(i);
			if (c[1].equals(v.id)) {
				list.add(Json.obj("id", "w" + i, "vendor_id", v.id, "message", c[4], "source_name", c[2], "commit_time", c[3]));
			}
		}
		list.sort(Comparator.comparing((Map<String, Object> c) -> (String) c.get("commit_time")).reversed());
		return list;
	}

	private List<Object> dishes(Vendor v) {
		Map<String, String> dishes = new LinkedHashMap<String, String>();
		for (String d : v.dishes) {
			dishes.put(d, "");
		}
		for (Pic p : vendorPics(v)) {
			if (p.dish != null && !p.dish.isEmpty() && (dishes.get(p.dish) == null || dishes.get(p.dish).isEmpty())) {
				dishes.put(p.dish, picUrl(p));
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<String, String> d : dishes.entrySet()) {
			list.add(Json.obj("dish", d.getKey(), "pic", d.getValue()));
		}
		return list;
	}

	private List<Object> footprints(Vendor v, Map<String, String> q, User viewer) {
		List<Object> list = new ArrayList<Object>();
		for (Event e : page(feed(null, v.id, FAVOURITE, COMMENT, DINNER, PHOTO, CHECK_IN), q, 10)) {
			list.add(Json.obj("commit_time", time(e.time), "title", nameOf(viewer, e.actor), "content", action(e),
					"avatar", e.actor.avatar, "fuuid", e.actor.uuid, "name", nameOf(viewer, e.actor), "phone", e.actor.phone));
		}
		return list;
	}

	// ---------------------------------------------------------------- users and friends

	private User user(String uuid) {
		uuid = uuid == null || uuid.isEmpty() ? "null" : uuid;
		User u = users.get(uuid);
		if (u == null) {
			u = new User();
			u.id = String.valueOf(users.size() + 1);
			u.uuid = uuid;
			users.put(uuid, u);
		}
		return u;
	}

	private User known(String uuid) {
		User u = uuid == null ? null : users.get(uuid);
		if (u == null) {
			throw new ApiError(ERR_NOT_FOUND);
		}
		return u;
	}

	private void bindPhone(User u, String phone, String name) {
		if (phone.isEmpty()) {
			throw new ApiError(ERR_PARAM);
		}
		for (User other : users.values()) {
			if (other.phone.equals(phone)) {
				other.phone = "";
			}
		}
		u.phone = phone;
		u.phoneTime = System.currentTimeMillis();
		if (name != null && !name.isEmpty()) {
			u.name = name;
		}
	}

	/** The users whose phone is in u's uploaded address book or among the phones u invited. */
	private List<User> friends(User u) {
		List<User> list = new ArrayList<User>();
		for (User f : users.values()) {
			if (f != u && !f.phone.isEmpty() && (u.book.containsKey(f.phone) || u.invited.contains(f.phone))) {
				list.add(f);
			}
		}
		return list;
	}

	private String nameOf(User viewer, User u) {
		String name = viewer.book.get(u.phone);
		if (name != null && !name.isEmpty()) {
			return name;
		}
		return !u.name.isEmpty() ? u.name : u.weibo != null ? u.weibo : "食客" + u.id;
	}

	private Map<String, Object> userJson(User u) {
		return Json.obj("id", u.id, "uuid", u.uuid, "phone", u.phone, "md5", u.md5, "avatar_url", u.avatar);
	}

	private List<Vendor> favourites(User u) {
		List<Vendor> list = new ArrayList<Vendor>();
		for (String vid : u.favs.keySet()) {
			list.add(0, vendors.get(vid));
		}
		return list;
	}

	private Object friendList(User u) {
		List<Object> list = new ArrayList<Object>();
		for (User f : friends(u)) {
			list.add(Json.obj("name", nameOf(u, f), "uuid", f.uuid, "phone", f.phone, "alike", alike(u, f),
					"news_sum", String.valueOf(feed(f, null).size()), "avatar_url", f.avatar, "taste", taste(f)));
			u.seenFriends.add(f.uuid);
		}
		return Json.obj("shake_friends", Json.obj("friends", list, "user", userJson(u)));
	}

	/** The first 3 favourites (what the profile draws; its More row asks shake_friend_favorites) and 10 news. */
	private Object profile(User u, User f) {
		Set<String> remarks = new LinkedHashSet<String>();
		for (Event e : feed(null, null, REMARK)) {
			if (e.target.equals(f.uuid) && remarks.size() < 5) {
				remarks.add(e.text);
			}
		}
		Map<String, String> q = new HashMap<String, String>();
		return Json.obj("taste", taste(f), "alike", alike(u, f), "friend_remark", String.join("、", remarks),
				"news_sum", String.valueOf(feed(f, null).size()), "vendors_sum", String.valueOf(f.favs.size()),
				"user", userJson(f), "vendors", vendorList(page(favourites(f), q, 3), u), "news", news(u, f, q));
	}

	private static String alike(User u, User f) {
		Set<String> common = new HashSet<String>(u.favs.keySet());
		common.retainAll(f.favs.keySet());
		return common.isEmpty() ? "" : "共同收藏" + common.size() + "家";
	}

	/** The one or two cuisines most often among f's favourites. */
	private String taste(User f) {
		final Map<String, Integer> counts = new HashMap<String, Integer>();
		for (String vid : f.favs.keySet()) {
			counts.merge(categoryName(vendors.get(vid)), 1, Integer::sum);
		}
		List<String> names = new ArrayList<String>(counts.keySet());
		names.sort(Comparator.comparingInt(n -> -counts.get(n)));
		return names.isEmpty() ? "" : "爱吃" + String.join("、", names.subList(0, Math.min(2, names.size())));
	}

	// ---------------------------------------------------------------- events, notices, chats

	private void event(int type, User actor, String vid, String text, String target) {
		Event e = new Event();
		e.id = events.size() + 1;
		e.type = type;
		e.actor = actor;
		e.vid = vid;
		e.text = text;
		e.target = target;
		e.time = System.currentTimeMillis();
		events.add(e);
	}

	/** Events newest first, of the given types (all when none), by actor and at vendor when those are given. */
	private List<Event> feed(User actor, String vid, Integer... types) {
		List<Integer> wanted = types.length == 0 ? FEED : Arrays.asList(types);
		List<Event> list = new ArrayList<Event>();
		for (int i = events.size() - 1; i >= 0; i--) {
			Event e = events.get(i);
			if (wanted.contains(e.type) && (actor == null || e.actor == actor) && (vid == null || vid.equals(e.vid))) {
				list.add(e);
			}
		}
		return list;
	}

	private String action(Event e) {
		String vendor = vendors.containsKey(e.vid) ? vendors.get(e.vid).name : "";
		switch (e.type) {
		case FAVOURITE:
			return "收藏了 " + vendor;
		case COMMENT:
			return "评价了 " + vendor + "：" + e.text;
		case DINNER:
			return "约大家去 " + vendor + " 吃饭";
		case PHOTO:
			return "在 " + vendor + " 上传了照片";
		case CHECK_IN:
			return "在 " + vendor + " 签到";
		case CHAT:
			return "对你说：" + e.text;
		case REMARK:
			return "对你的印象：" + e.text;
		default:
			return "送你一张" + e.text.split("\n")[0];
		}
	}

	private List<Object> news(User viewer, User f, Map<String, String> q) {
		List<Object> list = new ArrayList<Object>();
		for (Event e : page(feed(f, null), q, 10)) {
			list.add(notice(viewer, e.vid, e.type, e.time, e.actor, vendors.get(e.vid), nameOf(viewer, f) + " " + action(e)));
		}
		return list;
	}

	/** Everything that concerns u, newest first: friends' doings and joining, chats, remarks, cards, offers, the release. */
	private List<Map<String, Object>> notices(User u, String version) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<User> friends = friends(u);
		for (Event e : feed(null, null, FAVOURITE, COMMENT, DINNER, PHOTO, CHAT, REMARK, CARD)) {
			boolean mine = FEED.contains(e.type) ? friends.contains(e.actor)
					: e.actor != u && e.target.equals(e.type == REMARK ? u.uuid : u.phone) && !e.target.isEmpty();
			if (mine) {
				Map<String, Object> n = notice(u, "e" + e.id, e.type, e.time, e.actor, vendors.get(e.vid),
						nameOf(u, e.actor) + " " + action(e));
				if (e.type == CARD) {
					n.putAll(Json.obj("status", 1, "card_title", e.text.split("\n")[0], "card_content", e.text.split("\n")[1]));
				}
				list.add(n);
			}
		}
		for (User f : friends) {
			list.add(notice(u, "f" + f.id, NEW_FRIEND, f.phoneTime, f, null, "你的好友 " + nameOf(u, f) + " 也来摇一摇了"));
		}
		for (Map.Entry<String, Long> fav : u.favs.entrySet()) {
			Vendor v = vendors.get(fav.getKey());
			if (v.coupon != null) {
				list.add(notice(u, "c" + v.id, COUPON, fav.getValue(), null, v, "收藏的 " + v.name + " 有优惠：" + v.coupon));
			}
			if (v.deal != null) {
				list.add(notice(u, "t" + v.id, DEAL, fav.getValue(), null, v, "收藏的 " + v.name + " 有团购：" + v.deal[0]));
			}
		}
		if (newer(release[1], version)) {
			Map<String, Object> n = notice(u, "r" + release[2], VERSION,
					LocalDateTime.parse(release[3], TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), null, null,
					"新版本 " + release[1] + " 发布了");
			n.put("items", Collections.singletonList(Json.obj("id", release[2], "content", release[4], "sourcename", "版本 " + release[1], "sourceurl", apkUrl())));
			list.add(n);
		}
		list.sort(Comparator.comparing((Map<String, Object> n) -> (String) n.get("commit_time")).reversed());
		return list;
	}

	/** A notice (shake_msg) embeds its vendor; a friend's news item, whose id is the vendor id, only names it. */
	private Map<String, Object> notice(User viewer, String id, int type, long time, User actor, Vendor v, String message) {
		Map<String, Object> n = Json.obj("id", id, "uuid", viewer.uuid, "msg_type", type, "message", message,
				"vendor_id", v == null ? "" : v.id, "vendor_name", v == null ? "" : v.name,
				"fuuid", actor == null ? "" : actor.uuid, "friend_name", actor == null ? "" : nameOf(viewer, actor),
				"friend_phone", actor == null ? "" : actor.phone, "read_flag", viewer.read.contains(id) ? "1" : "0",
				"commit_time", time(time), "content", message, "title", v == null ? "" : v.name);
		if (v != null && !id.equals(v.id)) {
			n.put("vendor", vendorJson(v, viewer));
		}
		return n;
	}

	private static boolean newer(String release, String version) {
		String[] a = release.split("\\."), b = (version == null ? "0" : version).split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? number(a[i], 0) : 0, y = i < b.length ? number(b[i], 0) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private Object shaker(User u, String version) {
		int unread = 0;
		for (Map<String, Object> n : notices(u, version)) {
			unread += "0".equals(n.get("read_flag")) ? 1 : 0;
		}
		int newFriends = 0;
		for (User f : friends(u)) {
			newFriends += u.seenFriends.contains(f.uuid) ? 0 : 1;
		}
		String[] holiday = null;
		String today = LocalDate.now().toString().substring(5);
		for (String[] h : holidays) {
			boolean wraps = h[1].compareTo(h[2]) > 0;
			if (wraps ? today.compareTo(h[1]) >= 0 || today.compareTo(h[2]) <= 0 : today.compareTo(h[1]) >= 0 && today.compareTo(h[2]) <= 0) {
				holiday = h;
			}
		}
		return Json.obj("shaker_times", String.valueOf(LocalDate.now().toString().equals(shakeDay) ? shakesToday : 0),
				"msg_count", unread, "new_friends", newFriends, "holiday_flag", holiday == null ? "0" : "1", "sct_md5", sctMd5,
				"holiday_tag_code", holiday == null ? null : holiday[3], "holiday_tag_name", holiday == null ? null : holiday[4]);
	}

	/** The conversation between u and the owner of phone, newest first; no session without a phone. */
	private Object chats(User u, String phone, Map<String, String> q) {
		if (phone.isEmpty()) {
			return Json.obj();
		}
		User other = null;
		for (User f : users.values()) {
			other = f.phone.equals(phone) ? f : other;
		}
		List<Event> talk = new ArrayList<Event>();
		for (Event e : feed(null, null, CHAT)) {
			if ((e.actor == u && e.target.equals(phone)) || (other != null && e.actor == other && e.target.equals(u.phone))) {
				talk.add(e);
			}
		}
		String session = u.uuid.compareTo(phone) < 0 ? u.uuid + "-" + phone : phone + "-" + u.uuid;
		List<Object> list = new ArrayList<Object>();
		for (Event e : page(talk, q, 5)) {
			Vendor v = vendors.get(e.vid);
			list.add(Json.obj("id", String.valueOf(e.id), "session_id", session, "vendor_id", e.vid,
					"vendorname", v == null ? "" : v.name, "owner_id", e.actor.id, "content", e.text, "commit_time", time(e.time)));
		}
		return Json.obj("chat_session", Json.obj("id", session, "act1_id", u.id, "act1_uuid", u.uuid, "act1_phone", u.phone,
				"act2_id", other == null ? "0" : other.id, "act2_uuid", other == null ? "" : other.uuid, "act2_phone", phone),
				"chats", list);
	}

	/** Category 2 shares a vendor, category 1 sends the card u won to a phone; both need Weibo bound. */
	private Object share(User u, Map<String, String> q) {
		int result = 1;
		String title, content;
		if (u.weibo == null) {
			result = -4;
			title = "未绑定微博";
			content = "请先绑定新浪微博";
		} else if ("2".equals(q.get("category"))) {
			Vendor v = vendor(q.get("vid"));
			title = "分享成功";
			content = "已把 " + v.name + " 分享到微博 @" + u.weibo;
		} else if (u.card == null) {
			result = -1;
			title = "发送失败";
			content = "你还没有摇到卡片";
		} else {
			String phone = phone(need(q, "phone"));
			event(CARD, u, "", u.card[0] + "\n" + u.card[1], phone);
			u.card = null;
			title = "发送成功";
			content = "卡片已送给 " + phone;
		}
		return Json.obj("result", Json.obj("result", result, "title", title, "content", content));
	}

	// ---------------------------------------------------------------- pictures, binding, files

	private Object upload(User u, Map<String, String> q, byte[] photo) {
		if (photo == null || photo.length == 0) {
			throw new ApiError(ERR_PARAM);
		}
		Pic p = new Pic();
		p.id = String.valueOf(pics.size() + 1);
		p.uuid = u.uuid;
		p.data = photo;
		p.time = System.currentTimeMillis();
		if ("5".equals(q.get("category"))) {
			pics.add(p);
			u.avatar = picUrl(p);
			return Json.obj("shake_upload", Json.obj("shake_user", userJson(u)));
		}
		if (q.containsKey("vid")) {
			p.vid = vendor(q.get("vid")).id;
			p.dish = "9".equals(q.get("category")) ? q.get("dish") : null;
			event(PHOTO, u, p.vid, "", "");
		}
		pics.add(p);
		return Json.obj("shake_upload", picJson(p));
	}

	private List<Pic> vendorPics(Vendor v) {
		List<Pic> list = new ArrayList<Pic>();
		for (Pic p : pics) {
			if (v.id.equals(p.vid)) {
				list.add(0, p);
			}
		}
		return list;
	}

	private Map<String, Object> picJson(Pic p) {
		int sn = 0;
		for (Pic other : pics) {
			sn += p.vid != null && p.vid.equals(other.vid) && Integer.parseInt(other.id) <= Integer.parseInt(p.id) ? 1 : 0;
		}
		return Json.obj("id", p.id, "uuid", p.uuid, "vendor_id", p.vid == null ? "" : p.vid, "pic_sn", String.valueOf(sn),
				"pic_url", picUrl(p), "commit_time", time(p.time));
	}

	private static String picUrl(Pic p) {
		return BASE + "/pic/" + p.id + ".jpg";
	}

	synchronized byte[] picture(String id) {
		for (Pic p : pics) {
			if ((p.id + ".jpg").equals(id)) {
				return p.data;
			}
		}
		return null;
	}

	private String apkUrl() {
		return BASE + "/apk/" + release[5];
	}

	synchronized byte[] apk(String name) {
		return release[5].equals(name) ? apk : null;
	}

	synchronized String deal(String vid) {
		Vendor v = vendors.get(vid);
		return v == null || v.deal == null ? null : v.name + "：" + v.deal[0] + "（" + v.deal[1] + "，" + v.deal[2] + " 截止）";
	}

	/** The Weibo sign-in stand-in marks the uuid bound under the account name given. */
	synchronized void bindWeibo(String uuid, String account) {
		user(uuid).weibo = account == null || account.trim().isEmpty() ? "微博用户" : account.trim();
	}

	// ---------------------------------------------------------------- helpers

	private String[] nearestPlace(double[] at) {
		String[] best = null;
		for (String[] p : places) {
			double d = at == null ? Double.MAX_VALUE : distance(at, Double.parseDouble(p[3]), Double.parseDouble(p[4]));
			if (d <= AREA_RADIUS && (best == null || d < distance(at, Double.parseDouble(best[3]), Double.parseDouble(best[4])))) {
				best = p;
			}
		}
		if (best == null) {
			throw new ApiError(ERR_AREA);
		}
		return best;
	}

	/** The request's lat/lon, or null where the app has no fix (0 or 1000, as LocationHelper.isInvalid). */
	private static double[] at(Map<String, String> q) {
		try {
			double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon"));
			return lat == 0 || lon == 0 || lat == 1000 || lon == 1000 ? null : new double[] { lat, lon };
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static double distance(double[] at, Vendor v) {
		return distance(at, v.lat, v.lon);
	}

	private static double distance(double[] at, double lat, double lon) {
		double dLat = Math.toRadians(lat - at[0]), dLon = Math.toRadians(lon - at[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(at[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static <T> List<T> page(List<T> list, Map<String, String> q, int size) {
		size = number(q.get("pagesize"), size);
		int from = Math.max(0, number(q.get("p"), 0)) * size;
		return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	private static String need(Map<String, String> q, String key) {
		String value = q.get(key);
		if (value == null || value.trim().isEmpty()) {
			throw new ApiError(ERR_PARAM);
		}
		return value;
	}

	private static int number(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** Digits only, without a leading 86 country code. */
	private static String phone(String s) {
		String digits = s == null ? "" : s.replaceAll("\\D", "");
		return digits.length() > 11 && digits.startsWith("86") ? digits.substring(2) : digits;
	}

	private static List<String> list(String field) {
		return field.equals("-") ? new ArrayList<String>() : Arrays.asList(field.split(","));
	}

	private static String time(long millis) {
		return TIME.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()));
	}
}
