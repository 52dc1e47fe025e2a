/*
 * One page of a paged list, in the shape of a serialised Spring Data page: the rows in
 * content, the 0-based page index in number and the page count in totalPages. getCurrentPage
 * gives the 1-based page number that the callers request pages by.
 */
package com.zalroren.service.pojo;

import java.util.List;

public class PagePO {
	private List content;
	private int number;
	private int totalPages;
	public List getContent() {
		return content;
	}
	public void setContent(List content) {
		this.content = content;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getTotalPages() {
		return totalPages;
	}
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	public int getCurrentPage() {
		return number + 1;
	}
	public boolean hasNextPage() {
		return number + 1 < totalPages;
	}
	public boolean hasPreviousPage() {
		return number > 0;
	}
}
