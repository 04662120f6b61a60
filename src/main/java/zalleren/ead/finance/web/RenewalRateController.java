/*
 * Serves the renewal-rate report page. A request names an agent, a yyyy-MM month and one or more
 * sponsor types, and gets back one result row per agent and type. For each pair the controller
 * first looks for a stored AgentRenewal row keyed by agent id, yyyyMM number and type. Only when
 * none exists does it ask the injected Renewal calculator to compute the rate from the agent's
 * sponsor ids and the month's first and last day as yyyyMMdd numbers. Every outcome, validation
 * failures included, renders the same view with a headline message, and the setter-injected
 * dependencies are used without null checks except for renewal.
 */
package zalleren.ead.finance.web;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.finance.dao.AgentCostAggregation;
import zalleren.ead.finance.dao.AgentRenewalDao;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.AgentRenewal;
import zalleren.ead.finance.tool.renewalrate.Renewal;
import zalleren.ead.finance.tool.renewalrate.RenewalInfo;
import zalleren.ead.finance.tool.renewalrate.SponsorType;

public class RenewalRateController implements Controller {
	private static Log logger = LogFactory.getLog(RenewalRateController.class);

	private static final String VIEW_PATH = "renewalrate";
	// sponsor data access
	public SponsorQueryDao sponsorQueryDao = null;
	// renewal rate calculation
	public Renewal renewal = null;
	// agent statistics
	private QueryAndStatisticFacade queryAndStatisticFacade = null;
	// sponsor and agent lookup
	private SponsorAgentQueryFacade sponsorAgentQueryFacade = null;
	// persisted renewal rates
	private AgentRenewalDao agentRenewalDao = null;

	@Override
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Must run before the first getParameter call, because the container decodes a form body
		// with whatever encoding is set when parameters are first parsed.
		request.setCharacterEncoding("utf-8");
		Map<String, Object> model = new HashMap<String, Object> ();
		// agent name
		String data = request.getParameter("spid");
		// selected agent name
		String choosen = request.getParameter("choosen");


		// default month: the previous calendar month
		model.put("month", getDefaultMonth());
		// The three checkbox flags start at 0 so the view can render every sponsor type unticked;
		// checkboxMem later sets the chosen ones to 1.
		checkboxInit(model);

		// A null ModelAndView tells Spring MVC the response is already handled, so without a
		// calculator the client gets an empty response rather than the page.
		if(renewal == null) {
			logger.info("renewal is null in main controller");
			return null;
		}
		logger.info("renewal is not null in main controller");


