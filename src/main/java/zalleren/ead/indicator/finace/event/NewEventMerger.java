/*
 * Replays a sponsor's account history one day at a time, from the day after the last known event
 * (or from the first history record) through an end day, while keeping running actual, virtual and
 * credit balances. createEvent drives the replay: it pulls each day's records with getSAHByDate,
 * turns audited records into finance events with addEventSAH, and folds qualifying deposits into
 * the previous deposit event with canMergeSAH and mergeSAHtoEvent. After each day's cost it
 * records a no-fund event through addEventNoFund, and on month ends it can append renewal
 * predictions. getSAHByDate removes records from the caller's histories list, so that list must be
 * sorted by account time and is consumed by the run. Both collaborators are injected through
 * setters and must be set before createEvent predicts.
 */
package zalleren.ead.indicator.finace.event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;

import zalleren.ead.indicator.dao.ISponsorShowHistoryDao;
import zalleren.ead.indicator.domain.IAverageConsumeCalFacade;
import zalleren.ead.indicator.hibernate.Assignment;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.RenewSupposed;
import zalleren.ead.indicator.hibernate.SponsorAccountHistory;
import zalleren.ead.indicator.hibernate.SponsorBalance;
import zalleren.ead.indicator.hibernate.SponsorDailyCost;
import zalleren.ead.indicator.util.DateTool;

public class NewEventMerger {
	private IAverageConsumeCalFacade averageConsumeCalFacade;
	private ISponsorShowHistoryDao sponsorShowHistoryDao;

	/**
	 * Turns month m into the day range m*100+1 to m*100+31 (month 7 gives 701 to 731), always
	 * ending at 31 whatever the month's length.
	 */
	public boolean isNeedToPredict(final long sponsorId, final int month) {
		int from = month * 100 + 1;
		int to = month * 100 + 31;
		if (sponsorShowHistoryDao.isActive(sponsorId, from, to))
			return true;
		return false;
	}

	/**
	 * Walks assignments in list order and keeps the cs id of the last one modified strictly before
	 * time, stopping at the first one that is not earlier, so the list is assumed ascending;
	 * returns 0 for a null or empty list or when none is earlier.
	 */
	private long getCsUserId(long time, List<Assignment> cs) {
		long csUserId = 0;
		if (cs != null) {
			for (Assignment as : cs) {
				if (as.getModifyTime().getTime() < time) {
					csUserId = as.getCsId();
				} else {
					break;
				}
			}
		}
		return csUserId;
	}

	/**
	 * An audit time of 0 means not audited, so the operate time is used instead.
	 */
	private long getAccountTime(SponsorAccountHistory sah) {
		return sah.getAuditTime() == 0 ? sah.getOperateTime() : sah.getAuditTime();
	}

	/**
	 * Mutates histories: it first drops leading records before date, then removes and returns
	 * leading records before the next day, so each record is handed out at most once across calls.
	 * A record that is out of order stays at the head and blocks later ones.
	 */
	private List<SponsorAccountHistory> getSAHByDate(List<SponsorAccountHistory> histories, Date date) {
		List<SponsorAccountHistory> sahList = new ArrayList<SponsorAccountHistory>();
		long today = date.getTime();
		long tomorrow = DateTool.tomorrow(date).getTime();
		if (histories != null && histories.size() > 0) {
			SponsorAccountHistory curr;
			long time;
			while (histories.size() > 0) {
				curr = histories.get(0);
				time = getAccountTime(curr);
				if (time < today) {
					histories.remove(0);
				} else {
					break;
				}
			}

			while (histories.size() > 0) {
				curr = histories.get(0);
				time = getAccountTime(curr);
				if (time < tomorrow) {
					sahList.add(curr);
					histories.remove(0);
				} else {
					break;
				}
			}

		}
		return sahList;
	}

