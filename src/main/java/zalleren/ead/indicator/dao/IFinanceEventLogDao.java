/*
 * Saves and updates finance event log rows and returns the last recorded one.
 */
package zalleren.ead.indicator.dao;

import zalleren.ead.indicator.hibernate.FinanceEventLog;

public interface IFinanceEventLogDao
{
    void save(FinanceEventLog financeEventLog);

    void update(FinanceEventLog financeEventLog);

    FinanceEventLog getLastEvent();

}
