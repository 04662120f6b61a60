package zalleren.ead.indicator.web.billingstat;

/**
 * Paging of the billing and refund statistics forms: page size (default 20), the current page
 * (from 1), and the previous, next and last page numbers that the controllers set.
 */
public class PagedCommand {
	private int pageSize = 20;
	private int curPageNo = 1;
	private int prePageNo;
	private int nextPageNo;
	private int totalPageNo;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurPageNo() {
		return curPageNo;
	}

	public void setCurPageNo(int curPageNo) {
		this.curPageNo = curPageNo;
	}

	public int getPrePageNo() {
		return prePageNo;
	}

	public void setPrePageNo(int prePageNo) {
		this.prePageNo = prePageNo;
	}

	public int getNextPageNo() {
		return nextPageNo;
	}

	public void setNextPageNo(int nextPageNo) {
		this.nextPageNo = nextPageNo;
	}

	public int getTotalPageNo() {
		return totalPageNo;
	}

	public void setTotalPageNo(int totalPageNo) {
		this.totalPageNo = totalPageNo;
	}
}