	/**
	 * A deposit record (operate type 1 or 5) may only join a deposit event (type 1), and never
	 * across a cs reassignment made between the event and the record.
	 */
	private boolean canMergeSAH(FinanceEvent event, SponsorAccountHistory sah, List<Assignment> csAssignments) {
		if (event == null)
			return false;
		if (!(sah.getOperateType() == 1 || sah.getOperateType() == 5)) {
			return false;
		}
		if (!(event.getEventType() == 1)) {
			return false;
		}
		long newEventTime = getAccountTime(sah);
		long modTime;
		for (Assignment assignment : csAssignments) {
			modTime = assignment.getModifyTime().getTime();
			if (modTime >= event.getEventTime() && modTime <= newEventTime) {
				return false;
			}
		}
		// Left side is the event's balance minus this record's pre-deposit balance, i.e. what was
		// spent since the event; e.g. event balance 10000, deposit 500, new balance 10400 gives
		// 100, which is within 1% of 10000, so they merge.
		if ((event.getNewActualBalance() + sah.getActualBalance() - sah.getNewActualBalance()) <= 0.01 * event.getNewActualBalance())
			return true;
		if (DateUtils.isSameDay(new Date(newEventTime), new Date(event.getEventTime()))) {
			return true;// 当天的充值可以合并
		}
		return false;
	}

	/**
	 * Updates the given event in place and returns it. depositSeq grows but depositSeqMerged does
	 * not, the deposit amount is added, balances take the running totals, and the event moves to
	 * the record's time.
	 */
	private FinanceEvent mergeSAHtoEvent(FinanceEvent event, SponsorAccountHistory sah, long actualBalance, long creditAmount, long virtualBalance) {
		long newEventTime = getAccountTime(sah);
		if (event.getEventTime() > newEventTime) {
			return event;
		}
		if (!(sah.getOperateType() == 1 || sah.getOperateType() == 5)) {
			return event;
		}
		if (!(event.getEventType() == 1)) {
			return event;
		}
		event.setDepositSeq(event.getDepositSeq() + 1);
		event.setActualBalance(event.getActualBalance() + sah.getActualBalance());
		event.setNewActualBalance(actualBalance);
		event.setCreditAmount(creditAmount);
		event.setNewVirtualBalance(virtualBalance);
		event.setEventTime(newEventTime);
		event.setRemark(event.getRemark() + ";" + sah.getRemark());
		return event;
	}

	/**
	 * Chooses which amounts of a record go on the new event, and for operate types 1, 5 and 11
	 * also which event type it gets.
	 */
	enum ADD_TYPE {
		NORMAL,
		ACTUAL_DEPOSIT,
		VIRTUAL_DEPOSIT,
		SERVICE_CHARGE,
		DEPOSIT_WITH_CHARGE
	}

