/*
 * Combines billing, refund and quit statistics into one CombineBillItem per group key, plus an
 * effective-bill figure from an audited billing query when the audit flag asks for it. stat
 * fetches every row from both stat facades, lets each facade filter its own list, then hands the
 * lists to merge. merge builds a key-sorted map through getKey and returns its values in key
 * order. sum folds a merged list into one totals item.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.domain.BillRefundMergeFacade;
import zalleren.ead.indicator.domain.BillingStatFacade;
import zalleren.ead.indicator.domain.RefundStatFacade;
import zalleren.ead.indicator.domain.bean.CombineBillItem;
import zalleren.ead.indicator.domain.bean.StatItem;

public class BillRefundMergeFacadeImpl implements BillRefundMergeFacade {

    private BillingStatFacade billingStatFacade;
    private RefundStatFacade refundStatFacade;

    @Override
    public List<CombineBillItem> stat(QueryCondition qc, GroupCondition gc) {
        List<StatItem> bills = billingStatFacade.statBilling(qc, gc, 0, Integer.MAX_VALUE);
        List<StatItem> refunds = refundStatFacade.statRefund(qc, gc, 0, Integer.MAX_VALUE);
        List<StatItem> quits = refundStatFacade.statQuitBill(qc, gc, 0, Integer.MAX_VALUE);
        List<StatItem> audits = null;

        // Each facade filters its own list with the group condition before anything is merged.
        billingStatFacade.filter(bills, gc);
        refundStatFacade.filter(refunds, gc);
        refundStatFacade.filter(quits, gc);

        int sponsorAudit = qc.getSponsorAudit();
        // For sponsorAudit -1 or 0, billing is queried again with the flag forced to 0. The
        // caller's value is restored afterwards because qc belongs to the caller, and merge still
        // receives the original flag.
        if (sponsorAudit == -1 || sponsorAudit == 0) {
            qc.setSponsorAudit(0);
            audits = billingStatFacade.statBilling(qc, gc, 0, Integer.MAX_VALUE);
            qc.setSponsorAudit(sponsorAudit);
        }

        return merge(bills, refunds, quits, audits, qc, gc, sponsorAudit);
    }

    /**
     * Merge billings, refunds and quits, audits if necessary
     * @param bills
     * @param refunds
     * @param quits
     * @param audits
     * @param gc
     * @return merged list
     */
    private List<CombineBillItem> merge(List<StatItem> bills, List<StatItem> refunds,
                                        List<StatItem> quits, List<StatItem> audits, QueryCondition qc, GroupCondition gc, int sponsorAudit) {
        // TreeMap orders the result by key string; a later bill with a repeated key replaces the
        // earlier one.
        Map<String, CombineBillItem> mergeMap = new TreeMap<String, CombineBillItem>();
        if (bills != null) {
            for (StatItem bill : bills) {
                CombineBillItem item = adapter(bill);
                item.setBillingNum(bill.getNum());
                item.setBillingAmount(bill.getAmount());
                mergeMap.put(getKey(bill, qc, gc), item);
            }
        }
        if (refunds != null) {
            for (StatItem refund : refunds) {
                String key = getKey(refund, qc, gc);
                CombineBillItem item = mergeMap.get(key);
                // A refund with no matching bill still gets its own item, so groups that only have
                // refunds or quits still appear; a repeated key overwrites the refund figures
                // rather than adding to them.
                if (item == null) {
                    item = adapter(refund);
                    mergeMap.put(key, item);
                }
                item.setRefundNum(refund.getNum());
                item.setRefundAmount(refund.getAmount());
            }
        }
        if (quits != null) {
            for (StatItem quit : quits) {
                String key = getKey(quit, qc, gc);
                CombineBillItem item = mergeMap.get(key);
                if (item == null) {
                    item = adapter(quit);
                    mergeMap.put(key, item);
                }
                item.setQuitNum(quit.getNum());
                item.setQuitAmount(quit.getAmount());
            }
        }
        // Audit rows are only looked up and never create entries, so a group that has only audits
        // is left out.
        Map<String, StatItem> auditMap = new HashMap<String, StatItem>();
        if (audits != null) {
            for (StatItem audit : audits) {
                auditMap.put(getKey(audit, qc, gc), audit);
            }
        }

        //Merge Audit
        List<CombineBillItem> results = new LinkedList<CombineBillItem>();
        for (String key : mergeMap.keySet()) {
            CombineBillItem cbItem = mergeMap.get(key);
            // Effective figures are audited billing minus quits, so audit num 10 and quit num 3
            // give 7. A group without an audit row uses a fresh StatItem with num and amount 0, so
            // quit num 3 gives -3.
            if (sponsorAudit == -1 || sponsorAudit == 0) {
                StatItem audit = auditMap.get(key);
                if (audit == null){
                    audit = new StatItem();
                }
                cbItem.setEffectiveBillNum(audit.getNum() - cbItem.getQuitNum());
                cbItem.setEffectiveBillAmount(audit.getAmount() - cbItem.getQuitAmount());
            }
            results.add(mergeMap.get(key));
        }

        return results;
    }

    /**
     * Copies only the agent ID, agent name and stat time; merge sets the counts afterwards.
     */
    private CombineBillItem adapter(StatItem sItem) {
        CombineBillItem cbItem = new CombineBillItem();
        cbItem.setAgentId(sItem.getAgentId());
        cbItem.setAgentName(sItem.getAgentName());
        cbItem.setStatTime(sItem.getStatTime());
        return cbItem;
    }

    /**
     * 1、仅按代理商维度分组	代理商ID
     * 2、仅按时间分组			时间
     * 3、按时间-代理商分组    时间+代理商ID
     * @param item
     * @param gc
     * @return string key
     */
    private String getKey(StatItem item, QueryCondition qc, GroupCondition gc) {
        // Parts are joined with "##". With time grouping and agent grouping both on, stat time T
        // and agent 42 give "T##42##"; a time group type of -1 drops the time part. With neither
        // part, every row shares one key and collapses into a single item.
        StringBuffer sb = new StringBuffer();
        if (gc.getTimeGroupType() != -1) {
            sb.append(item.getStatTime()).append("##");
        }
        if (gc.isGroupByAgent()) {
            sb.append(item.getAgentId()).append("##");
        }
        return sb.toString();
    }

    public void setBillingStatFacade(BillingStatFacade billingStatFacade) {
        this.billingStatFacade = billingStatFacade;
    }

    public void setRefundStatFacade(RefundStatFacade refundStatFacade) {
        this.refundStatFacade = refundStatFacade;
    }

	@Override
	public CombineBillItem sum(List<CombineBillItem> list) {
		// Adds the eight count and amount fields of every item into a fresh CombineBillItem. Agent
		// and time are never set on the total, and a null list returns the fresh item unchanged.
		CombineBillItem sum = new CombineBillItem();
		if(list!=null){
			for(CombineBillItem item : list){
				sum.setBillingNum(item.getBillingNum()+sum.getBillingNum());
				sum.setBillingAmount(item.getBillingAmount()+sum.getBillingAmount());
				sum.setRefundNum(item.getRefundNum()+sum.getRefundNum());
		        sum.setRefundAmount(item.getRefundAmount()+sum.getRefundAmount());
		        sum.setQuitNum(item.getQuitNum()+sum.getQuitNum());
		        sum.setQuitAmount(item.getQuitAmount()+sum.getQuitAmount());
		        sum.setEffectiveBillNum(item.getEffectiveBillNum()+sum.getEffectiveBillNum());
		        sum.setEffectiveBillAmount(item.getEffectiveBillAmount()+sum.getEffectiveBillAmount());
			}
		}
		return sum;
	}
}
