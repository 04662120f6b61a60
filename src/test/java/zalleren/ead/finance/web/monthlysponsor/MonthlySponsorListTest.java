/*
 * Exercises the monthly sponsor pages through the MonthlyData helpers. Sponsors and history rows
 * are set up, requests go through call, and each test checks the view name and then the sponsor
 * ids of the listed items. The flag test runs three steps in a fixed order. A GET shows the flag
 * form, a POST writes a pending history row, and an audit request on the newest row rejects or
 * passes it, which moves the sponsor between the flag list and the unflagged list. Batch files are
 * inserted straight into the table and matched by their download URL.
 */
package zalleren.ead.finance.web.monthlysponsor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static zalleren.ead.finance.web.monthlysponsor.MonthlyData.*;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import zalleren.ead.adpublish.web.SponsorCommand;
import zalleren.ead.finance.web.SponsorAHCommand;

/** Monthly sponsor lists and flags, and batch files. */
public class MonthlySponsorListTest {

	@Test
	public void listsMonthlySponsorsAndPagesTheSessionList() throws Exception {
		// Both names match the msList filter, yet only 710001 is expected in the list, and the
		// last argument is the only difference between the two.
		sponsor(710001, "msListA", 1);
		sponsor(710002, "msListB", 0);
		MockHttpSession s = new MockHttpSession();
		// an unparsable page size and date are passed over
		MockHttpServletRequest r = call(s, "GET", "/monthly/viewMonthlySponsorList.do", "name", "msList", "pageSize",
				"abc", "fromTime", "abc");
		assertEquals("MonthlySponsorList", view());
		assertEquals(asList(710001L), items(r, (SponsorCommand c) -> c.getSponsor().getSponsorId()));
		// The unparsable pageSize falls back to 50.
		assertEquals(50, r.getAttribute("pageSize"));
		// A paging request with no filter must hand back the very list object the first request
		// left in the session, not the result of a new query.
		r = call(s, "GET", "/monthly/viewMonthlySponsorList.do", "page", "next");
		assertSame(s.getAttribute("ViewAsAction_AsList"), r.getAttribute("itemList"));
	}

	@Test
	public void unflaggedListLeavesOutSponsorsWithHistoryUnlessTheirFlagWasRejected() throws Exception {
		sponsor(710011, "msUnflagA", 0);
		sponsor(710012, "msUnflagB", 0);
		sponsor(710013, "msUnflagC", 0);
		ah(710012, 710012, 1, 3, 100, 0);
		ah(710013, 710013, 51, 2, 0, 0);
		MockHttpServletRequest r = call(null, "GET", "/monthly/viewUnflaggedMonthlySponsorList.do", "name", "msUnflag");
		assertEquals("UnflaggedMonthlySponsorList", view());
		// 710011 has no history and stays listed, 710012 drops out, and 710013, set up with 51 and
		// 2, stays listed.
		assertEquals(asList(710011L, 710013L), items(r, (SponsorCommand c) -> c.getSponsor().getSponsorId()));
	}

	@Test
	public void flagsASponsorForAuditAndListsUnauditedFlags() throws Exception {
		sponsor(710021, "msFlagA", 0);
		sponsor(710022, "msFlagB", 0);
		ah(710022, 710022, 51, 3, 0, 0);
		MockHttpSession s = new MockHttpSession();
		call(s, "GET", "/monthly/setMonthlySponsorFlag.do", "asId", "710021");
		assertEquals("SetMonthlySponsorFlagForm", view());
		call(s, "POST", "/monthly/setMonthlySponsorFlag.do", "asId", "710021");
		assertEquals("Message", view());
		// The POST writes one history row for the sponsor: operate type 51, audit status 1, the
		// sponsor as its own FROM_USER_ID, and operator tester.
		assertEquals("51 1 710021 tester", cols(row("SELECT * FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID = 710021"),
				"OPERATE_TYPE", "AUDIT_STATUS", "FROM_USER_ID", "OPERATOR_ID"));
		MockHttpServletRequest r = call(null, "GET", "/monthly/viewMonthlySponsorFlag.do", "sponsorName", "msFlag");
		assertEquals("AuditMonthlySponsorFlagList", view());
		// 710022, set up with 51 and 3, matches the name but is not expected among the unaudited
		// flags.
		assertEquals(asList(710021L), items(r, (SponsorAHCommand c) -> c.getSponsor().getSponsorId()));

		// flagged, rejected, flagged again: the newest flag counts, pending and then passed
		sponsor(710023, "msReflagC", 0);
		// The first round rejects the new flag and the second passes it. After the rejection, a
		// fresh flag must show up as unaudited again.
		for (String passed : new String[] { "false", "true" }) {
			call(s, "GET", "/monthly/setMonthlySponsorFlag.do", "asId", "710023");
			call(s, "POST", "/monthly/setMonthlySponsorFlag.do", "asId", "710023");
			r = call(null, "GET", "/monthly/viewMonthlySponsorFlag.do", "sponsorName", "msReflag");
			assertEquals(asList(710023L), items(r, (SponsorAHCommand c) -> c.getSponsor().getSponsorId()));
			// The newest row by SAH_ID is the flag just written, so that row is the one audited.
			call(null, "GET", "/audit/auditAH.do", "isAgent", "false", "isPassed", passed, "asId",
					row("SELECT MAX(SAH_ID) M FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID = 710023").get("M").toString());
		}
		r = call(null, "GET", "/monthly/viewUnflaggedMonthlySponsorList.do", "name", "msReflag");
		// Once the newest flag has passed, the sponsor is gone from the unflagged list.
		assertEquals(asList(), items(r, (SponsorCommand c) -> c.getSponsor().getSponsorId()));
	}

	@Test
	public void listsValidBatchFilesOfSponsorsAndAgents() throws Exception {
		String sql = "INSERT INTO BATCH_FILE (BF_ID, FILE_NAME, TO_USER_TYPE, FILE_TEXT_ID, STATUS) VALUES (?, 'a.csv', ?, 'f7', ?)";
		// Only 710051 (user type 0, status 3) is expected. 710052 differs from it by user type
		// alone, and 710053 by both type and status.
		db().update(sql, 710051, 0, 3);
		db().update(sql, 710052, 2, 3);
		db().update(sql, 710053, 1, 5);
		MockHttpServletRequest r = call(null, "GET", "/finance/viewBatchFileList.do");
		assertEquals("viewBatchFileList", view());
		String urls = items(r, (BatchFileCommand c) -> c.getFileUrl()).toString();
		// The expected URL is built from FILE_TEXT_ID and BF_ID.
		assertTrue(urls, urls.contains("downloadFile.do?fileUrl=f7&id=710051&fileType=batchFile"));
		assertTrue(urls, !urls.contains("id=710052") && !urls.contains("id=710053"));
	}
}
