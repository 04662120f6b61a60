/*
 * Keeps in-memory tables that map a sponsor id to its agent, customer-service user and industry
 * type, plus id-to-name tables, and answers lookups from them. Each lookup calls update first when
 * its table has not been built, and update reloads every table from the DAOs. update adds and
 * overwrites entries but never removes any, so ids that vanish from the source remain. An id that
 * is missing leaves a SponsorInfo field unset or yields the "--" placeholder name.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import zalleren.ead.indicator.dao.AgentDao;
import zalleren.ead.indicator.dao.CsUserDao;
import zalleren.ead.indicator.dao.IAssignmentDao;
import zalleren.ead.indicator.dao.SponsorDao;
import zalleren.ead.indicator.domain.ISponsorInfoService;
import zalleren.ead.indicator.domain.bean.SponsorInfo;
import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.hibernate.Assignment;
import zalleren.ead.indicator.hibernate.CsUser;
import zalleren.ead.indicator.hibernate.Sponsor;
import zalleren.ead.industry.dao.IIndustryInfoDao;
import zalleren.ead.industry.dao.IIndustryTypeDao;
import zalleren.ead.industry.hibernate.IndustryInfo;
import zalleren.ead.industry.hibernate.IndustryType;

public class SponsorInfoServiceImpl implements ISponsorInfoService {
	/**
	 * Sponsor id to industry type, agent id and customer-service user id respectively; load needs
	 * all three.
	 */
	private Map<Long, Integer> industryCache;
	private Map<Long, Long> agentCache;
	private Map<Long, Long> csUserCache;

	private IIndustryInfoDao industryInfoDao;
	private IIndustryTypeDao industryTypeDao;
	private SponsorDao sponsorDao;
	private IAssignmentDao assignmentDao;
	private AgentDao agentDao;
	private CsUserDao csUserDao;

	/**
	 * Keyed by agent id, customer-service user id, industry type id and sponsor id respectively.
	 */
	private Map<Long, String> agentNameCache;
	private Map<Long, String> csUserNameCache;
	private Map<Integer, String> industryTypeNameCache;
	private Map<Long, String> sponsorNameCache;
	
	/**
	 * Returned by the name getters for any id not in their table.
	 */
	protected final static String emptryStr = "--";

	public SponsorInfo load(long sponsorId) {
		SponsorInfo info = new SponsorInfo();
		info.setSponsorId(sponsorId);
		// One update builds every table, so checking these three is enough to make the lookups
		// below non-null.
		if ((industryCache == null || agentCache == null || csUserCache == null)) {
			update();
		}
		Long agentId = agentCache.get(sponsorId);
		// Fields are set only when the sponsor appears in a table; otherwise SponsorInfo keeps its
		// default.
		if (agentId != null) {
			info.setAgentId(agentId);
		}
		Long csUserId = csUserCache.get(sponsorId);
		if (csUserId != null) {
			info.setCsUserId(csUserCache.get(sponsorId));
		}
		Integer industryType = industryCache.get(sponsorId);
		if (industryType != null) {
			info.setIndustryType(industryType);
		}
		return info;
	}

	/**
	 * The tables are Hashtables, which reject null keys and values. A null id, type or name from
	 * any DAO therefore makes put throw NullPointerException and stops the refresh partway.
	 */
	public void update() {
		if (industryCache == null) {
			industryCache = new Hashtable<Long, Integer>();
		}
		List<IndustryInfo> industryInfos = industryInfoDao.getAllIndustryInfo();
		if (industryInfos != null) {
			for (IndustryInfo info : industryInfos) {
				industryCache.put(info.getSponsorId(), info.getIndustryType());
			}
		}

		if (agentCache == null) {
			agentCache = new Hashtable<Long, Long>();
		}
		if (csUserCache == null) {
			csUserCache = new Hashtable<Long, Long>();
		}
		
		if (sponsorNameCache == null) {
			sponsorNameCache = new Hashtable<Long, String>();
		}
		List<Sponsor> sponsors = sponsorDao.listAllSponsors();
		// Null lists from the first three DAOs are skipped. The agent, customer-service user and
		// industry-type lists below are iterated without a check, so a null list there throws.
		if (sponsors != null) {
			for (Sponsor s : sponsors) {
				// Each sponsor record supplies both its agent and its name.
				agentCache.put(s.getSponsorId(), s.getAgentId());
				sponsorNameCache.put(s.getSponsorId(), s.getName());
			}
		}
		List<Assignment> assignments = assignmentDao.listAll();
		if (assignments != null) {
			for (Assignment as : assignments) {
				// A sponsor listed in several assignments keeps the customer-service id of the
				// last one in list order.
				csUserCache.put(as.getSponsorId(), as.getCsId());
			}
		}
		
		if (agentNameCache == null) {
			agentNameCache = new Hashtable<Long, String>();
		}
		List<Agent> agents = agentDao.listAllAgents();
		for (Agent agent : agents) {
			agentNameCache.put(agent.getAgentId(), agent.getName());
		}
		
		if (csUserNameCache == null) {
			csUserNameCache = new Hashtable<Long, String>();
		}
		List<CsUser> csUsers = csUserDao.getCsUsersByName("");
		for (CsUser csUser : csUsers) {
			csUserNameCache.put(csUser.getId(), csUser.getName());
		}
		
		if (industryTypeNameCache == null) {
			industryTypeNameCache = new Hashtable<Integer, String>();
		}
		List<IndustryType> industryTypes = industryTypeDao.getAllIndustryType();
		for (IndustryType industryType : industryTypes) {
			industryTypeNameCache.put(industryType.getId(), industryType.getName());
		}
	}

	public void setIndustryInfoDao(IIndustryInfoDao industryInfoDao) {
		this.industryInfoDao = industryInfoDao;
	}

	public void setSponsorDao(SponsorDao sponsorDao) {
		this.sponsorDao = sponsorDao;
	}

	public void setAssignmentDao(IAssignmentDao assignmentDao) {
		this.assignmentDao = assignmentDao;
	}

	public String getIndustryName(int industryType) {
		if (industryTypeNameCache == null) {
			update();
		}
		// industryType is boxed to Integer to match the table's key type.
		String str = industryTypeNameCache.get(industryType);
		return str==null? emptryStr:str;
	}

	public String getAgentName(long agentId) {
		if (agentNameCache == null) {
			update();
		}
		String str = agentNameCache.get(agentId);
		return str == null ? emptryStr: str;
	}

	public String getCsUserName(long csUserId) {
		if (csUserNameCache == null) {
			update();
		}
		String str = csUserNameCache.get(csUserId);
		return str == null ? emptryStr : str;
	}

	public String getSponsorName(long sponsorId) {
		if (sponsorNameCache == null) {
			update();
		}
		String str = sponsorNameCache.get(sponsorId);
		return str == null ? emptryStr : str;
	}
	
	public void setIndustryTypeDao(IIndustryTypeDao industryTypeDao) {
		this.industryTypeDao = industryTypeDao;
	}

	public void setAgentDao(AgentDao agentDao) {
		this.agentDao = agentDao;
	}

	public void setCsUserDao(CsUserDao csUserDao) {
		this.csUserDao = csUserDao;
	}
}
