/*
 * Passes expense-detail inserts and filtered, paged reads straight to the expense-detail DAO,
 * which must be set first.
 */
package zalleren.ead.finance.domain;

import java.util.Date;
import java.util.List;

import zalleren.ead.finance.dao.ExpenseDetailDao;
import zalleren.ead.finance.hibernate.ExpenseDetail;

public class GrossAccountFacade {

	private ExpenseDetailDao expenseDetailDao;
	
	public void setExpenseDetailDao(ExpenseDetailDao expenseDetailDao) {
		this.expenseDetailDao = expenseDetailDao;
	}
	
	
	public void insertAddExpenseDetail(ExpenseDetail ed){
		expenseDetailDao.insertExpenseDetail(ed);		
	}
	/** 作用:根据 客户名称,操作类型，起止时间，分页大小和起始检索位置 获取范围内消费明细集合
	**/
	public List<ExpenseDetail> getExpenseDetail(String partOfInfo,Integer type,Date fromTime,
			Date toTime,int firstResult,int maxResults){
		// firstResult and maxResults reach the DAO unchanged as the paging window.
		return expenseDetailDao.getExpenseDetail(partOfInfo, type, fromTime, toTime, firstResult, maxResults);
	}
	
}
