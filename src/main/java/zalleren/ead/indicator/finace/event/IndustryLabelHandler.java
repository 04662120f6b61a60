/*
 * Copies industry classification from the industry DAO onto each finance event and each renewal
 * record, counting the records it updates.
 */
package zalleren.ead.indicator.finace.event;

import java.util.List;

import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.RenewSupposed;
import zalleren.ead.industry.dao.IIndustryInfoDao;
import zalleren.ead.industry.hibernate.IndustryInfo;

public class IndustryLabelHandler implements IEventHandler {

    private IIndustryInfoDao industryInfoDao;

    @Override
    public int handle(long sponsorId, List<FinanceEvent> events) {
        IndustryInfo info;
        int changeCount = 0;
        for (FinanceEvent financeEvent : events) {
            // Looks up by each event's own sponsor id rather than the sponsorId parameter, with
            // one DAO call per event.
            info = industryInfoDao.getIndustryInfoBySponsorId(financeEvent.getSponsorId());
            // Events without industry info keep their current values and are not counted.
            if (info != null) {
                financeEvent.setIndustryType(info.getIndustryType());
                financeEvent.setSubIndustryType(info.getSubIndustryType());
                changeCount++;
            }
        }
        return changeCount;
    }

    public void setIndustryInfoDao(IIndustryInfoDao industryInfoDao) {
        this.industryInfoDao = industryInfoDao;
    }

    @Override
    public void updateData() {

    }

    @Override
    public int handle2(long sponsorId, List<RenewSupposed> events) {
        IndustryInfo info;
        int changeCount = 0;
        for (RenewSupposed event : events) {
            info = industryInfoDao.getIndustryInfoBySponsorId(event.getSponsorId());
            if (info != null) {
                // Renewal records receive only the main industry type, not the sub type.
                event.setIndustryType(info.getIndustryType());
                changeCount++;
            }
        }
        return changeCount;
    }

}