	private FinanceEvent addEventSAH(List<FinanceEvent> events, FinanceEvent event, SponsorAccountHistory sah, List<Assignment> cs, long actualBalance,
	        long creditAmount, long virtualBalance, ADD_TYPE type) {
		FinanceEvent newEvent = new FinanceEvent();
		long newEventTime = getAccountTime(sah);
		// Operate type to event type: 1 and 5 give 1 for ACTUAL_DEPOSIT and 5 otherwise, 2 gives
		// 5, 3 and 4 give 2, 8 gives 6, 11 gives 1 for DEPOSIT_WITH_CHARGE and 8 otherwise, 21
		// gives 7, 41 gives 8; any other type adds nothing.
		switch (sah.getOperateType()) {
		case 1: // virtual and actual
		case 5:
			if (type == ADD_TYPE.ACTUAL_DEPOSIT)
				newEvent.setEventType(1);
			else
				newEvent.setEventType(5);
			break;
		case 2:
			newEvent.setEventType(5);
			break;
		case 3:
		case 4:
			newEvent.setEventType(2);
			break;
		case 8:
			newEvent.setEventType(6);
			break;
		case 11:
			if (type == ADD_TYPE.DEPOSIT_WITH_CHARGE)
				newEvent.setEventType(1);
			else
				newEvent.setEventType(8);
			break;
		case 21:
			newEvent.setEventType(7);
			break;
		case 41:
			newEvent.setEventType(8);
			break;
		default:
			return event;
		}
		if (event != null) {
			// Events must be added in time order; an earlier record is logged and the previous
			// event stays current.
			if (event.getEventTime() > newEventTime) {
				newEvent.setEventTime(newEventTime);
				System.out.println("不能将较早的事件加进来 last:" + event + "  new:" + newEvent);
				return event;
			}
			// Each deposit event starts a new deposit sequence in both counters, while every other
			// event inherits the current ones.
			if (newEvent.getEventType() == 1) {
				newEvent.setDepositSeq(event.getDepositSeq() + 1);
				newEvent.setDepositSeqMerged(event.getDepositSeqMerged() + 1);
			} else {
				newEvent.setDepositSeq(event.getDepositSeq());
				newEvent.setDepositSeqMerged(event.getDepositSeqMerged());
			}
		} else {
			newEvent.setDepositSeq(1);
			newEvent.setDepositSeqMerged(1);
		}
		switch (type) {
		case ACTUAL_DEPOSIT:
			newEvent.setActualBalance(sah.getActualBalance());
			break;
		case VIRTUAL_DEPOSIT:
			newEvent.setVirtualBalance(sah.getVirtualBalance());
			break;
		case DEPOSIT_WITH_CHARGE:
			newEvent.setActualBalance(sah.getActualBalance() + sah.getCreditAmount());
			break;
		// For the service charge event the charge amount is stored as its actual balance.
		case SERVICE_CHARGE:
			newEvent.setActualBalance(sah.getCreditAmount());
			break;
		default:
			newEvent.setActualBalance(sah.getActualBalance());
			newEvent.setVirtualBalance(sah.getVirtualBalance());
			break;
		}
		// Balances after the event are the running totals passed in by createEvent.
		newEvent.setNewActualBalance(actualBalance);
		newEvent.setCreditAmount(creditAmount);
		newEvent.setNewVirtualBalance(virtualBalance);
		newEvent.setEventTime(newEventTime);
		newEvent.setSponsorId(sah.getToUserId());
		long csUserId = getCsUserId(newEventTime, cs);
		newEvent.setCsUserId(csUserId);
		newEvent.setRemark(sah.getRemark());
		events.add(newEvent);
		return newEvent;
	}

	private FinanceEvent addEventNoFund(List<FinanceEvent> events, FinanceEvent event, long sponsorId, List<Assignment> cs, long actualBalance, long creditAmount,
	        long virtualBalance, long eventTime) {
		FinanceEvent newEvent = new FinanceEvent();
		// Only records a no-fund event when the three balances together are zero or below.
		if ((actualBalance + virtualBalance + creditAmount) > 0) {
			return event;
		}
		if (event != null) {
			if (event.getEventType() == 3) {
				return event;// 已经结账了
			}
			if (event.getEventType() == 2 && event.getNewActualBalance() < 0) {
				return event;
			}
			newEvent.setDepositSeq(event.getDepositSeq());
			newEvent.setDepositSeqMerged(event.getDepositSeqMerged());
		} else {
			newEvent.setDepositSeq(1);
			newEvent.setDepositSeqMerged(1);
		}

		newEvent.setNewActualBalance(actualBalance);
		newEvent.setCreditAmount(creditAmount);
		newEvent.setNewVirtualBalance(virtualBalance);
		newEvent.setEventTime(eventTime);
		newEvent.setSponsorId(sponsorId);
		newEvent.setEventType(3);
		long csUserId = getCsUserId(eventTime, cs);
		newEvent.setCsUserId(csUserId);
		events.add(newEvent);
		return newEvent;
	}

	/**
	 * Returns the first cost on the same calendar day as date, or null; costs must not be null.
	 */
	private SponsorDailyCost getCostByDate(List<SponsorDailyCost> costs, Date date) {
		for (SponsorDailyCost cost : costs) {
			if (DateUtils.isSameDay(cost.getSdcDate(), date))
				return cost;
		}
		return null;
	}

