/*
 * Builds a month's revenue report as CSV files and can merge the summaries into one Excel
 * workbook. The DAO is paged for raw sponsor and agent rows of the report month and the month
 * before, and these are written as CSV files under dir. Two SponsorAgentRevenueCalculator
 * instances are then built from those files, and a summary grid and an actual-deposit/withdrawal
 * grid are produced from them and written as GBK CSV. The setters for dir, year, month and the DAO
 * must be called before any export, and exportAllCSV runs the steps in the order they depend on.
 */
package zalleren.ead.finance.domain;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import zalleren.ead.finance.dao.ISponsorAgentMonthlyRevenueDao;
import zalleren.ead.util.MoneyTool;
import zalleren.ead.util.csv.CSVWriter;
import zalleren.ead.util.excel.XSSExcelUtil;

/**
 * 月度收入核算汇总
 */
public class SponsorAgentRevenueCalculatorImport {
	
	private String dir;
	
	/**
	 * Report month, expected in 1 to 12. exportRawCsv and exportAllCSV step back one month from
	 * it, turning month 1 into month 12 of the previous year.
	 */
	private int month;
	
	private int year;
	
	private ISponsorAgentMonthlyRevenueDao sponsorAgentMonthlyRevenueDao;
	
	Logger log = Logger.getLogger(SponsorAgentRevenueCalculatorImport.class);
	
	/**
	 * Writes the exportData grid to "<year>_<month>_收入汇总.csv" under dir, using GBK encoding.
	 */
	public void exportTotalCSV(
			SponsorAgentRevenueCalculator src,
			SponsorAgentRevenueCalculator src2) throws IOException {
		String[][] results = exportData(src,src2);
		log.info("导出经销商和广告客户的收入汇总："+dir+File.separator+year+"_"+month+"_收入汇总.csv");
		CSVWriter writer = new CSVWriter(dir+File.separator+year+"_"+month+"_收入汇总.csv", "GBK");
		try{
			for( int i = 0 ; i < results.length ; i++ ){
				List<String> content = new ArrayList<String>();
				for( int j = 0 ; j < results[0].length ; j++ ){
					// Columns 1, 3 and 5 hold amounts in cents, so they are converted to money
					// format. Any cell that doesn't parse as a long, such as an empty cell or the
					// header text, is written unchanged through the catch.
					if(j ==1 || j ==3 || j ==5){
						try{
							content.add(MoneyTool.centToMoneyFormat(Long.parseLong(results[i][j])));
						}catch(java.lang.NumberFormatException e){
							content.add(results[i][j]);
						}
					}else{
						content.add(results[i][j]);
					}
				}
				// Row 0 of the grid becomes the CSV header and every later row becomes a data row.
				if( i == 0 ){
					writer.writeHeader(content);
				}
				else{
					writer.writeFields(content);
				}
			}
		}
		finally{
			writer.close();
		}
	}
	
	/**
	 * Collects the CSV files in dir whose names don't end in "_", an optional digit 1-9, an
	 * optional digit 0-2, any character and "csv", and merges them into "<year>_<month>收入汇总.xlsx".
	 * The leading group in the pattern may match zero times, so only that suffix decides. For
	 * example, "sponsor_month_2013_12.csv" and "agent_month_2013_2.csv" are skipped, while
	 * "2013_2_收入汇总.csv" and "month_2013_2_实际入撤资汇总.csv" are merged.
	 */
	public void mergeAllCsvToExcel(String dir) throws Exception{
		File directory = new File(dir);
		File dstFile = new File(dir, year + "_" + month + "收入汇总.xlsx");
		File [] files = directory.listFiles();
		List<File> list = new ArrayList<File>();
		for(File f : files)
			if(f.getName().endsWith(".csv")){
				Pattern p = Pattern.compile("(\\"+File.separator+".)*_[1-9]?[0-2]?.csv$");
				Matcher m = p.matcher(f.getName());
				if(!m.find()){
					log.info("收集文件:"+f.getName());
					list.add(f);
				}
			}
		File [] fs = new File[list.size()];
		list.toArray(fs);
		XSSExcelUtil.exportExcelWithMultiCsvsWithPoi(fs, dstFile);
	}
	
