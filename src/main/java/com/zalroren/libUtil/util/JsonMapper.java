/*
 * JSON reading and writing for the client/server protocol, built on Jackson. The non-empty mapper
 * leaves out null and empty properties (a map keeps all its entries) when writing and ignores
 * unknown properties when reading. Dates are written as epoch milliseconds. Both directions log a
 * failure and return null instead of throwing, and fromJson returns null for empty input.
 */
package com.zalroren.libUtil.util;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonMapper {

	private static final Logger logger = LoggerFactory.getLogger(JsonMapper.class);

	private static final JsonMapper NON_EMPTY = new JsonMapper(Include.NON_EMPTY);

	private final ObjectMapper mapper = new ObjectMapper();

	private JsonMapper(Include include) {
		mapper.setDefaultPropertyInclusion(com.fasterxml.jackson.annotation.JsonInclude.Value.construct(include, Include.ALWAYS));
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/**
	 * 只输出非null且非空的属性
	 */
	public static JsonMapper nonEmptyMapper() {
		return NON_EMPTY;
	}

	public String toJson(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (IOException e) {
			logger.warn("write to json string error:" + object, e);
			return null;
		}
	}

	public <T> T fromJson(String jsonString, Class<T> clazz) {
		if (StringUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			return mapper.readValue(jsonString, clazz);
		} catch (IOException e) {
			logger.warn("parse json string error:" + jsonString, e);
			return null;
		}
	}
}
