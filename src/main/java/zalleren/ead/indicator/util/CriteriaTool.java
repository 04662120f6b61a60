/*
 * Adds a Hibernate restriction to a DetachedCriteria that limits one property to the values of a
 * collection; a null collection adds nothing.
 */
package zalleren.ead.indicator.util;

import java.util.Collection;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * <div>功能说明: DetachedCriteria 相关功能</div>
 */
public class CriteriaTool {

	/**
	 * 按集合添加限制条件: 空集合不匹配任何记录, 单个元素用 eq, 多个元素用 in
	 */
	@SuppressWarnings("unchecked")
	public static void addRestrictions(DetachedCriteria dc, String propertyName, Collection sets) {
		if (sets == null)
			return;
		if (sets.size() == 0) {
			// The SQL condition 1<>1 is never true, so an empty collection matches no rows instead
			// of producing an empty IN list.
			dc.add(Restrictions.sqlRestriction("1<>1"));
		} else if (sets.size() == 1) {
			dc.add(Restrictions.eq(propertyName, sets.toArray()[0]));
		} else {
			dc.add(Restrictions.in(propertyName, sets));
		}
	}
}