	/**
	 * Deletes every file in dir whose name ends in ".csv", which includes the raw dumps and the
	 * summaries. The boolean result of delete is not checked.
	 */
	public void deleteAllCsv(String dir){
		File directory = new File(dir);
		File [] files = directory.listFiles();
		for(File f : files)
			if(f.getName().endsWith(".csv")){
				f.delete();
			}
	}
	
	public void exportAllCSV() throws IOException{
		exportAllCSV(dir);
	}
	
	
	/**
	 * Dumps raw rows for the report month and for the month before, giving four files. For year
	 * 2013, month 1, the earlier month is 2012_12.
	 */
	public void exportRawCsv() throws IOException{
		log.info("开始导出原始数据...");
		int lastYear = year;
		int lastMonth = month - 1;
		if(lastMonth == 0 ) { lastMonth = 12; lastYear--;}
		exportRawSponsorCsv(year, month);
		exportRawSponsorCsv(lastYear, lastMonth);
		
		exportRawAgentCsv(year, month);
		exportRawAgentCsv(lastYear, lastMonth);
		
	}
	
	/**
	 * Pages through the agent rows 1000 at a time. Paging stops when a page is null or shorter
	 * than 1000 rows. With 2500 rows the pages are 1000, 1000 and 500. With exactly 2000 rows, one
	 * more query runs and returns a short page.
	 */
	private void exportRawAgentCsv(int year, int month) throws IOException {
			log.info("准备导出经销商的原始数据："+dir+File.separator+"agent_month_" + year + "_" + month + ".csv");
			CSVWriter sponsorMonthWriter = new CSVWriter(dir + File.separator+"agent_month_" + year + "_" + month + ".csv");
			List<String> header = new ArrayList<String>();
			header.add("log_type");
			header.add("agent_id");
			header.add("balance");
			header.add("aah_id");
			header.add("operate_time");
			header.add("operate_type");
			header.add("actualBalance");
			sponsorMonthWriter.writeHeader(header);
			List<String[]> list = null;
			int start = 0,len = 1000;
			try{
				do{
					list = sponsorAgentMonthlyRevenueDao.listAgentMonthlyRevenuesByYearMonth(year, month, start, len);
					if(list != null){
						for(String[] fields : list){
							// A type code "1" becomes SUM and "2" becomes DETAIL. Any other code
							// is written as it is. The row array from the DAO is changed in place.
							if("1".equals(fields[0])){
								fields[0] = "SUM";
							}else if("2".equals(fields[0])){
								fields[0] = "DETAIL";
							}
							sponsorMonthWriter.writeFields(fields);
						}
					}
					start += len;
				}while(list != null && list.size() == len);
			}finally{
				if(sponsorMonthWriter != null)
					sponsorMonthWriter.close();
			}
			log.info("导出经销商的原始数据完成："+dir+File.separator+"agent_month_" + year + "_" + month + ".csv");
	}

