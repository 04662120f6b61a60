/*
 * Builds, labels and stores finance events for sponsors. makeAllEvents prepares four label
 * handlers and calls updateData on each once. It then runs makeEvents for every sponsor balance
 * and writes a log record with the run's duration. makeEvents reads the sponsor's last stored
 * event, sorts the account histories by effective time and passes them, with daily costs and
 * assignments, to NewEventMerger. The merger returns the new events and fills a list of
 * RenewSupposed records. Every handler labels both lists before the events are saved or updated
 * and the renewal records are stored.
 */
package zalleren.ead.indicator.finace;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import zalleren.ead.indicator.algorithm.IComparable;
import zalleren.ead.indicator.algorithm.Sort;
import zalleren.ead.indicator.dao.FinanceEventDao;
import zalleren.ead.indicator.dao.IAssignmentDao;
import zalleren.ead.indicator.dao.IFinanceEventLogDao;
import zalleren.ead.indicator.dao.IRenewSupposedDao;
import zalleren.ead.indicator.dao.SponsorAccountHistoryDao;
import zalleren.ead.indicator.dao.SponsorBalanceDao;
import zalleren.ead.indicator.dao.SponsorDailyCostDao;
import zalleren.ead.indicator.dao.SponsorDao;
import zalleren.ead.indicator.finace.event.DateLabelHandler;
import zalleren.ead.indicator.finace.event.EventLabelHandler;
import zalleren.ead.indicator.finace.event.IEventHandler;
import zalleren.ead.indicator.finace.event.IndustryLabelHandler;
import zalleren.ead.indicator.finace.event.NewEventMerger;
import zalleren.ead.indicator.finace.event.SponsorLabelHandler;
import zalleren.ead.indicator.hibernate.Assignment;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.FinanceEventLog;
import zalleren.ead.indicator.hibernate.RenewSupposed;
import zalleren.ead.indicator.hibernate.SponsorAccountHistory;
import zalleren.ead.indicator.hibernate.SponsorBalance;
import zalleren.ead.indicator.hibernate.SponsorDailyCost;
import zalleren.ead.indicator.util.DateTool;
import zalleren.ead.industry.dao.IIndustryInfoDao;

public class NewFinanceEventFacadeImpl implements INewFinanceEventFacade {

    /**
     * All ten collaborators are injected through the setters below and none is null-checked, so
     * each must be set before makeAllEvents or makeEvents runs.
     */
    private IAssignmentDao assignmentDao;
    private SponsorAccountHistoryDao sponsorAccountHistoryDao;
    private SponsorDailyCostDao sponsorDailyCostDao;
    private FinanceEventDao financeEventDao;
    private IIndustryInfoDao industryInfoDao;
    private IFinanceEventLogDao financeEventLogDao;
    private SponsorDao sponsorDao;
    private SponsorBalanceDao sponsorBalanceDao;
    private IRenewSupposedDao renewSupposedDao;
    private NewEventMerger newEventMerger;

