/*
 * Turns the loose maps that come out of JSON parsing or SQL rows into typed beans. Conversion goes
 * through Jackson: keys are matched to bean properties by name, keys with no property are skipped,
 * and values are coerced to the property types (numbers between numeric types, epoch millis or
 * "yyyy-MM-dd HH:mm:ss" text to Date, nested maps and lists to beans and typed lists). Date
 * values in the map become "yyyy-MM-dd HH:mm:ss" text on the way, in the local time zone.
 */
package com.zalroren.libUtil.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class MapUtil {

	private static final ObjectMapper mapper = new ObjectMapper();

	static {
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
		mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		mapper.setTimeZone(TimeZone.getDefault());
	}

	/**
	 * Map转对象; a nested line already converted along with its parent is taken as it is
	 */
	public static <T> T mapToBean(Object map, Class<T> clazz) {
		return mapper.convertValue(map, clazz);
	}

	/**
	 * List<Map>转对象列表，顺序不变；null（回复里省去的空列表）得空列表
	 */
	public static <T> List<T> toClassList(List<?> list, Class<T> clazz) {
		if (list == null)
			return new ArrayList<T>();
		List<T> result = new ArrayList<T>(list.size());
		for (Object e : list) {
			result.add(mapper.convertValue(e, clazz));
		}
		return result;
	}
}