	/**
	 * Same paging and type-code mapping as exportRawAgentCsv, but for sponsor rows, with a
	 * 19-column header.
	 */
	private void exportRawSponsorCsv(int year, int month) throws IOException {
			log.info("准备导出广告客户的原始数据："+dir+File.separator+"sponsor_month_" + year + "_" + month + ".csv");
			CSVWriter sponsorMonthWriter = new CSVWriter(dir + File.separator+"sponsor_month_" + year + "_" + month + ".csv");
			List<String[]> list = null;
			int start = 0,len = 1000;			

			List<String> header = new ArrayList<String>();
			header.add("log_type");
			header.add("sponsor_id");
			header.add("agent_id");
			header.add("record_count");
			header.add("cost_count");
			header.add("date");
			header.add("aah_id");
			header.add("sah_id");
			header.add("profit_id");
			header.add("op_type");
			header.add("seq");
			header.add("input");
			header.add("cost");
			header.add("ratio");
			header.add("availabe_input");
			header.add("return");
			header.add("latency input");
			header.add("ensure input");
			header.add("cost_left");
			sponsorMonthWriter.writeHeader(header);
			try{
				do{
					list = sponsorAgentMonthlyRevenueDao.listSponsorMonthlyRevenuesByYearMonth(year, month, start, len);
					if(list != null){
						for(String[] fields : list){
							if("1".equals(fields[0])){
								fields[0] = "SUM";
							}else if("2".equals(fields[0])){
								fields[0] = "DETAIL";
							}
							sponsorMonthWriter.writeFields(fields);
						}
					}
					start += len;
				}while(list != null && list.size() == len);
			}finally{
				if(sponsorMonthWriter != null)
					sponsorMonthWriter.close();
			}
			log.info("导出广告客户的原始数据完成："+dir+File.separator+"sponsor_month_" + year + "_" + month + ".csv");
	}

	/**
	 * The raw files are written under the field dir while the calculators read from the parameter
	 * dir, so the two must name the same directory. exportRawCsv must run first because the
	 * calculators are given the path prefixes of the files it has just written. The previous month
	 * is calculated with flag false and the report month with true. Both calculators are returned,
	 * in the order [previous, current].
	 */
	public SponsorAgentRevenueCalculator[] exportAllCSV(String dir) throws IOException{
		exportRawCsv();
		int lastyear = year;
		int lastmonth = month - 1;
		if(lastmonth == 0 ) { lastmonth = 12; lastyear--;}
		SponsorAgentRevenueCalculator src = new SponsorAgentRevenueCalculator(lastyear, lastmonth)
		.calculateSponsorRevenueSummary(dir + File.separator + "sponsor_month_"+lastyear+"_"+lastmonth,false)
		.calculateAgentRevenueSummary(dir + File.separator + "agent_month_"+lastyear+"_"+lastmonth,false);

		SponsorAgentRevenueCalculator src2 = new SponsorAgentRevenueCalculator(year, month)
		.calculateSponsorRevenueSummary(dir + File.separator + "sponsor_month_"+year+"_"+month,true)
		.calculateAgentRevenueSummary(dir + File.separator + "agent_month_"+year+"_"+month,true);
		exportTotalCSV(src,src2);
		exportActualWithdrawalsCSV(src,src2);
		return new SponsorAgentRevenueCalculator[]{src,src2};
	}
	/**
	 *  导出 实际入撤资汇总表
	 * @param src
	 * @param src2
	 * @throws IOException
	 */
	public void exportActualWithdrawalsCSV(SponsorAgentRevenueCalculator src,
			SponsorAgentRevenueCalculator src2) throws IOException {
		log.info("导出实际入撤资汇总："+dir+File.separator+"month_"+year+"_"+month+"_实际入撤资汇总.csv");
		CSVWriter actualWithdrawalsWriter = new CSVWriter(dir+File.separator+"month_"+year+"_"+month+"_实际入撤资汇总.csv", "GBK");
		
		// The grid is built after the writer is opened, so an exception here leaves the writer
		// unclosed, because the try only starts below.
		String[][] results = exportActualWithdrawalsData(src,src2);
		try{
			for( int i = 0 ; i < results.length ; i++ ){
				List<String> content = new ArrayList<String>();
				for( int j = 0 ; j < results[0].length ; j++ ){
						content.add(results[i][j]);
				}
				if( i == 0 ){
					actualWithdrawalsWriter.writeHeader(content);
				}
				else{
					actualWithdrawalsWriter.writeFields(content);
				}
			}
		}
		finally{
			actualWithdrawalsWriter.close();
		}
	}
	
