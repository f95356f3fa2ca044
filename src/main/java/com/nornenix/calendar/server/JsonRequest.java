/*
 * Sends one JSON object by a blocking HTTP POST to the address in the feedback.url system
 * property, or DEFAULT_URL when it is unset, and returns the reply body as UTF-8 text. Every
 * failure ends in null: a bad address, a network error, or a status other than 200.
 */
package com.nornenix.calendar.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 意见反馈的HTTP请求：把JSON对象以 UTF-8 文本 POST 到反馈地址（Content-Type: application/json），返回应答正文。
 * 反馈地址在运行时读取 Java 系统属性 feedback.url，未设置时为 http://host.service.example/feedback。
 */
public final class JsonRequest {

	public static final String URL_PROPERTY = "feedback.url";

	public static final String DEFAULT_URL = "http://host.service.example/feedback";

	/**
	 * @return 应答正文；网络错误或HTTP状态不是200时返回null
	 */
	public static String post(JSONObject data) {
		HttpURLConnection connection = null;
		try {
			// The property is read on each call, so it can be changed at run time.
			URL url = new URL(System.getProperty(URL_PROPERTY, DEFAULT_URL));
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			byte[] body = data.toString().getBytes("UTF-8");
			// Sets a fixed Content-Length from the byte count, not the character count, so the
			// body is streamed without being buffered.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			// Any other status, other 2xx codes included, returns null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int n;
			// Reads in 1024-byte chunks until the end of the stream.
			while ((n = in.read(chunk)) != -1) {
				result.write(chunk, 0, n);
			}
			in.close();
			return new String(result.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, the early null returns included.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
