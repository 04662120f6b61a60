/*
 * Tests two adpublish pages through the dispatcher: suspending a sponsor through the publish DB
 * adapter over RPC, and the sponsor/agent search with paging kept in the session. BeforeClass
 * seeds one agent and four sponsors. It then starts a PublishDbAdapterServer on a free port over
 * the test database and points the program's publishDbAdapterImpl bean at that port; AfterClass
 * stops the server. run() asserts which JSP a request forwards to and returns the request, so the
 * tests can read the attributes the controller set.
 */
package zalleren.ead.adpublish.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import odis.rpc.RPC;
import odis.rpc.RpcServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.support.PagedListHolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

import zalleren.ead.ProgramSupport;
import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.domain.StatusChecker;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.adpublish.rpc.PublishDbAdapterImpl;
import zalleren.ead.db.adapter.PublishDbAdapterServer;

/**
 * Agent 8500 with sponsors 8501 (normal), 8502 (status 4), 8503 (settled monthly) and 8504 (to be
 * suspended). The stand-in publish DB adapter server serves on a free port against the test database.
 */
public class SponsorWebTest {
	private static JdbcTemplate db;
	private static RpcServer adapter;
	private static PublishDbAdapterImpl publishDbAdapter;
	private static int port;

	/**
	 * Binding port 0 lets the OS pick an unused port. The socket is closed so the server can bind
	 * that port next.
	 */
	private static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		s.close();
		return s.getLocalPort();
	}

	@BeforeClass
	public static void start() throws Exception {
		db = ProgramSupport.jdbc();
		db.update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (8500, '查询代理商')");
		db.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME, STATUS) VALUES"
				+ " (8501, 8500, '查询客户甲', 'q8501', 0), (8502, 8500, '查询客户乙', 'q8502', 4),"
				+ " (8503, 8500, '查询客户丙', 'q8503', 0), (8504, 8500, '暂停客户', 'q8504', 0)");
		db.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, SETTLEMENT_TYPE) VALUES (8501, 0), (8503, 1)");
		port = freePort();
		// The server uses the program's database URL, so the status it writes is what the
		// assertions read.
		adapter = RPC.getServer(new PublishDbAdapterServer(ProgramSupport.URL, "root", ""), port, 1, true);
		adapter.start();
		publishDbAdapter = (PublishDbAdapterImpl) ProgramSupport.bean("publishDbAdapterImpl");
		// publishDbAdapterImpl is the program's shared bean, so any later user of it in this JVM
		// also reaches this port.
		publishDbAdapter.setDbAdapterPort(port);
	}

	@AfterClass
	public static void stop() {
		adapter.stop();
	}

	private static MockHttpServletRequest run(String view, String uri, String... params) throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("GET", uri, params);
		assertEquals("/WEB-INF/jsp/" + view + ".jsp", ProgramSupport.perform(r).getForwardedUrl());
		return r;
	}

	private static List<?> messages(MockHttpServletRequest r) {
		return (List<?>) r.getAttribute("msgList");
	}

	@Test
	public void suspendedSponsorIsInactiveAndHeldForRefund() throws Exception {
		MockHttpServletRequest r = run("Message", "/adpublish/suspendSponsor.do", "asId", "8504");
		assertEquals("暂停操作成功！", r.getAttribute("head"));
		assertEquals("被暂停的广告商：暂停客户", messages(r).get(0));
		// After suspending, the status is 0x14 and a stop time is recorded. StatusChecker then
		// treats the sponsor as inactive and as suspended for refund.
		assertEquals(0x14, db.queryForInt("SELECT STATUS FROM SPONSOR WHERE SPONSOR_ID = 8504"));
		assertTrue(db.queryForLong("SELECT STOP_ACCOUNT_TIME FROM SPONSOR WHERE SPONSOR_ID = 8504") > 0);
		Sponsor s = ((SponsorAgentQueryFacade) ProgramSupport.bean("sponsorAgentQueryImpl")).getSponsorById(8504L);
		assertFalse(StatusChecker.isActive(s));
		assertTrue(StatusChecker.isSuspendedForRefund(s));

		// no number, an unknown sponsor: the error page
		for (String asId : new String[] { "abc", "8599" }) {
			r = run("Error", "/adpublish/suspendSponsor.do", "asId", asId);
			assertEquals("暂停操作失败！", r.getAttribute("head"));
			assertEquals("非法的广告商ID或网络连接出错。", messages(r).get(0));
		}

		// the adapter server cannot be reached: the error page tells why, the sponsor is unchanged
		publishDbAdapter.setDbAdapterPort(freePort());
		try {
			r = run("Error", "/adpublish/suspendSponsor.do", "asId", "8501");
			assertTrue((String) messages(r).get(1), ((String) messages(r).get(1)).contains("failed"));
		} finally {
			publishDbAdapter.setDbAdapterPort(port);
		}
		// The failed suspend leaves 8501 at status 0.
		assertEquals(0, db.queryForInt("SELECT STATUS FROM SPONSOR WHERE SPONSOR_ID = 8501"));
	}

	private static List<Long> ids(MockHttpServletRequest r) {
		List<Long> ids = new ArrayList<Long>();
		// itemList holds SponsorCommand items or AgentCommand items, depending on isAgent. Only
		// the current page is read.
		for (Object o : ((PagedListHolder) r.getAttribute("itemList")).getPageList()) {
			ids.add(o instanceof SponsorCommand ? ((SponsorCommand) o).getSponsor().getSponsorId()
					: ((AgentCommand) o).getAgent().getAgentId());
		}
		return ids;
	}

	@Test
	public void searchDropsMonthlySponsorsAndPagesInTheSession() throws Exception {
		// all statuses, one a page: 8501 and 8502; 8503, settled monthly, is left out
		MockHttpServletRequest r = run("AgentSponsorList", "/adpublish/viewSaList.do", "isAgent", "false", "name",
				"查询客户", "status", "-1", "pageSize", "1");
		assertEquals(2, ((PagedListHolder) r.getAttribute("itemList")).getNrOfElements());
		List<Long> seen = ids(r);
		MockHttpServletRequest next = ProgramSupport.request("GET", "/adpublish/viewSaList.do", "page", "next");
		// The follow-up request carries only page=next. It shares the first request's session so
		// the controller can continue the stored search and put name and isAgent back on the
		// request.
		next.setSession(r.getSession());
		ProgramSupport.perform(next);
		seen.addAll(ids(next));
		assertEquals(2, seen.size());
		assertTrue(seen.contains(8501L) && seen.contains(8502L));
		assertEquals("查询客户", next.getAttribute("name"));
		assertEquals("false", next.getAttribute("isAgent"));

		// status defaults to normal; the simple search keeps its own view when paging
		r = run("SearchSponsor", "/adpublish/viewSaList.do", "isAgent", "false", "name", "查询客户", "isSimplfy", "1");
		assertEquals(1, ((PagedListHolder) r.getAttribute("itemList")).getNrOfElements());
		assertEquals(8501L, (long) ids(r).get(0));
		next = ProgramSupport.request("GET", "/adpublish/viewSaList.do", "page", "next");
		next.setSession(r.getSession());
		// Paging a simple search stays on the SearchSponsor view instead of AgentSponsorList.
		assertEquals("/WEB-INF/jsp/SearchSponsor.jsp", ProgramSupport.perform(next).getForwardedUrl());

		r = run("AgentSponsorList", "/adpublish/viewSaList.do", "isAgent", "true", "name", "查询代理");
		assertEquals(8500L, (long) ids(r).get(0));
		assertEquals(1, ((PagedListHolder) r.getAttribute("itemList")).getNrOfElements());
	}
}