	/**
	 * Builds a 7x4 grid with every cell initialised to "". Rows 1-4 are the sponsor (客户) totals
	 * for operate types 1, 3, 11 and 41, and rows 5-6 are the agent (经销商) actual balances for
	 * types 1 and 3. Only src2 is read. Amounts are in cents and are formatted here. The object
	 * label is set only on the first row of each group.
	 */
	public String[][] exportActualWithdrawalsData(SponsorAgentRevenueCalculator src,
			SponsorAgentRevenueCalculator src2) throws IOException {
		String[][] results = new String[7][4];
		for( int i = 0 ; i < results.length ; i++ ){
			for( int j = 0 ; j < results[0].length ; j++ ){
				results[i][j] = "";
			}
		}
		results[0][0] = "对象";
		results[0][1] = "实际入撤资对照表";
		results[0][2] = "对应操作类型";
		results[0][3] = "金额";
		results[1][1] = "入资";
		results[2][1] = "撤资";
		results[3][1] = "入资同时扣减服务费";
		results[4][1] = "扣减服务费";
		results[5][1] = "入资";
		results[6][1] = "撤资";
		results[1][2] = "1";
		results[2][2] = "3";
		results[3][2] = "11";
		results[4][2] = "41";
		results[5][2] = "1";
		results[6][2] = "3";
		results[1][3] = MoneyTool.centToMoneyFormat(src2.getTotalInputByOperateType1());
		results[2][3] = MoneyTool.centToMoneyFormat(src2.getTotalInputByOperateType3());
		results[3][3] = MoneyTool.centToMoneyFormat(src2.getTotalInputByOperateType11());
		results[4][3] = MoneyTool.centToMoneyFormat(src2.getTotalInputByOperateType41());
		results[5][3] = MoneyTool.centToMoneyFormat(src2.getTotalActualBalanceByOperateType1());
		results[6][3] = MoneyTool.centToMoneyFormat(src2.getTotalActualBalanceByOperateType3());
		results[3][0] = "客户";
		results[5][0] = "经销商";
		return results;
	}
	

