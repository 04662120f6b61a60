/*
 * Page of extra revenue display rows with paging counters that the caller sets. The three derived
 * getters compare only page and totalPage.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of extra revenue rows; page is 1-based.
 */
public class ExtraRevenueDetailSummary {

	/**
	 * Created empty and exposed without a setter, so callers add rows to the returned list.
	 */
	private List<ExtraRevenueDetailItem> list = new ArrayList<ExtraRevenueDetailItem>();
	private int page;
	private int pageSize;
	private int totalNumber;
	private int totalPage;

	public ExtraRevenueDetailSummary() {
	}

	public List<ExtraRevenueDetailItem> getList() {
		return list;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public boolean getFirstPage() {
		return page <= 1;
	}

	/**
	 * With totalPage 0, page 1 reads as both the first and the last page.
	 */
	public boolean getLastPage() {
		return page >= totalPage;
	}

	/**
	 * The page after this one, or this page when it is the last.
	 */
	public int getNextPage() {
		// For example, page 2 of 5 gives 3, and page 5 of 5 gives 5.
		return page < totalPage ? page + 1 : page;
	}
}
