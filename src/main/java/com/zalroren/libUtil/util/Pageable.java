/*
 * One page of a list plus the numbers a paging bar needs: the page's rows, the page size (limit),
 * the total row count, the current page and its start row. getPages is the page count the total
 * needs at that size, rounding up.
 */
package com.zalroren.libUtil.util;

import java.util.List;

public class Pageable<T> {

	private final List<T> list;

	private int limit;

	private final int total;

	private int page;

	private int startRow;

	public Pageable(List<T> list, int limit, int total) {
		this.list = list;
		this.limit = limit;
		this.total = total;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * 总页数
	 */
	public int getPages() {
		return (total + limit - 1) / limit;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}
}
