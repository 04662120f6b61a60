/*
 * Queries and stores BatchFile records. The listing query adds a filter only for each argument
 * given, always restricts to the valid status constant, sorts by newest lastUpdateTime and pages
 * with position and pageSize. Insert and update both call saveOrUpdate and do nothing when given
 * null.
 */
package zalleren.ead.finance.dao;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.BatchFile;
import zalleren.ead.finance.web.FileFildsConstants;

public class BatchFileDaoImpl extends HibernateDaoSupport implements
		BatchFileDao {

	/**
	 * 根据操作类型和操作用户类型进行过滤，并且按照最后一次修改时间排序。
	 */
	@Override
	public List<BatchFile> getFilesByStatus(String filterName, List<Integer> operateTypes,
			List<Integer> toUserType, int position, int pageSize) {
        DetachedCriteria query = DetachedCriteria.forClass(BatchFile.class);
        
        // A null or empty name, and null or empty lists, add no filter for that field. Passing
        // none of them pages through all valid files.
        if(filterName != null && filterName.length() > 0){
        	query.add(Restrictions.eq("fileName", filterName));
        }
        
        if((operateTypes != null) && (operateTypes.size() > 0)){
        	query.add(Restrictions.in("operateType", operateTypes));
        }
        
        if(toUserType != null && toUserType.size() > 0){
        	query.add(Restrictions.in("toUserType", toUserType));
        }
        
        query.add(Restrictions.eq("status", FileFildsConstants.BATCH_FILE_STATUS_VALID));
        query.addOrder(Order.desc("lastUpdateTime"));
        
		return getHibernateTemplate().findByCriteria(query, position, pageSize);
	}
	
	/**
	 * 增加批量管理文件
	 */
	@Override
	public void insertBatchFile(BatchFile bf) {
		if(null != bf){
			// insertBatchFile and updateBatchFile do the same thing; saveOrUpdate decides between
			// insert and update from the entity's state.
			getHibernateTemplate().saveOrUpdate(bf);
		}
	}
	/**
	 * 根据文件id获得批量文件信息
	 */
	@Override
	public BatchFile getFileById(Long id) {
		BatchFile bf = (BatchFile)getHibernateTemplate().get(BatchFile.class, id);
		// Loads any lazy proxy state before returning, so callers can use the file after the
		// session closes.
		if (!Hibernate.isInitialized(bf)) {
			Hibernate.initialize(bf);
		}
		return bf;
	}
	
	/**
	 * 更新批量文件表
	 */
	@Override
	public void updateBatchFile(BatchFile bf){
		if(null != bf){
			getHibernateTemplate().saveOrUpdate(bf);
		}
	}
}
