/*
 * Sets each event's label from its type. Type 1 is labelled by how many merged deposits it
 * represents. Type 2 becomes label 4 when the balance reaches zero and the sponsor passes the
 * checks below. Every other type is reset to 0.
 */
package zalleren.ead.indicator.finace.event;

import java.util.List;

import zalleren.ead.indicator.dao.SponsorDao;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.RenewSupposed;
import zalleren.ead.indicator.hibernate.Sponsor;

public class EventLabelHandler implements IEventHandler {

    private SponsorDao sponsorDao;

    @Override
    public int handle(long sponsorId, List<FinanceEvent> events) {
        for (FinanceEvent financeEvent : events) {
            switch (financeEvent.getEventType()) {
                case 1:
                    // A depositSeqMerged of 1 gives label 1 and 2 or more gives label 2. Lower
                    // values leave the label unchanged.
                    if (financeEvent.getDepositSeqMerged() == 1) {
                        financeEvent.setEventLabel(1);
                    } else if (financeEvent.getDepositSeqMerged() >= 2) {
                        financeEvent.setEventLabel(2);
                    }
                    break;
                case 2:
                    if (financeEvent.getNewActualBalance() == 0L) {

                        // The sponsor is fetched again for each qualifying event even though every
                        // event belongs to the same sponsorId. A missing sponsor leaves the label
                        // as it is.
                        Sponsor sponsor = sponsorDao.get(sponsorId);
                        if (sponsor == null) {
                            break;
                        }
                        if (sponsor.getAuditStatus() != 0) {
                            //被封锁的用户不定义为流失用户
                            break;
                        }

                        // A label that already carries the 0x100000 bit is kept. For example,
                        // 0x100004 stays, while 0 becomes 4.
                        if ((financeEvent.getEventLabel() & 0x100000) > 0) {
                            //已经定义完财务事件的用户，不定义为流失用户
                            break;
                        }
                        financeEvent.setEventLabel(4);
                    }
                    break;
                default:
                    financeEvent.setEventLabel(0);
                    break;
            }
        }
        // Always returns 1, not a count of changed events.
        return 1;
    }

    @Override
    public int handle2(long sponsorId, List<RenewSupposed> events) {
        return 0;
    }

    @Override
    public void updateData() {
    }

    public void setSponsorDao(SponsorDao sponsorDao) {
        this.sponsorDao = sponsorDao;
    }

    public SponsorDao getSponsorDao() {
        return sponsorDao;
    }

}
