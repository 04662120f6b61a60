/*
 * Reads, inserts and updates SponsorAccountHistory records, combining paged status lookups,
 * distinct lists of Long user ids and single-record access by id. insertSponsorAH has the same
 * signature as the one in SponsorAHInsertDao.
 */
package zalleren.ead.finance.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import zalleren.ead.finance.hibernate.SponsorAccountHistory;

public interface SponsorAccountHistoryDao {
    public List<SponsorAccountHistory> getSponsorAHByStatus(
            Integer withdrawStatus, Collection<Long> sponsorIds,
            Collection<Long> agentIds, Long checkId, Long operateId,
            int start, int count);

    public List<SponsorAccountHistory> getSponsorRateByStatus(
            Integer withdrawStatus, Collection<Long> sponsorIds,
            Collection<Long> agentIds, Long checkId, Long operateId,
            int start, int count);

    /**
     * This overload takes a single start offset and no count.
     */
    public List<SponsorAccountHistory> getSponsorAHByStatus(
            Integer operateType, List<Integer> status, Long checkId, int actual_start);

    public List<Long> getDistinctToUserIdByStatusAndOperateType(
            Integer operateType, List<Integer> status);

    /**
     * Same parameter types as the method above; both return Long id lists.
     */
    public List<Long> getAllDistinctToUserIds(Integer operateType,
            List<Integer> status);
    
    public SponsorAccountHistory getSponsorAHById(Long id);

    public Serializable insertSponsorAH(SponsorAccountHistory sah);

    public void updateSponsorAH(SponsorAccountHistory sah);
    
    /**
     * Paged by start and limit rather than start and count.
     */
    public List<SponsorAccountHistory> getSponsorAHByStatusAuditTime(
            Integer operateType, Collection<Long> sponsorIds, Collection<Long> agentIds, Long sponsorId,
            Long operateId, int start, int limit);
}
