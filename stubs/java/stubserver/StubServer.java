/*
 * Stand-in for every server the app talks to, which none can be had here: the app's backend
 * (POST /User_getdata.ashx on any of its host names, dispatching on Command), WeChat's web API
 * (/sns/oauth2/access_token, /sns/userinfo) and the SMS-verify service the com.valravo library
 * calls (requestverify.do, checkcode.do); a GET of the picture host image.example gets the one
 * placeholder picture stubs/picture.png. One process on 127.0.0.1, http on port 80 and https on
 * port 443 with a self-signed certificate for every host name in stubs/hosts, made with keytool
 * at start. Every reply is computed from the request and the state, which starts from
 * stubs/seed.json and lives in memory. SMS codes go to the outbox file, the phone's inbox.
 *
 * Run: java -cp <classes and gson> stubserver.StubServer <state folder>
 * (the folder gets the key store, the trust store for the app's JVM and sms-outbox.txt).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
	private static final String STORE_PASSWORD = "stubserver";
	private static final String[] STORE_TYPES = { "", "小吃", "快餐", "超市", "蛋糕", "奶茶", "水果", "甜品", "面食" };

	/** A request the server turns down; the message goes back as ErrorMsg. */
	static class Refusal extends RuntimeException {
		Refusal(String message) {
			super(message);
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final File outbox;
	private final byte[] picture;
	private final String salt;
	private final String servicePhone;
	private final JsonArray users, wechatUsers, stores, hotels, addresses, collections, comments, takeoutOrders,
			hotelOrders;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Set<String> usedCodes = new HashSet<String>();
	private final Map<String, String[]> verifyCodes = new HashMap<String, String[]>();
	private final Map<Integer, String> pushIds = new HashMap<Integer, String>();
	private int sequence;

	StubServer(JsonObject seed, File outbox, byte[] picture) {
		this.outbox = outbox;
		this.picture = picture;
		salt = seed.get("VerifySalt").getAsString();
		servicePhone = seed.get("ServicePhone").getAsString();
		users = seed.getAsJsonArray("Users");
		wechatUsers = seed.getAsJsonArray("WeChatUsers");
		stores = seed.getAsJsonArray("Stores");
		hotels = seed.getAsJsonArray("Hotels");
		addresses = seed.getAsJsonArray("Addresses");
		collections = seed.getAsJsonArray("Collections");
		comments = seed.getAsJsonArray("Comments");
		takeoutOrders = seed.getAsJsonArray("TakeoutOrders");
		hotelOrders = seed.getAsJsonArray("HotelOrders");
	}

	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : "target/stub-server");
		dir.mkdirs();
		File keyStore = new File(dir, "server.p12");
		File trustStore = new File(dir, "truststore.p12");
		if (!keyStore.exists() || !trustStore.exists()) {
			makeCertificate(keyStore, trustStore);
		}
		JsonObject seed;
		try (Reader in = new InputStreamReader(new FileInputStream("stubs/seed.json"), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		}
		File outbox = new File(dir, "sms-outbox.txt");
		StubServer handler = new StubServer(seed, outbox, Files.readAllBytes(new File("stubs/picture.png").toPath()));
		InetAddress local = InetAddress.getByName("127.0.0.1");

		HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
		http.createContext("/", handler);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, STORE_PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		System.out.println("stub server ready on 127.0.0.1:80 and :443; SMS outbox " + outbox);
	}

	/** A self-signed certificate for every host in stubs/hosts, and a trust store holding it. */
	private static void makeCertificate(File keyStore, File trustStore) throws Exception {
		Set<String> names = new LinkedHashSet<String>();
		for (String line : Files.readAllLines(new File("stubs/hosts").toPath(), StandardCharsets.UTF_8)) {
			String[] parts = line.trim().split("\\s+");
			if (parts.length > 1 && !parts[0].startsWith("#")) {
				names.add("dns:" + parts[1]);
			}
		}
		keyStore.delete();
		trustStore.delete();
		File cert = new File(keyStore.getParentFile(), "server.cer");
		keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=stub server", "-ext", "SAN=" + String.join(",", names), "-storetype", "PKCS12",
				"-keystore", keyStore.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
		keytool("-exportcert", "-alias", "stub", "-keystore", keyStore.getPath(), "-storepass", STORE_PASSWORD,
				"-file", cert.getPath());
		keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.getPath(), "-storetype", "PKCS12",
				"-keystore", trustStore.getPath(), "-storepass", STORE_PASSWORD);
	}

	private static void keytool(String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
		for (String arg : args) {
			command.add(arg);
		}
		Process process = new ProcessBuilder(command).inheritIO().start();
		if (process.waitFor() != 0) {
			throw new IOException("keytool failed: " + command);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
		if ("GET".equals(exchange.getRequestMethod()) && host.startsWith("image.example")) {
			send(exchange, 200, "image/png", picture);
			return;
		}
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String reply;
		int status = 200;
		try {
			synchronized (this) {
				if (path.endsWith("/User_getdata.ashx") && "POST".equals(exchange.getRequestMethod())) {
					reply = backend(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
				} else if (path.equals("/sns/oauth2/access_token")) {
					reply = accessToken(query).toString();
				} else if (path.equals("/sns/userinfo")) {
					reply = wechatUser(query).toString();
				} else if (path.endsWith("/requestverify.do")) {
					reply = requestVerify(query).toString();
				} else if (path.endsWith("/checkcode.do")) {
					reply = checkCode(query).toString();
				} else {
					status = 404;
					reply = "not found";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = String.valueOf(e);
		}
		send(exchange, status, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return values;
	}

	// ---------------------------------------------------------------- the backend

	String backend(String body) {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		int command = num(request, "Command");
		JsonObject reply;
		try {
			reply = dispatch(command, request);
			reply.addProperty("Result", 1);
		} catch (Refusal refusal) {
			reply = new JsonObject();
			reply.addProperty("Result", 0);
			reply.addProperty("ErrorMsg", refusal.getMessage());
		}
		reply.addProperty("Command", command + 10000);
		return reply.toString();
	}

	private JsonObject dispatch(int command, JsonObject q) {
		switch (command) {
		case 1: return home(q);
		case 2: case 3: case 4: case 5: return hotelList(q, command, null, dec(q, "Lon"));
		case 6: return storeList(q, storesOfType(num(q, "WakeoutType")));
		case 7: case 38: return login(q);
		case 8: return register(q);
		case 9: return wechatLogin(q);
		case 10: return hotelHome(q);
		case 11: return reserveHotel(q);
		case 12: return storeCategories(q);
		case 13: return categoryFoods(q);
		case 14: return confirmTakeoutOrder(q);
		case 15: return addressList(q);
		case 16: case 17: return saveAddress(q, command == 17);
		case 18: return prepareSearch(q);
		case 19: return storeList(q, storesMatching(text(q, "KeyWord")));
		case 20: return editName(q);
		case 21: return editPassword(q);
		case 22: return editPhone(q);
		case 23: return takeoutOrders(q);
		case 24: return takeoutOrderDetail(text(q, "Id"));
		case 25: return hotelOrderList(q);
		case 26: return hotelOrderDetail(text(q, "Id"));
		case 27: return userInfoReply(user(num(q, "UserId")));
		case 28: return collect(q, true);
		case 29: return collect(q, false);
		case 30: return deleteAddress(q);
		case 31: return takeoutDefaults(q);
		case 32: return cancelTakeoutOrder(q);
		case 33: return hotelList(q, 33, text(q, "KeyWord"), dec(q, "Log"));
		case 34: return prepay(q);
		case 35: return confirmReceipt(q);
		case 36: pushIds.put(userId(q), text(q, "CID")); return new JsonObject();
		case 37: pushIds.remove(num(q, "UserId")); return new JsonObject();
		case 39: return commentList(q);
		case 40: return submitComment(q);
		case 41: return hotelFirst(q);
		case 42: return verifyMessage(q);
		case 43: return storeInfo(q);
		default: throw new Refusal("未知的请求：" + command);
		}
	}

	// ---------------------------------------------------------------- account

	private JsonObject login(JsonObject q) {
		String phone = text(q, "Account");
		String password = text(q, "Password");
		if (isEmpty(phone) || isEmpty(password)) {
			throw new Refusal("请输入手机号和密码");
		}
		JsonObject user = find(users, "PhoneNumber", phone);
		if (user == null) {
			throw new Refusal("该手机号尚未注册");
		}
		if (!password.equals(text(user, "Password"))) {
			throw new Refusal("密码错误");
		}
		return userInfoReply(user);
	}

	private JsonObject register(JsonObject q) {
		JsonObject user = user(num(q, "UserId"));
		String phone = text(q, "PhoneNumber");
		if (isEmpty(phone) || isEmpty(text(q, "Password"))) {
			throw new Refusal("请输入手机号和密码");
		}
		JsonObject holder = find(users, "PhoneNumber", phone);
		if (holder != null && holder != user) {
			throw new Refusal("该手机号已被注册");
		}
		user.addProperty("PhoneNumber", phone);
		user.addProperty("Password", text(q, "Password"));
		return userInfoReply(user);
	}

	private JsonObject wechatLogin(JsonObject q) {
		String openid = text(q, "Openid");
		if (isEmpty(openid)) {
			throw new Refusal("微信登录失败");
		}
		JsonObject user = find(users, "Openid", openid);
		if (user == null) {
			user = new JsonObject();
			user.addProperty("UserId", nextId(users, "UserId"));
			user.addProperty("Name", text(q, "Nickname"));
			user.addProperty("Openid", openid);
			users.add(user);
		}
		JsonObject reply = userInfoReply(user);
		reply.addProperty("IsFirst", isEmpty(text(user, "PhoneNumber")));
		return reply;
	}

	private JsonObject userInfoReply(JsonObject user) {
		int id = user.get("UserId").getAsInt();
		JsonObject info = new JsonObject();
		info.addProperty("UserId", id);
		info.addProperty("Name", text(user, "Name"));
		info.addProperty("Password", text(user, "Password"));
		info.addProperty("PhoneNumber", text(user, "PhoneNumber"));
		info.addProperty("ServicePhone", servicePhone);
		info.addProperty("WakeoutOrderCount", all(takeoutOrders, "UserId", id).size());
		info.addProperty("HotelOrderCount", all(hotelOrders, "UserId", id).size());
		JsonObject reply = new JsonObject();
		reply.add("UserInfo", info);
		return reply;
	}

	private JsonObject editName(JsonObject q) {
		JsonObject user = user(num(q, "UserId"));
		if (isEmpty(text(q, "Name"))) {
			throw new Refusal("昵称不能为空");
		}
		user.addProperty("Name", text(q, "Name"));
		return new JsonObject();
	}

	private JsonObject editPassword(JsonObject q) {
		JsonObject user = user(num(q, "UserId"));
		if (!String.valueOf(text(q, "OldPassword")).equals(text(user, "Password"))) {
			throw new Refusal("原密码错误");
		}
		if (isEmpty(text(q, "Password"))) {
			throw new Refusal("新密码不能为空");
		}
		user.addProperty("Password", text(q, "Password"));
		return new JsonObject();
	}

	private JsonObject editPhone(JsonObject q) {
		JsonObject user = user(num(q, "UserId"));
		String phone = text(q, "PhoneNumber");
		if (!isMobile(phone)) {
			throw new Refusal("请输入正确的手机号");
		}
		JsonObject holder = find(users, "PhoneNumber", phone);
		if (holder != null && holder != user) {
			throw new Refusal("该手机号已被注册");
		}
		user.addProperty("PhoneNumber", phone);
		return new JsonObject();
	}

	/** Type 1: a code to the user's own number; 2: to a number not yet registered (binding, changing). */
	private JsonObject verifyMessage(JsonObject q) {
		String phone = text(q, "PhoneNumber");
		if (!isMobile(phone)) {
			throw new Refusal("请输入正确的手机号");
		}
		boolean registered = find(users, "PhoneNumber", phone) != null;
		if (num(q, "Type") == 1 && !registered) {
			throw new Refusal("该手机号尚未注册");
		}
		if (num(q, "Type") == 2 && registered) {
			throw new Refusal("该手机号已被注册");
		}
		String code = sendCode(phone);
		JsonObject reply = new JsonObject();
		reply.addProperty("Verifynode", md5(code + salt));
		return reply;
	}

	private JsonObject addressList(JsonObject q) {
		int userId = userId(q);
		JsonArray list = new JsonArray();
		for (JsonObject address : all(addresses, "UserId", userId)) {
			list.add(copy(address, "AddressId", "Address", "PhoneNumber", "IsDefault"));
		}
		JsonObject reply = new JsonObject();
		reply.add("AddressList", list);
		return reply;
	}

	private JsonObject saveAddress(JsonObject q, boolean edit) {
		int userId = userId(q);
		if (isEmpty(text(q, "Address"))) {
			throw new Refusal("请填写地址");
		}
		if (!isMobile(text(q, "PhoneNumber"))) {
			throw new Refusal("请输入正确的手机号");
		}
		JsonObject address;
		if (edit) {
			address = ownAddress(userId, num(q, "AddressId"));
		} else {
			address = new JsonObject();
			address.addProperty("AddressId", nextId(addresses, "AddressId"));
			address.addProperty("UserId", userId);
			address.addProperty("IsDefault", all(addresses, "UserId", userId).isEmpty() ? 1 : 0);
			addresses.add(address);
		}
		address.addProperty("Address", text(q, "Address"));
		address.addProperty("PhoneNumber", text(q, "PhoneNumber"));
		address.addProperty("UserName", text(q, "UserName"));
		return new JsonObject();
	}

	private JsonObject deleteAddress(JsonObject q) {
		int userId = userId(q);
		JsonObject address = ownAddress(userId, num(q, "AddressId"));
		addresses.remove(address);
		List<JsonObject> left = all(addresses, "UserId", userId);
		if (num(address, "IsDefault") == 1 && !left.isEmpty()) {
			left.get(0).addProperty("IsDefault", 1);
		}
		return new JsonObject();
	}

	private JsonObject ownAddress(int userId, int addressId) {
		JsonObject address = find(addresses, "AddressId", addressId);
		if (address == null || num(address, "UserId") != userId) {
			throw new Refusal("地址不存在");
		}
		return address;
	}

	// ---------------------------------------------------------------- home and collections

	private JsonObject home(JsonObject q) {
		int userId = userId(q);
		JsonArray list = new JsonArray();
		for (JsonObject collected : all(collections, "UserId", userId)) {
			boolean hotel = num(collected, "Flag") == 1;
			JsonObject place = hotel ? find(hotels, "HotelId", num(collected, "Id"))
					: find(stores, "StoreId", num(collected, "Id"));
			JsonObject often = new JsonObject();
			often.addProperty("BusinessType", hotel ? 1 : 2);
			often.addProperty("BusinessId", num(collected, "Id"));
			often.addProperty("BusinessName", text(place, hotel ? "HotelName" : "StoreName"));
			often.addProperty("Icon", text(place, "Icon"));
			often.addProperty("BusinessLat", dec(place, "Lat"));
			often.addProperty("BusinessLon", dec(place, "Lon"));
			often.addProperty("Describe", text(place, "Describe"));
			often.addProperty("Distance", distance(q, "Lat", "Lon", place));
			often.addProperty("Price", hotel ? lowestPrice(place) : dec(place, "SendPrice"));
			often.addProperty("Sold", num(place, "Sold"));
			often.addProperty("StoreState", hotel ? 1 : num(place, "StoreState"));
			often.addProperty("SendPrice", hotel ? 0 : dec(place, "SendPrice"));
			often.add("Photos", hotel ? place.get("Photos") : new JsonArray());
			list.add(often);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("AllCount", list.size());
		reply.add("BusinessList", list);
		return reply;
	}

	private JsonObject collect(JsonObject q, boolean add) {
		int userId = userId(q);
		int flag = num(q, "Flag");
		int id = num(q, "Id");
		if (flag == 1 ? find(hotels, "HotelId", id) == null : flag == 2 ? find(stores, "StoreId", id) == null : true) {
			throw new Refusal("收藏的商家不存在");
		}
		JsonObject existing = null;
		for (JsonObject collected : all(collections, "UserId", userId)) {
			if (num(collected, "Flag") == flag && num(collected, "Id") == id) {
				existing = collected;
			}
		}
		if (add) {
			if (existing != null) {
				throw new Refusal("您已经收藏过了");
			}
			JsonObject collected = new JsonObject();
			collected.addProperty("UserId", userId);
			collected.addProperty("Flag", flag);
			collected.addProperty("Id", id);
			collections.add(collected);
		} else {
			if (existing == null) {
				throw new Refusal("您还没有收藏它");
			}
			collections.remove(existing);
		}
		return new JsonObject();
	}

	// ---------------------------------------------------------------- hotels

	private JsonObject hotelList(JsonObject q, int command, String keyword, double lon) {
		final double lat = dec(q, "Lat");
		final double userLon = lon;
		String city = text(q, "City");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : hotels) {
			JsonObject hotel = element.getAsJsonObject();
			boolean inCity = isEmpty(city) || city.equals(text(hotel, "City"));
			boolean matches = keyword == null
					|| text(hotel, "HotelName").contains(keyword) || text(hotel, "Address").contains(keyword);
			if (inCity && matches) {
				found.add(hotel);
			}
		}
		if (command == 3) {
			found.sort(Comparator.comparingDouble(this::lowestPrice));
		} else if (command == 4 || command == 33) {
			found.sort(Comparator.comparingDouble(h -> metres(lat, userLon, dec(h, "Lat"), dec(h, "Lon"))));
		} else if (command == 5) {
			found.sort(Comparator.comparingInt((JsonObject h) -> num(h, "Sold")).reversed());
		}
		JsonArray list = new JsonArray();
		for (JsonObject hotel : page(found, q)) {
			JsonObject bean = copy(hotel, "HotelId", "HotelName", "Icon", "Sold", "Address", "Photos", "IsFirstReduce",
					"FirstReduce");
			JsonObject detail = hotel.getAsJsonObject("HotelDetail");
			bean.add("WifiState", detail.get("WifiState"));
			bean.add("ParkState", detail.get("ParkState"));
			bean.addProperty("Price", lowestPrice(hotel));
			bean.addProperty("HotelLat", dec(hotel, "Lat"));
			bean.addProperty("HotelLon", dec(hotel, "Lon"));
			bean.addProperty("Distance", Math.round(metres(lat, userLon, dec(hotel, "Lat"), dec(hotel, "Lon"))));
			list.add(bean);
		}
		JsonObject reply = paged(found.size(), q);
		reply.add("HotelList", list);
		reply.addProperty("HotelLat", lat);
		reply.addProperty("HotelLon", userLon);
		return reply;
	}

	private JsonObject hotelHome(JsonObject q) {
		JsonObject hotel = hotel(num(q, "HotelId"));
		JsonObject info = copy(hotel, "Address", "PhoneNumber", "Photos", "Describe", "BookingInstructions",
				"HotelDetail");
		JsonArray suites = new JsonArray();
		for (JsonElement suite : hotel.getAsJsonArray("Suites")) {
			suites.add(suite.deepCopy());
		}
		info.add("SuiteList", suites);
		JsonObject reply = new JsonObject();
		reply.add("HotelInfo", info);
		return reply;
	}

	private JsonObject hotelFirst(JsonObject q) {
		int userId = userId(q);
		JsonObject hotel = hotel(num(q, "HotelId"));
		boolean first = all(hotelOrders, "UserId", userId).isEmpty() && num(hotel, "IsFirstReduce") == 1;
		JsonObject reply = new JsonObject();
		reply.addProperty("IsFirstReduce", first ? 1 : 0);
		reply.addProperty("FirstReduce", first ? dec(hotel, "FirstReduce") : 0);
		return reply;
	}

	private JsonObject reserveHotel(JsonObject q) {
		int userId = userId(q);
		JsonObject hotel = null;
		JsonObject suite = null;
		for (JsonElement element : hotels) {
			JsonObject found = find(element.getAsJsonObject().getAsJsonArray("Suites"), "SuiteId", num(q, "SuiteId"));
			if (found != null) {
				hotel = element.getAsJsonObject();
				suite = found;
			}
		}
		if (suite == null) {
			throw new Refusal("房型不存在");
		}
		if (num(suite, "Stock") <= 0) {
			throw new Refusal("该房型已订满");
		}
		if (isEmpty(text(q, "CheckInName")) || !isMobile(text(q, "PhoneNumber"))) {
			throw new Refusal("请填写入住人和正确的手机号");
		}
		long checkIn = day(text(q, "CheckInDate"));
		long leave = day(text(q, "LeaveDate"));
		int days = (int) Math.round((leave - checkIn) / 86400000.0);
		if (days <= 0) {
			throw new Refusal("离店时间不能早于入住时间");
		}
		double reduce = all(hotelOrders, "UserId", userId).isEmpty() && num(hotel, "IsFirstReduce") == 1
				? dec(hotel, "FirstReduce") : 0;
		JsonObject order = new JsonObject();
		order.addProperty("OrderSn", orderNumber("H"));
		order.addProperty("UserId", userId);
		order.addProperty("HotelId", num(hotel, "HotelId"));
		order.addProperty("SuiteId", num(suite, "SuiteId"));
		order.addProperty("Name", text(q, "CheckInName"));
		order.addProperty("PhoneNumber", text(q, "PhoneNumber"));
		order.addProperty("CheckInTime", text(q, "CheckInDate") + " 00:00:00");
		order.addProperty("LeaveTime", text(q, "LeaveDate") + " 00:00:00");
		order.addProperty("TotalDay", days);
		order.addProperty("Demand", text(q, "Demand"));
		order.addProperty("Price", Math.max(0, dec(suite, "SuitePrice") * days - reduce));
		order.addProperty("PeyState", 0);
		order.addProperty("PeyType", num(q, "PayType"));
		order.addProperty("IsComment", 0);
		order.addProperty("RoomCount", 1);
		hotelOrders.add(order);
		JsonObject reply = new JsonObject();
		reply.addProperty("OrderId", text(order, "OrderSn"));
		return reply;
	}

	private JsonObject hotelOrderList(JsonObject q) {
		int userId = userId(q);
		List<JsonObject> orders = newestFirst(all(hotelOrders, "UserId", userId), "OrderSn");
		JsonArray list = new JsonArray();
		for (JsonObject order : page(orders, q)) {
			JsonObject hotel = hotel(num(order, "HotelId"));
			JsonObject bean = copy(order, "OrderSn", "TotalDay");
			bean.addProperty("Name", text(hotel, "HotelName"));
			bean.addProperty("Money", dec(order, "Price"));
			bean.addProperty("RoomType", text(suiteOf(order), "SuiteName"));
			bean.addProperty("CheckinTime", text(order, "CheckInTime"));
			bean.addProperty("LeaveTime", text(order, "LeaveTime"));
			bean.addProperty("PayState", num(order, "PeyState"));
			list.add(bean);
		}
		JsonObject reply = paged(orders.size(), q);
		reply.add("HotelOrderList", list);
		return reply;
	}

	private JsonObject hotelOrderDetail(String orderSn) {
		JsonObject order = existing(find(hotelOrders, "OrderSn", orderSn), "订单不存在");
		JsonObject hotel = hotel(num(order, "HotelId"));
		JsonObject reply = copy(order, "HotelId", "RoomCount", "Name", "PhoneNumber", "CheckInTime", "LeaveTime",
				"Demand", "PeyState", "IsComment", "PeyType", "Price");
		reply.addProperty("HotelName", text(hotel, "HotelName"));
		reply.addProperty("HotelIcon", text(hotel, "Icon").replace("http://image.example", ""));
		reply.addProperty("HotelTel", text(hotel, "PhoneNumber"));
		reply.addProperty("HotelAddress", text(hotel, "Address"));
		reply.addProperty("RoomType", text(suiteOf(order), "SuiteName"));
		return reply;
	}

	private JsonObject suiteOf(JsonObject order) {
		return find(hotel(num(order, "HotelId")).getAsJsonArray("Suites"), "SuiteId", num(order, "SuiteId"));
	}

	/** What WeChat pay needs for an unpaid order of the user: OrderType 1 hotel, 2 takeout. */
	private JsonObject prepay(JsonObject q) {
		int userId = userId(q);
		JsonObject order = num(q, "OrderType") == 1 ? find(hotelOrders, "OrderSn", text(q, "OrderId"))
				: find(takeoutOrders, "OrderID", text(q, "OrderId"));
		if (order == null || num(order, "UserId") != userId) {
			throw new Refusal("订单不存在");
		}
		boolean paid = num(q, "OrderType") == 1 ? num(order, "PeyState") == 1 : num(order, "IsPey") == 1;
		if (paid) {
			throw new Refusal("订单已支付");
		}
		if (num(q, "OrderType") == 2 && num(order, "OrderState") != 1) {
			throw new Refusal("订单当前状态不能支付");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("PrepayId", "wx" + new BigInteger(80, random).toString(16));
		reply.addProperty("NonceStr", new BigInteger(64, random).toString(16));
		reply.addProperty("TimeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		// This Sign is the upper-case MD5 of the prepay id, nonce and timestamp joined together,
		// unlike WeChat Pay's signature, which is taken over the sorted key=value fields together
		// with the merchant key.
		reply.addProperty("Sign", md5(text(reply, "PrepayId") + text(reply, "NonceStr") + text(reply, "TimeStamp"))
				.toUpperCase(Locale.ROOT));
		return reply;
	}

	private JsonObject hotel(int id) {
		return existing(find(hotels, "HotelId", id), "酒店不存在");
	}

	private double lowestPrice(JsonObject hotel) {
		double lowest = Double.MAX_VALUE;
		for (JsonElement suite : hotel.getAsJsonArray("Suites")) {
			lowest = Math.min(lowest, dec(suite.getAsJsonObject(), "SuitePrice"));
		}
		return lowest;
	}

	// ---------------------------------------------------------------- stores and takeout

	private List<JsonObject> storesOfType(int type) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement store : stores) {
			if (type == 0 || num(store.getAsJsonObject(), "Type") == type) {
				found.add(store.getAsJsonObject());
			}
		}
		return found;
	}

	/** Stores whose name, kind or foods hold the keyword. */
	private List<JsonObject> storesMatching(String keyword) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : stores) {
			JsonObject store = element.getAsJsonObject();
			if (!isEmpty(keyword) && (text(store, "StoreName").contains(keyword)
					|| STORE_TYPES[num(store, "Type")].contains(keyword) || !foodNames(store, keyword).isEmpty())) {
				found.add(store);
			}
		}
		return found;
	}

	private List<String> foodNames(JsonObject store, String keyword) {
		List<String> names = new ArrayList<String>();
		for (JsonElement category : store.getAsJsonArray("Categories")) {
			for (JsonElement food : category.getAsJsonObject().getAsJsonArray("Foods")) {
				String name = text(food.getAsJsonObject(), "Name");
				if (name.contains(keyword)) {
					names.add(name);
				}
			}
		}
		return names;
	}

	private JsonObject storeList(JsonObject q, List<JsonObject> found) {
		final double lat = dec(q, "Lat");
		final double lon = dec(q, "Lon");
		found.sort(Comparator.comparingDouble(s -> metres(lat, lon, dec(s, "Lat"), dec(s, "Lon"))));
		JsonArray list = new JsonArray();
		for (JsonObject store : page(found, q)) {
			JsonObject bean = copy(store, "StoreId", "Icon", "StoreName", "StoreState", "Sold", "SendPrice", "Address",
					"MealBoxMoney", "ActivityReduce", "OutSentMoney");
			bean.addProperty("PeyType", true);
			bean.addProperty("IsFull", reduceOf(store, 1) != null);
			bean.addProperty("IsFirstOrder", reduceOf(store, 2) != null);
			list.add(bean);
		}
		JsonObject reply = paged(found.size(), q);
		reply.add("StoreList", list);
		return reply;
	}

	private JsonObject prepareSearch(JsonObject q) {
		String keyword = text(q, "KeyWord");
		JsonObject reply = new JsonObject();
		if (isEmpty(keyword)) {
			return reply;
		}
		Set<String> words = new LinkedHashSet<String>();
		for (JsonElement element : stores) {
			JsonObject store = element.getAsJsonObject();
			if (text(store, "StoreName").contains(keyword)) {
				words.add(text(store, "StoreName"));
			}
			if (STORE_TYPES[num(store, "Type")].contains(keyword)) {
				words.add(STORE_TYPES[num(store, "Type")]);
			}
			words.addAll(foodNames(store, keyword));
		}
		JsonArray list = new JsonArray();
		for (String word : words) {
			JsonObject bean = new JsonObject();
			bean.addProperty("KeyWord", word);
			list.add(bean);
		}
		reply.addProperty("AllCount", list.size());
		reply.add("KeyWordList", list);
		return reply;
	}

	private JsonObject storeCategories(JsonObject q) {
		JsonObject store = store(num(q, "StoreId"));
		JsonArray list = new JsonArray();
		for (JsonElement category : store.getAsJsonArray("Categories")) {
			list.add(copy(category.getAsJsonObject(), "Id", "Title"));
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("BusinessNotice", text(store, "Notice"));
		reply.addProperty("AllCount", list.size());
		reply.add("CatalogueList", list);
		return reply;
	}

	private JsonObject categoryFoods(JsonObject q) {
		for (JsonElement store : stores) {
			JsonObject category = find(store.getAsJsonObject().getAsJsonArray("Categories"), "Id", num(q, "Id"));
			if (category != null) {
				JsonObject reply = new JsonObject();
				reply.add("BusinessList", category.get("Foods").deepCopy());
				reply.addProperty("AllCount", category.getAsJsonArray("Foods").size());
				return reply;
			}
		}
		throw new Refusal("分类不存在");
	}

	private JsonObject storeInfo(JsonObject q) {
		JsonObject store = store(num(q, "StoreId"));
		JsonObject reply = copy(store, "Describe", "BusTime", "StoreTel", "ServiceDis", "DeliveryDis");
		reply.addProperty("StoreType", STORE_TYPES[num(store, "Type")]);
		reply.addProperty("StoreAdress", text(store, "Address"));
		reply.addProperty("StartSendMoney", dec(store, "SendPrice"));
		reply.addProperty("Delivery", dec(store, "OutSentMoney"));
		reply.addProperty("StoreLat", dec(store, "Lat"));
		reply.addProperty("StoreLon", dec(store, "Lon"));
		return reply;
	}

	private JsonObject store(int id) {
		return existing(find(stores, "StoreId", id), "商家不存在");
	}

	private JsonObject reduceOf(JsonObject store, int type) {
		JsonObject best = null;
		for (JsonElement reduce : store.getAsJsonArray("ActivityReduce")) {
			if (num(reduce.getAsJsonObject(), "ActiveType") == type) {
				best = reduce.getAsJsonObject();
			}
		}
		return best;
	}

	/** First order: the user has no order at the store that was not cancelled. */
	private boolean firstOrder(int userId, int storeId) {
		for (JsonObject order : all(takeoutOrders, "UserId", userId)) {
			if (num(order, "StoreId") == storeId && num(order, "OrderState") != 4) {
				return false;
			}
		}
		return true;
	}

	/** The discounts and fees of an order of foods worth total at the store. */
	private JsonObject takeoutMoney(int userId, JsonObject store, double total) {
		JsonObject money = new JsonObject();
		JsonObject first = reduceOf(store, 2);
		boolean isFirst = first != null && firstOrder(userId, num(store, "StoreId"));
		double full = 0;
		for (JsonElement element : store.getAsJsonArray("ActivityReduce")) {
			JsonObject reduce = element.getAsJsonObject();
			if (num(reduce, "ActiveType") == 1 && total >= dec(reduce, "MMoney")) {
				full = Math.max(full, dec(reduce, "JMoney"));
			}
		}
		money.addProperty("IsFirstOrder", isFirst);
		money.addProperty("FirstReduce", isFirst ? dec(first, "SMoney") : 0);
		money.addProperty("IsFull", full > 0);
		money.addProperty("FullReduce", full);
		money.addProperty("MealBoxMoney", dec(store, "MealBoxMoney"));
		money.addProperty("DeliveryFee", dec(store, "OutSentMoney"));
		return money;
	}

	private JsonObject takeoutDefaults(JsonObject q) {
		int userId = userId(q);
		JsonObject reply = takeoutMoney(userId, store(num(q, "StoreId")), dec(q, "TotalMoney"));
		for (JsonObject address : all(addresses, "UserId", userId)) {
			if (num(address, "IsDefault") == 1) {
				reply.addProperty("Address", text(address, "Address"));
				reply.addProperty("PhoneNumber", text(address, "PhoneNumber"));
			}
		}
		return reply;
	}

	private JsonObject confirmTakeoutOrder(JsonObject q) {
		int userId = userId(q);
		JsonObject store = store(num(q, "StoreId"));
		if (num(store, "StoreState") == 0) {
			throw new Refusal("商家休息中，暂时不能接受订单");
		}
		JsonArray cart = q.has("ShoppingList") ? q.getAsJsonArray("ShoppingList") : new JsonArray();
		JsonArray foods = new JsonArray();
		double total = 0;
		for (JsonElement element : cart) {
			JsonObject line = element.getAsJsonObject();
			if (num(line, "Count") > 0) {
				JsonObject food = new JsonObject();
				food.addProperty("Name", text(line, "Name"));
				food.addProperty("Count", num(line, "Count"));
				food.addProperty("Money", dec(line, "Price"));
				foods.add(food);
				total += dec(line, "Price") * num(line, "Count");
			}
		}
		if (foods.size() == 0) {
			throw new Refusal("购物车是空的");
		}
		if (total < dec(store, "SendPrice")) {
			throw new Refusal("未达到起送价￥" + dec(store, "SendPrice"));
		}
		if (isEmpty(text(q, "DeliveryAddress"))) {
			throw new Refusal("请选择收货地址");
		}
		int payType = num(q, "PayType");
		if (payType < 1 || payType > 3) {
			throw new Refusal("请选择支付方式");
		}
		JsonObject money = takeoutMoney(userId, store, total);
		JsonObject order = new JsonObject();
		order.addProperty("OrderID", orderNumber("W"));
		order.addProperty("UserId", userId);
		order.addProperty("StoreId", num(store, "StoreId"));
		order.add("Foods", foods);
		order.addProperty("Time", now());
		order.addProperty("Address", text(q, "DeliveryAddress"));
		order.addProperty("Nextphone", text(q, "DeliveryPhone"));
		order.addProperty("FirstReduce", dec(money, "FirstReduce"));
		order.addProperty("FullReduce", dec(money, "FullReduce"));
		order.addProperty("MealBoxMoney", dec(money, "MealBoxMoney"));
		order.addProperty("DeliveryMoney", dec(money, "DeliveryFee"));
		order.addProperty("Money", total);
		order.addProperty("AllMoney", Math.max(0, total - dec(money, "FirstReduce") - dec(money, "FullReduce"))
				+ dec(money, "MealBoxMoney") + dec(money, "DeliveryFee"));
		order.addProperty("OrderState", 1);
		order.addProperty("IsPey", 0);
		order.addProperty("PeyType", payType);
		order.addProperty("IsComment", 0);
		order.addProperty("Remark", text(q, "Remark"));
		takeoutOrders.add(order);
		JsonObject reply = new JsonObject();
		reply.addProperty("OrderId", text(order, "OrderID"));
		return reply;
	}

	private JsonObject takeoutOrders(JsonObject q) {
		int userId = userId(q);
		List<JsonObject> orders = newestFirst(all(takeoutOrders, "UserId", userId), "OrderID");
		JsonArray list = new JsonArray();
		for (JsonObject order : page(orders, q)) {
			JsonObject store = store(num(order, "StoreId"));
			JsonObject bean = copy(order, "OrderID", "StoreId", "FirstReduce", "FullReduce", "OrderState",
					"MealBoxMoney", "Money", "Time", "DeliveryMoney", "AllMoney", "Nextphone", "Address");
			bean.addProperty("StoreIcon", text(store, "Icon"));
			bean.addProperty("StoreName", text(store, "StoreName"));
			bean.addProperty("BusiPhone", text(store, "StoreTel"));
			list.add(bean);
		}
		JsonObject reply = paged(orders.size(), q);
		reply.add("WakeOutOrderList", list);
		return reply;
	}

	private JsonObject takeoutOrderDetail(String orderId) {
		JsonObject order = takeoutOrder(orderId);
		JsonObject store = store(num(order, "StoreId"));
		JsonObject reply = copy(order, "StoreId", "Nextphone", "Time", "Address", "AllMoney", "FirstReduce",
				"FullReduce", "MealBoxMoney", "DeliveryMoney", "OrderState", "IsPey", "PeyType", "IsComment");
		reply.add("WakeOutOrderDetail", order.get("Foods").deepCopy());
		reply.addProperty("StoreName", text(store, "StoreName"));
		reply.addProperty("BusiPhone", text(store, "StoreTel"));
		reply.addProperty("StoreDecribe", text(store, "Describe"));
		reply.addProperty("StoreState", num(store, "StoreState"));
		reply.addProperty("SendPrice", dec(store, "SendPrice"));
		reply.addProperty("StoreIcon", text(store, "Icon"));
		return reply;
	}

	private JsonObject takeoutOrder(String orderId) {
		return existing(find(takeoutOrders, "OrderID", orderId), "订单不存在");
	}

	private JsonObject ownTakeoutOrder(JsonObject q, String key) {
		JsonObject order = takeoutOrder(text(q, key));
		if (num(order, "UserId") != userId(q)) {
			throw new Refusal("订单不存在");
		}
		return order;
	}

	/** A new unpaid order is cancelled (4); a paid one waits for its refund (5). */
	private JsonObject cancelTakeoutOrder(JsonObject q) {
		JsonObject order = ownTakeoutOrder(q, "TakeoutOrderId");
		if (num(order, "OrderState") != 1) {
			throw new Refusal("商家已接单，订单不能取消");
		}
		boolean paid = num(order, "IsPey") == 1;
		order.addProperty("OrderState", paid ? 5 : 4);
		JsonObject reply = new JsonObject();
		reply.addProperty("ApplyForState", paid ? 1 : 0);
		return reply;
	}

	/** A delivered order (3) is received (7), paid if it was to be paid on delivery, and open to a comment. */
	private JsonObject confirmReceipt(JsonObject q) {
		JsonObject order = ownTakeoutOrder(q, "OrderId");
		if (num(order, "OrderState") != 3) {
			throw new Refusal("订单还未配送，不能确认收货");
		}
		order.addProperty("OrderState", 7);
		order.addProperty("IsPey", 1);
		order.addProperty("IsComment", 2);
		return new JsonObject();
	}

	// ---------------------------------------------------------------- comments

	private JsonObject commentList(JsonObject q) {
		int busType = num(q, "BusType");
		int id = num(q, "StoreId");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : comments) {
			JsonObject comment = element.getAsJsonObject();
			if (num(comment, "BusType") == busType && num(comment, "StoreId") == id) {
				found.add(comment);
			}
		}
		found = newestFirst(found, "CommentTime");
		JsonArray list = new JsonArray();
		for (JsonObject comment : page(found, q)) {
			list.add(copy(comment, "CommentId", "Anonymous", "CommentName", "CommentContent", "StarCount",
					"CommentTime", "Reply"));
		}
		JsonObject reply = paged(found.size(), q);
		reply.add("CommentList", list);
		return reply;
	}

	/** BusType 1: a paid hotel order; 2: a received takeout order; each may be commented once. */
	private JsonObject submitComment(JsonObject q) {
		JsonObject user = user(num(q, "UserId"));
		boolean hotel = num(q, "BusType") == 1;
		JsonObject order = hotel ? find(hotelOrders, "OrderSn", text(q, "OrderId"))
				: find(takeoutOrders, "OrderID", text(q, "OrderId"));
		if (order == null || num(order, "UserId") != num(user, "UserId")) {
			throw new Refusal("订单不存在");
		}
		if (hotel ? num(order, "PeyState") != 1 : num(order, "OrderState") != 7) {
			throw new Refusal("订单完成后才能评论");
		}
		if (num(order, "IsComment") == 1) {
			throw new Refusal("您已经评论过了");
		}
		if (isEmpty(text(q, "CommentContent"))) {
			throw new Refusal("请填写评论");
		}
		if (num(q, "StarCount") < 1 || num(q, "StarCount") > 5) {
			throw new Refusal("请给出1到5颗星");
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("CommentId", String.valueOf(comments.size() + 1));
		comment.addProperty("BusType", hotel ? 1 : 2);
		comment.addProperty("StoreId", num(order, hotel ? "HotelId" : "StoreId"));
		comment.addProperty("UserId", num(user, "UserId"));
		comment.addProperty("CommentName", text(user, "Name"));
		comment.addProperty("Anonymous", num(q, "Anonymous"));
		comment.addProperty("StarCount", num(q, "StarCount"));
		comment.addProperty("CommentContent", text(q, "CommentContent"));
		comment.addProperty("CommentTime", now());
		comment.addProperty("Reply", "");
		comments.add(comment);
		order.addProperty("IsComment", 1);
		return new JsonObject();
	}

	// ---------------------------------------------------------------- WeChat web API

	private JsonObject accessToken(Map<String, String> query) {
		// WeChat's access_token endpoint also requires appid, secret and grant_type and rejects a
		// wrong secret; this one reads only code, so any non-empty code not seen before is
		// accepted.
		String code = query.get("code");
		JsonObject reply = new JsonObject();
		if (isEmpty(code) || !usedCodes.add(code)) {
			reply.addProperty("errcode", 40029);
			reply.addProperty("errmsg", "invalid code");
			return reply;
		}
		String token = new BigInteger(128, random).toString(16);
		// Every code is exchanged for the first seeded WeChat user, whoever signed in, whereas
		// WeChat returns the openid of the user who approved that particular code.
		String openid = text(wechatUsers.get(0).getAsJsonObject(), "openid");
		tokens.put(token, openid);
		reply.addProperty("access_token", token);
		// The reply says 7200 seconds, but nothing here removes a token from tokens, so a token
		// stays valid for the life of the process, unlike WeChat's, which lapse after that time.
		reply.addProperty("expires_in", 7200);
		reply.addProperty("refresh_token", new BigInteger(128, random).toString(16));
		reply.addProperty("openid", openid);
		reply.addProperty("scope", "snsapi_userinfo");
		return reply;
	}

	private JsonObject wechatUser(Map<String, String> query) {
		String openid = tokens.get(query.get("access_token"));
		if (openid == null || !openid.equals(query.get("openid"))) {
			JsonObject reply = new JsonObject();
			reply.addProperty("errcode", 40001);
			reply.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
			return reply;
		}
		return find(wechatUsers, "openid", openid).deepCopy();
	}

	// ---------------------------------------------------------------- SMS

	/** A new six-digit code for the phone, written to the outbox. */
	private String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		verifyCodes.put(phone, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		try (FileWriter out = new FileWriter(outbox, StandardCharsets.UTF_8, true)) {
			out.write(phone + "\t" + code + "\t" + now() + "\n");
		} catch (IOException e) {
			throw new Refusal("短信发送失败");
		}
		return code;
	}

	/** result 0 sent; 1 bad account; 4 asked again within 30 s; 6 bad phone number. */
	private JsonObject requestVerify(Map<String, String> query) {
		JsonObject reply = new JsonObject();
		String phone = query.get("phone");
		String[] last = phone == null ? null : verifyCodes.get(phone);
		if (isEmpty(query.get("appid")) || isEmpty(query.get("sid"))) {
			reply.addProperty("result", 1);
		} else if (!isMobile(phone)) {
			reply.addProperty("result", 6);
		} else if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < 30000) {
			reply.addProperty("result", 4);
		} else {
			sendCode(phone);
			reply.addProperty("result", 0);
			reply.addProperty("verfiytype", 1);
			reply.addProperty("sign", String.valueOf(query.get("sign")));
		}
		return reply;
	}

	/** result 0 right (a code checks once); 1 bad account; 2 wrong code; 3 older than five minutes; 6 bad phone number. */
	private JsonObject checkCode(Map<String, String> query) {
		JsonObject reply = new JsonObject();
		String phone = query.get("phone");
		String[] sent = phone == null ? null : verifyCodes.get(phone);
		if (isEmpty(query.get("appid")) || isEmpty(query.get("sid"))) {
			reply.addProperty("result", 1);
		} else if (!isMobile(phone)) {
			reply.addProperty("result", 6);
		} else if (sent == null || sent[0] == null || !sent[0].equals(query.get("verifycode"))) {
			reply.addProperty("result", 2);
		} else if (System.currentTimeMillis() - Long.parseLong(sent[1]) > 300000) {
			reply.addProperty("result", 3);
		} else {
			sent[0] = null;
			reply.addProperty("result", 0);
		}
		return reply;
	}

	// ---------------------------------------------------------------- helpers

	private JsonObject user(int id) {
		return existing(find(users, "UserId", id), "用户不存在，请重新登录");
	}

	/** The id of the request's user, who must exist. */
	private int userId(JsonObject q) {
		return num(user(num(q, "UserId")), "UserId");
	}

	private static JsonObject existing(JsonObject found, String why) {
		if (found == null) {
			throw new Refusal(why);
		}
		return found;
	}

	private static JsonObject find(JsonArray array, String key, Object value) {
		for (JsonElement element : array) {
			JsonObject object = element.getAsJsonObject();
			JsonElement field = object.get(key);
			if (field != null && !field.isJsonNull()
					&& (value instanceof Integer ? field.getAsInt() == (Integer) value : field.getAsString().equals(value))) {
				return object;
			}
		}
		return null;
	}

	private static List<JsonObject> all(JsonArray array, String key, int value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : array) {
			if (num(element.getAsJsonObject(), key) == value) {
				found.add(element.getAsJsonObject());
			}
		}
		return found;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> list, final String key) {
		list.sort(Comparator.comparing((JsonObject o) -> text(o, key)).reversed());
		return list;
	}

	private static int nextId(JsonArray array, String key) {
		int max = 0;
		for (JsonElement element : array) {
			max = Math.max(max, num(element.getAsJsonObject(), key));
		}
		return max + 1;
	}

	/** The CurPage-th page (from 1) of CurCount items. */
	private static List<JsonObject> page(List<JsonObject> all, JsonObject q) {
		int count = Math.max(1, num(q, "CurCount"));
		int from = (Math.max(1, num(q, "CurPage")) - 1) * count;
		return all.subList(Math.min(from, all.size()), Math.min(from + count, all.size()));
	}

	private static JsonObject paged(int total, JsonObject q) {
		int count = Math.max(1, num(q, "CurCount"));
		JsonObject reply = new JsonObject();
		reply.addProperty("AllCount", total);
		reply.addProperty("AllCur", (total + count - 1) / count);
		return reply;
	}

	private static JsonObject copy(JsonObject from, String... keys) {
		JsonObject to = new JsonObject();
		for (String key : keys) {
			if (from.has(key)) {
				to.add(key, from.get(key).deepCopy());
			}
		}
		return to;
	}

	private static int num(JsonObject object, String key) {
		JsonElement value = object == null ? null : object.get(key);
		return value == null || value.isJsonNull() ? 0 : value.getAsInt();
	}

	private static double dec(JsonObject object, String key) {
		JsonElement value = object == null ? null : object.get(key);
		return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object == null ? null : object.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}

	private static boolean isMobile(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	private long distance(JsonObject q, String latKey, String lonKey, JsonObject place) {
		return Math.round(metres(dec(q, latKey), dec(q, lonKey), dec(place, "Lat"), dec(place, "Lon")));
	}

	/** Great-circle distance in metres. */
	private static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static long day(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
		} catch (Exception e) {
			throw new Refusal("请选择入住和离店时间");
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	private String orderNumber(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
				+ String.format("%03d", ++sequence % 1000);
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
