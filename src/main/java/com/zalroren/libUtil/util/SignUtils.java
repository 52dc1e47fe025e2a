/*
 * Signs a parameter map for the takeout platform's POS heartbeat: every parameter except sign,
 * sorted by name, is joined as name followed by value, the signing key is put in front, and the
 * SHA-1 digest of that text is returned as lowercase hex.
 */
package com.zalroren.libUtil.util;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

public class SignUtils {

	public static String createSign(String signKey, Map<String, String> parameters) {
		StringBuilder sb = new StringBuilder(signKey);
		for (Map.Entry<String, String> e : new TreeMap<String, String>(parameters).entrySet()) {
			if (!"sign".equals(e.getKey())) {
				sb.append(e.getKey()).append(e.getValue());
			}
		}
		return DigestUtils.sha1Hex(sb.toString().getBytes(StandardCharsets.UTF_8));
	}
}
