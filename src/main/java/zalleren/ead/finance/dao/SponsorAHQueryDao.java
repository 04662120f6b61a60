/*
 * Lookups of SponsorAccountHistory records, filtered by combinations of sponsor, user, agent,
 * operator and checker ids, status and operation type. Most methods page their results with start
 * and count, while the sum and size methods return a single number instead of rows. Several
 * methods share a name and differ only in parameter types or count.
 */
package zalleren.ead.finance.dao;

import java.util.Collection;
import java.util.List;

import zalleren.ead.finance.hibernate.SponsorAccountHistory;

public interface SponsorAHQueryDao {

    public List<SponsorAccountHistory> getSponsorAHByUser(Long sponsorId,
            Long userId, Long agentId, Long operateId, int start, int count);

    public List<SponsorAccountHistory> getSponsorAHByStatus(
            Integer withdrawStatus, Collection<Long> sponsorId,
            Collection<Long> operateId, Long checkId, Long agentId, int start,
            int count);

    public List<SponsorAccountHistory> getSponsorRateByStatus(
            Integer withdrawStatus, Collection<Long> sponsorId,
            Collection<Long> operateId, Long checkId, Long agentId, int start,
            int count);

    /**
     * Unlike the single-status overload, the second list here is agent ids and the last Long
     * before paging is operateId, so argument order must follow each signature.
     */
    public List<SponsorAccountHistory> getSponsorAHByStatus(
            Collection<Integer> status, List<Long> sponsorIds,
            List<Long> agentIds, Long checkId, Long operateId, int start,
            int count);

    /**
     * Returns a single long rather than rows; it takes the row lookup's filters plus flag and a
     * sumField string.
     */
    public long getSponsorAHSumByStatus(Collection<Integer> status,
            List<Long> sponsorIds, List<Long> agentIds, Long checkId,
            Long operateId, int start, int count, int flag, String sumField);

    /**
     * Differs from the overload above by the trailing filterFlag, and its two Long ids come in the
     * order operateId then agentId.
     */
    public List<SponsorAccountHistory> getSponsorAHByStatus(
            Collection<Integer> status, List<Long> userIds,
            List<Long> operateIds, Long operateId, Long agentId, int start,
            int count, int filterFlag);

    public int getSponsorAHSizeByStatus(Collection<Integer> status,
            List<Long> sponsorIds, List<Long> agentIds, Long checkId,
            Long operateId, int start, int count, int filterFlag);

    public SponsorAccountHistory getSponsorAHById(Long id);

    public List<SponsorAccountHistory> getSponsorAHByOpAndStatus(
            Integer operateType, List<Integer> status,
            Collection<Long> sponsorId, Collection<Long> agentId,
            Long checkId, Long operateId, int start, int count);

    /**
     * Same as the single operateType overload except that it accepts several operation types.
     */
    public List<SponsorAccountHistory> getSponsorAHByOpAndStatus(
            Collection<Integer> operateTypes, List<Integer> status,
            Collection<Long> sponsorId, Collection<Long> agentId,
            Long checkId, Long operateId, int start, int count);

    public List<SponsorAccountHistory> getSponsorCashFlow(Long sponsorId,
            Long agentId, Long sponsorAccountId);

    public List<SponsorAccountHistory> getMonthlySponsorAHByStatus(Collection<Integer> status,
            Long sponsorAccountId, Long year, int start, int count);

    public List<SponsorAccountHistory> getMonthlySponsorAllAHByStatus(
            Collection<Integer> status, Collection<Long> sponsorId,
            Collection<Long> agentId, Long checkId, Long operateId, int start,
            int count);

}
