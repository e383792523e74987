package cn.oblatec.server;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 商城后台的替身：应用的后台服务拿不到，这里是一个能用的小服务器（JDK 的 com.sun.net.httpserver + org.json）。
 * 监听 res/values/strings.xml 里 accessLink 所写的回环地址和端口（http://127.0.0.1:18080/）。
 * 每次调用是 accessLink + INTERFACE_X（如 index?p=）+ URL 编码的 Base64 JSON 请求；按路径找接口，
 * 校验 keyvalue = md5(siteId + SECKEY)，应答对应 *ProtocolImpl 解析的 JSON（见 Shop）。
 * /img/... 答一张纯色 PNG，颜色由图名定，/head/{会员id}.jpg 答会员上传的头像（应用以 JPEG 上传）。
 *
 * 测试里：ShopServer server = ShopServer.start(); ... server.stop();（每次启动都是种子里的新数据）
 * 单独启动（在项目目录下，先 mvn -B test-compile）：
 *   mvn -B -q exec:java -Dexec.mainClass=cn.oblatec.server.ShopServer -Dexec.classpathScope=test
 * 或不经 Maven 编译应用，只编译服务器（org.json 取自 android-all）：
 *   mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
 *   javac -cp "$(cat target/cp.txt)" -d target/shop-server $(find stubs/server -name '*.java')
 *   java -cp "target/shop-server:$(cat target/cp.txt)" cn.oblatec.server.ShopServer
 */
public class ShopServer {

	private static final String STRINGS = "src/main/res/values/strings.xml";
	private static final String SEED = "stubs/server/cn/oblatec/server/seed.json";

	private final HttpServer http;
	private final ExecutorService pool;
	private final Shop shop;

	private ShopServer(HttpServer http, ExecutorService pool, Shop shop) {
		this.http = http;
		this.pool = pool;
		this.shop = shop;
	}

	/** 用种子里的新数据启动，监听 accessLink 的端口 */
	public static ShopServer start() throws IOException {
		String strings = new String(Files.readAllBytes(Paths.get(STRINGS)), StandardCharsets.UTF_8);
		String link = setting(strings, "accessLink");
		Shop shop;
		try {
			shop = new Shop(seed(), link, md5(setting(strings, "siteId") + setting(strings, "SECKEY")));
		} catch (Exception e) {
			throw new IOException("bad seed", e);
		}
		URI uri = URI.create(link);
		HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		ExecutorService pool = Executors.newCachedThreadPool();
		ShopServer server = new ShopServer(http, pool, shop);
		http.createContext("/", server::handle);
		http.setExecutor(pool);
		http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** 应用上传的统计数据（每次一个请求 JSON） */
	public List<JSONObject> getStatistics() {
		synchronized (shop) {
			return new ArrayList<JSONObject>(shop.statistics);
		}
	}

	/** 应用提交的意见反馈（每次一个请求 JSON） */
	public List<JSONObject> getFeedback() {
		synchronized (shop) {
			return new ArrayList<JSONObject>(shop.feedback);
		}
	}

	/** 后台加入、修改或删除（deleted=1）集合 set 里的一条记录，如 put("apps", {...}) */
	public void put(String set, JSONObject record) throws Exception {
		synchronized (shop) {
			shop.put(set, record);
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("shop server: " + setting(new String(Files.readAllBytes(Paths.get(STRINGS)),
				StandardCharsets.UTF_8), "accessLink"));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring(1);
			byte[] body = ex.getRequestBody().readAllBytes();
			if (name.startsWith("img/")) {
				send(ex, 200, "image/png", picture(name));
				return;
			}
			if (name.startsWith("head/")) {
				byte[] img;
				synchronized (shop) {
					img = shop.heads.get(Integer.parseInt(name.replaceAll("\\D", "")));
				}
				send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
				return;
			}
			JSONObject rsp;
			synchronized (shop) {
				rsp = shop.call(name, request(ex.getRequestURI().getRawQuery()), body);
			}
			if (rsp == null) {
				send(ex, 404, "application/json; charset=utf-8", "{\"ret\":-1,\"msg\":\"Error: no such interface\"}"
						.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", rsp.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", ("{\"ret\":-1,\"msg\":\"Error: " + e + "\"}")
					.replace('\n', ' ').getBytes(StandardCharsets.UTF_8));
		}
	}

	/** 取查询串里的 p：URL 解码、Base64 解码（可带换行）后的 JSON */
	private static JSONObject request(String query) throws Exception {
		String p = "";
		for (String part : query == null ? new String[0] : query.split("&")) {
			if (part.startsWith("p=")) {
				p = URLDecoder.decode(part.substring(2), "UTF-8").replace(' ', '+');
			}
		}
		return new JSONObject(new String(Base64.getMimeDecoder().decode(p), StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	/** 100×100 的纯色 PNG，颜色由图名定：不同的图看得出不同 */
	private static byte[] picture(String name) throws IOException {
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
		g.fillRect(0, 0, 100, 100);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String setting(String strings, String name) {
		Matcher m = Pattern.compile("<string name=\"" + name + "\">([^<]*)</string>").matcher(strings);
		return m.find() ? m.group(1).trim() : "";
	}

	/** 种子数据：类路径上的 seed.json，没有时读项目里的文件 */
	private static String seed() throws IOException {
		try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
			if (in != null) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		Path file = Paths.get(SEED);
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
