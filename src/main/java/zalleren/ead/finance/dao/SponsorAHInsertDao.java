/*
 * Contract for saving one sponsor account history record and returning its identifier.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;

import zalleren.ead.finance.hibernate.SponsorAccountHistory;

public interface SponsorAHInsertDao {
    public Serializable insertSponsorAH(SponsorAccountHistory sah);
}
