/*
 * Replays a sponsor's account histories and daily costs day by day, starting from the last event
 * or the first history entry, while keeping a running balance. Operate types 1 and 5 add to the
 * balance, and types 3 and 4 and daily costs subtract from it. Event type 1 is created for
 * additions, type 2 for subtractions, and type 3 when the running balance goes negative. Additions
 * that meet canMergeSAH are folded into the current type 1 event instead of creating a new one.
 * createEvents returns only newly created events, but merging can modify the lastEvent passed in.
 */
package zalleren.ead.indicator.finace.event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;

import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.SponsorAccountHistory;
import zalleren.ead.indicator.hibernate.SponsorBalance;
import zalleren.ead.indicator.hibernate.SponsorDailyCost;

public class EventMerger {

    /**
     * Linear scan that returns the first cost on the same calendar day as date, or null.
     */
    private SponsorDailyCost getCostByDate(List<SponsorDailyCost> costs, Date date) {
        for (SponsorDailyCost cost : costs) {
            if (DateUtils.isSameDay(cost.getSdcDate(), date)) {
                return cost;
            }
        }
        return null;
    }

    /**
     * An entry matches by its audit day, or by its operate day when its audit time is 0. It is
     * added at most once.
     */
    private List<SponsorAccountHistory> getSAHByDate(List<SponsorAccountHistory> histories, Date date) {
        List<SponsorAccountHistory> sahList = new ArrayList<SponsorAccountHistory>();
        for (SponsorAccountHistory sah : histories) {
            if (DateUtils.isSameDay(date, new Date(sah.getAuditTime()))) {
                sahList.add(sah);
            } else if (sah.getAuditTime() == 0L && DateUtils.isSameDay(date, new Date(sah.getOperateTime()))) {
                sahList.add(sah);
            }
        }
        return sahList;
    }

    /**
     * 余额为负时添加一个“不成功”事件
     */
    private FinanceEvent addEventNoFund(List<FinanceEvent> events, FinanceEvent event, long sponsorId, long balance, long eventTime) {
        FinanceEvent newEvent = new FinanceEvent();
        // A non-negative balance creates nothing and hands the current event back.
        if (balance >= 0) {
            return event;
        }
        if (event != null) {
            if (event.getEventType() == 3) { //最近一次事件是“不成功”事件，则不需再加新“不成功”事件
                return event;
            }
            // A type 2 event that already left the balance negative shows the shortfall, so no
            // separate type 3 event is added.
            if (event.getEventType() == 2 && event.getNewActualBalance() < 0) {
                return event;
            }
            // The new type 3 event continues the sequence, for example depositSeq 3 becomes 4.
            newEvent.setDepositSeq(event.getDepositSeq() + 1);
            newEvent.setDepositSeqMerged(event.getDepositSeqMerged() + 1);
        } else {
            newEvent.setDepositSeq(1);
            newEvent.setDepositSeqMerged(1);
        }
        newEvent.setNewActualBalance(balance);
        newEvent.setEventTime(eventTime);
        newEvent.setSponsorId(sponsorId);
        newEvent.setEventType(3);
        events.add(newEvent);
        return newEvent;
    }

    /**
     * 根据sah添加一个新事件
     */
    private FinanceEvent addEventSAH(List<FinanceEvent> events, FinanceEvent event, SponsorAccountHistory sah, long balance) {
        FinanceEvent newEvent = new FinanceEvent();
        // The effective time follows the same rule as the sort: audit time, or operate time when
        // that is 0.
        long newEventTime = (sah.getAuditTime() == 0) ? sah.getOperateTime() : sah.getAuditTime();
        if (sah.getOperateType() == 1 || sah.getOperateType() == 5) {
            newEvent.setEventType(1);
        } else if (sah.getOperateType() == 3 || sah.getOperateType() == 4) {
            newEvent.setEventType(2);
        } else {
            // Any other operate type produces no event.
            return event;
        }

        if (event != null) {
            // Entries not strictly later than the current event are treated as already counted.
            if (event.getEventTime() >= newEventTime) {
                return event;
            }
            // After a type 3 event, or for a new type 2, the counters are carried over. A deposit
            // following a deposit increments them. For example, seq 3 becomes 4 after a deposit
            // but stays 3 after a type 3.
            if (event.getEventType() == 3 || newEvent.getEventType() == 2) {
                newEvent.setDepositSeq(event.getDepositSeq());
                newEvent.setDepositSeqMerged(event.getDepositSeqMerged());
            } else {
                newEvent.setDepositSeq(event.getDepositSeq() + 1);
                newEvent.setDepositSeqMerged(event.getDepositSeqMerged() + 1);
            }
        } else {
            newEvent.setDepositSeq(1);
            newEvent.setDepositSeqMerged(1);
        }
        newEvent.setActualBalance(sah.getActualBalance());
        newEvent.setNewActualBalance(balance);
        newEvent.setEventTime(newEventTime);
        // The sponsor id comes from the history's toUserId, not from the sponsorId used in
        // createEvents.
        newEvent.setSponsorId(sah.getToUserId());
        newEvent.setRemark(sah.getRemark());
        events.add(newEvent);
        return newEvent;
    }

