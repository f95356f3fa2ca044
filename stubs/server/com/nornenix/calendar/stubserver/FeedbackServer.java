// Stand-in for the app's server (not part of the app): feedback over HTTP (JDK HttpServer).
// POST JSON {Type, Code, PCID, AppID, Version, Feed, Contact} to /feedback, where
// Code = CryptUtil.encrypt("YOUR_REQUEST_SALT" + PCID); a wrong Code is refused with result 0.
// Type "1" lists the device's (PCID's) feedback, newest first: {"result":"1","data":[{FeedContent,
// InDate, FeedBack, FeedBackDate}]}. Type "2" stores Feed for the device (an empty one is refused):
// {"result":1,"message":"..."}. reply() answers an entry, as the staff would.
package com.nornenix.calendar.stubserver;

import com.nornenix.calendar.common.CryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedbackServer {

	public static final String PATH = "/feedback";
	public static final String THANKS = "感谢您的反馈，我们会尽快处理";

	/** One feedback entry of a device. */
	public static final class Entry {
		public final String content;
		public final String contact;
		public final String date;
		public String reply = "";
		public String replyDate = "";

		Entry(String content, String contact, String date) {
			this.content = content;
			this.contact = contact;
			this.date = date;
		}
	}

	private final HttpServer http;
	private final Map<String, List<Entry>> byDevice = new HashMap<String, List<Entry>>();

	private FeedbackServer(InetAddress address, int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(address, port), 0);
		http.createContext(PATH, this::handle);
	}

	static FeedbackServer start(InetAddress address, int port) throws IOException {
		FeedbackServer server = new FeedbackServer(address, port);
		server.http.start();
		return server;
	}

	void stop() {
		http.stop(0);
	}

	/** The device's entries, oldest first. */
	public synchronized List<Entry> entries(String pcid) {
		List<Entry> list = byDevice.get(pcid);
		return list == null ? new ArrayList<Entry>() : new ArrayList<Entry>(list);
	}

	/** Answers the device's entry (index in entries()). */
	public synchronized void reply(String pcid, int index, String text) {
		Entry entry = byDevice.get(pcid).get(index);
		entry.reply = text;
		entry.replyDate = now();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			answer = answer(new JSONObject(read(exchange.getRequestBody()))).toString();
		} catch (Exception e) {
			answer = "{\"result\":0,\"message\":\"bad request\"}";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized JSONObject answer(JSONObject request) throws Exception {
		String pcid = request.getString("PCID");
		if (!("YOUR_REQUEST_SALT" + pcid).equals(CryptUtil.decrypt(request.optString("Code")))) {
			return new JSONObject().put("result", 0).put("message", "校验失败");
		}
		if ("1".equals(request.getString("Type"))) {
			JSONArray data = new JSONArray();
			List<Entry> list = entries(pcid);
			for (int i = list.size() - 1; i >= 0; i--) {
				Entry e = list.get(i);
				data.put(new JSONObject().put("FeedContent", e.content).put("InDate", e.date)
						.put("FeedBack", e.reply).put("FeedBackDate", e.replyDate));
			}
			return new JSONObject().put("result", "1").put("data", data);
		}
		String feed = request.optString("Feed");
		if (feed.trim().isEmpty()) {
			return new JSONObject().put("result", 0).put("message", "反馈内容为空");
		}
		List<Entry> list = byDevice.get(pcid);
		if (list == null) {
			list = new ArrayList<Entry>();
			byDevice.put(pcid, list);
		}
		list.add(new Entry(feed, request.optString("Contact"), now()));
		return new JSONObject().put("result", 1).put("message", THANKS);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		int n;
		while ((n = in.read(chunk)) != -1) {
			out.write(chunk, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
