/*
 * Summary queries for RPM reporting. One is a paged criteria query that returns each row as a map
 * from name to value. The other returns typed items selected by type and subtype codes.
 */
package zalleren.ead.indicator.dao;

import java.util.List;
import java.util.Map;

import org.hibernate.criterion.DetachedCriteria;

import zalleren.ead.indicator.dao.bean.RPMItem;

public interface IQdSummaryDao
{
    List<Map<String, Object>> complexQuery(DetachedCriteria criteria, int firstResult, int maxResults);

    List<RPMItem> queryQdSummary(int type, int subType);
}