	public List<FinanceEvent> createEvent(long sponsorId, FinanceEvent lastEvent, Date endTime, List<SponsorAccountHistory> histories, List<SponsorDailyCost> costs,
	        List<Assignment> csAssignments, List<RenewSupposed> predictRenews, boolean predict, int lastpredictmonth, SponsorBalance balance) {

		// When a deposit merges into lastEvent, lastEvent itself is changed, but it is never added
		// to the returned list.
		FinanceEvent currentEvent = lastEvent;
		List<FinanceEvent> events = new ArrayList<FinanceEvent>();
		if (endTime == null) {
			endTime = new Date();
			endTime = DateTool.yesterday(endTime);
		}
		Date start = null;
		// Without a last event, histories must be non-empty or get(0) throws.
		if (lastEvent == null) {
			long time = getAccountTime(histories.get(0));
			start = new Date(time);
		} else {
			start = new Date(lastEvent.getEventTime());
			start = DateTool.tomorrow(start);
		}
		start = DateTool.parseTime(DateTool.toString(start));
		long actualBalance = 0;
		long virtualBalance = 0;
		long creditAmount = 0;
		if (lastEvent != null) {
			actualBalance = lastEvent.getNewActualBalance();
			virtualBalance = lastEvent.getNewVirtualBalance();
			creditAmount = lastEvent.getCreditAmount();
			// A no-fund event (type 3) is stamped at the end of its day after that day's cost is
			// taken, so its balances already include that cost; other events do not, and the loop
			// starts on the next day.
			if (lastEvent.getEventType() != 3) {
				SponsorDailyCost cost = getCostByDate(costs, new Date(lastEvent.getEventTime()));
				if (cost != null) {
					actualBalance -= (long) cost.getActualCost();
					virtualBalance -= (long) cost.getVirtualCost();
				}
			}
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(start);
		// The end day itself is included.
		while (!calendar.getTime().after(endTime)) {
			// 当天的sah
			List<SponsorAccountHistory> sahList = getSAHByDate(histories, calendar.getTime());
			for (SponsorAccountHistory sah : sahList) {
				// A record with audit status 1 ends the whole replay, returning what was built and
				// skipping later days and the balance check; only statuses 3 and 4 are processed.
				if (sah.getAuditStatus() == 1) {
					return events;// 终止
				}
				if (sah.getAuditStatus() != 3 && sah.getAuditStatus() != 4)
					continue;
				switch (sah.getOperateType()) {
				case 1:
				case 5:
					if (sah.getActualBalance() > 0) {
						actualBalance += sah.getActualBalance();
						if (canMergeSAH(currentEvent, sah, csAssignments)) {
							currentEvent = mergeSAHtoEvent(currentEvent, sah, actualBalance, creditAmount, virtualBalance);
						} else {
							currentEvent = addEventSAH(events, currentEvent, sah, csAssignments, actualBalance, creditAmount, virtualBalance, ADD_TYPE.ACTUAL_DEPOSIT);
						}
					}
					// The virtual part always becomes its own event, so one record can yield two
					// events.
					if (sah.getVirtualBalance() > 0) {
						virtualBalance += sah.getVirtualBalance();
						currentEvent = addEventSAH(events, currentEvent, sah, csAssignments, actualBalance, creditAmount, virtualBalance, ADD_TYPE.VIRTUAL_DEPOSIT);
					}
					break;
				case 2:
					virtualBalance += sah.getVirtualBalance();
					currentEvent = addEventSAH(events, currentEvent, sah, csAssignments, actualBalance, creditAmount, virtualBalance, ADD_TYPE.NORMAL);
					break;
				case 8:
					virtualBalance -= sah.getVirtualBalance();
					currentEvent = addEventSAH(events, currentEvent, sah, csAssignments, actualBalance, creditAmount, virtualBalance, ADD_TYPE.NORMAL);
					break;
				case 3:
				case 4:
					actualBalance -= sah.getActualBalance();
					currentEvent = addEventSAH(events, currentEvent, sah, csAssignments, actualBalance, creditAmount, virtualBalance, ADD_TYPE.NORMAL);
					break;
				case 11:
					// 带消费赠送的充值
					int service_charge = 0;
					if (balance.getServiceChargeFlag() == 1)
						service_charge = balance.getServiceCharge();

					int tmp_credit_amount = sah.getCreditAmount();

					sah.setCreditAmount(service_charge);
					actualBalance += sah.getActualBalance();
					actualBalance += sah.getCreditAmount();
					currentEvent = addEventSAH(events, currentEvent, sah, csAssignments, actualBalance, creditAmount, virtualBalance, ADD_TYPE.DEPOSIT_WITH_CHARGE);
					// 取出赠送金换成赠送的
					actualBalance -= sah.getCreditAmount();
					currentEvent = addEventSAH(events, currentEvent, sah, csAssignments, actualBalance, creditAmount, virtualBalance, ADD_TYPE.SERVICE_CHARGE);

					sah.setCreditAmount(tmp_credit_amount);
					break;
				case 21:
					// Credit is replaced by the record's value, not added to it.
					creditAmount = sah.getCreditAmount();
					currentEvent = addEventSAH(events, currentEvent, sah, csAssignments, actualBalance, creditAmount, virtualBalance, ADD_TYPE.NORMAL);
					break;
				case 41:
					actualBalance -= sah.getActualBalance();
					currentEvent = addEventSAH(events, currentEvent, sah, csAssignments, actualBalance, creditAmount, virtualBalance, ADD_TYPE.NORMAL);
					break;
				}
			}// for sah
			// The day's cost is taken after all of that day's records.
			SponsorDailyCost cost = getCostByDate(costs, calendar.getTime());
			if (cost != null) {
				actualBalance -= (long) cost.getActualCost();
				virtualBalance -= (long) cost.getVirtualCost();
			}
			if ((actualBalance + virtualBalance + creditAmount) <= 0) {
				long eventTime = calendar.getTimeInMillis();
				// Stamps the event at the last millisecond of the day, 86,399,999 ms after its
				// start.
				eventTime += 24 * 3600 * 1000 - 1;
				currentEvent = addEventNoFund(events, currentEvent, sponsorId, csAssignments, actualBalance, creditAmount, virtualBalance, eventTime);
			}

			// predict
			if (predict && isEndOfMonth(calendar.getTime())) {
				// The cast binds before the division, so the month is DateTool.toLong's value cut
				// to an int, with its last two digits dropped.
				int month = (int) DateTool.toLong(calendar.getTime()) / 100;
				if (month > lastpredictmonth) {
					if (isNeedToPredict(sponsorId, month)) {
						boolean need = false;
						RenewSupposed item = new RenewSupposed();
						if ((actualBalance + virtualBalance + creditAmount) <= 0) {
							need = true;
						}
						long time = DateTool.toLong(calendar.getTime());
						long avg = averageConsumeCalFacade.avgConsume(sponsorId, time);
						item.setAvgConsume((int) avg);
						if (avg != 0) {
							// Balance divided by average daily consumption; e.g. 3000 over 150 is
							// 20 days, which is within 30, so a renewal is predicted. An average
							// of 0 skips this test.
							double days = (0.0 + actualBalance + virtualBalance + creditAmount) / avg;
							if (days <= 30) {
								need = true;
							}
						}
						if (need) {
							item.setSponsorId(sponsorId);
							item.setStatMonth(month);
							// currentEvent must be non-null here, so some event must exist by the
							// first predicted month end.
							item.setDepositSeq(currentEvent.getDepositSeqMerged());
							item.setCsUserId(getCsUserId(calendar.getTimeInMillis(), csAssignments));
							item.setBalance(actualBalance + virtualBalance + creditAmount);
							predictRenews.add(item);
						}
					}
				}
			}
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}

		// check
		if (balance.getActualBalance() != actualBalance) {
			System.out.println("*Sponsor Balance Check : id " + sponsorId + ", balance " + balance.getActualBalance() + ", sumActualBal " + actualBalance);
		}
		return events;
	}

	private boolean isEndOfMonth(Date date) {
		Date endmonth = DateTool.endOfMonth(date);
		return DateUtils.isSameDay(date, endmonth);
	}

	public void setAverageConsumeCalFacade(IAverageConsumeCalFacade averageConsumeCalFacade) {
		this.averageConsumeCalFacade = averageConsumeCalFacade;
	}

	public void setSponsorShowHistoryDao(ISponsorShowHistoryDao sponsorShowHistoryDao) {
		this.sponsorShowHistoryDao = sponsorShowHistoryDao;
	}

}
