/*
 * Tests the extra-revenue list with its sums and page count, and the monthly revenue summary: xlsx
 * upload, byte-for-byte download, an unpassed audit and the search error messages. The summary
 * workbook is built in memory with POI. Only column F is filled, on the rows the upload reads, so
 * the stored totals can be checked against those cells. The upload and audit results are read from
 * request attributes and the REVENUE_SUMMARY row.
 */
package zalleren.ead.finance.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import zalleren.ead.ProgramSupport;
import zalleren.ead.finance.hibernate.RevenueSummary;

/** Extra revenue list with sums; monthly revenue summary view, audit, xlsx upload and download. Ids 91503xx. */
public class RevenueWebTest {

	@Test
	public void extraRevenueSums() throws Exception {
		ProgramSupport.jdbc().update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (9150310, 'FinB额外代理')");
		ProgramSupport.jdbc().update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (9150311, 9150310, 'FinB额外客户', 'fbew@163.com')");
		// Only USER_TYPE 0 rows count for the sponsor. Types 41 and 16 add up to 1500 of revenue,
		// type 42 is 300 of spending, and the total is 1500 - 300 = 1200. The 9999 row of
		// USER_TYPE 1 is left out.
		ProgramSupport.jdbc().update("INSERT INTO EXTRA_REVENUE_DETAIL (USER_ID, USER_TYPE, ER_TYPE, ER_BALANCE, OPERATE_TIME) VALUES"
				+ " (9150311, 0, 41, 1000, 1), (9150311, 0, 16, 500, 2), (9150311, 0, 42, 300, 3), (9150311, 1, 41, 9999, 4)");
		// Three records at two per page give two pages.
		MockHttpServletRequest r = ProgramSupport.request("GET", "/finance/extraRevenue.do", "toUserName", "FinB额外", "pageSize", "2");
		ProgramSupport.perform(r);
		ExtraRevenueDetailStatics st = (ExtraRevenueDetailStatics) r.getAttribute("statics");
		assertEquals("3 1500 300 1200", st.getRecordNumber() + " " + st.getRevenueAmount() + " " + st.getSpendingAmount() + " "
				+ st.getTotalRevenueAmount());
		ExtraRevenueDetailSummary sum = (ExtraRevenueDetailSummary) r.getAttribute("summary");
		assertEquals(2, sum.getTotalPage());
		assertEquals("FinB额外客户", ((ExtraRevenueDetailItem) sum.getList().get(0)).getToUserName());
		// Filtering on operateType 42 leaves only the spending row.
		r = ProgramSupport.request("GET", "/finance/extraRevenue.do", "toUserName", "FinB额外", "operateType", "42");
		ProgramSupport.perform(r);
		assertEquals(1, ((ExtraRevenueDetailStatics) r.getAttribute("statics")).getRecordNumber());
	}

	private static byte[] summaryXlsx() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFSheet s = wb.createSheet("1997_9_收入汇总");
		// Each pair is a 0-based row index and a value for column index 5. Row 23 holds 320,
		// stored as total revenue 32000 cents, and row 15 holds 500, stored as agent balance
		// 50000.
		double[][] cells = { { 3, 100 }, { 8, 20 }, { 9, 10 }, { 14, 50 }, { 15, 500 }, { 23, 320 } };
		for (double[] c : cells) {
			s.createRow((int) c[0]).createCell(5).setCellValue(c[1]);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		return out.toByteArray();
	}

	private static String error(String uri, String... params) throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("GET", uri, params);
		ProgramSupport.perform(r);
		return (String) r.getAttribute("error");
	}

	@Test
	public void summaryUploadedAuditedAndDownloaded() throws Exception {
		// Makes sure the ead/revenue folder under the JVM temp directory exists before the upload.
		new File(System.getProperty("java.io.tmpdir"), "ead/revenue").mkdirs();
		byte[] xlsx = summaryXlsx();
		// A file name ending in .txt is refused, even though the bytes are a valid xlsx.
		MockHttpServletRequest r = ProgramSupport.upload("/finance/revenueQueryUpload.do", "uploadFileInput", "sum.txt", xlsx, "yearMonth", "1997-09");
		ProgramSupport.perform(r);
		assertEquals("上传文件格式不对，必须为xlsx", r.getAttribute("error"));
		// Before any summary is stored for the month, the export reports that there is no data.
		assertEquals("无法导出，输入日期对应导出数据不存在", error("/finance/revenueQueryExport.do", "yearMonth", "199709"));

		r = ProgramSupport.upload("/finance/revenueQueryUpload.do", "uploadFileInput", "sum.xlsx", xlsx, "yearMonth", "1997-09");
		ProgramSupport.perform(r);
		RevenueSummary rs = (RevenueSummary) r.getAttribute("revenueSummary");
		assertEquals(32000L, rs.getTotalRevenue().longValue());
		// The remark ends with the status "正常" and the operator "sys".
		assertTrue(rs.getRemark(), rs.getRemark().endsWith(";正常,操作者：sys"));

		// The export returns exactly the uploaded bytes.
		assertArrayEquals(xlsx, ProgramSupport.get("/finance/revenueQueryExport.do", "yearMonth", "1997-09").getContentAsByteArray());

		// An "auditunpass" audit sets AUDIT_STATUS 1 and records the request's user as auditor.
		ProgramSupport.get("/finance/revenueQuery.do", "yearMonth", "1997-09", "operateType", "auditunpass");
		Map<String, Object> row = ProgramSupport.jdbc().queryForMap("SELECT * FROM REVENUE_SUMMARY WHERE SUMMARY_MONTH = 199709");
		assertEquals("1 tester 50000", row.get("AUDIT_STATUS") + " " + row.get("AUDITOR") + " " + row.get("AGENT_BALANCE"));
		// A missing month and a month with no summary each give their own error text.
		assertEquals("输入查询字段不能为空", error("/finance/revenueQuery.do"));
		assertEquals("输入查询数据不存在", error("/finance/revenueQuery.do", "yearMonth", "1897-09"));
	}
}
