/*
 * Serves a paged list of account-history records for either agents or sponsors, filtered by sender
 * and receiver name, time range and operate type (and logon id for sponsors), and restricted to
 * statuses 3 and 4. handleRequest reads and normalises the request parameters, then asks
 * QueryAndStatisticFacade for one page of rows and a total count. For sponsors only, it also
 * builds three AccountHistorySum totals per operate type. Each row is then paired with its Agent
 * or Sponsor through SponsorAgentQueryFacade and wrapped in a command object for the view. Both
 * facades must be set through the setters before the first request.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.domain.QueryAndStatisticFacade;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.util.web.ParameterTool;

public class ViewQueryAgentSponsorController implements Controller {
	/**
	 * Supplies the page rows, row counts and per-type balance sums; it is dereferenced
	 * unconditionally, so it must be injected before handleRequest runs.
	 */
	private QueryAndStatisticFacade queryAndStatisticFacade;

	/**
	 * Resolves each row's receiver id to its Agent, through the full agent map, or to its Sponsor,
	 * with one lookup per row.
	 */
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;

	Logger log = Logger.getLogger(ViewQueryAgentSponsorController.class);

	@SuppressWarnings( { "unchecked", "unchecked" })
	public ModelAndView handleRequest( HttpServletRequest request,
			HttpServletResponse response ) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();

		// Obtain page request parameters
		String sIsAgent = request.getParameter( "isAgent" );
		// An operateType of 0 means no type filter: it is passed through to the queries and, in
		// the sponsor branch, makes every per-type sum below run.
		Integer operateType = ParameterTool.getParameterInteger( request,
				"operateType", 0 );

		// A missing isAgent parameter defaults to false, so sponsor history is shown.
		boolean isAgent = ParameterTool.getParameterBoolean( sIsAgent, false );
		String fromUserName = ParameterTool.getParameterString( request,
				"fromUserName", null );
		String toUserName = ParameterTool.getParameterString( request,
				"toUserName", null );
		String logonId = ParameterTool.getParameterString( request,
				"logonId", null );
		int pageSize = ParameterTool.getParameterPosInt( request, "pageSize",
				50 );
		int page = ParameterTool.getParameterPosInt( request, "page", 1 );
		String sFromTime = request.getParameter( "fromTime" );
		Long fromTime = ParameterTool.getParameterTime( sFromTime, null );
		String sToTime = request.getParameter( "toTime" );
		Long toTime = ParameterTool.getParameterTimeNext( sToTime, null );
		// Caps the page size at 2000 rows, e.g. pageSize=5000 becomes 2000, which bounds the size
		// of one query's result.
		pageSize = pageSize > 2000 ? 2000 : pageSize;
		// Setup the UI presentation
		int totalPage = 0;
		int totalNumber = 0;
		// The three sums stay empty for agents and only reach the model in the sponsor branch.
		AccountHistorySum depositSum = new AccountHistorySum();
		AccountHistorySum refundSum = new AccountHistorySum();
		AccountHistorySum deductSum = new AccountHistorySum();
		List<?> lto;

		// start get data from model
		log.info( "search params operateType;" + operateType + "  isAgent:"
				+ sIsAgent + " formUserName:" + fromUserName + "  toUsername:"
				+ toUserName + " logonId:" + logonId + " pageSize:" + pageSize
				+ " page:" + page + " fromTime:" + sFromTime + " sToTime:"
				+ sToTime );

		if ( isAgent ) {

			// Both branches query only statuses 3 and 4.
			Collection<Integer> auStauts = new ArrayList<Integer>();
			auStauts.add( 3 );
			auStauts.add( 4 );
			// The offset is (page - 1) * pageSize, so page 3 at 50 rows per page starts at row
			// 100.
			lto = queryAndStatisticFacade.getAgentAccountHistory( auStauts,
					fromUserName, toUserName, fromTime, toTime,
					( page - 1 ) * pageSize, pageSize, operateType );
			// The count call receives the same filters, offset and limit as the row query; its
			// result drives totalPage.
			totalNumber = queryAndStatisticFacade
					.getAgentAccountHistorySize( auStauts, fromUserName,
							toUserName, fromTime, toTime, ( page - 1 )
									* pageSize, pageSize, operateType );
		}

		// the sponser data is quite different from agent ,so i have to get data
		// in a different way....
		else {
			Collection<Integer> auStauts = new ArrayList<Integer>();
			auStauts.add( 3 );
			auStauts.add( 4 );

			lto = queryAndStatisticFacade.getSponsorAccountHistory( auStauts,
					fromUserName, toUserName, logonId, fromTime, toTime,
					( page - 1 ) * pageSize, pageSize, operateType );
			totalNumber = queryAndStatisticFacade.getSponsorAccountHistorySize(
					auStauts, fromUserName, toUserName, logonId, fromTime,
					toTime, ( page - 1 ) * pageSize, pageSize, operateType );
			// classify the data by ah type and sum up each class

			if ( 2 == operateType
					|| operateType == 0 ) {
				depositSum
						.addToNum( queryAndStatisticFacade
								.getSponsorAccountHistorySize( auStauts,
										fromUserName, toUserName, logonId,
										fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										2 ) );
				depositSum
						.addToActualAmount( queryAndStatisticFacade
								.getSponsorAccountHistoryActualBalanceSum(
										auStauts, fromUserName, toUserName,
										logonId, fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										2 ) );
				depositSum
						.addToVirtualAmount( queryAndStatisticFacade
								.getSponsorAccountHistoryVirtualBalanceSum(
										auStauts, fromUserName, toUserName,
										logonId, fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										2 ) );
			}
			if ( 1 == operateType
					|| operateType == 0 ) {
				depositSum
						.addToNum( queryAndStatisticFacade
								.getSponsorAccountHistorySize( auStauts,
										fromUserName, toUserName, logonId,
										fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										1 ) );
				depositSum
						.addToActualAmount( queryAndStatisticFacade
								.getSponsorAccountHistoryActualBalanceSum(
										auStauts, fromUserName, toUserName,
										logonId, fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										1 ) );
				depositSum
						.addToVirtualAmount( queryAndStatisticFacade
								.getSponsorAccountHistoryVirtualBalanceSum(
										auStauts, fromUserName, toUserName,
										logonId, fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										1 ) );
			}
			if ( 3 == operateType
					|| operateType == 0 ) {
				refundSum
						.addToNum( queryAndStatisticFacade
								.getSponsorAccountHistorySize( auStauts,
										fromUserName, toUserName, logonId,
										fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										3 ) );
				refundSum
						.addToActualAmount( queryAndStatisticFacade
								.getSponsorAccountHistoryActualBalanceSum(
										auStauts, fromUserName, toUserName,
										logonId, fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										3 ) );
				refundSum
						.addToVirtualAmount( queryAndStatisticFacade
								.getSponsorAccountHistoryVirtualBalanceSum(
										auStauts, fromUserName, toUserName,
										logonId, fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										3 ) );
			}
			if ( 16 == operateType
					|| operateType == 0 ) {
				deductSum
						.addToNum( queryAndStatisticFacade
								.getSponsorAccountHistorySize( auStauts,
										fromUserName, toUserName, logonId,
										fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										16 ) );
				deductSum
						.addToActualAmount( queryAndStatisticFacade
								.getSponsorAccountHistoryActualBalanceSum(
										auStauts, fromUserName, toUserName,
										logonId, fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										16 ) );
				deductSum
						.addToVirtualAmount( queryAndStatisticFacade
								.getSponsorAccountHistoryVirtualBalanceSum(
										auStauts, fromUserName, toUserName,
										logonId, fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										16 ) );
			}
			if ( 11 == operateType
					|| operateType == 0 ) {
				depositSum
						.addToNum( queryAndStatisticFacade
								.getSponsorAccountHistorySize( auStauts,
										fromUserName, toUserName, logonId,
										fromTime, toTime, ( page - 1 )
												* pageSize, pageSize,
										11 ) );
				depositSum
						.addToActualAmount( queryAndStatisticFacade
								.getSponsorAccountHistoryActualBalanceSum(
										auStauts,
										fromUserName,
										toUserName,
										logonId,
										fromTime,
										toTime,
										( page - 1 ) * pageSize,
										pageSize,
										11 ) );
				depositSum
						.addToVirtualAmount( queryAndStatisticFacade
								.getSponsorAccountHistoryVirtualBalanceSum(
										auStauts,
										fromUserName,
										toUserName,
										logonId,
										fromTime,
										toTime,
										( page - 1 ) * pageSize,
										pageSize,
										11 ) );
			}
		}

		// Setup the UI presentation
		totalPage = ( int ) Math.ceil( ( double ) totalNumber / ( double ) pageSize );
		List<AbstractAHCommand> lt = new ArrayList<AbstractAHCommand>();

		if ( isAgent ) {
			// The agent map is fetched once, and each row is looked up in it by getToUserId; a
			// receiver absent from the map yields a null Agent in the command.
			Map<Long, Agent> agentMap = sponsorAgentQueryFacade.getAgentMap();
			for ( Object o : lto ) {
				AgentAccountHistory aah = ( AgentAccountHistory ) o;
				Agent a = agentMap.get( ( ( AgentAccountHistory ) o )
						.getToUserId() );
				lt.add( new AgentAHCommand( false, false, aah, a ) );
			}
		} else {
			// Sponsors are fetched with one getSponsorById call per row.
			for ( Object o : lto ) {
				Sponsor s = sponsorAgentQueryFacade
						.getSponsorById( ( ( SponsorAccountHistory ) o )
								.getToUserId() );
				lt.add( new SponsorAHCommand( false, false,
						( SponsorAccountHistory ) o, s ) );
			}
			model.put( "depositSum", depositSum );
			model.put( "refundSum", refundSum );
			model.put( "deductSum", deductSum );
		}

		model.put( "fromUserName", fromUserName );
		model.put( "toUserName", toUserName );
		model.put( "logonId", logonId );
		model.put( "pageSize", pageSize );
		model.put( "fromTime", sFromTime );
		model.put( "page", page );
		model.put( "toTime", sToTime );
		model.put( "totalNumber", totalNumber );
		model.put( "totalPage", totalPage );
		model.put( "list", lt );
		model.put( "operateType", operateType );
		// isAgent is returned as the raw parameter string, so the view sees exactly what was sent,
		// possibly null.
		model.put( "isAgent", sIsAgent );
		// totalPage rounds up, e.g. 101 rows at 50 per page gives 3 pages. When no rows match,
		// totalPage is 0, so page 1 is marked both first and last, and neither nextPage nor
		// prevPage is set.
		if ( page <= 1 )
			model.put( "firstPage", true );
		else
			model.put( "firstPage", false );

		if ( page >= totalPage )
			model.put( "lastPage", true );
		else
			model.put( "lastPage", false );

		// nextPage exists only when page is below totalPage, and prevPage only when page is above
		// 1. Because page is clamped to totalPage first, a request for page 5 of 3 yields prevPage
		// 2 while the model's page stays 5.
		if ( page < totalPage )
			model.put( "nextPage", page + 1 );
		else
			page = totalPage;
		if ( page > 1 )
			model.put( "prevPage", page - 1 );
		else
			page = 1;

		// Renders the ViewAgentSponsorList view with the assembled model.
		return new ModelAndView( "ViewAgentSponsorList", model );
	}

	public void setQueryAndStatisticFacade(
			QueryAndStatisticFacade queryAndStatisticFacade ) {
		this.queryAndStatisticFacade = queryAndStatisticFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade ) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}
}