    @Override
    public void makeEvents(long sponsorId, Date to, final List<IEventHandler> handlers, int maxmonth, SponsorBalance balance) {
        FinanceEvent lastEvent = financeEventDao.getLastEvent(sponsorId, null, null);
        // from stays null when the sponsor has no stored event. It only bounds the daily cost
        // query.
        Date from = null;
        if (lastEvent != null) {
            from = new Date(lastEvent.getEventTime());
        }

        List<SponsorAccountHistory> histories = sponsorAccountHistoryDao.getAllBySponsorId(sponsorId, null, null, 0, -1);
        // A sponsor with no account history gets no new events and no renewal records.
        if (histories.size() == 0) {
            return;
        }
        // Histories are ordered by effective time, which is the audit time, or the operate time
        // when the audit time is 0. For example, an unaudited entry operated at 1000 sorts after
        // an entry audited at 500. Equal times compare as 0.
        Sort.insertSort(histories, new IComparable<SponsorAccountHistory>() {
            @Override
            public int compare(SponsorAccountHistory a, SponsorAccountHistory b) {
                long ta = (a.getAuditTime() == 0) ? a.getOperateTime() : a.getAuditTime();
                long tb = (b.getAuditTime() == 0) ? b.getOperateTime() : b.getAuditTime();
                if (ta == tb) {
                    return 0;
                } else if (ta < tb) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        List<SponsorDailyCost> costs = sponsorDailyCostDao.getSponsorDailyCost(sponsorId, from, to);
        List<Assignment> csAssignments = assignmentDao.getAssignment(sponsorId, null, null);
        // The merger fills this empty list as an output, and it is stored only if it ends up
        // non-empty.
        List<RenewSupposed> renewsupposed = new LinkedList<RenewSupposed>();
        List<FinanceEvent> newEvents = newEventMerger.createEvent(sponsorId, lastEvent, to, histories, costs, csAssignments, renewsupposed, true, maxmonth, balance);
        // Labelling runs before persistence, so the fields the handlers set are written with the
        // events.
        labelEvents(sponsorId, newEvents, handlers);
        labelEvents2(sponsorId, renewsupposed, handlers);
        for (FinanceEvent financeEvent : newEvents) {
            // This is a reference comparison. Only the very object loaded as lastEvent is updated
            // in place, and every other event is inserted as a new row.
            if (financeEvent == lastEvent) {
                financeEventDao.update(financeEvent);
            } else {
                financeEventDao.save(financeEvent);
            }
        }
        if (renewsupposed.size() > 0) {
            renewSupposedDao.saveAll(renewsupposed);
        }
    }

    private void labelEvents2(long sponsorId, List<RenewSupposed> events, final List<IEventHandler> handlers) {
        for (IEventHandler handler : handlers) {
            handler.handle2(sponsorId, events);
        }
    }

    private void labelEvents(long sponsorId, List<FinanceEvent> events, final List<IEventHandler> handlers) {
        for (IEventHandler handler : handlers) {
            handler.handle(sponsorId, events);
        }
    }

    @Override
    public void makeAllEvents(Date to) {
        if (to == null) {
            // With no end date given, events are built up to yesterday.
            to = DateTool.yesterday(new Date());
        }

        final IndustryLabelHandler industryLabelHandler = new IndustryLabelHandler();
        final DateLabelHandler dateLabelHandler = new DateLabelHandler();
        final EventLabelHandler eventLabelHandler = new EventLabelHandler();
        final SponsorLabelHandler sponsorLabelHandler = new SponsorLabelHandler();

        // DateLabelHandler needs no DAO. The other three get theirs here because they are created
        // directly rather than injected.
        industryLabelHandler.setIndustryInfoDao(industryInfoDao);
        sponsorLabelHandler.setSponsorDao(sponsorDao);
        eventLabelHandler.setSponsorDao(sponsorDao);

        List<IEventHandler> handlers = new ArrayList<IEventHandler>();
        handlers.add(industryLabelHandler);
        handlers.add(dateLabelHandler);
        handlers.add(eventLabelHandler);
        handlers.add(sponsorLabelHandler);

        // Each handler refreshes its data once per run, before any sponsor is processed. Free heap
        // in MB is printed after each refresh.
        for (IEventHandler handler : handlers) {
            handler.updateData();
            System.out.println(".............. " + Runtime.getRuntime().freeMemory() / 1024 / 1024);
        }

        // The recorded duration starts here, so it excludes the handler refresh above.
        Date start = new Date();

        List<SponsorBalance> balances = sponsorBalanceDao.getSponsorBalanceAll();
        int count = 0;
        int total = balances.size();
        long s = System.currentTimeMillis();
        // The maximum month is read once and shared by every sponsor in the run.
        int maxmonth = renewSupposedDao.getMaxMonth();
        System.out.println("maxmonth: " + maxmonth);
        for (SponsorBalance sponsorBalance : balances) {
            System.out.print("Sponsor " + sponsorBalance.getSponsorId() + " current " + (++count) + "/" + total);
            long t = System.currentTimeMillis();
            // count has already been incremented, so timeEval never divides by zero.
            System.out.println(timeEval(s, t, total, count));
            makeEvents(sponsorBalance.getSponsorId(), to, handlers, maxmonth, sponsorBalance);
        }

        Date end = new Date();
        FinanceEventLog newEventLog = new FinanceEventLog();
        // The log stores the moment the run finished, not the requested end date.
        newEventLog.setTo(new Date());
        newEventLog.setRemark("Make All Events");
        newEventLog.setDuration(end.getTime() - start.getTime());
        financeEventLogDao.save(newEventLog);
    }

    public void setAssignmentDao(IAssignmentDao assignmentDao) {
        this.assignmentDao = assignmentDao;
    }

    public void setSponsorAccountHistoryDao(SponsorAccountHistoryDao sponsorAccountHistoryDao) {
        this.sponsorAccountHistoryDao = sponsorAccountHistoryDao;
    }

    public void setSponsorDailyCostDao(SponsorDailyCostDao sponsorDailyCostDao) {
        this.sponsorDailyCostDao = sponsorDailyCostDao;
    }

    public void setFinanceEventDao(FinanceEventDao financeEventDao) {
        this.financeEventDao = financeEventDao;
    }

    public void setIndustryInfoDao(IIndustryInfoDao industryInfoDao) {
        this.industryInfoDao = industryInfoDao;
    }

    public void setFinanceEventLogDao(IFinanceEventLogDao financeEventLogDao) {
        this.financeEventLogDao = financeEventLogDao;
    }

    public void setSponsorDao(SponsorDao sponsorDao) {
        this.sponsorDao = sponsorDao;
    }

    public void setSponsorBalanceDao(SponsorBalanceDao sponsorBalanceDao) {
        this.sponsorBalanceDao = sponsorBalanceDao;
    }

    public void setRenewSupposedDao(IRenewSupposedDao renewSupposedDao) {
        this.renewSupposedDao = renewSupposedDao;
    }

    public void setNewEventMerger(NewEventMerger newEventMerger) {
        this.newEventMerger = newEventMerger;
    }

    /**
     * Estimates time left as average time per item multiplied by items left, using integer
     * division. For example, 120000 ms after 4 of 10 gives 30000 × 6 = 180000 ms, printed as
     * "elapsed 2M0S remaining 3M0S".
     */
    private static String timeEval(long start, long curr, long total, long now) {
        StringBuffer sb = new StringBuffer();
        long elapsed = (curr - start);
        long remaining = (elapsed / now * (total - now));
        elapsed /= 1000;
        remaining /= 1000;
        sb.append("elapsed ").append(elapsed / 60).append("M").append(elapsed % 60).append("S");
        sb.append(" remaining ").append(remaining / 60).append("M").append(remaining % 60).append("S");
        return sb.toString();
    }

}
