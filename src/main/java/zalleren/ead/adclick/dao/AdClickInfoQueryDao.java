/*
 * Query for click records filtered by optional ids and a time range.
 */
package zalleren.ead.adclick.dao;

import java.util.Date;
import java.util.List;

public interface AdClickInfoQueryDao {
	public List getClickList(Long keywordId, Long adId, Long sId, Date fromTime, Date toTime, Long unId);
}
