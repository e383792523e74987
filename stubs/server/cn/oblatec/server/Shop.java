package cn.oblatec.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城后台替身（应用的后台拿不到）的数据和接口：每个接口按对应 *ProtocolImpl 发送的字段取请求、按它解析的字段作答。
 * 数据从 seed.json 载入，应用写入的一切只留在内存里。种子里的约定：
 * 时间字段（created、starttime 等）小于 10^9 时是相对启动时刻的秒数；"img/..." 指向本服务的图片；
 * 商品和抽奖的 pics 写张数；每条记录带版本号 ver，deleted=1 的记录只出现在 dels 里。
 */
class Shop {

	/** 每页条数；专题、喜欢和会员点评 20 条一页（应用收满 20 条才加载更多） */
	static final int PAGE = 10, PAGE_20 = 20;

	/** 一个接口：请求 JSON（POST 时还有内容）→ 应答 JSON */
	interface Api {
		JSONObject call(JSONObject q, byte[] body) throws Exception;
	}

	/** 把一条记录转成应答里的样子，返回 null 时略去 */
	interface View {
		Object of(JSONObject o) throws JSONException;
	}

	private static final Set<String> TIMES = Set.of("created", "starttime", "endtime", "updatetime", "createtime",
			"paytime", "confirmtime");

	final Map<String, Api> apis = new HashMap<String, Api>();
	/** 收到的统计数据和意见反馈 */
	final List<JSONObject> statistics = new ArrayList<JSONObject>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** 会员上传的头像 */
	final Map<Integer, byte[]> heads = new HashMap<Integer, byte[]>();

	private final JSONObject seed;
	private final String base;
	private final String key;
	private final Map<String, List<JSONObject>> sets = new HashMap<String, List<JSONObject>>();
	/** 全局版本号：每次修改记录都取一个新的 */
	private int ver;
	/** 最近发出的时间戳，保证新写入的时间各不相同（分页按时间） */
	private int last;

