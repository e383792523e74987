/*
 * 替身：新浪微博、腾讯微博开放平台的授权与发布服务（远端服务，在本进程内模拟），
 * 供 cn.dravetra.util.weibo 的两个助手调用。每个站点（"sina"、"tencent"）一个实例。
 * 授权立即通过，账号取自系统属性 weibo.<站点>.name、weibo.<站点>.openid，
 * 令牌有效期（秒）取自 weibo.<站点>.expires_in（缺省 30 天）。
 * 发布的微博记在内存里可以读回；空内容、过期（或无效）令牌、与已发过的完全相同的微博各有错误码。
 */
package com.weibo.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboServer {

	public static final int OK = 0;
	public static final int ERR_EMPTY = 1;
	public static final int ERR_EXPIRED = 2;
	public static final int ERR_REPEAT = 3;

	private static final Map<String, WeiboServer> SERVERS = new HashMap<String, WeiboServer>();

	/** 授权结果 */
	public static class Token {
		public String accessToken;
		/** 有效期，秒 */
		public long expiresIn;
		public String name;
		public String openId;
	}

	/** 一条已发布的微博 */
	public static class Post {
		public final String openId;
		public final String text;
		public final String picPath;

		Post(String openId, String text, String picPath) {
			this.openId = openId;
			this.text = text;
			this.picPath = picPath;
		}
	}

	private final String site;
	private final List<Post> posts = new ArrayList<Post>();

	private WeiboServer(String site) {
		this.site = site;
	}

	public static synchronized WeiboServer get(String site) {
		WeiboServer server = SERVERS.get(site);
		if (server == null) {
			server = new WeiboServer(site);
			SERVERS.put(site, server);
		}
		return server;
	}

	public Token authorize() {
		Token token = new Token();
		token.name = System.getProperty("weibo." + site + ".name", site + "_user");
		token.openId = System.getProperty("weibo." + site + ".openid", site + "_10001");
		token.expiresIn = Long.parseLong(System.getProperty("weibo." + site + ".expires_in", "2592000"));
		// 令牌自带账号和到期时刻：站点/openid/到期毫秒
		token.accessToken = site + "/" + token.openId + "/" + (System.currentTimeMillis() + token.expiresIn * 1000);
		return token;
	}

	/** 发布一条微博，picPath 可为 null；返回 OK 或错误码 */
	public synchronized int publish(String accessToken, String text, String picPath) {
		String openId = checkToken(accessToken);
		if (openId == null) {
			return ERR_EXPIRED;
		}
		if (text == null || text.trim().length() == 0) {
			return ERR_EMPTY;
		}
		for (Post post : posts) {
			if (post.openId.equals(openId) && post.text.equals(text)
					&& (picPath == null ? post.picPath == null : picPath.equals(post.picPath))) {
				return ERR_REPEAT;
			}
		}
		posts.add(new Post(openId, text, picPath));
		return OK;
	}

	public synchronized List<Post> getPosts() {
		return new ArrayList<Post>(posts);
	}

	/** 令牌有效时返回其 openid，否则 null */
	private String checkToken(String accessToken) {
		if (accessToken == null || !accessToken.startsWith(site + "/")) {
			return null;
		}
		int end = accessToken.lastIndexOf('/');
		try {
			if (end <= site.length() || System.currentTimeMillis() >= Long.parseLong(accessToken.substring(end + 1))) {
				return null;
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return accessToken.substring(site.length() + 1, end);
	}
}
