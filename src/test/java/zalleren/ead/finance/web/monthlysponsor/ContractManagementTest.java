/*
 * Drives the monthly-sponsor contract actions: list, detail, save with an uploaded file, id check,
 * confirm and audit. Rows are set up with MonthlyData's inserters under ids 7103xx, and each
 * request goes through call or saveContract. Both store the response in MonthlyData.last, so
 * view() and the body asserts always read the latest request. In these tests contract status 3 is
 * a passed contract and 1 one awaiting audit, and a failed audit leaves status 2.
 */
package zalleren.ead.finance.web.monthlysponsor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zalleren.ead.finance.web.monthlysponsor.MonthlyData.*;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import zalleren.ead.ProgramSupport;
import zalleren.ead.finance.web.monthlysponsor.wrapper.MonthlySponsorContractWrapper;
import zalleren.ead.util.DateTool;

/** Contracts of monthly sponsors. */
public class ContractManagementTest {

	/**
	 * One path serves every action; the parameter m picks detail, download, check, confirm, audit
	 * or saveOrUpdate.
	 */
	private static final String CM = "/monthly/contractManagement.do";

	@Test
	public void listsPassedContractsOrThoseAwaitingAudit() throws Exception {
		sponsor(710301, "msConListA", 1);
		sponsor(710302, "msConListB", 1);
		// Both contracts belong to sponsor 710301: one is passed and one awaits audit. Sponsor
		// 710302 has no contract.
		contract(710301, 710301, "C710301", "2011-01-01", "2011-06-30", 3, -1);
		contract(710302, 710301, "C710302", "2011-07-01", "2011-12-31", 1, -1);
		MockHttpServletRequest r = call(null, "GET", "/monthly/viewMonthlySponsor.do", "isAgent", "false", "sponsorName", "msConList");
		assertEquals("ViewMonthlySponsorList", view());
		// The normal list shows each matching sponsor with its passed contract. Stored credit
		// points 12345 appear as 123.45, and a sponsor without a passed contract shows null
		// contract fields.
		assertEquals(asList("710301/710301/2011-01-01/123.45", "710302/null/null/null"), items(r,
				(MonthlySponsorContractWrapper w) -> w.getSponsorId() + "/" + w.getSmcId() + "/" + w.getContractStartDate()
						+ "/" + w.getCreditPoints()));
		r = call(null, "GET", "/monthly/viewMonthlySponsor.do", "isAgent", "false", "isAudit", "true", "sponsorName", "msConList");
		assertEquals("viewUnauditMonthlySponsorContract", view());
		// With isAudit the list holds only the contract awaiting audit, not the sponsors.
		assertEquals(asList("710302"), items(r, (MonthlySponsorContractWrapper w) -> w.getSmcId()));
	}

	@Test
	public void showsAContractToEditOrANewOneAfterTheLast() throws Exception {
		sponsor(710311, "msConDetailA", 1);
		contract(710311, 710311, "C710311", "2011-01-01", "2011-06-30", 3, -1);
		// Given an smcId, the detail page loads that contract for editing.
		MockHttpServletRequest r = call(null, "GET", CM, "m", "detail", "smcId", "710311", "sponsorId", "710311",
				"contractId", "C710311");
		MonthlySponsorContractWrapper w = (MonthlySponsorContractWrapper) r.getAttribute("contractDetail");
		assertEquals("ContractManagement edit 710311 2011-01-01 2011-06-30 123.45", view() + " " + r.getAttribute("action") + " " + w.getSmcId() + " "
				+ w.getContractStartDate() + " " + w.getContractEndDate() + " " + w.getCreditPoints());
		// Without an smcId the page prepares a new contract that starts the day after endTime:
		// 2011-06-30 gives 2011-07-01.
		r = call(null, "GET", CM, "m", "detail", "sponsorId", "710311", "endTime", "2011-06-30");
		w = (MonthlySponsorContractWrapper) r.getAttribute("contractDetail");
		assertEquals("add 2011-07-01", r.getAttribute("action") + " " + w.getContractStartDate());
	}

