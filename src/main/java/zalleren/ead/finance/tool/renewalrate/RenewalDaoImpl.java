/*
 * Answers per-sponsor history questions with Hibernate criteria queries run through the inherited
 * template, so a session factory must be configured before use. Each method takes dates as
 * eight-digit yyyyMMdd numbers and parses them to midnight millisecond timestamps in the default
 * time zone. Those timestamps are then compared with stored times. Deposit counting and period
 * deposits share the same filters on recipient, operate type and audit status; they differ only in
 * the time bound.
 */
package zalleren.ead.finance.tool.renewalrate;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;

public class RenewalDaoImpl extends HibernateDaoSupport
        implements
            RenewalDao {

    public boolean isBanlance0(long beginDate, long endDate, long sponsorId)
            throws SQLException, ParseException {
    	long last_mod_time = -1;
        // The formatter is created per call because SimpleDateFormat holds mutable state, which
        // keeps concurrent calls independent. A number that cannot be parsed throws
        // ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long beginTime = sdf.parse(String.valueOf(beginDate)).getTime();
        long endTime = sdf.parse(String.valueOf(endDate)).getTime();	
        DetachedCriteria dcQuery = DetachedCriteria.forClass(SponsorBalance.class);
        dcQuery.add(Restrictions.eq("sponsorId", sponsorId));
        List<SponsorBalance> list = (List<SponsorBalance>) this.getHibernateTemplate()
                .findByCriteria(dcQuery);	
        // Only the first balance row is examined. Its last modification time must fall inside
        // beginTime to endTime, with both ends included. With no row the answer is false.
        if(list != null && list.size()!=0){
        	last_mod_time = list.get(0).getLastModTime();
        	if(last_mod_time >= beginTime && last_mod_time <= endTime)
        	     return true;
        	else
        		return false;
        }else
        	return false;
    }

    public int depositTimes(long date, long sponsorId) throws SQLException,
            ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Parsing gives midnight at the start of the given day, so the le bound leaves out records
        // made later that same day.
        long dateTime = sdf.parse(String.valueOf(date)).getTime();
        DetachedCriteria dcQuery = DetachedCriteria
                .forClass(SponsorAccountHistory.class);
        Criterion c1 = Restrictions.eq("toUserId", sponsorId);
        Criterion c2 = Restrictions.le("operateTime", dateTime);
        Criterion cOr = Restrictions.or(Restrictions.eq("operateType", 1),
                Restrictions.eq("operateType", 5));
        Criterion c4 = Restrictions.or(Restrictions.eq("auditStatus", 3),
                Restrictions.eq("auditStatus", 4));
        dcQuery.add(c1);
        dcQuery.add(c2);
        dcQuery.add(cOr);
        dcQuery.add(c4);
        List<SponsorAccountHistory> list = null;
        list = (List<SponsorAccountHistory>) this.getHibernateTemplate()
                .findByCriteria(dcQuery);	
        int num = 0;
        if(list != null && list.size()!=0){
        	// Example: five matching rows give 3, two give 2, and none gives 0.
        	if(list.size()>=3 )         //3次及以上都按3次计
        		num = 3;
        	else
        		num = list.size();
        }	
        return num;
    }

    public DepositInfo isRenewalInPeriod(long beginDate, long endDate,
            long sponsorId) throws SQLException, ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long beginTime = sdf.parse(String.valueOf(beginDate)).getTime();
        long endTime = sdf.parse(String.valueOf(endDate)).getTime();
        int renewalTimes = 0,renewalAmount = 0;
        DetachedCriteria dcQuery = DetachedCriteria
                .forClass(SponsorAccountHistory.class);
        Criterion c1 = Restrictions.eq("toUserId", sponsorId);
        Criterion c2 = Restrictions.ge("operateTime", beginTime);
        Criterion c3 = Restrictions.le("operateTime", endTime);
        Criterion cOr = Restrictions.or(Restrictions.eq("operateType", 1),
                Restrictions.eq("operateType", 5));
        Criterion c4 = Restrictions.or(Restrictions.eq("auditStatus", 3),
                Restrictions.eq("auditStatus", 4));
        dcQuery.add(c1);
        dcQuery.add(c2);
        dcQuery.add(c3);
        dcQuery.add(cOr);
        dcQuery.add(c4);
        List<SponsorAccountHistory> list = null;
        list = (List<SponsorAccountHistory>) this.getHibernateTemplate()
                .findByCriteria(dcQuery);
        
        // Example: two rows with actual balance 100 and 250 give times 2 and amount 350. No rows
        // give a DepositInfo of zeros rather than null, and RenewalImpl relies on that by reading
        // it without a check.
        if(list != null && list.size()!=0){           //求在一段时间内的充值总金额
        	for(int i =0;i<list.size();i++){
        		renewalTimes += 1;
        		renewalAmount += list.get(i).getActualBalance();
        	}
        }
        return new DepositInfo(renewalTimes, renewalAmount);
    }  
    
}
