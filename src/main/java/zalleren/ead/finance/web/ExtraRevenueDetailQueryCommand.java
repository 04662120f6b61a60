/*
 * Carries the filter and paging values for an extra-revenue detail query from
 * ExtraRevenueController to the facade; apart from getPageSize's clamping, its accessors store and
 * return values unchanged.
 */
package zalleren.ead.finance.web;

public class ExtraRevenueDetailQueryCommand {
		private String toUserName;
		private String loginName;
		private int toUserType;
		private int operateType;
		private String operateStartDate;
		private String operateEndDate;
		private int page;
		private int pageSize;
		public String getToUserName() {
			return toUserName;
		}
		public void setToUserName(String toUserName) {
			this.toUserName = toUserName;
		}
		public String getLoginName() {
			return loginName;
		}
		public void setLoginName(String loginName) {
			this.loginName = loginName;
		}
		public int getToUserType() {
			return toUserType;
		}
		public void setToUserType(int toUserType) {
			this.toUserType = toUserType;
		}
		public int getOperateType() {
			return operateType;
		}
		public void setOperateType(int operateType) {
			this.operateType = operateType;
		}
		public String getOperateStartDate() {
			return operateStartDate;
		}
		public void setOperateStartDate(String operateStartDate) {
			this.operateStartDate = operateStartDate;
		}
		public String getOperateEndDate() {
			return operateEndDate;
		}
		public void setOperateEndDate(String operateEndDate) {
			this.operateEndDate = operateEndDate;
		}
		public int getPage() {
			return page;
		}
		public void setPage(int page) {
			this.page = page;
		}
		public int getPageSize() {
			// Setters store any value, but this getter clamps it to 1–1000: 0 reads as 1 and 5000
			// as 1000.
			if(pageSize>1000){
				return 1000;
			}
			else if(pageSize<1){
				return 1;
			}
			else 
				return pageSize;
		}
		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
}