	/**
	 * Builds a 24x6 grid in which columns 0, 2 and 4 repeat the row labels. Column 1 holds the
	 * previous month's cumulative totals (src), column 3 the current totals (src2), and column 5
	 * their difference as the month's increase. For example, with affirmed revenue of 1000 in src
	 * and 1500 in src2, cell [3][5] is "500". Value cells of rows 4-7, 10 and 16 stay "" and the
	 * amounts are left raw, in cents, for exportTotalCSV to format.
	 */
	public String[][] exportData(SponsorAgentRevenueCalculator src,SponsorAgentRevenueCalculator src2) throws IOException {
		String[][] results = new String[24][6];
		for( int i = 0 ; i < results.length ; i++ ){
			for( int j = 0 ; j < results[0].length ; j++ ){
				results[i][j] = "";
			}
		}
		for(int i=0;i<6;i+=2){
			results[0][i] = "                        ";
			results[1][i] = "截至2013年                                       ";
			results[2][i] = "确认收入                                             ";
			results[3][i] = "折后客户确认消费收入（正）";
			results[4][i] = "服务费余额（正）                         ";
			results[5][i] = "月结收款（正）                              ";
			results[6][i] = "月结收款已登记调整（负）     ";
			results[7][i] = "经销商罚款（正）                         ";
			results[8][i] = "经销商消费返点（负）               ";
			results[9][i] = "经销商奖励返点（负）               ";
			results[10][i] = "本月预提奖励（负）                    ";
			results[11][i] = "总计                                                       ";
			results[12][i] = "";
			results[13][i] = "递延收入                                             ";
			results[14][i] = "客户折后余额（正）                    ";
			results[15][i] = "经销商余额（正）                         ";
			results[16][i] = "本月预提奖励（正）                    ";
			results[17][i] = "总计                                                       ";
			
		}
		
		
		// These labels overwrite the fixed row-1 label in all three label columns.
		results[1][0] = "截至"+src.getYear()+"年"+src.getMonth()+"月底最后一天历史汇总                 ";
		results[1][2] = "截至"+src2.getYear()+"年"+src2.getMonth()+"月底最后一天历史汇总                 ";
		results[1][4] = ""+src2.getYear()+"年"+src2.getMonth()+"月新增                                             ";

		results[3][1] = ""+src.getTotalAffirmRevenue();
		results[8][1] = ""+src.getTotalAgentConsumeRebate();
		results[9][1] = ""+src.getTotalAgentRewardRebate();
		results[11][1] = ""+src.getAllTotalAffirmRevenue();
		results[14][1] = ""+src.getTotalDeferredRevenue();
		results[15][1] = ""+src.getTotalAgentBalance();
		results[17][1] = ""+src.getAllTotalDeferredRevenue();

		results[3][3] = ""+src2.getTotalAffirmRevenue();
		results[8][3] = ""+src2.getTotalAgentConsumeRebate();
		results[9][3] = ""+src2.getTotalAgentRewardRebate();
		results[11][3] = ""+src2.getAllTotalAffirmRevenue();
		results[14][3] = ""+src2.getTotalDeferredRevenue();
		results[15][3] = ""+src2.getTotalAgentBalance();
		results[17][3] = ""+src2.getAllTotalDeferredRevenue();

		results[3][5] = ""+(src2.getTotalAffirmRevenue() - src.getTotalAffirmRevenue());
		results[8][5] = ""+(src2.getTotalAgentConsumeRebate() - src.getTotalAgentConsumeRebate());
		results[9][5] = ""+(src2.getTotalAgentRewardRebate() - src.getTotalAgentRewardRebate());
		results[11][5] = ""+(src2.getAllTotalAffirmRevenue() - src.getAllTotalAffirmRevenue());
		results[14][5] = ""+(src2.getTotalDeferredRevenue() - src.getTotalDeferredRevenue());
		results[15][5] = ""+(src2.getTotalAgentBalance() - src.getTotalAgentBalance());
		results[17][5] = ""+(src2.getAllTotalDeferredRevenue() - src.getAllTotalDeferredRevenue());

		results[22][4] = "确认收入+递延收入";
		// Row 22 is the combined monthly increase: the change in total deferred revenue plus the
		// change in total affirmed revenue.
		results[22][5] = ""+(src2.getAllTotalDeferredRevenue() - src.getAllTotalDeferredRevenue() + src2.getAllTotalAffirmRevenue() - src.getAllTotalAffirmRevenue());
		results[23][4] = "实际入撤资汇总";
		// Row 23 adds the six amounts shown by exportActualWithdrawalsData and formats them here
		// instead of leaving raw cents.
		results[23][5] = MoneyTool.centToMoneyFormat(src2.getTotalInputByOperateType1() + src2.getTotalInputByOperateType3() + src2.getTotalInputByOperateType11() + src2.getTotalInputByOperateType41() + src2.getTotalActualBalanceByOperateType1() + src2.getTotalActualBalanceByOperateType3());
		return results;
	}


	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setYear(int year) {
		this.year = year;
	}
	public String getDir() {
		return dir;
	}

	public void setSponsorAgentMonthlyRevenueDao(
			ISponsorAgentMonthlyRevenueDao sponsorAgentMonthlyRevenueDao) {
		this.sponsorAgentMonthlyRevenueDao = sponsorAgentMonthlyRevenueDao;
	}


	/**
	 * Runs only the Excel merge over CSV files already present in a fixed local directory.
	 */
	public static void main(String[] args) throws Exception{
		SponsorAgentRevenueCalculatorImport src = new SponsorAgentRevenueCalculatorImport();
		src.setDir("d:\\ftest");
		src.setMonth(2);
		src.setYear(2013);
		src.mergeAllCsvToExcel("d:\\ftest");
	}
}
