// Stand-in for the user-centre server behind Def.URL and Def.FloatBt_URL: the account SDK's real
// server cannot be had here, so this small in-memory HTTP server on 127.0.0.1 takes the same form
// posts (act + sign), checks each sign with the channel's key the way the client computes it, and
// answers {"s","m","d"} JSON with the codes the client reads. It also plays the SMS gateway.
package usercenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import org.json.JSONObject;

public class UserCenterServer {
	// Per act: the code for a bad sign, then the fields whose values the client concatenates
	// (in its order) before the key.
	private static final Map<String, String[]> SIGNS = new HashMap<>();
	static {
		SIGNS.put("1", new String[] {"1002", "name", "pwd", "ts", "gid", "uaid", "uwid", "mac"});
		SIGNS.put("2", new String[] {"2003", "name", "pwd", "ts", "gid", "uaid", "uwid"});
		SIGNS.put("3", new String[] {"3001", "ts", "gid", "uaid", "uwid", "mac"});
		SIGNS.put("4", new String[] {"4002", "oldname", "oldpwd", "pwd", "ts", "gid", "uaid", "uwid"});
		SIGNS.put("5", new String[] {"5003", "uid", "oldname", "name", "pwd", "ts", "gid", "uaid", "uwid"});
		SIGNS.put("6", new String[] {"6003", "name", "phone", "code", "pwd", "ts", "gid", "uaid", "uwid"});
		SIGNS.put("7", new String[] {"7003", "phone", "code", "ts", "gid", "uaid", "uwid", "mac"});
		SIGNS.put("8", new String[] {"8001", "ts", "gid", "uaid", "uwid", "mac"});
		SIGNS.put("9", new String[] {"9001", "ts", "gid", "uaid", "uwid", "mac"});
		SIGNS.put("10", new String[] {"10006", "phone", "ts", "gid", "uaid", "uwid", "mac"});
		SIGNS.put("11", new String[] {"11006", "name", "ts", "gid", "uaid", "uwid"});
		SIGNS.put("13", new String[] {"13004", "uid", "name", "idname", "idnum", "gid", "ts"});
		SIGNS.put("14", new String[] {"14001", "gid", "ts"});
	}

	private static class Account {
		int uid;
		String name, pwd, phone = "";
		int utype = 1, certification = 0;
	}

	private final String key, floatKey;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, Account> thirdParty = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private int nextUid = 10001;
	private HttpServer server;

	/** Settings answered by act 14. */
	public String visitState = "1", certifiState = "0";
	/** The exit dialog's jump address answered by act 9; null gives this server's /jump. */
	public String jumpUrl;
	/** Every form received, in order. */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

