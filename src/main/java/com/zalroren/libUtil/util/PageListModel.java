/*
 * Cuts an in-memory list into fixed-size pages numbered from 1. getObjects returns a view of one
 * page of the original list; a page before the first or past the last comes back empty.
 */
package com.zalroren.libUtil.util;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("rawtypes")
public class PageListModel {

	private final List list;

	private final int pageSize;

	public PageListModel(List list, int pageSize) {
		this.list = list;
		this.pageSize = pageSize;
	}

	/**
	 * 第page页的数据
	 */
	public List getObjects(int page) {
		int start = (page - 1) * pageSize;
		if (page < 1 || start >= list.size()) {
			return Collections.EMPTY_LIST;
		}
		return list.subList(start, Math.min(start + pageSize, list.size()));
	}
}