    /**
     * 把SAH合并进Event
     */
    private FinanceEvent mergeSAHtoEvent(FinanceEvent event, SponsorAccountHistory sah, long balance) {
        // Only a strictly later deposit (type 1 or 5) is folded into a type 1 event, and anything
        // else returns the event untouched.
        long newEventTime = (sah.getAuditTime() == 0) ? sah.getOperateTime() : sah.getAuditTime();
        if (event.getEventTime() >= newEventTime) {
            return event;
        }
        if (sah.getOperateType() != 1 && sah.getOperateType() != 5) {
            return event;
        }
        if (event.getEventType() != 1) {
            return event;
        }
        // depositSeq counts each folded deposit but depositSeqMerged stays the same. For example,
        // an event of 100 with seq 2 plus a deposit of 50 becomes 150 with seq 3.
        event.setDepositSeq(event.getDepositSeq() + 1);
        event.setActualBalance(event.getActualBalance() + sah.getActualBalance());
        event.setNewActualBalance(balance);
        event.setEventTime(newEventTime);
        event.setRemark(event.getRemark() + ";" + sah.getRemark());
        return event;
    }

    /**
     * A deposit can merge into a type 1 event when the balance moved by exactly the deposit amount
     * or when both fall on the same day. For example, event balance 200, history balance 250 and
     * amount 50 merge.
     */
    private boolean canMergeSAH(FinanceEvent event, SponsorAccountHistory sah) {
        if (event == null) {
            return false;
        }
        long newEventTime = (sah.getAuditTime() == 0) ? sah.getOperateTime() : sah.getAuditTime();

        if (sah.getOperateType() != 1 && sah.getOperateType() != 5) {
            return false;
        }
        if (event.getEventType() != 1) {
            return false;
        }
        long diffBalance = sah.getNewActualBalance() - event.getNewActualBalance();
        if (diffBalance == sah.getActualBalance()) {
            //对于中间存在其它费用时，不能直接用该算法
            return true;
        }
        if (DateUtils.isSameDay(new Date(newEventTime), new Date(event.getEventTime()))) {
            //同一天内，假定没有别的费用，可以合并
            return true;
        }
        return false;
    }