	public UserCenterServer(String key, String floatKey) {
		this.key = key;
		this.floatKey = floatKey;
	}

	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.createContext("/api/user.php", ex -> {
			Map<String, String> f = readForm(ex);
			send(ex, "application/json; charset=utf-8", handle(f).getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/api/floatUrl.api.php", ex -> {
			Map<String, String> f = readForm(ex);
			send(ex, "application/json; charset=utf-8", handleFloat(f).getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/picture.png", ex -> send(ex, "image/png", picture()));
		server.start();
	}

	public void stop() {
		if (server != null) server.stop(0);
	}

	public String url() {
		return base() + "/api/user.php";
	}

	public String floatUrl() {
		return base() + "/api/floatUrl.api.php";
	}

	/** The last SMS code sent to that phone, or null. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	// Parses a UTF-8 url-encoded form; a bare name (no '=') was a null value and is kept as null.
	private Map<String, String> readForm(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> f = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			if (i < 0) f.put(URLDecoder.decode(pair, StandardCharsets.UTF_8), null);
			else f.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		requests.add(f);
		return f;
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// A value for the logic: null or missing reads as "".
	private static String v(Map<String, String> f, String name) {
		String s = f.get(name);
		return s == null ? "" : s;
	}

	// The sign as the client computes it: its string concatenation turns a null value into "null".
	private boolean signOk(Map<String, String> f, String[] fields, int from, String k) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < fields.length; i++) sb.append(f.get(fields[i]));
		return md5(sb.append(k).toString()).equals(f.get("sign"));
	}

	private synchronized String handle(Map<String, String> f) {
		String act = v(f, "act");
		String[] spec = SIGNS.get(act);
		if (spec == null) return reply("0", "未知的操作", null);
		if (!signOk(f, spec, 1, key)) return reply(spec[0], "签名错误", null);
		String name = v(f, "name"), pwd = v(f, "pwd"), phone = v(f, "phone"), code = v(f, "code");
		Map<String, Object> d = new LinkedHashMap<>();
		Account a;
		switch (act) {
		case "1":
			if (accounts.containsKey(name)) return reply("1001", "用户名已存在", null);
			a = create(name, pwd, "", 1);
			d.put("uid", a.uid);
			d.put("uname", a.name);
			return reply("1000", "注册成功", d);
		case "2":
			a = accounts.get(name);
			if (a == null) return reply("2001", "用户名不存在", null);
			if (!a.pwd.equals(pwd)) return reply("2002", "密码错误", null);
			return reply("2000", "登录成功", loginData(a));
		case "3": {
			byte[] raw = new byte[12];
			random.nextBytes(raw);
			String mpwd = md5(hex(raw));
			a = create(null, mpwd, "", 2);
			d.put("uid", a.uid);
			d.put("uname", a.name);
			d.put("mpwd", mpwd);
			d.put("utype", 2);
			d.put("certification", 0);
			return reply("3000", "游客登录成功", d);
		}
		case "4":
			a = accounts.get(v(f, "oldname"));
			if (a == null || !a.pwd.equals(v(f, "oldpwd"))) return reply("4001", "用户名或旧密码错误", null);
			a.pwd = pwd;
			return reply("4000", "密码修改成功", null);
		case "5":
			a = accounts.get(v(f, "oldname"));
			if (a == null || a.utype != 2 || !String.valueOf(a.uid).equals(v(f, "uid")))
				return reply("5002", "游客账号不存在", null);
			Account other = accounts.get(name);
			if (other != null && other != a) return reply("5001", "用户名已存在", null);
			accounts.remove(a.name);
			a.name = name;
			a.pwd = pwd;
			a.utype = 1;
			accounts.put(name, a);
			d.put("uid", a.uid);
			d.put("uname", a.name);
			d.put("utype", 1);
			return reply("5000", "转正成功", d);
		case "6":
			if (!code.equals(codes.get(phone))) return reply("6001", "验证码错误", null);
			a = accounts.get(name);
			if (a == null || !a.phone.equals(phone)) return reply("6002", "账号不存在或手机号不匹配", null);
			a.pwd = pwd;
			return reply("6000", "密码修改成功", null);
		case "7":
			if (!code.equals(codes.get(phone))) return reply("7001", "验证码错误", null);
			if (accounts.containsKey(phone) || byPhone(phone) != null) return reply("7002", "手机号已注册", null);
			a = create(phone, pwd, phone, 1);
			d.put("uid", a.uid);
			d.put("uname", a.name);
			return reply("7000", "注册成功", d);
		case "8": {
			String type = v(f, "type"), mark = v(f, "mark");
			a = thirdParty.get(type + mark);
			if (a == null) {
				a = create(type + "_" + mark, "", "", 1);
				thirdParty.put(type + mark, a);
			}
			return reply("8000", "登录成功", loginData(a));
		}
		case "9":
			d.put("picture", base() + "/picture.png");
			d.put("jump_url", jumpUrl == null ? base() + "/jump" : jumpUrl);
			return reply("9000", "获取成功", d);
		case "10":
			if (!phone.matches("\\d{11}")) return reply("10004", "手机号格式错误", null);
			if (v(f, "stype").equals("2")) {
				a = accounts.get(name);
				if (a == null || !a.phone.equals(phone)) return reply("10005", "账号不存在或手机号不匹配", null);
			}
			String sms = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, sms);
			System.out.println("SMS to " + phone + ": " + sms);
			return reply("10000", "验证码已发送", null);
		case "11":
			a = accounts.get(name);
			if (a == null) return reply("11005", "账号不存在", null);
			if (a.phone.isEmpty()) return reply("11004", "账号未绑定手机", null);
			d.put("phone", a.phone);
			return reply("11000", "账号已绑定手机", d);
		case "13":
			if (v(f, "idname").isEmpty()) return reply("13001", "姓名不能为空", null);
			if (v(f, "idnum").length() != 18) return reply("13002", "身份证号格式错误", null);
			a = accounts.get(name);
			if (a == null || !String.valueOf(a.uid).equals(v(f, "uid"))) return reply("13003", "用户不存在", null);
			a.certification = 1;
			return reply("13000", "验证成功", null);
		default: // "14"
			d.put("visitState", visitState);
			d.put("certifiState", certifiState);
			return reply("14000", "获取成功", d);
		}
	}

	private String handleFloat(Map<String, String> f) {
		String[] fields = {"uid", "uname", "gid", "uaid", "uwid"};
		if (!signOk(f, fields, 0, floatKey)) {
			Map<String, Object> bad = new LinkedHashMap<>();
			bad.put("s", "1");
			bad.put("m", "签名错误");
			return new JSONObject(bad).toString();
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("user_url", base() + "/user?uid=" + v(f, "uid"));
		m.put("spree_url", base() + "/gift?uid=" + v(f, "uid"));
		m.put("help_url", base() + "/help");
		return new JSONObject(m).toString();
	}

	// A new account; a null name makes a guest named "guest" + uid.
	private Account create(String name, String pwd, String phone, int utype) {
		Account a = new Account();
		a.uid = nextUid++;
		a.name = name != null ? name : "guest" + a.uid;
		a.pwd = pwd;
		a.phone = phone;
		a.utype = utype;
		accounts.putIfAbsent(a.name, a);
		return a;
	}

	private Account byPhone(String phone) {
		for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
		return null;
	}

	private static Map<String, Object> loginData(Account a) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("uid", a.uid);
		d.put("uname", a.name);
		d.put("utype", a.utype);
		d.put("certification", a.certification);
		return d;
	}

	private static String reply(String s, String m, Map<String, Object> d) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("s", s);
		r.put("m", m);
		r.put("d", new JSONObject(d != null ? d : new LinkedHashMap<String, Object>()));
		return new JSONObject(r).toString();
	}

	// MD5 as lower-case hex, over the platform charset's bytes like the client's MD5().
	private static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes()));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	// A small solid-colour PNG for the exit dialog.
	private static byte[] picture() throws IOException {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, 0x3399ff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
