// Small working replacement of the watch maker's server, for runs and tests on this machine.
// JDK only: `java stubs/server/watchserver/WatchServer.java [port]` (default 18765).
// Form-encoded POSTs, UTF-8, all state in memory; tokens are not checked.
package watchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class WatchServer {

	static class User {
		String userid, phone, pwd, userName, userSex, birth;
	}

	static class Watch {
		String admin; // userid of the administrator, null while it has none
		String pwd;
		Set<String> users = new LinkedHashSet<>();
	}

	/** An answer: HTTP status and body. */
	static class Reply {
		final int status;
		final String body;

		Reply(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	private final Map<String, User> usersByPhone = new HashMap<>();
	private final Map<String, User> usersById = new HashMap<>();
	private final Map<String, Watch> watches = new LinkedHashMap<>();
	private int nextUserid = 1;

	public static HttpServer start(int port) throws IOException {
		WatchServer state = new WatchServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/user/", exchange -> state.handle(exchange));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		start(port);
		System.out.println("watch server listening on http://127.0.0.1:" + port);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		Reply reply;
		synchronized (this) {
			reply = answer(path.substring("/user/".length()), form);
		}
		byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply.status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	Reply answer(String action, Map<String, String> form) {
		String phone = form.getOrDefault("phone", "");
		if (action.equals("regist.gz")) {
			if (phone.isBlank() || form.getOrDefault("pwd", "").isEmpty()) {
				return new Reply(400, "{\"error\":\"phone and pwd are needed\"}");
			}
			if (usersByPhone.containsKey(phone)) {
				return new Reply(409, "{\"error\":\"phone taken\"}");
			}
			User user = new User();
			user.userid = String.valueOf(nextUserid++);
			user.phone = phone;
			user.pwd = form.get("pwd");
			usersByPhone.put(phone, user);
			usersById.put(user.userid, user);
			setProfile(user, form);
			return new Reply(200, json("userid", user.userid));
		}
		if (action.equals("login.gz")) {
			User user = usersByPhone.get(phone);
			if (user == null || !user.pwd.equals(form.get("pwd"))) {
				return new Reply(401, "{\"error\":\"wrong phone or pwd\"}");
			}
			return new Reply(200, json("userid", user.userid, "userName", user.userName,
					"userSex", user.userSex, "birthYear", user.birth));
		}
		if (action.equals("findpass.gz")) {
			User user = usersByPhone.get(phone);
			if (user == null) {
				return new Reply(404, "{\"error\":\"unknown phone\"}");
			}
			// Stand-in for the text-message service: the message is printed on the console.
			System.out.println("text message to " + phone + ": your password is " + user.pwd);
			return new Reply(200, json("phone", phone));
		}
		User user = usersById.get(form.getOrDefault("userid", ""));
		if (user == null) {
			return new Reply(404, "{\"error\":\"unknown user\"}");
		}
		if (action.equals("edit.gz")) {
			setProfile(user, form);
			return new Reply(200, json("userid", user.userid));
		}
		if (action.equals("logout.gz")) {
			return new Reply(200, json("userid", user.userid));
		}
		if (action.equals("modifypass.gz")) {
			if (!user.pwd.equals(form.get("oldPwd"))) {
				return new Reply(403, "{\"error\":\"wrong old pwd\"}");
			}
			user.pwd = form.getOrDefault("newPwd", "");
			return new Reply(200, json("userid", user.userid));
		}
		if (action.equals("getwatchlist.gz")) {
			StringBuilder list = new StringBuilder("[");
			for (Map.Entry<String, Watch> entry : watches.entrySet()) {
				if (entry.getValue().users.contains(user.userid)) {
					list.append(list.length() > 1 ? "," : "").append(json("watchId", entry.getKey(),
							"owner", user.userid.equals(entry.getValue().admin) ? "1" : "0"));
				}
			}
			return new Reply(200, list.append("]").toString());
		}
		String watchId = form.getOrDefault("watchId", "");
		if (watchId.isBlank()) {
			return new Reply(400, "{\"error\":\"blank watchId\"}");
		}
		Watch watch = watches.computeIfAbsent(watchId, id -> new Watch());
		if (action.equals("checkwatch.gz")) {
			if (watch.admin == null) {
				return new Reply(200, json("owner", "0", "phone", ""));
			}
			return new Reply(200, json("owner", "1", "phone", usersById.get(watch.admin).phone));
		}
		if (action.equals("addwatch.gz")) {
			String pwd = form.getOrDefault("pwd", "");
			if (watch.admin == null) {
				watch.admin = user.userid;
				watch.pwd = pwd;
				watch.users.add(user.userid);
				return new Reply(200, json("owner", "1"));
			}
			if (!watch.pwd.equals(pwd)) {
				return new Reply(403, "{\"error\":\"wrong watch pwd\"}");
			}
			watch.users.add(user.userid);
			return new Reply(200, json("owner", user.userid.equals(watch.admin) ? "1" : "0"));
		}
		if (action.equals("delwatch.gz")) {
			if (!watch.users.remove(user.userid)) {
				return new Reply(404, "{\"error\":\"watch not bound\"}");
			}
			if (user.userid.equals(watch.admin)) {
				watch.admin = null;
			}
			return new Reply(200, json("watchId", watchId));
		}
		return new Reply(404, "{\"error\":\"unknown path\"}");
	}

	private static void setProfile(User user, Map<String, String> form) {
		user.userName = form.getOrDefault("userName", "");
		user.userSex = form.getOrDefault("userSex", "");
		user.birth = form.getOrDefault("birth", "");
	}

	/** A JSON object of the given names and string values. */
	private static String json(String... namesAndValues) {
		StringBuilder out = new StringBuilder("{");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			out.append(i > 0 ? "," : "").append('"').append(namesAndValues[i]).append("\":\"")
					.append(namesAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return out.append('}').toString();
	}
}
