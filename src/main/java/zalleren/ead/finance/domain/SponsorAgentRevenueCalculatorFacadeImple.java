/*
 * Computes, stores and audits a monthly revenue summary for sponsors and agents. Both start
 * methods turn a year and month into a call to startCalculateRevenue. That method skips months
 * already summarised, waits until the following month's data exists, then runs the shared import
 * object's CSV export and takes every figure as the second calculator minus the first. After that
 * it merges the CSVs into Excel, saves the summary, deletes the CSVs, and uploads and removes the
 * workbook. The Excel import methods overwrite a month's figures from a sheet instead. Each
 * calculation sets year and month on the shared import object before its export reads them.
 */
package zalleren.ead.finance.domain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.finance.dao.ISponsorAgentMonthlyRevenueDao;
import zalleren.ead.finance.hibernate.RevenueSummary;
import zalleren.ead.util.excel.ExcelUtil;

public class SponsorAgentRevenueCalculatorFacadeImple implements ISponsorAgentRevenueCalculatorFacade {
	private SponsorAgentRevenueCalculatorImport sponsorAgentRevenueCalculatorImport;
	private ISponsorAgentMonthlyRevenueDao sponsorAgentMonthlyRevenueDao;
	private Logger log = Logger.getLogger(SponsorAgentRevenueCalculatorFacadeImple.class);
	private IBigFileAccessFacade bigFileAccessFacade;

	/**
	 * Months are processed one after another, and each can block for hours. An exception for one
	 * month ends the loop, so later months are not attempted.
	 */
	public void startUndoneCalculateRevenue() throws Exception {
		List<RevenueSummary> list = sponsorAgentMonthlyRevenueDao.listUndoneRevenueSummarys();
		if (list != null) {
			for (RevenueSummary rs : list) {
				// summaryMonth is stored as yyyymm. For example 202403 / 100 gives 2024 and 202403
				// % 100 gives 3.
				int year = (int) (rs.getSummaryMonth() / 100);
				int month = (int) (rs.getSummaryMonth() % 100);
				startCalculateRevenue(year, month);
			}
		}
	}