	@Test
	public void savesContractVersionsWithTheFileAndRefusesConflicts() throws Exception {
		sponsor(710321, "msConSaveA", 1);
		contract(710321, 710321, "C710321", "2011-01-01", "2011-06-30", 3, -1);
		// A new contract is stored awaiting audit (status 1) with no parent. Credit points 100
		// become 10000 in hundredths, and the uploaded file name is kept.
		saveContract("contract text", "sponsorId", "710321", "contractId", "C710321N", "startTime", "2011-07-01",
				"endTime", "2011-12-31", "creditPoints", "100", "remark", "new", "consultant", "c");
		assertEquals("Message", view());
		Map<String, Object> n = row("SELECT * FROM SPONSOR_MONTHLY_CONTRACT WHERE CONTRACT_ID = 'C710321N'");
		assertEquals("1 -1 10000 c.txt", cols(n, "STATUS", "PARENT_ID", "CREDIT_POINTS", "FILE_NAME"));
		// Download returns the stored file body, with the kept file name in an attachment header.
		call(null, "GET", CM, "m", "download", "smcId", n.get("SMC_ID").toString());
		assertEquals("contract text", last.getContentAsString());
		assertEquals("attachment;filename=\"c.txt\"", last.getHeader("Content-Disposition"));

		// an edit is a new version under the edited contract, keeping its file when none is uploaded
		saveContract(null, "smcId", n.get("SMC_ID").toString(), "sponsorId", "710321", "contractId", "C710321N",
				"startTime", "2011-07-01", "endTime", "2011-11-30");
		// The edit is looked up by PARENT_ID, which must hold the SMC_ID of the edited row.
		Map<String, Object> e = row("SELECT * FROM SPONSOR_MONTHLY_CONTRACT WHERE PARENT_ID = ?", n.get("SMC_ID"));
		// The end date is compared in the long form that DateTool.parseL gives, which is how the
		// column stores it.
		assertEquals("1 " + DateTool.parseL("2011-11-30") + " c.txt", cols(e, "STATUS", "CONTRACT_END_DATE", "FILE_NAME"));
		call(null, "GET", CM, "m", "download", "smcId", e.get("SMC_ID").toString());
		assertEquals("contract text", last.getContentAsString());

		// a contract id in use, or a missing date, sends the form back
		for (String end : new String[] { "2012-06-30", "" }) {
			MockHttpServletRequest r = saveContract(null, "sponsorId", "710321", "contractId", end.isEmpty() ? "C710321Y"
					: "C710321", "startTime", "2012-01-01", "endTime", end);
			assertEquals("ContractManagement", view());
			assertTrue(((MonthlySponsorContractWrapper) r.getAttribute("contractDetail")).isIsContractIdDulp());
		}
	}

	@Test
	public void checksWhetherAContractIdIsTaken() throws Exception {
		sponsor(710331, "msConCheckA", 1);
		contract(710331, 710331, "C710331", "2011-01-01", "2011-06-30", 1, -1);
		// The body is true while another row holds the id. Passing the smcId of the row that holds
		// it gives false, and an empty id gives an empty body.
		call(null, "GET", CM, "m", "check", "contractId", "C710331");
		assertEquals("true", last.getContentAsString());
		call(null, "GET", CM, "m", "check", "contractId", "C710331", "smcId", "710331");
		assertEquals("false", last.getContentAsString());
		call(null, "GET", CM, "m", "check", "contractId", "");
		assertEquals("", last.getContentAsString());
	}

