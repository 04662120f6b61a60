/*
 * Generic base for entity DAOs bound to one mapped class. Subclasses pass that class to the
 * constructor and inherit insert, update, delete and get by id, plus protected criteria helpers
 * for listing and counting. Null arguments give no-ops or null results rather than errors.
 */
package zalleren.ead.indicator.dao.impl;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.IDao;

public abstract class DaoImpl<T> extends HibernateDaoSupport implements IDao<T> {

	protected Class<T> targetClass;

	/**
	 * The class is required because get and the criteria helpers build their queries from it.
	 */
	public DaoImpl(Class<T> targetClass) {
		if (targetClass == null) {
			throw new NullPointerException("target class SHOULD NOT be null");
		}

		this.targetClass = targetClass;
	}

	public Serializable insert(T object) {
		return (object == null) ? null : this.getHibernateTemplate().save(
				object);
	}

	public void update(T object) {
		if (object != null) {
			this.getHibernateTemplate().update(object);
		}
	}

	public void delete(T object) {
		if (object != null) {
			this.getHibernateTemplate().delete(object);
		}
	}

	/**
	 * Deleting by id first loads the entity, so an id with no row is ignored.
	 */
	public void delete(Long id) {
		if (id != null) {
			T object = get(id);
			if (object != null) {
				delete(object);
			}
		}
	}

	public T get(Long id) {
		return (id == null) ? null : this.getHibernateTemplate().get(
				targetClass, id);
	}

	protected List<T> get(DetachedCriteria criteria) {
		// A maxResults of -1 means no row limit in HibernateTemplate, and offset 0 starts at the
		// first row.
		return get(criteria, 0, -1);
	}

	@SuppressWarnings("unchecked")
	protected List<T> get(DetachedCriteria criteria, int firstResult,
			int maxResults) {
		if (criteria == null) {
			// A null criteria stands for all rows of targetClass.
			criteria = DetachedCriteria.forClass(targetClass);
		}
		return this.getHibernateTemplate().findByCriteria(criteria, firstResult,
				maxResults);
	}

	protected int getCount(DetachedCriteria criteria) {
		if (criteria == null) {
			criteria = DetachedCriteria.forClass(targetClass);
		}
		// setProjection changes the caller's criteria object, so that object stays a count query
		// afterwards.
		criteria.setProjection(Projections.rowCount());
		return ((Integer) this.getHibernateTemplate().findByCriteria(criteria)
				.get(0)).intValue();
	}
}
