/*
 * Lists the ids of sponsors shown on a given date, with the date passed as a long.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

public interface ILogDacDao
{
    List<Long> listShowSponsorsByDate(long date);

}
