/*
 * Plain HTTP client for the cloud services and the local web service: GET a URL or POST a form,
 * returning the response body as text whatever the HTTP status. Network failures surface as
 * IOException, and so do malformed URLs. COOKIE_STR, when set, is sent as the Cookie header of
 * every request.
 */
package com.zalroren.libUtil.util;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CommunicationUtil {

	/** 连接超时（毫秒） */
	public static final int CONNECTION_TIMEOUT = 5000;

	/** 请求时带上的Cookie */
	public static String COOKIE_STR = "";

	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS).build();

	public static String get(String url) throws IOException {
		return execute(client, url, null);
	}

	/**
	 * @param timeout 连接和读取超时（毫秒）
	 */
	public static String get(String url, int timeout) throws IOException {
		OkHttpClient c = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
				.readTimeout(timeout, TimeUnit.MILLISECONDS).build();
		return execute(c, url, null);
	}

	/**
	 * 表单方式提交，null值按空字符串发送
	 */
	public static String post(String url, Map<String, String> parameters) throws IOException {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> e : parameters.entrySet()) {
			form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		return execute(client, url, form.build());
	}

	private static String execute(OkHttpClient c, String url, RequestBody body) throws IOException {
		Request.Builder builder = new Request.Builder();
		try {
			builder.url(url);
		} catch (IllegalArgumentException e) {
			// 地址不合法时与网络异常一样按IOException处理
			throw new IOException(e.getMessage(), e);
		}
		if (body != null) {
			builder.post(body);
		}
		if (StringUtils.isNotEmpty(COOKIE_STR)) {
			builder.header("Cookie", COOKIE_STR);
		}
		try (Response response = c.newCall(builder.build()).execute()) {
			return response.body().string();
		}
	}
}
