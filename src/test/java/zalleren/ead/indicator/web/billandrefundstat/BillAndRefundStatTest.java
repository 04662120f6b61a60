/*
 * Drives the bill-and-refund statistics endpoints through ProgramSupport against rows that
 * BillingData.insert(72000) writes once for the class. It checks both the request attributes the
 * controllers leave and the workbooks the .xls variants return. Each test posts form parameters as
 * flat name/value pairs. Results of the .s endpoints are read from request attributes such as
 * "list", "sum" and "itemlist", while .xls bodies are parsed back with POI HSSF. Amounts are whole
 * hundredths, so 30000 is expected as "300.00元".
 */
package zalleren.ead.indicator.web.billandrefundstat;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import zalleren.ead.ProgramSupport;
import zalleren.ead.indicator.domain.bean.BillingDetailItem;
import zalleren.ead.indicator.domain.bean.CombineBillItem;
import zalleren.ead.indicator.domain.bean.RefundDetailItem;
import zalleren.ead.indicator.web.BillingData;

/** Agents 72001 and 72002, see BillingData. */
@SuppressWarnings("unchecked")
public class BillAndRefundStatTest {
	/**
	 * Flat name/value pairs for the May 2009 query grouped by agent, with queryTimeType as the
	 * last value. The blank and trailing entries in selectedAgentIds still yield exactly two agent
	 * rows.
	 */
	private static final String[] MAY = { "fromTime", "2009-05-01", "toTime", "2009-05-31", "timeGroupBy", "-1",
			"auditStatus", "-1", "groupByAgent", "1", "selectedAgentIds", "72001,,72002,", "queryTimeType", "0" };

	/**
	 * Runs once before any test of the class, so every test reads the same inserted rows.
	 */
	@BeforeClass
	public static void data() {
		BillingData.insert(72000);
	}

