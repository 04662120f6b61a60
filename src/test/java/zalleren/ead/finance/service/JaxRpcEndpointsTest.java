/*
 * Starts an AxisServlet on the application's servlet context. It checks that five services publish
 * WSDL, that a SOAP call reaches the finance query facade, and that a facade's checked exception
 * comes back as a fault. The remaining tests call the facade beans directly against seeded agents,
 * sponsors, balances, daily costs and an invoice balance. They check balances and history rows
 * after deposits, refunds, first-deposit checks, queries and invoice applications. Several tests
 * write to sponsor 960011's rows, but each asserts only the columns its own calls change.
 */
package zalleren.ead.finance.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.axis.transport.http.AxisServlet;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

import zalleren.ead.ProgramSupport;
import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidDepositException;
import zalleren.ead.finance.InvalidRefundException;
import zalleren.ead.finance.dao.SponsorCostAggregation;
import zalleren.ead.finance.hibernate.Invoice;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;

/**
 * The JAX-RPC endpoints as Axis serves them (server-config.wsdd), and the facades they
 * forward to. Ids 9600xx.
 */
public class JaxRpcEndpointsTest {
	private static JdbcTemplate db;

	@BeforeClass
	public static void data() {
		db = ProgramSupport.jdbc();
		db.update("INSERT INTO AGENT (AGENT_ID, NAME, STATUS) VALUES (960001, 'rmAgent1', 0), (960002, 'rmAgent2', 0)");
		db.update("INSERT INTO AGENT_BALANCE (AGENT_ID, ACTUAL_BALANCE) VALUES (960001, 500000), (960002, 500000)");
		// Only agent 960001 has a discount row, with renew ratio 0.1, so agent 960002 has none.
		db.update("INSERT INTO AGENT_DISCOUNT (AGENT_ID, DEPOSIT_RATIO, RENEW_RATIO, DEPOSIT_COST_RATIO, RENEW_COST_RATIO,"
				+ " DEPOSIT_AMOUNT_LIMIT, AUDIT_STATUS) VALUES (960001, 0.2, 0.1, 0.3, 0.3, 5000, 3)");
		// 960011 active with a balance; 960012 suspended for refund long ago; 960013 without a balance
		db.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME, STATUS, STOP_ACCOUNT_TIME) VALUES"
				+ " (960011, 960001, 'rmS1', 'rms1', 0, 0), (960012, 960002, 'rmS2', 'rms2', 16, 1000),"
				+ " (960013, 960002, 'rmS3', 'rms3', 0, 0)");
		// Sponsor 960013 gets no balance row, which the first-deposit check relies on.
		db.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, ACTUAL_BALANCE, VIRTUAL_BALANCE) VALUES (960011, 10000, 500),"
				+ " (960012, 3000, 0)");
		// The two May rows sum to 1000 actual and 50 virtual cost; the June row lies outside the
		// May range.
		db.update("INSERT INTO SPONSOR_DAILY_COST (SPONSOR_ID, SDC_DATE, ACTUAL_COST, VIRTUAL_COST) VALUES"
				+ " (960011, '1995-05-01', 700, 30), (960011, '1995-05-02', 300, 20), (960011, '1995-06-01', 5000, 0)");
		// Columns are filled by position. After a 4000 application the invoiced balance reads
		// 7000, so the 3000 here is the amount already invoiced.
		db.update("INSERT INTO SPONSOR_INVOICE_BALANCE VALUES (960011, 10000, 3000)");
	}

	/**
	 * Sets the servlet path to /services and the path info to the service name, which Axis uses to
	 * pick the service. With no body, it sends a ?wsdl GET. With a body, it sends a UTF-8 SOAP
	 * POST with an empty SOAPAction.
	 */
	private static MockHttpServletResponse axis(AxisServlet servlet, String method, String service, String body)
			throws Exception {
		MockHttpServletRequest r = new MockHttpServletRequest(ProgramSupport.context().getServletContext(), method,
				"/services/" + service);
		r.setServletPath("/services");
		r.setPathInfo("/" + service);
		if (body == null) {
			r.setQueryString("wsdl");
			r.addParameter("wsdl", "");
		} else {
			r.setContentType("text/xml; charset=utf-8");
			r.addHeader("SOAPAction", "\"\"");
			r.setContent(body.getBytes("UTF-8"));
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(r, response);
		return response;
	}

	private static String soap(String operation, String args) {
		// Wraps the operation and its argument elements in a SOAP 1.1 envelope using SOAP
		// encoding, as an RPC call.
		return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body><" + operation + " soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
				+ args + "</" + operation + "></soapenv:Body></soapenv:Envelope>";
	}

	@Test
	public void axisServesTheFiveEndpoints() throws Exception {
		AxisServlet servlet = new AxisServlet();
		// The servlet is set up on the application's servlet context, so Axis can read its
		// deployment configuration from there.
		servlet.init(new MockServletConfig(ProgramSupport.context().getServletContext(), "axis"));
		for (String s : new String[] { "JaxRpcAHSubmitService", "JaxRpcFinanceQueryService", "JaxRpcInvoiceSubmitService",
				"JaxRpcPaymentService", "JaxRpcCouponService" }) {
			String wsdl = axis(servlet, "GET", s, null).getContentAsString();
			// Each WSDL must declare a port named after the service, bound to the service name
			// plus "SoapBinding".
			assertTrue(s, wsdl.contains("<wsdl:port binding=\"impl:" + s + "SoapBinding\" name=\"" + s + "\">"));
		}
		String reply = axis(servlet, "POST", "JaxRpcFinanceQueryService",
				soap("getFixedSponsorBalance", "<arg0 xsi:type=\"xsd:long\">960011</arg0>")).getContentAsString();
		// The reply encodes the SponsorBalance as a multiRef that holds the actual balance 10000.
		assertTrue(reply, reply.contains("xsi:type=\"ns1:SponsorBalance\"") && reply.contains("xsd:int\" xmlns:soapenc=\""
				+ "http://schemas.xmlsoap.org/soap/encoding/\">10000</multiRef>"));
		// a facade's checked exception comes back as a SOAP fault with its message
		reply = axis(servlet, "POST", "JaxRpcInvoiceSubmitService", soap("inserrtSubmitInvoiceApp",
				"<arg0 xsi:type=\"ns:Invoice\" xmlns:ns=\"urn:zalleren.ead\"><userId xsi:type=\"xsd:long\">960011</userId>"
						+ "<userType xsi:type=\"xsd:int\">1</userType><applyAmount xsi:type=\"xsd:int\">-5</applyAmount></arg0>"))
				.getContentAsString();
		// The fault string is the exception class name followed by its message, which includes the
		// user id and the amount -5.
		assertTrue(reply, reply.contains("<faultstring>zalleren.ead.finance.BalanceNotEnoughException: Invalid apply amount, UserId: 960011,"
				+ " ApplyAmount: -5</faultstring>"));
	}

	/**
	 * Builds a history of operate type 1 from the given user to the given user, with a fixed
	 * operator IP.
	 */
	private static SponsorAccountHistory sah(long from, long to, int actual) {
		SponsorAccountHistory sah = new SponsorAccountHistory();
		sah.setFromUserId(from);
		sah.setToUserId(to);
		sah.setActualBalance(actual);
		sah.setOperateType(1);
		sah.setOperatorIp("127.0.0.1 [Axis]");
		return sah;
	}

	/**
	 * Joins the actual and virtual balance with a space. Table and key go straight into the SQL
	 * text; only the id is bound.
	 */
	private static String balance(String table, String key, long id) {
		return db.queryForObject("SELECT CONCAT_WS(' ', ACTUAL_BALANCE, VIRTUAL_BALANCE) FROM " + table + " WHERE " + key
				+ " = ?", String.class, id);
	}

	@Test
	public void agentDepositsAndSubmissions() throws Exception {
		AHSubmitService ah = (AHSubmitService) ProgramSupport.bean("accountHistory");
		// a renewal: the agent pays 1000 and gets 10 % of it back as prepaid profit
		ah.insertSponsorDepositFromAgent(sah(960001, 960011, 1000));
		// The sponsor's actual balance goes from 10000 to 11000, and its virtual balance of 500 is
		// left alone.
		assertEquals("11000 500", balance("SPONSOR_BALANCE", "SPONSOR_ID", 960011));
		// 500000 − 1000 paid + 100 prepaid profit (10 % renew ratio) = 499100.
		assertEquals("499100 0", balance("AGENT_BALANCE", "AGENT_ID", 960001));
		// The renewal is stored as operate type 5 with audit status 4.
		assertEquals("5 4 1000", db.queryForObject("SELECT CONCAT_WS(' ', OPERATE_TYPE, AUDIT_STATUS, ACTUAL_BALANCE)"
				+ " FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID = 960011 AND OPERATE_TYPE = 5", String.class));
		try {
			// 99999999 is more than the agent holds. The refusal leaves the agent balance at
			// 499100.
			ah.insertSponsorDepositFromAgent(sah(960001, 960011, 99999999));
			fail();
		} catch (BalanceNotEnoughException e) {
			assertEquals("499100 0", balance("AGENT_BALANCE", "AGENT_ID", 960001));
		}
		// a submitted deposit waits for its audit; the agent is taken from the sponsor
		long id = ((Number) ah.insertSubmitSponsorAH(sah(0, 960011, 2000))).longValue();
		// The agent, 960001, is filled in from the sponsor's row. The deposit waits at audit
		// status 1, not yet charged, so the sponsor balance stays at 11000.
		assertEquals("960001 1 0", db.queryForObject("SELECT CONCAT_WS(' ', FROM_USER_ID, AUDIT_STATUS, IS_CHARGED)"
				+ " FROM SPONSOR_ACCOUNT_HISTORY WHERE SAH_ID = ?", String.class, id));
		assertEquals("11000 500", balance("SPONSOR_BALANCE", "SPONSOR_ID", 960011));
		// a renewal without prepaid profit (no discount row, so renew ratio 0) is checked as well
		try {
			// A renewal by agent 960002 is refused with InvalidDepositException, and the sponsor
			// balance stays unchanged.
			ah.insertSponsorDepositFromAgent(sah(960002, 960011, 100));
			fail();
		} catch (InvalidDepositException e) {
			assertEquals("11000 500", balance("SPONSOR_BALANCE", "SPONSOR_ID", 960011));
		}
	}

	@Test
	public void refundAndFirstDepositRules() throws Exception {
		AHSubmitService ah = (AHSubmitService) ProgramSupport.bean("accountHistory");
		// 960011 is active and cannot refund. 960012, at status 16 with an early stop time, can.
		assertFalse(ah.getSponsorCouldRefund(960011));
		assertTrue(ah.getSponsorCouldRefund(960012));
		try {
			ah.insertSponsorRefundFromAgent(sah(960001, 960011, 100));
			fail();
		} catch (InvalidRefundException e) {
			// Refusing a refund names the sponsor in the message.
			assertEquals("This sponsor cannot refund, ToUserId: 960011", e.getMessage());
		}
		ah.insertSponsorRefundFromAgent(sah(960002, 960012, 1000));
		// 3000 − 1000 = 2000 left for 960012.
		assertEquals("2000 0", balance("SPONSOR_BALANCE", "SPONSOR_ID", 960012));
		// only a sponsor without a balance makes a first deposit, at least the limit
		assertFalse(ah.checkSponsorFirstDepositValid(sah(960001, 960011, 1), 5000));
		// 960011 already has a balance and gets false rather than an exception. 960013, with no
		// balance, passes at exactly the limit of 5000, and 4999 throws.
		assertTrue(ah.checkSponsorFirstDepositValid(sah(960002, 960013, 5000), 5000));
		try {
			ah.checkSponsorFirstDepositValid(sah(960002, 960013, 4999), 5000);
			fail();
		} catch (InvalidDepositException e) {
			assertEquals("广告商第一次入资额小于最低限额，sponsorId: 960013", e.getMessage());
		}
	}

	@Test
	public void financeQueries() throws Exception {
		QueryAndStatisticService q = (QueryAndStatisticService) ProgramSupport.bean("queryAndStatistic");
		// Balances are asked for by an array of ids; 960012 yields exactly one row.
		SponsorBalance[] sb = q.getSponsorBalance(new Long[] { 960012L });
		assertEquals(1, sb.length);
		assertEquals(960012L, sb[0].getSponsorId());
		// Over May, the aggregate sums 700 + 300 actual and 30 + 20 virtual cost from 2 rows. The
		// June row is left out.
		SponsorCostAggregation[] c = q.getSponsorCostAggregation(960011, java.sql.Date.valueOf("1995-05-01"),
				java.sql.Date.valueOf("1995-05-31"), -1, -1);
		assertEquals("1000 50 2", c[0].getActualCost() + " " + c[0].getVirtualCost() + " " + c[0].getRowCount());
		// With null dates and 1 and 5, the call returns two of the sponsor's three daily cost
		// rows.
		assertEquals(2, q.getSponsorDailyCost(960011, null, null, 1, 5).length);
	}

	@Test
	public void invoiceApplicationsReserveTheInvoiceBalance() throws Exception {
		InvoiceSubmitService s = (InvoiceSubmitService) ProgramSupport.bean("invoiceBusiness");
		Invoice ivc = new Invoice();
		ivc.setUserId(960011);
		ivc.setUserType(1);
		ivc.setApplyAmount(4000);
		// The application reserves 4000, raising the invoiced balance from 3000 to 7000.
		s.inserrtSubmitInvoiceApp(ivc);
		assertEquals(7000, s.getSponsorInvoiceBalance(960011).getInvoicedBalance());
		Invoice[] list = s.getInvoiceByUser(false, 960011, null, null, -1, -1);
		assertEquals("1 4000", list.length + " " + list[0].getApplyAmount());
		// 7000 + 3001 = 10001 is more than the 10000 balance, so the application is refused and
		// 7000 stays.
		ivc.setApplyAmount(3001);
		try {
			s.inserrtSubmitInvoiceApp(ivc);
			fail();
		} catch (BalanceNotEnoughException e) {
			assertEquals(7000, s.getSponsorInvoiceBalance(960011).getInvoicedBalance());
		}
	}
}
