/*
 * Sets up one agent's sponsors once, with show days, finance balances, costs and lifecycle events.
 * It then drives the active-rate summary page, its workbook and the detail pages through the
 * ProgramSupport request helpers. The lifecycle events are saved through the DAO and the sponsor
 * info service is updated before any test runs. Each test reads model attributes or parses the
 * returned workbook. It checks counts, rates and formatted percentages against the sponsors
 * described in the class comment.
 */
package zalleren.ead.indicator.web.activerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import zalleren.ead.ProgramSupport;
import zalleren.ead.indicator.dao.ISponsorLifecycleEventDao;
import zalleren.ead.indicator.domain.ISponsorInfoService;
import zalleren.ead.indicator.domain.bean.SponsorLifecycleDetailItem;
import zalleren.ead.indicator.domain.bean.SponsorLifecycleItem;
import zalleren.ead.indicator.hibernate.SponsorLifecycleEvent;

/**
 * Agent 71001 with sponsors 71011..71014 over 2009-03-01..03: 71011 shows on all three days,
 * 71012 on the second; 71011 and 71013 have a balance; 71013 falls asleep on 03-02; 71014, asleep
 * since 02-01, is lost on 03-03.
 */
@SuppressWarnings("unchecked")
public class ActiveRateTest {
	/**
	 * Tolerance for comparing computed rates.
	 */
	private static final double E = 1e-9;