	/**
	 * Builds the request, runs it through the web layer and returns the request itself, because
	 * the results are read back as request attributes rather than from the response body.
	 */
	private static MockHttpServletRequest post(String uri, String... params) throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("POST", uri, params);
		ProgramSupport.perform(r);
		return r;
	}

	@Test
	public void billsRefundsQuitsAndEffectiveBillsByAgent() throws Exception {
		MockHttpServletRequest r = post("/indicator/billAndRefundStat.s", MAY);
		List<CombineBillItem> list = (List<CombineBillItem>) r.getAttribute("list");
		assertEquals(2, list.size());
		// The test expects agent rows in the order 72001 then 72002, so list positions stand for
		// agents here.
		CombineBillItem a = list.get(0), b = list.get(1);
		assertEquals("渠道甲", a.getAgentName());
		assertEquals(2, a.getBillingNum());
		assertEquals(30000, a.getBillingAmount());
		assertEquals(1, a.getRefundNum());
		assertEquals(1, a.getQuitNum());
		// effective = audited bills (only 72011's) minus quits
		assertEquals(0, a.getEffectiveBillNum());
		// Worked example: the one audited bill of 10000 less the quit of 3000 leaves 7000.
		assertEquals(10000 - 3000, a.getEffectiveBillAmount());
		assertEquals("渠道乙", b.getAgentName());
		assertEquals(1, b.getBillingNum());
		assertEquals(1000, b.getRefundAmount());
		assertEquals(0, b.getQuitNum());
		// The sum row adds both agents: 2 + 1 bills, 30000 + 5000 billed, and 3000 + 1000
		// refunded.
		CombineBillItem sum = (CombineBillItem) r.getAttribute("sum");
		assertEquals(3, sum.getBillingNum());
		assertEquals(35000, sum.getBillingAmount());
		assertEquals(4000, sum.getRefundAmount());
		assertEquals(7000, sum.getEffectiveBillAmount());

		// by audit time: only the bills of sponsors audited in May
		String[] byAudit = MAY.clone();
		// Cloning leaves the shared MAY array unchanged for the other tests; only queryTimeType
		// switches from 0 to 1.
		byAudit[byAudit.length - 1] = "1";
		list = (List<CombineBillItem>) post("/indicator/billAndRefundStat.s", byAudit).getAttribute("list");
		assertEquals(2, list.get(0).getBillingNum());
		assertEquals(30000, list.get(0).getBillingAmount());
		// Under audit time 72002 has no counted bill, yet its one refund still shows.
		assertEquals(0, list.get(1).getBillingNum());
		assertEquals(1, list.get(1).getRefundNum());
	}

	@Test
	public void statWorkbook() throws Exception {
		MockHttpServletResponse response = ProgramSupport.post("/indicator/billAndRefundStat.xls", MAY);
		// The .xls body is a binary workbook, and the sheet is looked up by its title.
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("销售开单统计报告");
		assertEquals(3, sheet.getLastRowNum());
		// Row 1 carries the queried range, with both dates joined as shown.
		assertEquals("2009-05-01至2009-05-31", sheet.getRow(1).getCell(0).getStringCellValue());
		HSSFRow foot = sheet.getRow(3);
		assertEquals("合计", foot.getCell(0).getStringCellValue());
		assertEquals("3", foot.getCell(2).getStringCellValue());
		// Footer cells are text: "3" bills and "350.00", which is the 35000 hundredths of the sum
		// row.
		assertEquals("350.00", foot.getCell(3).getStringCellValue());
	}

	@Test
	public void billingDetailWithConsumption() throws Exception {
		// The stray "x" in agentIds does not prevent the 72001 lookup. num and amount are echoed
		// back, with amount 30000 formatted as "300.00元".
		String[] params = { "fromDate", "2009-05-01", "toDate", "2009-05-31", "viewTime", "-1", "agentIds", "72001,x",
				"auditStatus", "-1", "num", "2", "amount", "30000" };
		MockHttpServletRequest r = post("/indicator/viewBillingDetail.s", params);
		List<BillingDetailItem> items = (List<BillingDetailItem>) r.getAttribute("itemlist");
		assertEquals(2, items.size());
		assertEquals("渠道甲", r.getAttribute("agentName"));
		assertEquals("全部", r.getAttribute("audit"));
		assertEquals("300.00元", r.getAttribute("amount"));
		// 72011 spent 8.00 and 72012 4.00
		assertEquals("12.00元", r.getAttribute("consumption"));
		assertEquals("2009-05-01", r.getAttribute("fromDate"));

		// a month of the statistics: only the audited sponsor
		r = post("/indicator/viewBillingDetail.s", "viewTime", "2", "statTime", "2009-05", "agentIds", "72001",
				"auditStatus", "0");
		items = (List<BillingDetailItem>) r.getAttribute("itemlist");
		assertEquals(1, items.size());
		assertEquals(72011, items.get(0).getSponsorId());
		assertEquals("2009-05-03", items.get(0).getAuditTime());
		// viewTime 2 with statTime 2009-05 replaces the range by the whole month, which is why
		// toDate reads 2009-05-31 though no date was sent.
		assertEquals("2009-05-31", r.getAttribute("toDate"));
		assertEquals("审核通过", r.getAttribute("audit"));

		// The export takes the same params as the first screen; a last row index of 2 leaves rows
		// 1 and 2 for the two items after row 0.
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(ProgramSupport.post("/indicator/viewBillingDetail.xls",
				params).getContentAsByteArray())).getSheet("新开单客户的消费状况报告");
		assertEquals(2, sheet.getLastRowNum());
	}

	@Test
	public void refundDetailWithQuitBills() throws Exception {
		String[] params = { "fromDate", "2009-05-01", "toDate", "2009-05-31", "viewTime", "-1", "agentIds",
				"72001,72002", "auditStatus", "-1", "num", "2", "amount", "4000", "quit_num", "1", "quit_amount", "3000" };
		// quit_amount 3000 is echoed back as "30.00元".
		MockHttpServletRequest r = post("/indicator/viewRefundDetail.s", params);
		assertEquals("30.00元", r.getAttribute("quit_amount"));
		List<RefundDetailItem> items = (List<RefundDetailItem>) r.getAttribute("itemlist");
		assertEquals(2, items.size());
		// Item order is not fixed, so the quit bill is picked out by its sponsor id 72011.
		RefundDetailItem quit = items.get(0).getSponsorId() == 72011 ? items.get(0) : items.get(1);
		RefundDetailItem other = items.get(0) == quit ? items.get(1) : items.get(0);
		assertEquals(true, quit.isQuitBill());
		assertEquals("2009-05-02", quit.getFirstBillingTime());
		assertEquals(true, quit.isCurMonthCustomer());
		assertEquals(0, quit.getAuditStatus());
		assertEquals(false, other.isQuitBill());
		// never audited
		assertEquals(1, other.getAuditStatus());

		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(ProgramSupport.post("/indicator/viewRefundDetail.xls",
				params).getContentAsByteArray())).getSheet("退款客户状况报告");
		assertEquals(2, sheet.getLastRowNum());
		// Sheet rows are matched by the sponsor name in column 0 for the same reason.
		HSSFRow row = sheet.getRow(1).getCell(0).getStringCellValue().equals("客户一") ? sheet.getRow(1) : sheet.getRow(2);
		assertEquals("30.00元", row.getCell(2).getStringCellValue());
		assertEquals("是", row.getCell(10).getStringCellValue());

		// pending sponsors only (code 1): the never audited one
		params[9] = "1";
		// Index 9 of params is the value after "auditStatus"; params is local, so changing it in
		// place affects no other test.
		r = post("/indicator/viewRefundDetail.s", params);
		assertEquals("待审核", r.getAttribute("audit"));
		assertEquals(1, ((List<RefundDetailItem>) r.getAttribute("itemlist")).size());
	}
}