    /**
     * 按天遍历sah和sdc，对累计实际余额进行调整 1. 如果sah为“可以生成一个事件”的状态时，则会生成一个事件，进入列表
     * 2. 如果累计余额为负时，则会生成一个“不成功”事件 3. 一笔事件，如果被多笔交易合并而成，不必另外列出，但是depositseq应加上1
     */
    public List<FinanceEvent> createEvents(long sponsorId, FinanceEvent lastEvent, Date endTime, List<SponsorAccountHistory> histories, List<SponsorDailyCost> costs,
            SponsorBalance balance) {
        List<FinanceEvent> events = new ArrayList<FinanceEvent>();
        FinanceEvent currentEvent = lastEvent;
        Date start = null;
        // false only while the first day is processed. It controls whether that day's cost is
        // subtracted.
        boolean alwaysCompute = false;
        if (currentEvent != null) {
            // The replay restarts on the day of the last event. Without one, it starts at the
            // operate time of the first history in list order.
            start = new Date(currentEvent.getEventTime());
        } else if (histories.size() > 0) {
            start = new Date(histories.get(0).getOperateTime());
        } else {
            if (balance != null) {
                System.out.println("*Sponsor Balance Check : id " + sponsorId + ", balance " + balance.getActualBalance() + ", sumActualBal 无效");
            } else {
                System.out.println("*Sponsor Balance Check : id " + sponsorId + ", balance 无效" + ", sumActualBal 无效");
            }
            return events;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);

        if (endTime == null) {
            endTime = new Date();
        }

        // The running balance continues from the last event's balance, or from 0 when there is
        // none.
        long sumActualBal = 0L;
        if (lastEvent != null) {
            sumActualBal = lastEvent.getNewActualBalance();
        }

        while (calendar.getTime().before(endTime)) {
            SponsorAccountHistory sah = null;
            SponsorDailyCost cost = null;
            // balance is dereferenced here, so it must be non-null whenever a start date exists.
            // On its last-modified day, a negative running balance adds a type 3 event stamped
            // with that time.
            if (DateUtils.isSameDay(new Date(balance.getLastModTime()), calendar.getTime())) {
                //余额最后修改当天，检查是否欠费
                currentEvent = addEventNoFund(events, currentEvent, sponsorId, sumActualBal, balance.getLastModTime());
            }
            List<SponsorAccountHistory> sahList = getSAHByDate(histories, calendar.getTime());
            for (SponsorAccountHistory _sah : sahList) {
                if (_sah == null) {
                    continue;
                }
                // Status 1 stops the whole replay and returns the events built so far. Only
                // statuses 3 and 4 produce events, and others are skipped.
                if (_sah.getAuditStatus() == 1) {
                    //尚未审核，停止计算，放到下轮计算
                    System.out.println("*Sponsor Balance Check : id " + sponsorId + ", balance " + balance.getActualBalance() + ", sumActualBal " + sumActualBal);
                    return events;
                } else if (_sah.getAuditStatus() == 3 || _sah.getAuditStatus() == 4) {
                    //审核拒绝、通过后手动设置拒绝，可以生成一个事件
                } else {
                    continue;
                }
                sah = _sah;
                long sahTime = (sah.getAuditTime() == 0) ? sah.getOperateTime() : sah.getAuditTime();
                // Only entries later than the current event change the running balance, so history
                // already reflected in lastEvent is not counted twice.
                if (currentEvent == null || currentEvent.getEventTime() < sahTime) {
                    //更新累计正负交易对余额的影响，这个过程发生在每笔交易之后
                    if (sah.getOperateType() == 1 || sah.getOperateType() == 5) {
                        sumActualBal += sah.getActualBalance();
                    } else if (sah.getOperateType() == 3 || sah.getOperateType() == 4) {
                        sumActualBal -= sah.getActualBalance();
                    }
                }
                if (canMergeSAH(currentEvent, sah)) {
                    //合并SponsorAccountHistory
                    currentEvent = mergeSAHtoEvent(currentEvent, sah, sumActualBal);
                } else {
                    currentEvent = addEventSAH(events, currentEvent, sah, sumActualBal);
                }
            }
            cost = getCostByDate(costs, calendar.getTime());
            if (cost != null) {
                // On the first day, the cost is subtracted only if there is no last event or the
                // last event is type 1. From the second day on, it is always subtracted.
                if (alwaysCompute || lastEvent == null) {
                    sumActualBal -= cost.getActualCost();
                } else if (lastEvent != null) {
                    if (lastEvent.getEventType() == 1) {
                        sumActualBal -= cost.getActualCost();
                    }
                }
            }
            alwaysCompute = true;
            // A balance that is still negative at day end adds a type 3 event stamped with the
            // calendar's time of day. addEventNoFund suppresses repeats.
            if (sumActualBal < 0) {
                currentEvent = addEventNoFund(events, currentEvent, sponsorId, sumActualBal, calendar.getTimeInMillis());
            }
            // The loop runs while the current day's timestamp is before endTime, so the day
            // containing endTime may not be reached.
            calendar.add(Calendar.DATE, 1);
        }
        // The final running balance is printed beside the stored balance so the two can be
        // compared.
        System.out.println("*Sponsor Balance Check : id " + sponsorId + ", balance " + balance.getActualBalance() + ", sumActualBal " + sumActualBal);
        return events;
    }

}