	@BeforeClass
	public static void data() {
		JdbcTemplate jdbc = ProgramSupport.jdbc();
		jdbc.update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (71001, '代理甲')");
		for (long s = 71011; s <= 71014; s++) {
			jdbc.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (?, 71001, ?, ?)", s,
					"客户" + s, "u" + s);
		}
		jdbc.update("INSERT INTO SPONSOR_SHOW_HISTORY (statDay, sponsorId) VALUES (20090301, 71011), (20090302, 71011),"
				+ " (20090303, 71011), (20090302, 71012)");
		// Balance counts follow these rows: 71011 ends at 1000 and 71013 at 500, while 71014 drops
		// to 0 on 02-28, so two sponsors are expected with a balance.
		jdbc.update("INSERT INTO FINANCE_EVENT (SPONSOR_ID, AGENT_ID, NEW_ACTUAL_BAL, STAT_DATE) VALUES"
				+ " (71011, 71001, 1000, '2009-02-20'), (71013, 71001, 500, '2009-02-25'),"
				+ " (71014, 71001, 300, '2009-01-10'), (71014, 71001, 0, '2009-02-28')");
		// 71014's costs add up to 1200 + 300 + 500 = 2000, the consumption expected on the lose
		// detail and shown there as ￥20.00.
		jdbc.update("INSERT INTO SPONSOR_DAILY_COST (SPONSOR_ID, ACTUAL_COST, VIRTUAL_COST) VALUES (71014, 1200, 300), (71014, 500, 0)");
		// as the lifecycle job writes them: the DAO keeps what it saved as its lookup cache
		((ISponsorLifecycleEventDao) ProgramSupport.bean("sponsorLifecycleEventDaoImpl")).saveAll(Arrays.asList(
				event(71013, 20090302, 3), event(71014, 20090201, 3), event(71014, 20090303, 1)));
		((ISponsorInfoService) ProgramSupport.bean("sponsorInfoServiceImpl")).update();
	}

	/**
	 * Builds an unsaved lifecycle event. Type 3 marks falling asleep and 1 the loss, as the detail
	 * checks below read them.
	 */
	private static SponsorLifecycleEvent event(long sponsorId, long day, int type) {
		SponsorLifecycleEvent e = new SponsorLifecycleEvent();
		e.setSponsorId(sponsorId);
		e.setStatDay(day);
		e.setEventType(type);
		return e;
	}

	/**
	 * Builds a POST, performs it and returns the request so its model attributes can be read.
	 */
	private static MockHttpServletRequest post(String uri, String... params) throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("POST", uri, params);
		ProgramSupport.perform(r);
		return r;
	}

	@Test
	public void summaryRatesOfTheSelectedAgent() throws Exception {
		// The x entry in filteredAgent yields no item; only agent 71001 is listed.
		MockHttpServletRequest r = ProgramSupport.request("POST", "/indicator/activeRate.s", "fromTime", "2009-03-01",
				"toTime", "2009-03-03", "timeGroupBy", "-1", "assignedType", "0", "filteredAgent", "x,71001");
		assertEquals("/WEB-INF/jsp/ActiveRate.jsp", ProgramSupport.perform(r).getForwardedUrl());
		List<SponsorLifecycleItem> list = (List<SponsorLifecycleItem>) r.getAttribute("list");
		assertEquals(1, list.size());
		SponsorLifecycleItem item = list.get(0);
		assertEquals("代理甲", item.getAgentName());
		// 71011 and 71012 showed, and 71011 and 71013 hold a balance.
		assertEquals(2, item.getActiveNum());
		assertEquals(2, item.getBalanceNum());
		// 4 showings over 3 days, over the 3 sponsors active or with balance
		assertEquals(4 / 3d, item.getAverageActiveNum(), E);
		// 4 showings over 3 sponsors times 3 days gives 4 / 9.
		assertEquals(4 / 9d, item.getActiveRate(), E);
		assertEquals(1, item.getSleepNum());
		// The one sleeper, 71013, over the same 3 sponsors.
		assertEquals(1 / 3d, item.getSleepRate(), E);
		// 71014 was asleep in the window 29 days before and is lost from sleep
		assertEquals(1, item.getTotalLoseNum());
		assertEquals(1, item.getSleepLoseNum());
		// One lost out of one asleep gives 1, and 1 of 1 lost in total also gives 1.
		assertEquals(1d, item.getSleepLoseRate(), E);
		assertEquals(1d, item.getTotalLoseRate(), E);
		assertEquals(0, item.getPauseLoseNum());
		// No sponsor paused, so the rate is 0 / 0, which is NaN.
		assertTrue(item.getPauseLoseRate().isNaN());

		// more than 30 days: the summary has no loss rates
		list = (List<SponsorLifecycleItem>) post("/indicator/activeRate.s", "fromTime", "2009-02-01", "toTime",
				"2009-03-05", "filteredAgent", "71001").getAttribute("list");
		// Here the loss rate comes out as positive infinity, while the active count stays 2.
		assertEquals(Double.POSITIVE_INFINITY, list.get(0).getTotalLoseRate(), 0);
		assertEquals(2, list.get(0).getActiveNum());
	}

	@Test
	public void monthsAreWidenedToWholeMonths() throws Exception {
		// Month strings grouped by 2 cover whole months. The end becomes 20090331, both in the
		// item and in the command's toTime.
		MockHttpServletRequest r = post("/indicator/activeRate.s", "fromTime", "2009-03", "toTime", "2009-03",
				"timeGroupBy", "2", "filteredAgent", "71001");
		List<SponsorLifecycleItem> list = (List<SponsorLifecycleItem>) r.getAttribute("list");
		assertEquals(1, list.size());
		assertEquals(20090331, list.get(0).getTo());
		assertEquals(2, list.get(0).getActiveNum());
		assertEquals("2009-03-31", ((ActiveRateCommand) r.getAttribute("command")).getToTime());
	}

	@Test
	public void dailyWorkbook() throws Exception {
		// A workbook grouped by day has header row 0 and then one row per day, so the last row
		// index is 3.
		MockHttpServletResponse response = ProgramSupport.post("/indicator/activeRate.xls", "fromTime", "2009-03-01",
				"toTime", "2009-03-03", "timeGroupBy", "0", "filteredAgent", "71001");
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("客户活跃率");
		assertEquals(3, sheet.getLastRowNum());
		assertEquals("活跃客户数", sheet.getRow(0).getCell(2).getStringCellValue());
		assertEquals("20090302", sheet.getRow(2).getCell(0).getStringCellValue());
		// On 03-02 both 71011 and 71012 are active, and on 03-03 only 71011.
		assertEquals(2d, sheet.getRow(2).getCell(2).getNumericCellValue(), 0);
		assertEquals(1d, sheet.getRow(3).getCell(2).getNumericCellValue(), 0);
	}

	/**
	 * Indexes details by sponsor id so the checks don't depend on list order; a repeated id keeps
	 * its last item.
	 */
	private static Map<Long, SponsorLifecycleDetailItem> bySponsor(List<SponsorLifecycleDetailItem> list) {
		Map<Long, SponsorLifecycleDetailItem> map = new HashMap<Long, SponsorLifecycleDetailItem>();
		for (SponsorLifecycleDetailItem item : list) {
			map.put(item.getSponsorId(), item);
		}
		return map;
	}

	@Test
	public void activeAndBalanceDetails() throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("GET", "/indicator/viewActiveSponsorDetail.s", "from",
				"20090301", "to", "20090303", "agentId", "71001", "num", "2", "activeRate", "0.5", "time", "T");
		// The xlsurl attribute repeats this query string on the .xls path, so it must be set on
		// the mock request.
		r.setQueryString("from=20090301&to=20090303&agentId=71001");
		assertEquals("/WEB-INF/jsp/ActiveSponsorDetail.jsp", ProgramSupport.perform(r).getForwardedUrl());
		Map<Long, SponsorLifecycleDetailItem> items = bySponsor((List<SponsorLifecycleDetailItem>) r.getAttribute("list"));
		assertEquals(2, items.size());
		// 71011 showed on 3 of 3 days and 71012 on 1 of 3, which gives the average of 100% and
		// 33.33%.
		assertEquals(3, items.get(71011L).getActualShowDays());
		assertEquals(3, items.get(71011L).getMayShowDays());
		assertEquals(1, items.get(71012L).getActualShowDays());
		assertEquals(3, items.get(71012L).getMayShowDays());
		assertEquals("客户71012", items.get(71012L).getSponsorName());
		// (100% + 33.33%) / 2
		assertEquals("66.67%", r.getAttribute("avg"));
		// The activeRate parameter 0.5 is echoed back as 50%.
		assertEquals("50%", r.getAttribute("activeRate"));
		assertEquals("http://localhost:80/indicator/viewActiveSponsorDetail.xls?from=20090301&to=20090303&agentId=71001",
				r.getAttribute("xlsurl"));

		// balance list picked by the selected agents: 71013 could show on 03-01 only, and did not
		r = ProgramSupport.request("GET", "/indicator/viewBalanceSponsorDetail.s", "from", "20090301", "to",
				"20090303", "selectedAgents", "71001", "activeNum", "2");
		ProgramSupport.perform(r);
		items = bySponsor((List<SponsorLifecycleDetailItem>) r.getAttribute("list"));
		// 71011 and 71013 have a balance. 71013 may show on one day but shows on none, so the
		// average is (100% + 0%) / 2.
		assertEquals(2, items.size());
		assertEquals(1, items.get(71013L).getMayShowDays());
		assertEquals(0d, items.get(71013L).getAccountActiveRate(), 0);
		assertEquals("50%", r.getAttribute("avg"));
		// activeNum is echoed back as the Integer 2.
		assertEquals(2, r.getAttribute("activeNum"));
	}

	@Test
	public void sleepAndLoseDetails() throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("GET", "/indicator/viewSleepSponsorDetail.s", "from",
				"20090301", "to", "20090303", "agentId", "71001", "sleepRate", "0.3333");
		assertEquals("/WEB-INF/jsp/SleepSponsorDetail.jsp", ProgramSupport.perform(r).getForwardedUrl());
		List<SponsorLifecycleDetailItem> list = (List<SponsorLifecycleDetailItem>) r.getAttribute("list");
		// Only 71013 fell asleep inside the window, on 03-02, and 0.3333 is shown as 33.33%.
		assertEquals(1, list.size());
		assertEquals(71013, list.get(0).getSponsorId());
		assertEquals(20090302, list.get(0).getTime());
		assertEquals("33.33%", r.getAttribute("sleepRate"));

		// an unparsable rate is shown as 0
		r = ProgramSupport.request("GET", "/indicator/viewLoseSponsorDetail.s", "from", "20090301", "to", "20090303",
				"agentId", "71001", "loseNum", "1", "loseRate", "abc", "sleepLoseRate", "1");
		assertEquals("/WEB-INF/jsp/LoseSponsorDetail.jsp", ProgramSupport.perform(r).getForwardedUrl());
		list = (List<SponsorLifecycleDetailItem>) r.getAttribute("list");
		// Only 71014 is lost, on 03-03, with loss type 1 and 2000 consumed.
		assertEquals(1, list.size());
		assertEquals(71014, list.get(0).getSponsorId());
		assertEquals(1, list.get(0).getLoseType());
		assertEquals(20090303, list.get(0).getTime());
		assertEquals(2000, list.get(0).getConsumption());
		assertEquals("0%", r.getAttribute("loseRate"));
		// A loss rate of 1 is shown as 100%, and loseNum is echoed back as the Integer 1.
		assertEquals("100%", r.getAttribute("sleepLoseRate"));
		assertEquals(1, r.getAttribute("loseNum"));
	}

	@Test
	public void detailWorkbook() throws Exception {
		MockHttpServletResponse response = ProgramSupport.get("/indicator/viewLoseSponsorDetail.xls", "from", "20090301",
				"to", "20090303", "agentId", "71001", "time", "T");
		// The header names an .xls file.
		assertTrue(response.getHeader("Content-Disposition").endsWith(".xls\""));
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("流失客户列表");
		// One data row follows the header, holding the sponsor id as a number, the loss date with
		// dashes, the loss type as text and 2000 formatted as ￥20.00.
		assertEquals(1, sheet.getLastRowNum());
		assertEquals(71014d, sheet.getRow(1).getCell(0).getNumericCellValue(), 0);
		assertEquals("2009-03-03", sheet.getRow(1).getCell(2).getStringCellValue());
		assertEquals("休眠流失", sheet.getRow(1).getCell(3).getStringCellValue());
		assertEquals("￥20.00", sheet.getRow(1).getCell(4).getStringCellValue());
	}
}
