/*
 * Checks a set of sponsor user names against stored sponsors and maps names to sponsor ids, both
 * through a single "userName in" query on sponsorDao. checkSponsor reports whether any name is
 * unknown and, if so, which name comes first alphabetically. getSponsorIds returns the ids of
 * whichever names match.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

import zalleren.ead.indicator.dao.SponsorDao;
import zalleren.ead.indicator.domain.RenewStatSponsorCheckFacade;
import zalleren.ead.indicator.domain.bean.RenewValidateInfo;
import zalleren.ead.indicator.hibernate.Sponsor;

public class RenewStatSponsorCheckFacadeImpl implements RenewStatSponsorCheckFacade {

	private SponsorDao sponsorDao;

	/**
	 * A null set is reported as an error with no firstError set.
	 */
	public RenewValidateInfo checkSponsor(Set<String> sponsors) {
		RenewValidateInfo info = new RenewValidateInfo();
		if(sponsors!=null){
			DetachedCriteria query = DetachedCriteria.forClass(Sponsor.class);
			query.add(Restrictions.in("userName", sponsors));
			@SuppressWarnings("unchecked")
			List<Sponsor> list= sponsorDao.getSponsors(query, 0, sponsors.size());
			// A TreeMap keeps the names sorted, so firstKey is the smallest missing one. For
			// example, with {"b","a","c"} where only "b" exists, firstError is "a".
			SortedMap<String,Object> map=new TreeMap<String,Object>();
			for(String username:sponsors){
				map.put(username, new Object());
			}

			if(list!=null){
				for(Sponsor sponsor:list){
					map.remove(sponsor.getUserName());
				}
			}

			if(map.size()!=0){
				info.setHasError(true);
				info.setFirstError(map.firstKey());
			}else{
				info.setHasError(false);
			}
		}else{
			info.setHasError(true);
		}
		return info;
	}

	public Set<Long> getSponsorIds(Set<String> sponsors) {
		// Returns null, not an empty set, both for null input and when no name matches.
		if(sponsors==null) return null;

		DetachedCriteria query = DetachedCriteria.forClass(Sponsor.class);
		query.add(Restrictions.in("userName", sponsors));
		@SuppressWarnings("unchecked")
		List<Sponsor> list = sponsorDao.getSponsors(query, 0, sponsors.size());
		if(list!=null&&list.size()!=0){
			Set<Long> res=new HashSet<Long>();
			for(Sponsor sponsor:list){
				res.add(sponsor.getSponsorId());
			}
			return res;
		}
		return null;
	}

	public void setSponsorDao(SponsorDao sponsorDao) {
		this.sponsorDao = sponsorDao;
	}

}
