package zalleren.ead.indicator.web.rpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import zalleren.ead.ProgramSupport;

/**
 * Traffic of 2038-01-05/06 (ids 7730xx-7734xx): own channels 773001 (two days) and 773002 (no filtered PV), partner
 * channel 773003; channel 773001 carries vendor 773201 through sub-vendors 773401 and 773402.
 */
public class RPMStatTest {

	@BeforeClass
	public static void data() {
		ProgramSupport.jdbc().update("INSERT INTO CHANNEL_INFO (ID, NAME, TYPE) VALUES (773001, '频道一', 0), (773002, '频道二', 0), (773003, '合作一', 1)");
		ProgramSupport.jdbc().update("INSERT INTO qd_summary (id, day, channel_id, pv, uv, adcost, pv_withoutCheat) VALUES"
				+ " (773101, 20380105, 773001, 1000, 50, 2000, 800), (773102, 20380106, 773001, 500, 30, 1000, 400),"
				+ " (773103, 20380105, 773002, 300, 10, 600, NULL), (773104, 20380105, 773003, 100, 5, 50, 100)");
		ProgramSupport.jdbc().update("INSERT INTO qd_cn_detail (id, day, channel_id, vendor_id, subvendor_id, pv_num, uv_num, adcost, pv_withoutCheat) VALUES"
				+ " (773301, 20380105, 773001, 773201, 773401, 700, 40, 1500, 600), (773302, 20380106, 773001, 773201, 773402, 200, 10, 500, 200)");
		ProgramSupport.jdbc().update("INSERT INTO AdUnion (syndid, `name`) VALUES (773201, '联盟一')");
		ProgramSupport.jdbc().update("INSERT INTO SubVendor (subvendorId, `name`) VALUES (773401, '子一'), (773402, '子二')");
	}

	/** The cells of one table row from the label on: label, cost, PV, filtered PV, UV, RPM. */
	private static String row(String label, long cost, long pv, long pvFiltered, long uv, long rpm) {
		return label + "</td>\n<td class=whitebacktxtright>" + cost + "</td>\n<td class=whitebacktxtright>" + pv
				+ "</td>\n<td class=whitebacktxtright>" + pvFiltered + "</td>\n<td class=whitebacktxtright>" + uv
				+ "</td>\n<td class=whitebacktxtright>" + rpm + "</td>";
	}

	private static String table(String... params) throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("POST", "/indicator/rpmStat.s", params);
		assertEquals("/WEB-INF/jsp/RPMStat.jsp", ProgramSupport.perform(r).getForwardedUrl());
		return (String) r.getAttribute("tbrst");
	}

	@Test
	public void byChannel() throws Exception {
		MockHttpServletRequest r = ProgramSupport.request("GET", "/indicator/rpmStat.s");
		assertEquals("/WEB-INF/jsp/RPMStat.jsp", ProgramSupport.perform(r).getForwardedUrl());
		assertEquals(2, ((RPMStatCommand) r.getAttribute("command")).getShowColumns().size());

		String t = table("fromTime", "2038-01-05", "toTime", "2038-01-06", "selectType", "1", "timeGroupBy", "-1",
				"showColumns", "1", "showColumns", "2", "showColumns", "3");
		assertTrue(t.contains("从 2038-01-05到2038-01-06"));
		// own traffic: cost 3600 over filtered PV 1200 gives RPM 3000; 频道二 has no filtered PV and so no RPM
		assertTrue(t, t.contains(row("自有流量", 3600, 1800, 1200, 90, 3000)));
		assertTrue(t, t.contains(row("&nbsp&nbsp 频道一", 3000, 1500, 1200, 80, 2500)));
		assertTrue(t, t.contains(row("&nbsp&nbsp 频道二", 600, 300, 0, 10, 0)));
		assertTrue(t, t.contains(row("&nbsp&nbsp&nbsp&nbsp 联盟一", 2000, 900, 800, 50, 2500)));
		assertTrue(t, t.contains(row("合作流量", 50, 100, 100, 5, 500)));
		assertTrue(t, t.contains(row("其他流量", 0, 0, 0, 0, 0)));

		// by day, first level only: one own-traffic row per day
		t = table("fromTime", "2038-01-05", "toTime", "2038-01-06", "selectType", "1", "timeGroupBy", "0", "showColumns", "1");
		assertTrue(t, t.contains("2038-01-05</td>\n <td class=whitebacktxt>" + row("自有流量", 2600, 1300, 800, 60, 3250)));
		assertTrue(t, t.contains("2038-01-06</td>\n <td class=whitebacktxt>" + row("自有流量", 1000, 500, 400, 30, 2500)));
		assertFalse(t.contains("频道一"));
	}

	/** A summary row of a channel missing from CHANNEL_INFO is left out; the report still answers. */
	@Test
	public void unknownChannel() throws Exception {
		ProgramSupport.jdbc().update("INSERT INTO qd_summary (id, day, channel_id, pv, uv, adcost, pv_withoutCheat) VALUES"
				+ " (773105, 20380107, 773009, 100, 5, 50, 100)");
		String t = table("fromTime", "2038-01-07", "toTime", "2038-01-07", "selectType", "1", "timeGroupBy", "-1",
				"showColumns", "1", "showColumns", "2");
		assertTrue(t, t.contains(row("自有流量", 0, 0, 0, 0, 0)));
	}

	@Test
	public void bySubVendor() throws Exception {
		String t = table("fromTime", "2038-01-05", "toTime", "2038-01-06", "selectType", "2", "timeGroupBy", "-1", "subvendorsStr",
				"子一\nnobody_773");
		assertTrue(t, t.contains(row("&nbsp&nbsp&nbsp&nbsp 子一", 1500, 700, 600, 40, 2500)));
		assertFalse(t.contains("子二"));

		// no name is known: the table has its header only
		t = table("fromTime", "2038-01-05", "toTime", "2038-01-06", "selectType", "2", "timeGroupBy", "-1", "subvendorsStr", "nobody_773");
		assertTrue(t.endsWith("<td>RPM</td> </tr>\n</table>"));

		// an empty box names none either, and the page still answers
		t = table("fromTime", "2038-01-05", "toTime", "2038-01-06", "selectType", "2", "timeGroupBy", "-1", "subvendorsStr", "");
		assertTrue(t.endsWith("<td>RPM</td> </tr>\n</table>"));
	}
}
