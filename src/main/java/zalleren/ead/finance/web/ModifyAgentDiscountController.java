/*
 * Lets an operator submit new discount ratios for an agent, which are recorded as pending review
 * rather than taking effect at once. formBackingObject loads the agent and its discount by the
 * agentId request parameter into an AgentDiscountCommand, and the session keeps that command
 * between display and submit. onSubmit checks the four ratios, appends the remark to the comment,
 * inserts an account-history entry, then passes the discount to addAgentDiscount with id 0, linked
 * to that entry's id. Success goes to the Message view; any exception goes to the Error view, with
 * the exception text in msgList.
 */
package zalleren.ead.finance.web;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.finance.dao.AgentAccountHistoryDao;
import zalleren.ead.finance.dao.AgentDiscountDao;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.util.web.ParameterTool;

public class ModifyAgentDiscountController extends SimpleFormController{

	
	private static Log logger=LogFactory.getLog(ModifyAgentDiscountController.class);
	private AgentDiscountDao agentDiscountDao=null;
	private AgentAccountHistoryDao agentAccountHistoryDao=null;
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;	
	
	/**
	 * A session form keeps the command built by formBackingObject until submit, so onSubmit binds
	 * onto that same AgentDiscount; views refer to it as "command".
	 */
	public ModifyAgentDiscountController(){
		this.setSessionForm(true);
		this.setCommandName("command");
	}
	@Override
    protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
		AgentDiscountCommand cmd=(AgentDiscountCommand)command;
		Map<String,Object> model=new HashMap<String, Object>();
		List<String> msgList=new ArrayList<String>();
		model.put("msgList", msgList);
		try{	
				AgentDiscount ad=cmd.getAgentDis();
				logger.info("depositRatio:"+ad.getDepositRatio()+"\t depositCostRatio:"+ad.getDepositCostRatio()+"\t renewCostRatio:"+ad.getRenewCostRatio()+"\t renewRatio:"+ad.getRenewRatio());
				if(ad!=null){
					// Each ratio must be non-null and inside the closed range from 0 to 1. For
					// example, 0 and 1 pass, while -0.1 or 1.01 throws. The checks run in this
					// order, so only the first bad field's message reaches msgList through the
					// catch block.
					if(ad.getDepositRatio()==null||ad.getDepositRatio().compareTo(new BigDecimal(0))<0||ad.getDepositRatio().compareTo(new BigDecimal(1))>0){
						throw new Exception("首次入资返点率在0至1之间");
					}
					if(ad.getDepositCostRatio()==null||ad.getDepositCostRatio().compareTo(new BigDecimal(0))<0||ad.getDepositCostRatio().compareTo(new BigDecimal(1))>0){
						throw new Exception("首次入资消费返点率在0至1之间");
					}
					if(ad.getRenewRatio()==null||ad.getRenewRatio().compareTo(new BigDecimal(0))<0||ad.getRenewRatio().compareTo(new BigDecimal(1))>0){
						throw new Exception("续费返点率在0至1之间");
					}
					if(ad.getRenewCostRatio()==null||ad.getRenewCostRatio().compareTo(new BigDecimal(0))<0||ad.getRenewCostRatio().compareTo(new BigDecimal(1))>0){
						throw new Exception("续费消费返点率在0至1之间");
					}
				}
				// A non-empty remark is appended to the existing comment with " | " between them,
				// so old "A" and new "B" give "A | B". An empty remark leaves the comment
				// unchanged, but the history row still stores it.
				String apdRmk=ParameterTool.getParameterString(request, "remark", "");	
				if(apdRmk!=null&&apdRmk.length()>0){
					String oldRmk=cmd.getAgentDis().getComment();
					cmd.getAgentDis().setComment(oldRmk==null||oldRmk.length()==0?apdRmk:oldRmk+" | "+apdRmk);
					
				}
				// The history row is inserted first because the id that insertAgentAH leaves on
				// aah becomes the discount's aahId. The row is pre-filled with auditor "sys" and
				// audit time 0.
				AgentAccountHistory aah=new AgentAccountHistory();
				aah.setActualBalance(0);
				aah.setOperateType(8);
				aah.setOperatorId(request.getRemoteUser());
				aah.setOperatorIp(request.getRemoteAddr());
				aah.setOperateTime(System.currentTimeMillis());
				aah.setAuditorId("sys");
				aah.setAuditStatus(1);
				aah.setAuditTime(0L);
				aah.setPaymentType(4);
				aah.setRemark(apdRmk);
			    aah.setToUserId(cmd.getAgent().getAgentId());
			    agentAccountHistoryDao.insertAgentAH(aah);
			    
			    // Audit status 1 and status 0 go with the head message saying the change awaits
			    // review before taking effect.
			    cmd.getAgentDis().setAahId(aah.getAahId());
				cmd.getAgentDis().setAuditStatus(1);
				cmd.getAgentDis().setStatus(0);
				cmd.getAgentDis().setId(0L);
				agentDiscountDao.addAgentDiscount(cmd.getAgentDis());
				model.put("head", "代理商折扣率修改已提交，待审核生效。");
				model.put("msgList", msgList);
				msgList.add("代理商名称："+cmd.getAgent().getName());
			
			logger.info("success");
			return new ModelAndView("Message",model);
			
		}catch (Exception e) {
			e.printStackTrace();
			msgList.add("出现异常："+e);
			model.put("head", "修改代理商折扣率失败！");
			logger.info("fail");
			return new ModelAndView("Error",model);
		}	
	}
	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
				// agentId defaults to null when the parameter is absent; the same id drives both
				// the discount lookup and the agent lookup.
				Long agentId=ParameterTool.getParameterLong(request, "agentId", null);
				AgentDiscount aDis=agentDiscountDao.getAgentDiscountByAuditStatus(agentId);
				Agent agent=sponsorAgentQueryFacade.getAgentById(agentId);
				AgentDiscountCommand adC=new AgentDiscountCommand(agent,aDis);
				return adC;
	}
	/**
	 * The DAOs and facade arrive through these setters and nothing here creates them, so each must
	 * be set before a request is handled; agentAccountHistoryDao has only a setter.
	 */
	public AgentDiscountDao getAgentDiscountDao() {
		return agentDiscountDao;
	}
	public void setAgentDiscountDao(AgentDiscountDao agentDiscountDao) {
		this.agentDiscountDao = agentDiscountDao;
	}
	public SponsorAgentQueryFacade getSponsorAgentQueryFacade() {
		return sponsorAgentQueryFacade;
	}
	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}
	public void setAgentAccountHistoryDao(
			AgentAccountHistoryDao agentAccountHistoryDao) {
		this.agentAccountHistoryDao = agentAccountHistoryDao;
	}

	
	
}