		// choosen takes precedence over spid: it only echoes the selection back with the default
		// month and no result rows.
		if (choosen != null) {

			model.put("choosen", choosen);
			return new ModelAndView(VIEW_PATH, model);
		} else if (data != null && data.length() > 0) {

			String month = request.getParameter("month");

			if (month == null || month.length() == 0) {
				model.put("headline", "请输入查询月份");
			} else {

				String[] sponsorTypes = request.getParameterValues("type");

				if(sponsorTypes == null || sponsorTypes.length == 0) {
					model.put("headline", "请选择查询的客户类型");
					return new ModelAndView(VIEW_PATH, model);
				}

				checkboxMem(model, sponsorTypes);

				// The list can be empty when the cost aggregation has no row for the given name.
				List<Agent> agentList = getAgentList(data);
				if(agentList == null || agentList.isEmpty()) {
					model.put("headline", "没有符合查询条件的代理商");
					return new ModelAndView(VIEW_PATH, model);
				}

				// first and last day of the requested month as yyyyMMdd
				List<String> dateList = getSpecificDate(month);
				// Both bounds are eight-digit longs, so day one of month MM in year YYYY becomes
				// YYYYMM01 and the last day is found by getSpecificDate whatever the month length.
				long beginDate = transferTimeFormat(dateList.get(0));
				long endDate = transferTimeFormat(dateList.get(1));

				List<RenewalImprInfo> resultList = new ArrayList<RenewalImprInfo>();
				// Rates are scaled to percent and rounded to two decimals, then parsed back:
				// 0.1234 becomes "12.34" and 12.34, while 0.05 becomes "05.00" and 5.0 once the
				// padding is dropped.
				DecimalFormat format = new DecimalFormat("00.00");

				for(Agent agent : agentList) {

					long id = agent.getAgentId();
					String name = agent.getName();

					for(int i = 0; i < sponsorTypes.length; i++) {

						// Integer.valueOf throws NumberFormatException for a non-numeric type
						// value, and the exception propagates out of handleRequest.
						int type = Integer.valueOf(sponsorTypes[i]);

						List<Long> sponsorList 
						= sponsorQueryDao.getSponsorIdsByAgent(id);

						// size is overwritten in every iteration, so after the loops it holds the
						// sponsor count of the last agent and type processed.
						model.put("size", sponsorList.size());

						// The stored lookup keys the month as a yyyyMM int built by dropping the
						// character at index 4, so YYYY-MM becomes YYYYMM; input not in exactly
						// that shape yields a different key or a NumberFormatException.
						RenewalInfo info = null;

						// stored result first, calculated otherwise
						info = getRateByDb(id, Integer.valueOf(month.substring(0, 4) + month.substring(5)), type);
						// getRate returns null only when renewal is null, which the check at the
						// top of handleRequest has already ruled out, so info is set before it is
						// read below.
						if(info == null) {
							info = getRate(beginDate, endDate, sponsorList, type);
							logger.info("get Rate by calculate");
						} else {
							logger.info("get Rate by db");
						}

						RenewalImprInfo imprInfo 
						= new RenewalImprInfo(
								name,
								String.valueOf(id), 
								SponsorType.getName(type), 
								info.getSponsorNum(), 
								info.getRenewalSponsorNum(),
								info.getRenewalTimes(),
								info.getNoBalanceSponsrNum(),
								Double.valueOf(format.format(info.getRenewalRate() * 100)));
						resultList.add(imprInfo);
					}
				}

				model.put("month", month);
				// The searched agent name is echoed back under choosen together with the month and
				// the rows.
				model.put("choosen", data);
				model.put("list", resultList);
				model.put("headline", "续费率查询成功!");
			}
		}
		return new ModelAndView(VIEW_PATH, model);

	}

	/**
	 * Resolves an agent name to Agent entities by requesting cost aggregation rows for that single
	 * name and then loading the Agent for each row's agent id. Returns null for a null or empty
	 * name. Each aggregation row adds one Agent, so several rows with the same agent id add that
	 * agent several times.
	 */
	public List<Agent> getAgentList(String agentName) {

		if(agentName == null || agentName.length() <= 0)
			return null;

		List<String> nameList = new ArrayList<String>();
		nameList.add(agentName);

		List<AgentCostAggregation> agentDailyCostList 
		= queryAndStatisticFacade.getAgentCostAggregation(nameList, null, null, -1, -1);

		List<Agent> agentList = new ArrayList<Agent>();

		for(AgentCostAggregation aca : agentDailyCostList) {

			Agent agent = sponsorAgentQueryFacade.getAgentById(aca.getAgentId());
			agentList.add(agent);
		}

		return agentList;
	}


	/*
	 * First and last day of the previous month.
	 */
	public List<String> getDefaultDate() {

		List<String> list;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Calendar cal = Calendar.getInstance();

		// Stepping back a month before pinning day 1 avoids overflow, because Calendar.add clamps
		// the day to the target month's length before the day is reset.
		cal.add(Calendar.MONTH, -1);

		cal.set(Calendar.DAY_OF_MONTH, 1);

		String beginDate = sdf.format(cal.getTime());

		// Adding a month to day 1 and then subtracting one day lands on the last day of the
		// original month whatever its length, including February in leap years.
		cal.add(Calendar.MONTH, 1);

		cal.add(Calendar.DATE, -1);

		String endDate = sdf.format(cal.getTime());

		list = new ArrayList<String> (); 
		list.add(beginDate);
		list.add(endDate);

		return list;
	}

	/*
	 * Previous month as yyyy-MM.
	 */
	public String getDefaultMonth() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

		Calendar cal = Calendar.getInstance();
		// Calendar.add also adjusts the year, so in January this yields December of the previous
		// year.
		cal.add(Calendar.MONTH, -1);

		String month = sdf.format(cal.getTime());

		return month;
	}



	/*
	 * First and last day of the given yyyy-MM month.
	 */
	public List<String> getSpecificDate(String month) throws ParseException {

		List<String> list;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfMonth = new SimpleDateFormat("yyyy-MM");

		// SimpleDateFormat is lenient by default, so a month value of 13 rolls into January of the
		// following year instead of failing; text that does not start with a yyyy-MM shape throws
		// ParseException.
		Date date = sdfMonth.parse(month);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, 1);

		String beginDate = sdf.format(cal.getTime());

		cal.add(Calendar.MONTH, 1);

		cal.add(Calendar.DATE, -1);

		String endDate = sdf.format(cal.getTime());

		list = new ArrayList<String> (); 
		list.add(beginDate);
		list.add(endDate);

		return list;

	}

	/**
	 * Returns true only when beginDate is the first and endDate the last day of the same calendar
	 * month. It compares the yyyyMM forms first and then the formatted month boundaries against
	 * the raw inputs. Because strings are compared, an input such as a day written without zero
	 * padding fails the equality even though it parses to the right day.
	 */
	public boolean isOneMonth(String beginDate, String endDate) throws ParseException {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfMonth = new SimpleDateFormat("yyyyMM");


		Date date1 = sdf.parse(beginDate);
		Date date2 = sdf.parse(endDate);


		String month1 = sdfMonth.format(date1);
		String month2 = sdfMonth.format(date2);

		if(month1.equals(month2)) {
			logger.info("the same month : " + beginDate + " " + endDate);

			Calendar cal = Calendar.getInstance();				

			cal.setTime(date1);
			cal.set(Calendar.DAY_OF_MONTH, 1);

			Date monthBegin = cal.getTime();
			if(beginDate.equals(sdf.format(monthBegin))) {
				logger.info("beginDate equals the month beginning: " + beginDate + " " + endDate);
			} else {
				return false;
			}

			cal.add(Calendar.MONTH, 1);

			cal.add(Calendar.DATE, -1);

			Date monthEnd = cal.getTime();


			if(endDate.equals(sdf.format(monthEnd))) {
				logger.info("endDate equals the month ending: " + beginDate + " " + endDate);
			} else {
				return false;
			}

			return true;

		} else {
			return false;
		}
	}


	public SponsorQueryDao getSponsorQueryDao() {
		return sponsorQueryDao;
	}

	public void setSponsorQueryDao(SponsorQueryDao sponsorQueryDao) {
		this.sponsorQueryDao = sponsorQueryDao;
	}

	/*
	 * Calculates the renewal rate.
	 */
	public RenewalInfo getRate
	(long beginDate, long endDate, List<Long> sponsorList, int sponsorType) {

		// Unboxes the ids into a primitive array for calRenewalInfo; a null element throws
		// NullPointerException here, before the renewal check runs.
		long[] sponsorIds = new long[sponsorList.size()];

		for(int i = 0; i < sponsorIds.length; i++) {
			sponsorIds[i] = sponsorList.get(i).longValue();
		}

		if(renewal == null) {
			logger.info("renewal is null");
			return null;
		}
		logger.info("renewal is not null");

		RenewalInfo info = renewal.calRenewalInfo(beginDate, endDate, sponsorIds, sponsorType);

		return info;
	}

	/*
	 * Reads the stored renewal info from the database.
	 */
	public RenewalInfo getRateByDb(long agentId, int month, 
			int sponsorType) throws ParseException {

		// month is the yyyyMM int built in handleRequest; a null result means no stored row exists
		// for the triple, and the caller then falls back to calculation.
		AgentRenewal ar = agentRenewalDao.find(agentId, month, sponsorType);

		if(ar == null) {
			return null;
		}

		// Results built from stored rows always get 0 as the third constructor argument; the
		// remaining values come straight from the persisted counts, rate and times.
		RenewalInfo info 
		= new RenewalInfo(ar.getSponsorCount(), ar.getRenewalRate(), 0,
				ar.getRenewalTimes(), ar.getRenewalCount(), ar.getNobalanceCount());

		return info;
	}

	/*
	 * Converts yyyy-MM-dd to a yyyyMMdd number.
	 */
	public long transferTimeFormat(String dateString) throws ParseException {

		String time;

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");

		// Parsing and reformatting normalizes the date, so a lenient overflow such as day 32 rolls
		// into the next month before the yyyyMMdd digits are turned into a long.
		Date date = sdf1.parse(dateString);
		time = sdf2.format(date);

		return Long.valueOf(time);
	}

	public void checkboxInit(Map<String, Object> model) {

		model.put("s1", 0);
		model.put("s2", 0);
		model.put("s3", 0);
	}

	/**
	 * Sets the flag to 1 for each selected type among "1", "2" and "3" so the view ticks them
	 * again; other values are ignored, and duplicates just set the same key twice.
	 */
	public void checkboxMem(Map<String, Object> model, String[] sponsorTypes) {

		for(String type : sponsorTypes) {

			if(type.equals("1"))
				model.put("s1", 1);
			if(type.equals("2"))
				model.put("s2", 1);
			if(type.equals("3"))
				model.put("s3", 1);
		}
	}

	public Renewal getRenewal() {
		return renewal;
	}

	public void setRenewal(Renewal renewal) {
		this.renewal = renewal;
	}

	public QueryAndStatisticFacade getQueryAndStatisticFacade() {
		return queryAndStatisticFacade;
	}

	public void setQueryAndStatisticFacade(QueryAndStatisticFacade queryAndStatisticFacade) {
		this.queryAndStatisticFacade = queryAndStatisticFacade;
	}

	public SponsorAgentQueryFacade getSponsorAgentQueryFacade() {
		return sponsorAgentQueryFacade;
	}

	public void setSponsorAgentQueryFacade(SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}

	public AgentRenewalDao getAgentRenewalDao() {
		return agentRenewalDao;
	}

	public void setAgentRenewalDao(AgentRenewalDao agentRenewalDao) {
		this.agentRenewalDao = agentRenewalDao;
	}

}