	// 检测是否数据都已经准备到位
	private boolean checkDataReady(int year, int month) {
		// Each month moves on to the following one; December moves to January of the next year.
		if (month == 12) {
			year = year + 1;
			month = 1;
		} else {
			month = month + 1;
		}
		// Builds the following month as yyyymm, padding one-digit months with a zero. For example
		// December 2023 becomes 2024 and "01", giving 202401.
		long yearMonth = Long.parseLong(year + ((month) > 9 ? (String.valueOf(month)) : ("0" + (month))));
		// 通过抽样检查：只要当前月没有完全入库，则本月对账一定不完整
		List list = sponsorAgentMonthlyRevenueDao.listAgentRevenueByCondition(yearMonth, 0L, 0, 1);
		// Ready only when both the agent query and the sponsor query return at least one row for
		// that following month. A null or empty result from either gives false.
		if (list != null && list.size() > 0) {
			list = sponsorAgentMonthlyRevenueDao.listSponsorRevenueByCondition(yearMonth, 0L, 0, 1);
			if (list != null && list.size() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private void startCalculateRevenue(int year, int month) throws Exception {
		sponsorAgentRevenueCalculatorImport.setMonth(month);// 手动设置初始化月份
		sponsorAgentRevenueCalculatorImport.setYear(year);
		log.info("检测月份是否已经处理过：" + year + "-" + month);
		// The same yyyymm encoding, so month 3 of 2024 becomes "2024" plus "03", giving 202403.
		long yearMonth = Long.parseLong(year + "" + ((month) > 9 ? (month) : ("0" + (month))));
		RevenueSummary rs = sponsorAgentMonthlyRevenueDao.getRevenueSummaryByMonth(yearMonth);
		// Only audit status 2 allows a recompute. A month rejected by auditRevenueSummaryNotPass
		// (status 1) or passed (status 3) is left as it is.
		if (rs != null && rs.getAuditStatus() != 2) {// 已处理过且审核状态不为2的不再计算
			log.info("月份" + year + "-" + month + " 已经处理过，结束");
			return;
		}
		log.info("检测对账程序是否完整地将数据存储到数据库:" + year + "-" + month);
		// The wait has no limit. An interrupt is only logged and the loop checks again, so
		// interrupting the thread does not end the wait.
		while (!checkDataReady(year, month)) {
			log.info("对账数据等待1个小时,时间：" + yearMonth);// 如果未已经完整入库，则等待1个小时，再次查看
			try {
				Thread.sleep(3600 * 1000);
			} catch (Exception e) {
				log.warn("对账数据等待线程被打断,时间：" + yearMonth);
			}// 休眠1个小时
		}
		// Reusing the fetched summary means the later save works on that record rather than a new
		// object.
		if (rs == null) {
			rs = new RevenueSummary();
		}
		log.info("开始计算月份为：" + year + "-" + month);
		try {
			// 第一步 将数据放入对账程序中，生成后台对账
			SponsorAgentRevenueCalculator[] src = sponsorAgentRevenueCalculatorImport
					.exportAllCSV(sponsorAgentRevenueCalculatorImport.getDir());
			// 第二步将对账结果存入对象
			rs.setAffirmSponsorRevenue(src[1].getTotalAffirmRevenue() - src[0].getTotalAffirmRevenue());
			// Every figure is src[1] minus src[0], so the export must return at least two
			// calculators or indexing throws.
			rs.setAgentBalance(src[1].getTotalAgentBalance() - src[0].getTotalAgentBalance());
			rs.setAgentConsumeRebate(src[1].getTotalAgentConsumeRebate() - src[0].getTotalAgentConsumeRebate());
			rs.setAgentRewardRebate(src[1].getTotalAgentRewardRebate() - src[0].getTotalAgentRewardRebate());
			rs.setAuditor("");
			rs.setAuditStatus(0);
			rs.setOperateTime(System.currentTimeMillis());
			rs.setRemark("");
			// 总收入
			rs.setTotalRevenue(src[1].getTotalInputByOperateType1() - src[0].getTotalInputByOperateType1()
					+ (src[1].getTotalInputByOperateType3() - src[0].getTotalInputByOperateType3())
					+ (src[1].getTotalInputByOperateType11() - src[0].getTotalInputByOperateType11())
					+ (src[1].getTotalInputByOperateType41() - src[0].getTotalInputByOperateType41())
					+ (src[1].getTotalActualBalanceByOperateType1() - src[0].getTotalActualBalanceByOperateType1())
					+ (src[1].getTotalActualBalanceByOperateType3() - src[0].getTotalActualBalanceByOperateType3()));

			rs.setDeferredSponsorRevenue(src[1].getTotalDeferredRevenue() - src[0].getTotalDeferredRevenue());
			rs.setStatus(0);
			long summaryMonth = Long.parseLong("" + year + ((month) > 9 ? (month) : ("0" + (month))));
			rs.setSummaryMonth(summaryMonth);

			// Recomputes the same total as setTotalRevenue above, for comparison with the sum of
			// all deferred and affirmed deltas.
			long totalRevenue = src[1].getTotalInputByOperateType1() - src[0].getTotalInputByOperateType1()
					+ (src[1].getTotalInputByOperateType3() - src[0].getTotalInputByOperateType3())
					+ (src[1].getTotalInputByOperateType11() - src[0].getTotalInputByOperateType11())
					+ (src[1].getTotalInputByOperateType41() - src[0].getTotalInputByOperateType41())
					+ (src[1].getTotalActualBalanceByOperateType1() - src[0].getTotalActualBalanceByOperateType1())
					+ (src[1].getTotalActualBalanceByOperateType3() - src[0].getTotalActualBalanceByOperateType3());
			long totalAffirmAndDefferRevenue = (src[1].getAllTotalDeferredRevenue()
					- src[0].getAllTotalDeferredRevenue() + (src[1].getAllTotalAffirmRevenue()
							- src[0].getAllTotalAffirmRevenue()));
			// The tolerance is 10 fen. For example totals of 1000 and 1012 differ by 12, so the
			// remark records the 12 instead of "正常".
			long splitBalance = Math.abs(totalRevenue -totalAffirmAndDefferRevenue);
			if (splitBalance <= 10) {
				rs.setRemark("正常");
			} else {
				rs.setRemark("差额较大为：" + splitBalance + "分");
			}
			// 第三部 将生成的csv合并成一个Excel
			log.info("对产生的计算过程中多个csv文件进行汇总到excel：" + year + "-" + month);
			// Merging must run before deleteAllCsv, because the workbook is built from the CSVs in
			// that directory.
			sponsorAgentRevenueCalculatorImport.mergeAllCsvToExcel(sponsorAgentRevenueCalculatorImport.getDir());
			log.info("统计信息存数据库：" + year + "-" + month);
			// 第四步 将计算结果存入数据库
			sponsorAgentMonthlyRevenueDao.saveOrupdateRevenueSummary(rs);
			// 第五步 将产生的csv文件删除
			log.info("准备删除产生的CSV文件");
			sponsorAgentRevenueCalculatorImport.deleteAllCsv(sponsorAgentRevenueCalculatorImport.getDir());
			// 第六步 将excel存入文件系统
			log.info("准备将数据存储到小文件系统中..");
			// The month is not padded here, as in 2024_3收入汇总.xlsx. A missing file throws after the
			// summary has already been saved.
			String fileName = "" + year + "_" + month + "收入汇总.xlsx";
			File dstFile = new File(sponsorAgentRevenueCalculatorImport.getDir(), fileName);
			FileInputStream fis = new FileInputStream(dstFile);
			try {
				bigFileAccessFacade.uploadFile("fin-revenue-summary", fileName, fis);
			} finally {
				fis.close();
			}

			// The local workbook is removed only after a successful upload, and the result of
			// delete is ignored.
			dstFile.delete();
			log.info("计算完毕！");
		} catch (Exception e) {
			// The exception is rethrown, so startUndoneCalculateRevenue stops at this month.
			log.warn("导出excel异常，export excel exception：" + e.getMessage() + "  " + e.getCause());
			throw e;
		}
	}

	public void startLastMonthCalculateRevenue() throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.add(Calendar.MONTH, -1);
		// Calendar.MONTH is zero-based. In January 2024, subtracting a month gives MONTH 11 and
		// YEAR 2023, so the call is (2023, 12).
		int month = c.get(Calendar.MONTH) + 1;
		int year = c.get(Calendar.YEAR);
		startCalculateRevenue(year, month);
	}

	public void setSponsorAgentRevenueCalculatorImport(
			SponsorAgentRevenueCalculatorImport sponsorAgentRevenueCalculatorImport) {
		this.sponsorAgentRevenueCalculatorImport = sponsorAgentRevenueCalculatorImport;
	}

	public void setSponsorAgentMonthlyRevenueDao(ISponsorAgentMonthlyRevenueDao sponsorAgentMonthlyRevenueDao) {
		this.sponsorAgentMonthlyRevenueDao = sponsorAgentMonthlyRevenueDao;
	}

	public RevenueSummary getRevenueSummaryByMonth(long month) {
		return sponsorAgentMonthlyRevenueDao.getRevenueSummaryByMonth(month);
	}

	public void auditRevenueSummaryPass(long yearMonth, String auditor) {
		// Passing sets audit status 3 and rejecting sets 1. Neither is the 2 that
		// startCalculateRevenue accepts for a recompute.
		sponsorAgentMonthlyRevenueDao.auditRevenueSummaryByMonth(yearMonth, 3, auditor);
	}

	public void auditRevenueSummaryNotPass(long yearMonth, String auditor) {
		sponsorAgentMonthlyRevenueDao.auditRevenueSummaryByMonth(yearMonth, 1,
				auditor);
	}

	public void importRevenueSummaryFromExcelPath(InputStream is, final String operator, final long month) {
		RevenueSummary rs = sponsorAgentMonthlyRevenueDao.getRevenueSummaryByMonth(month);
		log.info("查找导入记录是否存在,month:" + month + "  record:" + rs);
		// A sheet that cannot be parsed throws before anything is written.
		RevenueSummary rss = ExcelUtil.getRevenueSummaryByExcelPathAndLikeSheetName(is, "收入汇总");
		if (rss == null) {
			throw new RuntimeException("导入excel数据格式异常");
		}
		if (rs == null) {
			rs = rss;
		} else {
			rs.setAffirmSponsorRevenue(rss.getAffirmSponsorRevenue());
			rs.setAgentBalance(rss.getAgentBalance());
			rs.setAgentConsumeRebate(rss.getAgentConsumeRebate());
			rs.setAgentRewardRebate(rss.getAgentRewardRebate());
			rs.setDeferredSponsorRevenue(rss.getDeferredSponsorRevenue());
			rs.setSummaryMonth(month);
			rs.setTotalRevenue(rss.getTotalRevenue());
			// Remarks are joined with ";", so each re-import lengthens the stored remark.
			rs.setRemark(rs.getRemark() + ";" + rss.getRemark());
		}
		// 对象重置
		rs.setAuditor("");
		rs.setStatus(0);
		rs.setSummaryMonth(month);
		// Imported summaries are marked status 3, the same code as an audit pass.
		rs.setAuditStatus(3);
		rs.setOperateTime(System.currentTimeMillis());// 更新入库时间
		// 填充remark内容,对账
		long totalAffirmAndDefferRevenue = (rs.getAgentBalance() - rs.getDeferredSponsorRevenue()
				- rs.getAffirmSponsorRevenue() - rs.getAgentConsumeRebate() - rs.getAgentRewardRebate());
		// Here the check compares totalRevenue with agentBalance minus deferred, affirmed and both
		// rebates. For example 500 − 100 − 200 − 50 − 50 = 100, and a totalRevenue of 105 differs
		// by 5, so the remark reads 正常.
		long splitBalance = Math.abs(rs.getTotalRevenue() - totalAffirmAndDefferRevenue);
		if (splitBalance <= 10) {
			rs.setRemark(rs.getRemark() + ";正常,操作者：" + operator);
		} else {
			rs.setRemark(rs.getRemark() + ";差额较大为：" + splitBalance + "分，操作者：" + operator);
		}
		sponsorAgentMonthlyRevenueDao.saveOrupdateRevenueSummary(rs);
	}

	/**
	 * A missing file returns without doing anything, and a failure to close is only logged.
	 */
	public void importRevenueSummaryFromExcelPath(String excelPath, final String operator, final long month) {
		try {
			FileInputStream fis = new FileInputStream(new File(excelPath));
			try {
				importRevenueSummaryFromExcelPath(fis, operator, month);
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					log.warn("关闭文件失败：" + excelPath);
				}
			}
		} catch (FileNotFoundException e) {
			// 文件不存在时不做任何操作
		}
	}

	public SponsorAgentRevenueCalculatorImport getSponsorAgentRevenueCalculatorImport() {
		return sponsorAgentRevenueCalculatorImport;
	}

	public void setBigFileAccessFacade(IBigFileAccessFacade bigFileAccessFacade) {
		this.bigFileAccessFacade = bigFileAccessFacade;
	}
}
