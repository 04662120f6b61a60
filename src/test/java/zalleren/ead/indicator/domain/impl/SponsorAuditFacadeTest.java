/*
 * Inserts three audit rows and checks the facade's sponsor id lookups by status, by STAT_DATE
 * range and by both, with -1 standing for any status.
 */
package zalleren.ead.indicator.domain.impl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import zalleren.ead.ProgramSupport;
import zalleren.ead.indicator.domain.SponsorAuditFacade;

/** Sponsor ids by audit status and audit day (sponsors 9370001-9370003). */
public class SponsorAuditFacadeTest {

	@Test
	public void sponsorIds() {
		ProgramSupport.jdbc().update("INSERT INTO SPONSOR_AUDIT (SPONSOR_ID, AUDIT_STATUS, STAT_DATE, STAT_MONTH) VALUES"
				+ " (9370001, 0, '2026-06-02', '2026-06'), (9370002, 2, '2026-06-05', '2026-06'), (9370003, 0, '2026-07-01', '2026-07')");
		SponsorAuditFacade facade = (SponsorAuditFacade) ProgramSupport.bean("sponsorAuditFacadeImpl");

		assertEquals(Arrays.asList(9370002L), ours(facade.getSponsorIdsByAuditStatus(2)));
		// -1: any status
		assertEquals(Arrays.asList(9370001L, 9370002L, 9370003L), ours(facade.getSponsorIdsByAuditStatus(-1)));
		// both days inclusive
		assertEquals(Arrays.asList(9370001L, 9370002L), ours(facade.getSponsorIdByAuditTime("2026-06-02", "2026-06-05")));
		assertEquals(Arrays.asList(9370001L, 9370003L), ours(facade.getSponsorIdByAuditTimeAndStatus(0, "2026-06-01", "2026-07-31")));
		// With the range starting 06-03, 9370001 (audited 06-02) drops out even though any status
		// is allowed.
		assertEquals(Arrays.asList(9370002L, 9370003L), ours(facade.getSponsorIdByAuditTimeAndStatus(-1, "2026-06-03", "2026-07-31")));
	}

	/**
	 * Keeps only this test's ids, sorted and each once. The TreeSet drops duplicates and subSet
	 * excludes 9370004, so rows left by other tests cannot change the result.
	 */
	private static List<Long> ours(List<Long> ids) {
		return Arrays.asList(new TreeSet<Long>(ids).subSet(9370001L, 9370004L).toArray(new Long[0]));
	}
}