	/**
	 * @param seedText 种子数据
	 * @param base 服务地址（accessLink），图片地址的前缀
	 * @param key 正确的 keyvalue
	 */
	Shop(String seedText, String base, String key) throws JSONException {
		this.base = base;
		this.key = key;
		seed = new JSONObject(seedText);
		fix(seed, clock());
		for (Iterator<String> it = seed.keys(); it.hasNext();) {
			String name = it.next();
			JSONArray a = seed.optJSONArray(name);
			if (a == null || a.optJSONObject(0) == null) {
				continue;
			}
			List<JSONObject> l = L(name);
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				if (!o.has("ver")) {
					o.put("ver", 1);
				}
				ver = Math.max(ver, o.getInt("ver"));
				l.add(o);
			}
		}
		for (JSONObject p : L("products")) {
			pics(p, "p");
		}
		for (JSONObject p : L("lucky")) {
			pics(p, "l");
		}
		for (JSONObject o : L("orders")) {
			if (!o.has("price")) {
				List<int[]> items = items(o);
				o.put("price", money(goods(items) + fee(o.optInt("post_id"), items)));
			}
		}
		routes();
	}

	/** 处理一次调用；没有这个接口时返回 null */
	JSONObject call(String name, JSONObject q, byte[] body) throws Exception {
		Api api = apis.get(name);
		if (api == null) {
			return null;
		}
		if (!key.equals(q.optString("keyvalue"))) {
			// 协议都能读的错误应答：错误码、版本 0、空列表
			return ret(-1).put("isSuccess", 0).put("ver", 0).put("msg", "Error: wrong keyvalue")
					.put("branchs", new JSONArray()).put("dels", new JSONArray());
		}
		return api.call(q, body);
	}

	private void routes() {
		// 首页、分类、商品
		apis.put("index", (q, b) -> index(q));
		apis.put("index_tag", (q, b) -> {
			JSONObject t = byId("tags", q.optInt("id"));
			List<JSONObject> l = t == null ? new ArrayList<JSONObject>() : newer(records("products", t.optJSONArray("products")), -1);
			return new JSONObject().put("products", arr(page(l, "sort_order", q.optInt("sort_order")), this::product));
		});
		apis.put("product_cat", (q, b) -> sync(L("cats"), q.optInt("ver"), "cats", "sort_order", -1,
				c -> pick(c, "id", "parent_id", "name", "cat_pic", "sort_order")));
		apis.put("product_list", (q, b) -> productList(q));
		apis.put("product_recom", (q, b) -> sync(of(L("products"), "recommend", 1), q.optInt("ver"), "products",
				"sort_order", q.optInt("sort_order"), this::product));
		apis.put("special_offers", (q, b) -> sync(L("offers"), q.optInt("ver"), "special_offers", "sort_order",
				q.optInt("sort_order"), PAGE_20, o -> pick(o, "id", "name", "banner", "info_id1", "img1", "info_id2", "img2",
						"info_id3", "img3", "sort_order")));
		apis.put("special_product_list", (q, b) -> {
			// 专题商品：按专题 id 取，加载更多时带上最后一条的 sort_order
			JSONObject o = byId("offers", q.optInt("id"));
			List<JSONObject> l = o == null ? new ArrayList<JSONObject>() : records("products", o.optJSONArray("products"));
			return sync(l, q.optInt("ver", -1), "products", "sort_order", q.optInt("sort_order"), this::product);
		});
		apis.put("detail", (q, b) -> {
			JSONObject p = byId("products", q.optInt("product_id"));
			return p == null ? ret(0) : product(p);
		});
		apis.put("keyword_search", (q, b) -> {
			JSONArray k = seed.optJSONArray("keywords"), r = new JSONArray();
			for (int i = 0; k != null && i < k.length(); i++) {
				r.put(new JSONObject().put("keyword", k.getString(i)));
			}
			return new JSONObject().put("keywords", r);
		});
		apis.put("search", (q, b) -> search(q));
		// 资讯、评论
		// 资讯版本变了就答全部：应用存下新的一整页后，按条数删去旧的（InfoServiceImpl）
		apis.put("info", (q, b) -> sync(L("news"), -1, "news", "sort_order", -1, this::news));
		apis.put("info_detail", (q, b) -> {
			JSONObject n = byId("news", q.optInt("new_id"));
			return n == null ? ret(0) : pick(news(n), "title", "content", "comments", "recommend_img").put("ret", 1);
		});
		apis.put("product_comment", (q, b) -> comments(q));
		apis.put("comment_index", (q, b) -> comments(q));
		apis.put("comment", (q, b) -> ret(comment(q, q.optInt("type") == 1 ? 1 : 0, user(q)) == null ? 0 : 1));
		apis.put("publish_comment", (q, b) -> review(q));
		apis.put("member_comment_list", (q, b) -> memberComments(q));
		// 会员
		apis.put("login", (q, b) -> {
			for (JSONObject m : L("members")) {
				if (m.optString("login_name").equals(q.optString("login_name")) && q.optString("login_pwd").length() > 0
						&& m.optString("login_pwd").equals(q.optString("login_pwd"))) {
					return login(m);
				}
			}
			return ret(0);
		});
		apis.put("register", (q, b) -> register(q));
		apis.put("member_upload", (q, b) -> {
			JSONObject m = user(q);
			if (m == null || b.length == 0) {
				return ret(0);
			}
			heads.put(m.getInt("id"), b);
			m.put("img", base + "head/" + m.getInt("id") + ".jpg?t=" + now());
			return ret(1);
		});
		apis.put("member_collection", (q, b) -> collect(q, false));
		apis.put("member_collection_del", (q, b) -> collect(q, true));
		apis.put("member_collected_list", (q, b) -> collected(q));
		apis.put("member_enjoy", (q, b) -> like(q, false));
		apis.put("member_enjoy_del", (q, b) -> like(q, true));
		apis.put("del_love", (q, b) -> like(q, true));
		apis.put("love_list", (q, b) -> new JSONObject().put("Likes", arr(page(where(L("likes"), "user_id",
				q.optInt("user_id")), "created", q.optInt("created"), PAGE_20),
				l -> product(rec("products", l.getInt("product_id"))).put("product_id", l.getInt("product_id"))
						.put("created", l.getInt("created")))));
		// 地址和易购单
		apis.put("address_list", (q, b) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject a : where(L("addresses"), "user_id", q.optInt("user_id"))) {
				if (a.optInt("updatetime") > q.optInt("updatetime")) {
					l.add(a);
				}
			}
			return new JSONObject().put("infos", arr(sorted(l, "updatetime"), a -> pick(a, "id", "name", "mobile",
					"province", "city", "area", "adress", "zip_code", "updatetime")));
		});
		apis.put("add_or_edit_address", (q, b) -> saveAddress(q));
		apis.put("del_address", (q, b) -> remove("addresses", own("addresses", q, "id")));
		apis.put("set_address", (q, b) -> makeDefault("addresses", own("addresses", q, "id")));
		apis.put("member_easybuy_list", (q, b) -> {
			int v = q.optInt("ver");
			return sync(of(L("easybuys"), "user_id", q.optInt("user_id")), v, "infos", "updatetime",
					v >= 0 ? -1 : q.optInt("updatetime"), e -> pick(e, "id", "easyname", "consignee", "mobile", "province",
							"city", "area", "address", "zip_code", "payway", "payment", "post_id", "send_time", "issure",
							"invoice_type", "invoice_title_type", "invoice_title_cont", "updatetime", "is_default"));
		});
		apis.put("member_add_edit_easybuy", (q, b) -> saveEasybuy(q));
		apis.put("member_del_easybuy", (q, b) -> remove("easybuys", own("easybuys", q, "id")));
		apis.put("member_set_easybuy", (q, b) -> makeDefault("easybuys", own("easybuys", q, "id")));
		// 订单
		apis.put("logistics_cost", (q, b) -> new JSONObject().put("prices",
				money(fee(q.optInt("post_id"), items(q.opt("productInfos"))))));
		apis.put("add_order", (q, b) -> addOrder(q));
		apis.put("order_list", (q, b) -> orderList(q));
		apis.put("order_cancel", (q, b) -> {
			JSONObject o = own("orders", q, "order_id");
			if (o == null || o.optInt("payresult") != 0) {
				return ret(0);
			}
			// 退回库存和优惠券
			for (int[] it : items(o)) {
				JSONObject p = rec("products", it[0]);
				p.put("sum", p.optInt("sum") + it[1]).put("salenum", p.optInt("salenum") - it[1]).put("ver", stamp());
			}
			JSONObject c = rec("coupons", o.optInt("coupon_id"));
			if (c != null) {
				c.put("status", 0).put("updatetime", now());
			}
			o.put("payresult", 4).put("updatetime", now()).put("ver", stamp());
			return ret(1);
		});
		apis.put("order_makesure", (q, b) -> {
			JSONObject o = own("orders", q, "order_id");
			if (o == null || o.optInt("payresult") != 1 && o.optInt("payresult") != 2) {
				return ret(0);
			}
			int t = now();
			o.put("payresult", 3).put("confirmtime", t).put("updatetime", t).put("ver", stamp());
			return ret(1);
		});
		apis.put("update_order", (q, b) -> {
			for (JSONObject o : where(L("orders"), "user_id", q.optInt("user_id"), "payresult", 0)) {
				if (o.getString("billno").equals(q.optString("billno"))) {
					o.put("paytime", q.optInt("paytime") > 0 ? q.optInt("paytime") : now())
							.put("transaction_id", "T" + o.getString("billno"));
					ship(o);
					return ret(1);
				}
			}
			return ret(0);
		});
		// 优惠券、抽奖、奖品
		apis.put("coupons_list", (q, b) -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : where(L("coupons"), "user_id", q.optInt("user_id"))) {
				if (q.optInt("status") == 0 || status(c) == q.optInt("status")) {
					l.add(c);
				}
			}
			return new JSONObject().put("privileges", arr(page(l, "updatetime", q.optInt("updatetime")), c -> pick(c, "id",
					"billno", "name", "tip", "price", "starttime", "endtime", "img", "desc", "updatetime", "unit_name", "url",
					"use_price").put("status", status(c))));
		});
		apis.put("get_coupons", (q, b) -> getCoupon(q));
		apis.put("lucky", (q, b) -> {
			JSONObject r = sync(L("lucky"), q.optInt("ver"), "luckdraws", "sort_order", q.optInt("sort_order"), this::lucky);
			// 应用只删 dels 再插入新数据：抽中后改过的活动也放进 dels，免得重复
			for (JSONObject o : q.optInt("ver") > 0 ? newer(L("lucky"), q.optInt("ver")) : new ArrayList<JSONObject>()) {
				r.getJSONArray("dels").put(new JSONObject().put("id", o.getInt("id")));
			}
			return r;
		});
		apis.put("lucky_draw", (q, b) -> draw(q));
		apis.put("prize_list", (q, b) -> prizes(q));
		// 更多
		apis.put("recom", (q, b) -> apps(q));
		apis.put("more_cats", (q, b) -> sync(L("more_cats"), q.optInt("ver"), "introducesCats", "sort_order", -1,
				c -> pick(c, "id", "name", "icon", "sort_order")));
		apis.put("more_expand", (q, b) -> sync(of(L("introduces"), "cat_id", q.optInt("cat_id")), q.optInt("ver"),
				"introduces", "sort_order", -1, i -> pick(i, "id", "image", "description", "sort_order")));
		apis.put("aboutus", (q, b) -> {
			JSONObject a = one("about");
			return a.optInt("ver") > q.optInt("ver") ? new JSONObject(a.toString()) : new JSONObject().put("ver", a.optInt("ver"));
		});
		// 分店版本变了就答全部：应用先删去所有分店再存（SubbranchDaoimpl.insert）
		apis.put("branch", (q, b) -> sync(L("branches"), -1, "branchs", "id", -1,
				r -> pick(r, "id", "name", "contact_way", "address", "coordinate")));
		apis.put("reaction", (q, b) -> {
			if (q.optString("content").trim().isEmpty()) {
				return ret(0);
			}
			feedback.add(q);
			return ret(1);
		});
		apis.put("data_statistics", (q, b) -> {
			statistics.add(q);
			return ret(1);
		});
		// 启动、引导页、推送
		apis.put("apns", (q, b) -> apns(q));
		apis.put("guide", (q, b) -> {
			JSONObject g = one("guide");
			JSONArray imgs = g.optJSONArray("imgs"), r = new JSONArray();
			for (int i = 0; imgs != null && i < imgs.length(); i++) {
				r.put(new JSONObject().put("img_path", imgs.getString(i)));
			}
			return new JSONObject().put("ver", g.optInt("ver")).put("imgs", r);
		});
		apis.put("push", (q, b) -> {
			JSONObject p = one("push");
			return p.optInt("ver") > q.optInt("ver") ? pick(p, "ver", "content", "type", "info_id")
					: new JSONObject().put("ver", p.optInt("ver"));
		});
	}

	// ---------------------------------------------------------------- 商品与资讯

	private JSONObject index(JSONObject q) throws JSONException {
		List<JSONObject> ads = L("ads"), tags = L("tags");
		int av = q.optInt("ad_ver"), tv = q.optInt("tags_ver");
		JSONObject s = one("settings");
		return new JSONObject().put("ad_ver", top(ads)).put("tags_ver", top(tags))
				.put("isdisplay_recommend", s.optInt("isdisplay_recommend"))
				.put("isdisplay_specialoffer", s.optInt("isdisplay_specialoffer"))
				.put("infos", arr(sorted(newer(ads, av), "sort_order"),
						a -> pick(a, "id", "img", "url", "ad_type", "info_id", "sort_order")))
				.put("special_tags", arr(sorted(newer(tags, tv), "sort_order"),
						t -> pick(t, "id", "name", "icon", "sort_order")))
				.put("ad_dels", dels(ads, av)).put("tags_dels", dels(tags, tv));
	}

	/** 分类下的商品（一级分类含其子分类），cate_id 为 0 时是全部 */
	private JSONObject productList(JSONObject q) throws JSONException {
		int cid = q.optInt("cate_id");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : L("products")) {
			JSONObject c = rec("cats", p.optInt("cate_id"));
			if (cid == 0 || p.optInt("cate_id") == cid || c != null && c.optInt("parent_id") == cid) {
				l.add(p);
			}
		}
		return sync(l, q.optInt("ver"), "products", "sort_order", q.optInt("sort_order"), this::product);
	}

	/** 关键词搜索：标题或介绍含任一个词，page_no 从 1 起 */
	private JSONObject search(JSONObject q) throws JSONException {
		String[] words = q.optString("keywords").trim().toLowerCase(Locale.ROOT).split("\\s+");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject p : sorted(where(L("products")), "sort_order")) {
			String text = (p.optString("title") + " " + p.optString("content")).toLowerCase(Locale.ROOT);
			for (String w : words) {
				if (!w.isEmpty() && text.contains(w)) {
					hits.add(p);
					break;
				}
			}
		}
		int from = (Math.max(q.optInt("page_no"), 1) - 1) * PAGE;
		return new JSONObject().put("products",
				arr(hits.subList(Math.min(from, hits.size()), Math.min(from + PAGE, hits.size())), this::product));
	}

	private JSONObject product(JSONObject p) throws JSONException {
		int id = p.getInt("id");
		return pick(p, "id", "title", "price", "promotion_price", "content", "unit", "salenum", "sum", "pic", "pics",
				"sort_order", "cate_id", "is_big_pic", "fre_type").put("status", 1)
				.put("likes", where(L("likes"), "product_id", id).size())
				.put("favorites", where(L("favorites"), "type", 0, "info_id", id).size())
				.put("comm_num", where(L("comments"), "type", 0, "info_id", id).size());
	}

	private JSONObject news(JSONObject n) throws JSONException {
		return pick(n, "id", "title", "content", "updatetime", "recommend_img", "thumb_pic", "sort_order", "recommend")
				.put("comments", where(L("comments"), "type", 1, "info_id", n.getInt("id")).size());
	}

	/** 商品（type 0）或资讯（type 1）的评论，新的在前，按 created 分页 */
	private JSONObject comments(JSONObject q) throws JSONException {
		List<JSONObject> l = where(L("comments"), "type", q.optInt("type") == 1 ? 1 : 0, "info_id", q.optInt("id"));
		return new JSONObject().put("comments", arr(page(l, "created", q.optInt("created")),
				c -> pick(c, "created", "content", "username", "headImg"))).put("dels", new JSONArray());
	}

	/** 发表评论；未登录时记作游客。内容为空或对象不存在时返回 null */
	private JSONObject comment(JSONObject q, int type, JSONObject m) throws JSONException {
		String content = q.optString("content").trim();
		int id = q.optInt("info_id");
		if (content.isEmpty() || byId(type == 1 ? "news" : "products", id) == null) {
			return null;
		}
		JSONObject c = new JSONObject().put("id", nextId("comments")).put("type", type).put("info_id", id)
				.put("user_id", m == null ? 0 : m.getInt("id")).put("username", m == null ? "游客" : m.getString("login_name"))
				.put("headImg", m == null ? "" : m.optString("img")).put("content", content).put("created", now())
				.put("ver", stamp());
		L("comments").add(c);
		return c;
	}

	/** 点评已完成订单里的一件商品 */
	private JSONObject review(JSONObject q) throws JSONException {
		JSONObject o = own("orders", q, "order_id");
		if (o == null || o.optInt("payresult") != 3) {
			return ret(0);
		}
		JSONArray items = o.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			if (it.optInt("product_id") == q.optInt("info_id") && it.optInt("is_comment") == 0) {
				JSONObject c = comment(q, 0, user(q));
				if (c == null) {
					return ret(0);
				}
				it.put("is_comment", 1).put("comment_id", c.getInt("id"));
				o.put("ver", stamp());
				return ret(1);
			}
		}
		return ret(0);
	}

	/** 会员已完成订单里待点评（type 0）或已点评（type 1）的商品，按行号 info_id 分页 */
	private JSONObject memberComments(JSONObject q) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : where(L("orders"), "user_id", q.optInt("user_id"), "payresult", 3)) {
			JSONArray items = o.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject it = items.getJSONObject(i);
				if (it.optInt("is_comment") == q.optInt("type")) {
					rows.add(new JSONObject().put("info_id", it.getInt("row")).put("order_id", o.getInt("id")).put("item", it));
				}
			}
		}
		return new JSONObject().put("products", arr(page(rows, "info_id", q.optInt("info_id"), PAGE_20), r -> {
			JSONObject it = r.getJSONObject("item");
			JSONObject p = product(rec("products", it.getInt("product_id"))).put("info_id", r.getInt("info_id"))
					.put("order_id", r.getInt("order_id"));
			JSONObject c = rec("comments", it.optInt("comment_id"));
			return c == null ? p : p.put("comments", pick(c, "content", "created"));
		}));
	}

	// ---------------------------------------------------------------- 会员

	private JSONObject register(JSONObject q) throws JSONException {
		String name = q.optString("login_name").trim();
		boolean weibo = q.optInt("is_weibo") == 1;
		for (JSONObject m : L("members")) {
			if (weibo && m.has("weibo_id") && m.optString("weibo_type").equals(q.optString("weibo_type"))
					&& m.optString("weibo_id").equals(q.optString("weibo_id"))) {
				// 已绑定的微博账号：直接登录
				return login(m);
			}
		}
		for (JSONObject m : L("members")) {
			if (m.optString("login_name").equalsIgnoreCase(name)) {
				return ret(2);
			}
		}
		if (name.isEmpty() || !weibo && q.optString("login_pwd").isEmpty()) {
			return ret(0);
		}
		JSONObject m = new JSONObject().put("id", nextId("members")).put("login_name", name)
				.put("login_pwd", q.optString("login_pwd")).put("img", "").put("ver", stamp());
		if (weibo) {
			m.put("weibo_type", q.optString("weibo_type")).put("weibo_id", q.optString("weibo_id"));
		}
		L("members").add(m);
		return login(m);
	}

	/** 登录或注册成功的应答：会员资料和已收藏、已喜欢的 id（逗号分隔） */
	private JSONObject login(JSONObject m) throws JSONException {
		int id = m.getInt("id");
		return ret(1).put("id", id).put("name", m.getString("login_name")).put("login_name", m.getString("login_name"))
				.put("login_pwd", m.optString("login_pwd")).put("img", m.optString("img"))
				.put("news_id", ids(where(L("favorites"), "user_id", id, "type", 1), "info_id"))
				.put("products_id", ids(where(L("favorites"), "user_id", id, "type", 0), "info_id"))
				.put("likes_id", ids(where(L("likes"), "user_id", id), "product_id"))
				.put("is_easybuy", where(L("easybuys"), "user_id", id).isEmpty() ? 0 : 1);
	}

	/** 收藏商品（type 0）或资讯（type 1）：1 成功，2 已收藏过，0 失败 */
	private JSONObject collect(JSONObject q, boolean del) throws JSONException {
		JSONObject m = user(q);
		int type = q.optInt("type") == 1 ? 1 : 0, id = q.optInt("info_id");
		if (m == null || !del && byId(type == 1 ? "news" : "products", id) == null) {
			return ret(0);
		}
		List<JSONObject> f = where(L("favorites"), "user_id", m.getInt("id"), "type", type, "info_id", id);
		if (del) {
			L("favorites").removeAll(f);
			return ret(f.isEmpty() ? 0 : 1);
		}
		if (!f.isEmpty()) {
			return ret(2);
		}
		L("favorites").add(new JSONObject().put("user_id", m.getInt("id")).put("type", type).put("info_id", id)
				.put("created", now()));
		return ret(1);
	}

	private JSONObject collected(JSONObject q) throws JSONException {
		int type = q.optInt("type") == 1 ? 1 : 0;
		List<JSONObject> l = page(where(L("favorites"), "user_id", q.optInt("user_id"), "type", type), "created",
				q.optInt("created"));
		return new JSONObject().put("favorites", arr(l, f -> {
			int id = f.getInt("info_id");
			if (type == 1) {
				return news(rec("news", id)).put("new_id", id).put("created", f.getInt("created")).put("status", 1);
			}
			return product(rec("products", id)).put("product_id", id).put("created", f.getInt("created"));
		}));
	}

	/** 喜欢商品或取消：1 成功，2 已喜欢过，0 失败 */
	private JSONObject like(JSONObject q, boolean del) throws JSONException {
		JSONObject m = user(q);
		int id = q.optInt("product_id");
		if (m == null || !del && byId("products", id) == null) {
			return ret(0);
		}
		List<JSONObject> f = where(L("likes"), "user_id", m.getInt("id"), "product_id", id);
		if (del) {
			L("likes").removeAll(f);
			return ret(f.isEmpty() ? 0 : 1);
		}
		if (!f.isEmpty()) {
			return ret(2);
		}
		L("likes").add(new JSONObject().put("user_id", m.getInt("id")).put("product_id", id).put("created", now()));
		return ret(1);
	}

	/** 新增（type 0）或修改（type 1）收货地址 */
	private JSONObject saveAddress(JSONObject q) throws JSONException {
		JSONObject a = q.optInt("type") == 1 ? own("addresses", q, "id") : fresh("addresses", q);
		if (a == null || q.optString("name").trim().isEmpty() || q.optString("adress").trim().isEmpty()) {
			return ret(0);
		}
		copy(q, a, "name", "mobile", "province", "city", "area", "adress", "zip_code");
		a.put("updatetime", now()).put("ver", stamp());
		keep("addresses", a);
		return ret(1).put("id", a.getInt("id")).put("updatetime", a.getInt("updatetime"));
	}

	/** 新增（edittype 1）或修改（edittype 2）易购单 */
	private JSONObject saveEasybuy(JSONObject q) throws JSONException {
		JSONObject e = q.optInt("edittype") == 2 ? own("easybuys", q, "easy_id") : fresh("easybuys", q);
		if (e == null || q.optString("consignee").trim().isEmpty() || q.optString("address").trim().isEmpty()) {
			return ret(0);
		}
		copy(q, e, "easyname", "consignee", "mobile", "province", "city", "area", "address", "zip_code", "payway",
				"payment", "post_id", "send_time", "issure", "invoice_type", "invoice_title_type", "invoice_title_cont");
		e.put("updatetime", now()).put("ver", stamp());
		keep("easybuys", e);
		if (q.optInt("is_default") == 1) {
			makeDefault("easybuys", e);
		}
		return ret(1);
	}

	/** 会员名下的新记录；会员不存在时为 null */
	private JSONObject fresh(String set, JSONObject q) throws JSONException {
		JSONObject m = user(q);
		return m == null ? null : new JSONObject().put("id", nextId(set)).put("user_id", m.getInt("id")).put("is_default", 0);
	}

	/** 保存新记录；会员还没有默认的记录时它成为默认 */
	private void keep(String set, JSONObject o) throws JSONException {
		if (!L(set).contains(o)) {
			L(set).add(o);
		}
		if (where(L(set), "user_id", o.getInt("user_id"), "is_default", 1).isEmpty()) {
			makeDefault(set, o);
		}
	}

	/** 设为会员唯一的默认地址（或易购单） */
	private JSONObject makeDefault(String set, JSONObject d) throws JSONException {
		if (d == null) {
			return ret(0);
		}
		for (JSONObject o : where(L(set), "user_id", d.getInt("user_id"))) {
			int v = o == d ? 1 : 0;
			if (o.optInt("is_default") != v) {
				o.put("is_default", v).put("updatetime", now()).put("ver", stamp());
			}
		}
		return ret(1);
	}

	/** 删除地址（或易购单）；删的是默认的时，剩下的第一条成为默认 */
	private JSONObject remove(String set, JSONObject d) throws JSONException {
		if (d == null) {
			return ret(0);
		}
		d.put("deleted", 1).put("ver", stamp());
		List<JSONObject> rest = where(L(set), "user_id", d.getInt("user_id"));
		if (d.optInt("is_default") == 1 && !rest.isEmpty()) {
			makeDefault(set, rest.get(0));
		}
		return ret(1);
	}

	// ---------------------------------------------------------------- 订单

	/**
	 * 下单：type 2 带收货和支付信息，否则用会员的默认易购单。价格按商品促销价（没有时原价）、配送费、
	 * 满减活动（send_id）和优惠券（p_id）算出。返回 1 成功；2 有商品已下架（dels）或库存不足（not_enoughs）；0 失败。
	 * 在线支付（payway 0）的订单待支付，货到付款（payway 1）的立即发货。
	 */
	private JSONObject addOrder(JSONObject q) throws JSONException {
		JSONObject m = user(q);
		List<int[]> items = items(q.opt("productinfos"));
		if (m == null || items.isEmpty()) {
			return ret(0);
		}
		List<JSONObject> gone = new ArrayList<JSONObject>(), lack = new ArrayList<JSONObject>();
		for (int[] it : items) {
			JSONObject p = byId("products", it[0]);
			if (it[1] <= 0) {
				return ret(0);
			}
			if (p == null) {
				gone.add(new JSONObject().put("id", it[0]));
			} else if (p.optInt("sum") < it[1]) {
				lack.add(p);
			}
		}
		if (!gone.isEmpty() || !lack.isEmpty()) {
			return ret(2).put("dels", ids(gone, "id")).put("not_enoughs", ids(lack, "id"));
		}
		JSONObject d = q;
		if (q.optInt("type") != 2) {
			List<JSONObject> mine = where(L("easybuys"), "user_id", m.getInt("id"));
			List<JSONObject> def = where(mine, "is_default", 1);
			d = !def.isEmpty() ? def.get(0) : mine.isEmpty() ? null : mine.get(0);
		}
		String name = d == null ? "" : d.optString("name", d.optString("consignee")).trim();
		if (name.isEmpty() || d.optString("address").trim().isEmpty()) {
			return ret(0);
		}
		double goods = goods(items), cut = fullSave(q.optInt("send_id"), goods);
		JSONObject c = null;
		if (q.optInt("p_id") > 0) {
			c = byId("coupons", q.optInt("p_id"));
			if (c == null || c.optInt("user_id") != m.getInt("id") || status(c) != 0 || goods < c.optDouble("use_price", 0)) {
				return ret(0);
			}
			c.put("status", 1).put("updatetime", now());
			cut += c.optDouble("price", 0);
		}
		JSONArray rows = new JSONArray();
		int row = nextRow();
		for (int[] it : items) {
			JSONObject p = byId("products", it[0]);
			p.put("sum", p.optInt("sum") - it[1]).put("salenum", p.optInt("salenum") + it[1]).put("ver", stamp());
			rows.put(new JSONObject().put("row", row++).put("product_id", it[0]).put("num", it[1]).put("is_comment", 0));
		}
		int id = nextId("orders"), t = now();
		JSONObject o = new JSONObject().put("id", id).put("user_id", m.getInt("id"))
				.put("billno", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%06d", id))
				.put("createtime", t).put("updatetime", t).put("paytime", 0).put("confirmtime", 0).put("payresult", 0)
				.put("post_id", post(d.optInt("post_id")).optInt("id")).put("contact_name", name)
				.put("contact_mobile", d.optString("mobile")).put("zip_code", d.optString("zip_code"))
				.put("contact_address", d.optString("province") + d.optString("city") + d.optString("area") + d.optString("address"))
				.put("contact_remark", q.optString("remark")).put("logistics", "").put("logistics_num", "")
				.put("transaction_id", "").put("url", "").put("coupon_id", c == null ? 0 : c.getInt("id"))
				.put("price", money(Math.max(0, goods + fee(d.optInt("post_id"), items) - cut))).put("items", rows)
				.put("ver", stamp());
		L("orders").add(o);
		if (d.optInt("payway") == 1) {
			ship(o);
		}
		return ret(1).put("billno", o.getString("billno")).put("price", o.getString("price")).put("not_enoughs", "")
				.put("dels", "");
	}

	/** 商店发货 */
	private void ship(JSONObject o) throws JSONException {
		o.put("payresult", 2).put("logistics", post(o.optInt("post_id")).optString("name"))
				.put("logistics_num", "SF" + o.getString("billno")).put("updatetime", now()).put("ver", stamp());
	}

	/**
	 * 会员订单：condition 0 全部，1～4 为状态（payresult）0～3；billno 只查这一单。
	 * ver>=0 时答比它新的全部订单，ver<0 时按 createtime 分页。
	 */
	private JSONObject orderList(JSONObject q) throws JSONException {
		List<JSONObject> mine = of(L("orders"), "user_id", q.optInt("user_id")), l = new ArrayList<JSONObject>();
		int cond = q.optInt("condition");
		for (JSONObject o : mine) {
			if ((cond == 0 || o.optInt("payresult") == cond - 1)
					&& (q.optString("billno").isEmpty() || q.optString("billno").equals(o.optString("billno")))) {
				l.add(o);
			}
		}
		l = q.optInt("ver") >= 0 ? sorted(newer(l, q.optInt("ver")), "createtime") : page(l, "createtime", q.optInt("createtime"));
		JSONArray products = new JSONArray();
		for (JSONObject o : l) {
			JSONArray items = o.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject it = items.getJSONObject(i);
				products.put(product(rec("products", it.getInt("product_id"))).put("order_id", o.getInt("id"))
						.put("product_num", it.getInt("num")).put("is_comment", it.optInt("is_comment")));
			}
		}
		JSONObject s = one("settings");
		return new JSONObject().put("ver", top(mine)).put("closetime", s.optInt("closetime"))
				.put("telephone", s.optString("telephone")).put("products", products).put("orders", arr(l, o -> {
					List<int[]> items = items(o);
					int n = 0;
					for (int[] it : items) {
						n += it[1];
					}
					return pick(o, "id", "billno", "confirmtime", "contact_address", "contact_mobile", "contact_name",
							"contact_remark", "createtime", "logistics", "logistics_num", "payresult", "paytime", "price",
							"transaction_id", "updatetime", "url", "zip_code").put("product_sum", n)
							.put("pic", rec("products", items.get(0)[0]).optString("pic"));
				}));
	}

	/** 下单的商品：[{"id":1,"num":2},...]（也认 product_id / product_num），或 "1:2,5:1"；订单记录取 items */
	private List<int[]> items(Object v) throws JSONException {
		List<int[]> r = new ArrayList<int[]>();
		if (v instanceof JSONObject) {
			v = ((JSONObject) v).getJSONArray("items");
		}
		String s = v == null ? "" : v.toString().trim();
		if (s.startsWith("[")) {
			JSONArray a = new JSONArray(s);
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				r.add(new int[] { o.optInt("id", o.optInt("product_id")), o.optInt("num", o.optInt("product_num", 1)) });
			}
			return r;
		}
		for (String part : s.split("[,;]")) {
			String[] kv = part.trim().split(":");
			if (!kv[0].isEmpty()) {
				r.add(new int[] { Integer.parseInt(kv[0].trim()), kv.length > 1 ? Integer.parseInt(kv[1].trim()) : 1 });
			}
		}
		return r;
	}

	/** 商品金额：促销价（没有时原价）乘数量 */
	private double goods(List<int[]> items) {
		double sum = 0;
		for (int[] it : items) {
			JSONObject p = rec("products", it[0]);
			if (p != null) {
				double promo = p.optDouble("promotion_price", 0);
				sum += (promo > 0 ? promo : p.optDouble("price", 0)) * it[1];
			}
		}
		return sum;
	}

	/** 配送费：不包邮（fre_type 不为 1）的商品首件 first，之后每件 next */
	private double fee(int postId, List<int[]> items) {
		JSONObject post = post(postId);
		int n = 0;
		for (int[] it : items) {
			JSONObject p = rec("products", it[0]);
			if (p != null && p.optInt("fre_type") != 1) {
				n += it[1];
			}
		}
		return n == 0 ? 0 : post.optDouble("first", 0) + (n - 1) * post.optDouble("next", 0);
	}

	/** 配送方式，没有这个 id 时用第一种 */
	private JSONObject post(int id) {
		JSONArray l = one("posts").optJSONArray("list");
		for (int i = 0; l != null && i < l.length(); i++) {
			if (l.optJSONObject(i).optInt("id") == id) {
				return l.optJSONObject(i);
			}
		}
		return l == null ? new JSONObject() : l.optJSONObject(0);
	}

	/** 满减活动省下的钱：type 0 按档（price 满 reduce 减），type 1 满 total 打 discount 折 */
	private double fullSave(int id, double goods) {
		JSONObject f = one("ful_activity");
		if (id == 0 || f.optInt("id") != id || !active(f)) {
			return 0;
		}
		if (f.optInt("type") == 1) {
			return goods >= f.optDouble("total", 0) ? goods - goods * f.optDouble("discount", 10) / 10 : 0;
		}
		double save = 0;
		JSONArray l = f.optJSONArray("reduces");
		for (int i = 0; l != null && i < l.length(); i++) {
			if (goods >= l.optJSONObject(i).optDouble("price")) {
				save = Math.max(save, l.optJSONObject(i).optDouble("reduce"));
			}
		}
		return save;
	}

	// ---------------------------------------------------------------- 优惠券、抽奖

	/** 优惠券状态：0 未使用，1 已使用，2 已过期 */
	private static int status(JSONObject c) {
		return c.optInt("status") == 0 && c.optInt("endtime") < clock() ? 2 : c.optInt("status");
	}

	/** 领取分享有礼的优惠券：1 成功，2 已领过，3 活动未开始、已结束或已领完，0 失败 */
	private JSONObject getCoupon(JSONObject q) throws JSONException {
		JSONObject a = one("pri_activity2"), m = user(q);
		if (m == null) {
			return ret(0);
		}
		List<JSONObject> got = where(L("coupons"), "act", a.optInt("id"));
		if (!active(a) || got.size() >= a.optInt("count")) {
			return ret(3);
		}
		if (!where(got, "user_id", m.getInt("id")).isEmpty()) {
			return ret(2);
		}
		int id = nextId("coupons");
		JSONObject c = pick(a, "name", "tip", "price", "use_price", "starttime", "endtime", "img", "desc", "unit_name")
				.put("id", id).put("user_id", m.getInt("id")).put("act", a.optInt("id"))
				.put("billno", String.format(Locale.ROOT, "Y%07d", id)).put("url", "").put("status", 0)
				.put("updatetime", now()).put("ver", stamp());
		L("coupons").add(c);
		return ret(1).put("billno", c.getString("billno"));
	}

	/** 抽奖活动；status 2 表示已结束或奖品已抽完 */
	private JSONObject lucky(JSONObject l) throws JSONException {
		List<JSONObject> wins = where(L("prizes"), "lucky_id", l.getInt("id"));
		boolean over = l.optInt("endtime") < clock() || wins.size() >= l.optInt("product_sum");
		return pick(l, "id", "name", "starttime", "endtime", "pic", "pics", "des", "sort_order", "users", "probability",
				"product_name", "product_des", "produc_price", "product_sum").put("win_num", wins.size())
				.put("win_users_id", ids(wins, "user_id")).put("status", over ? 2 : l.optInt("status"));
	}

	/** 记下中奖：进行中的活动还有奖品、会员没中过时 ret 1，remain_num 为剩余奖品数 */
	private JSONObject draw(JSONObject q) throws JSONException {
		JSONObject m = user(q), l = byId("lucky", q.optInt("id"));
		if (m == null || l == null) {
			return ret(0);
		}
		JSONObject v = lucky(l);
		int left = l.optInt("product_sum") - v.getInt("win_num");
		if (v.getInt("status") != 1 || l.optInt("starttime") > clock()
				|| !where(L("prizes"), "lucky_id", l.getInt("id"), "user_id", m.getInt("id")).isEmpty()) {
			return ret(0).put("remain_num", left);
		}
		L("prizes").add(new JSONObject().put("id", nextId("prizes")).put("user_id", m.getInt("id"))
				.put("lucky_id", l.getInt("id")).put("isreceive", 0).put("created", now()).put("ver", stamp()));
		l.put("ver", stamp());
		return ret(1).put("remain_num", left - 1);
	}

	/** 会员的奖品：ver>=0 时答比它新的，ver<0 时按 created 分页；isreceive 为 0 时不含已领取的 */
	private JSONObject prizes(JSONObject q) throws JSONException {
		List<JSONObject> mine = of(L("prizes"), "user_id", q.optInt("user_id")), l = new ArrayList<JSONObject>();
		for (JSONObject p : mine) {
			if (!q.has("isreceive") || q.optInt("isreceive") == 1 || p.optInt("isreceive") == 0) {
				l.add(p);
			}
		}
		l = q.optInt("ver") >= 0 ? sorted(newer(l, q.optInt("ver")), "created") : page(l, "created", q.optInt("created"));
		return new JSONObject().put("ver", top(mine)).put("luckdraw_details", arr(l, p -> {
			JSONObject d = rec("lucky", p.getInt("lucky_id"));
			return pick(d, "name", "starttime", "endtime", "pic", "pics", "des", "product_name", "product_des", "product_sum")
					.put("product_price", d.optDouble("produc_price")).put("id", p.getInt("id"))
					.put("isreceive", p.getInt("isreceive")).put("created", p.getInt("created"));
		}));
	}

	// ---------------------------------------------------------------- 更多、启动

	private JSONObject apps(JSONObject q) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : L("apps")) {
			if (!a.has("platform") || a.optInt("platform") == q.optInt("platform")) {
				l.add(a);
			}
		}
		JSONObject r = sync(l, q.optInt("app_ver"), "appcenters", "sort_order", q.optInt("sort_order"),
				a -> pick(a, "id", "app_name", "url", "app_icon", "desc", "sort_order"));
		r.put("app_ver", r.remove("ver"));
		JSONObject ad = one("app_ad");
		r.put("ad_ver", ad.optInt("ver"));
		if (ad.optInt("ver") > q.optInt("ad_ver")) {
			r.put("ad", pick(ad, "url", "img"));
		}
		return r;
	}

	/** 心跳：各项配置比客户端新时带上它 */
	private JSONObject apns(JSONObject q) throws JSONException {
		JSONObject s = one("settings");
		JSONObject r = new JSONObject().put("isSuccess", 1).put("info", "").put("is_alipay", s.optInt("is_alipay"))
				.put("is_deliverypay", s.optInt("is_deliverypay")).put("guide_ver", one("guide").optInt("ver"));
		String[][] acts = { { "pri_ver1", "pri_activity1" }, { "pri_ver2", "pri_activity2" }, { "ful_ver", "ful_activity" } };
		for (String[] k : acts) {
			JSONObject a = one(k[1]);
			r.put(k[0], a.optInt("ver"));
			if (a.optInt("ver") > q.optInt(k[0])) {
				r.put(k[1], a);
			}
		}
		JSONObject posts = one("posts");
		r.put("post_ver", posts.optInt("ver"));
		if (posts.optInt("ver") > q.optInt("post_ver")) {
			JSONArray l = posts.optJSONArray("list"), p = new JSONArray();
			for (int i = 0; l != null && i < l.length(); i++) {
				p.put(pick(l.getJSONObject(i), "id", "name"));
			}
			r.put("posts", p);
		}
		if (one("autopromotion").optInt("promote_ver") > q.optInt("promote_ver")) {
			r.put("autopromotion", one("autopromotion"));
		}
		if (one("grade").optInt("grade_ver") > q.optInt("grade_ver")) {
			r.put("grade", one("grade"));
		}
		return r;
	}

	/** 后台加入或修改（同 id 的替换）一条记录，写法同种子，取新版本号；带 deleted=1 即删除 */
	void put(String set, JSONObject o) throws JSONException {
		fix(o, clock());
		L(set).remove(rec(set, o.getInt("id")));
		L(set).add(o.put("ver", stamp()));
	}

	// ---------------------------------------------------------------- 工具

	/**
	 * 版本同步的应答：ver 为这组记录的当前版本；since>=0 时只答比它新的记录和删除的 id（dels），since<0 时答全部；
	 * 按 key 倒序，before>0 时只要 key 比它小的一页，before 为 -1 时不分页。
	 */
	private JSONObject sync(List<JSONObject> l, int since, String name, String key, int before, View view)
			throws JSONException {
		return sync(l, since, name, key, before, PAGE, view);
	}

	/** 同上，一页 size 条 */
	private JSONObject sync(List<JSONObject> l, int since, String name, String key, int before, int size, View view)
			throws JSONException {
		List<JSONObject> r = before == -1 ? sorted(newer(l, since), key) : page(newer(l, since), key, before, size);
		return new JSONObject().put("ver", top(l)).put(name, arr(r, view)).put("dels", dels(l, since));
	}

	private List<JSONObject> L(String name) {
		List<JSONObject> l = sets.get(name);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			sets.put(name, l);
		}
		return l;
	}

	private JSONObject one(String name) {
		JSONObject o = seed.optJSONObject(name);
		return o == null ? new JSONObject() : o;
	}

	/** 请求里 user_id 对应的会员 */
	private JSONObject user(JSONObject q) {
		return byId("members", q.optInt("user_id"));
	}

	/** 请求会员名下、id 为请求里 idKey 的记录 */
	private JSONObject own(String set, JSONObject q, String idKey) {
		JSONObject o = byId(set, q.optInt(idKey));
		return o != null && o.optInt("user_id") == q.optInt("user_id") ? o : null;
	}

	/** 未删除的记录 */
	private JSONObject byId(String set, int id) {
		JSONObject o = rec(set, id);
		return o != null && o.optInt("deleted") == 0 ? o : null;
	}

	/** 记录（含已删除的） */
	private JSONObject rec(String set, int id) {
		for (JSONObject o : L(set)) {
			if (o.optInt("id") == id) {
				return o;
			}
		}
		return null;
	}

	private List<JSONObject> records(String set, JSONArray ids) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject o = rec(set, ids.optInt(i));
			if (o != null) {
				r.add(o);
			}
		}
		return r;
	}

	/** 整数字段等于给定值（键、值成对）的未删除记录 */
	private static List<JSONObject> where(List<JSONObject> l, Object... kv) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : of(l, kv)) {
			if (o.optInt("deleted") == 0) {
				r.add(o);
			}
		}
		return r;
	}

	/** 整数字段等于给定值的记录（含已删除的） */
	private static List<JSONObject> of(List<JSONObject> l, Object... kv) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		outer: for (JSONObject o : l) {
			for (int i = 0; i < kv.length; i += 2) {
				if (o.optInt((String) kv[i]) != (Integer) kv[i + 1]) {
					continue outer;
				}
			}
			r.add(o);
		}
		return r;
	}

	/** 比 since 新的未删除记录，since<0 时全部 */
	private static List<JSONObject> newer(List<JSONObject> l, int since) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : l) {
			if (o.optInt("deleted") == 0 && (since < 0 || o.optInt("ver") > since)) {
				r.add(o);
			}
		}
		return r;
	}

	/** 比 since 新的已删除记录的 id，since<0 时没有 */
	private static JSONArray dels(List<JSONObject> l, int since) throws JSONException {
		JSONArray r = new JSONArray();
		for (JSONObject o : l) {
			if (since >= 0 && o.optInt("deleted") == 1 && o.optInt("ver") > since) {
				r.put(new JSONObject().put("id", o.optInt("id")));
			}
		}
		return r;
	}

	private static int top(List<JSONObject> l) {
		int v = 0;
		for (JSONObject o : l) {
			v = Math.max(v, o.optInt("ver"));
		}
		return v;
	}

	private static List<JSONObject> sorted(List<JSONObject> l, String key) {
		List<JSONObject> r = new ArrayList<JSONObject>(l);
		r.sort((a, b) -> Integer.compare(b.optInt(key), a.optInt(key)));
		return r;
	}

	/** 按 key 倒序的一页，before>0 时只要 key 比它小的 */
	private static List<JSONObject> page(List<JSONObject> l, String key, int before) {
		return page(l, key, before, PAGE);
	}

	/** 同上，一页 size 条 */
	private static List<JSONObject> page(List<JSONObject> l, String key, int before, int size) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : sorted(l, key)) {
			if (r.size() < size && (before <= 0 || o.optInt(key) < before)) {
				r.add(o);
			}
		}
		return r;
	}

	private static JSONArray arr(List<JSONObject> l, View view) throws JSONException {
		JSONArray r = new JSONArray();
		for (JSONObject o : l) {
			Object v = view.of(o);
			if (v != null) {
				r.put(v);
			}
		}
		return r;
	}

	private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
		JSONObject r = new JSONObject();
		copy(o, r, keys);
		return r;
	}

	private static void copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
		for (String k : keys) {
			if (from.has(k)) {
				to.put(k, from.get(k));
			}
		}
	}

	/** 逗号分隔的 id */
	private static String ids(List<JSONObject> l, String key) {
		StringBuilder b = new StringBuilder();
		for (JSONObject o : l) {
			b.append(b.length() > 0 ? "," : "").append(o.optInt(key));
		}
		return b.toString();
	}

	private static JSONObject ret(int r) throws JSONException {
		return new JSONObject().put("ret", r);
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static boolean active(JSONObject a) {
		return a.optInt("starttime") <= clock() && clock() < a.optInt("endtime");
	}

	private static int clock() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** 新写入记录的时间：不早于现在，且比上一次的大 */
	private int now() {
		last = Math.max(last + 1, clock());
		return last;
	}

	private int stamp() {
		return ++ver;
	}

	private int nextId(String set) {
		int id = 0;
		for (JSONObject o : L(set)) {
			id = Math.max(id, o.optInt("id"));
		}
		return id + 1;
	}

	/** 订单商品行的编号（会员点评列表按它分页） */
	private int nextRow() {
		int row = 0;
		for (JSONObject o : L("orders")) {
			JSONArray items = o.optJSONArray("items");
			for (int i = 0; items != null && i < items.length(); i++) {
				row = Math.max(row, items.optJSONObject(i).optInt("row"));
			}
		}
		return row + 1;
	}

	/** 种子里的相对时间换成绝对时间，"img/..." 换成本服务的地址 */
	private void fix(Object v, int start) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				Object x = o.get(k);
				if (x instanceof String && ((String) x).startsWith("img/")) {
					o.put(k, base + x);
				} else if (TIMES.contains(k) && x instanceof Number && ((Number) x).intValue() != 0
						&& Math.abs(((Number) x).longValue()) < 1000000000L) {
					o.put(k, start + ((Number) x).intValue());
				} else {
					fix(x, start);
				}
			}
		} else if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			for (int i = 0; i < a.length(); i++) {
				Object x = a.get(i);
				if (x instanceof String && ((String) x).startsWith("img/")) {
					a.put(i, base + x);
				} else {
					fix(x, start);
				}
			}
		}
	}

	/** 图片张数换成图片列表（大图和缩略图） */
	private void pics(JSONObject o, String prefix) throws JSONException {
		int n = o.optInt("pics");
		JSONArray r = new JSONArray();
		for (int i = 1; i <= n; i++) {
			String name = base + "img/" + prefix + o.getInt("id") + "_" + i;
			r.put(new JSONObject().put("img_path", name + ".png").put("thumb_pic", name + "_s.png"));
		}
		o.put("pics", r);
	}
}