	@Test
	public void confirmsAContractAndTheSettlementsItCovers() throws Exception {
		sponsor(710341, "msConConfirmA", 1);
		contract(710341, 710341, "C710341", "2011-01-01", "2011-06-30", 3, -1);
		// Month 201103 lies inside the contract's January to June 2011 period; 201108 lies outside
		// it.
		settlement(710341, 710341, 201103, 100, 90, 90, 1, 0);
		settlement(710342, 710341, 201108, 100, 90, 90, 1, 0);
		// Confirming redirects to the sponsor list.
		call(null, "GET", CM, "m", "confirm", "smcId", "710341");
		assertEquals("viewMonthlySponsor.do?isAgent=false", last.getRedirectedUrl());
		assertNotNull(row("SELECT CONFIRM_TIME FROM SPONSOR_MONTHLY_CONTRACT WHERE SMC_ID = 710341").get("CONFIRM_TIME"));
		// CONFIRM_MONTH is the current month as a yyyyMM number, set only on settlements within
		// the contract's dates; the August one stays null.
		assertEquals(Integer.valueOf(DateTool.formatMonthNoSplit(System.currentTimeMillis())),
				row("SELECT CONFIRM_MONTH FROM SPONSOR_MONTHLY_SETTLEMENT WHERE SMS_ID = 710341").get("CONFIRM_MONTH"));
		assertNull(row("SELECT CONFIRM_MONTH FROM SPONSOR_MONTHLY_SETTLEMENT WHERE SMS_ID = 710342").get("CONFIRM_MONTH"));
	}

	@Test
	public void auditsContractsAgainstDatesAndIdsOfPassedOnes() throws Exception {
		sponsor(710351, "msConAuditA", 1);
		// 710352 overlaps the passed contract's May and June, 710353 reuses its contract id, and
		// 710354 conflicts with nothing.
		contract(710351, 710351, "C710351", "2011-01-01", "2011-06-30", 3, -1);
		contract(710352, 710351, "C710352", "2011-05-01", "2011-08-31", 1, -1);
		contract(710353, 710351, "C710351", "2012-01-01", "2012-06-30", 1, -1);
		contract(710354, 710351, "C710354", "2013-01-01", "2013-06-30", 1, -1);
		assertEquals("Error 与该广告商已有的合同有时间重合，无法审核通过！", audit("710352", "pass"));
		assertEquals("Error 该合同编号在系统中已存在，无法审核通过！", audit("710353", "pass"));
		assertEquals("Message 审核操作已执行！", audit("710354", "pass"));
		// 710354 no longer awaits audit, so a second audit is refused.
		assertEquals("Error 提交信息有误或进行了重复提交！", audit("710354", "fail"));
		assertEquals("Message 审核操作已执行！", audit("710352", "fail"));
		// Failing 710352 works despite its overlap, so the checks apply only to a pass. The
		// statuses end as passed, failed, passed.
		assertEquals("[3, 2, 3]", db().queryForList("SELECT STATUS FROM SPONSOR_MONTHLY_CONTRACT WHERE SMC_ID IN"
				+ " (710351, 710352, 710354) ORDER BY SMC_ID", Integer.class).toString());
		assertEquals("Error 提交信息有误或进行了重复提交！", audit("", "fail"));
	}

	/**
	 * Returns the view name and the first message the action put in msgList.
	 */
	private static String audit(String smcId, String result) throws Exception {
		MockHttpServletRequest r = call(null, "GET", CM, "m", "audit", "smcId", smcId, "result", result);
		return view() + " " + ((List<?>) r.getAttribute("msgList")).get(0);
	}

	/** A multipart save of the given fields and, unless null, a file c.txt of the given text. */
	private static MockHttpServletRequest saveContract(String file, String... fields) throws Exception {
		MockHttpServletRequest r = ProgramSupport.upload(CM, "contractFile", "c.txt",
				file == null ? null : file.getBytes(StandardCharsets.UTF_8), fields);
		// The m parameter is added to the multipart request that upload builds, so that
		// saveOrUpdate handles it.
		r.addParameter("m", "saveOrUpdate");
		// The response is stored in last as call does, so view() and the download checks work
		// after a save.
		last = ProgramSupport.perform(r);
		return r;
	}
}
