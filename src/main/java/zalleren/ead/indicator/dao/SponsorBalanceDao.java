/*
 * Reads sponsor balances: all of them, one by the balance's own id, or one by sponsor id.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import zalleren.ead.indicator.hibernate.SponsorBalance;

public interface SponsorBalanceDao
{
    List<SponsorBalance> getSponsorBalanceAll();

    SponsorBalance getSponsorBalance(Long id);

    SponsorBalance getSponsorBalanceBySponsorID(long sponsorId);
}
