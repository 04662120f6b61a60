<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><head><title>提交账务流水</title></head><body>
<c:set var="cmd" value="${aHCommand}" />
<h2>提交账务流水</h2>
<ul><c:forEach var="e" items="${requestScope['org.springframework.validation.BindingResult.aHCommand'].allErrors}"><li><c:out value="${e.defaultMessage}" /></li></c:forEach></ul>
<form method="post" action="${pageContext.request.contextPath}/finance/submitAH.do">
<input type="hidden" name="isAgent" value="${cmd.isAgent}" />
<c:choose><c:when test="${cmd.isAgent}">
<c:set var="ah" value="${cmd.agentAccountHistory}" /><c:set var="p" value="agentAccountHistory" />
<input type="hidden" name="asId" value="${cmd.agent.agentId}" />
<p>代理商：<c:out value="${cmd.agent.name}" />（ID ${cmd.agent.agentId}）；当前余额：${cmd.agentActualBalanceHR}</p>
<p>操作类型：<select name="agentAccountHistory.operateType">
<c:forEach var="o" items="1:入资,3:撤资,7:虚拟资金入资,16:收取额外收入"><c:set var="k" value="${fn:substringBefore(o, ':')}" />
<option value="${k}" ${k == ah.operateType ? 'selected' : ''}>${fn:substringAfter(o, ':')}</option></c:forEach></select></p>
</c:when><c:otherwise>
<c:set var="ah" value="${cmd.sponsorAccountHistory}" /><c:set var="p" value="sponsorAccountHistory" />
<input type="hidden" name="asId" value="${cmd.sponsor.sponsorId}" />
<p>广告商：<c:out value="${cmd.sponsor.name}" />（ID ${cmd.sponsor.sponsorId}）；实际余额：${cmd.sponsorActualBalanceHR}；体验金：${cmd.sponsorVirtualBalanceHR}；信用额度：${cmd.creditAmountHR}</p>
<p>操作类型：<select name="sponsorAccountHistory.operateType">
<c:forEach var="o" items="1:入资,2:体验金入资,3:撤资,8:体验金撤资,21:设置信用额度,16:额外扣款"><c:set var="k" value="${fn:substringBefore(o, ':')}" />
<option value="${k}" ${k == ah.operateType ? 'selected' : ''}>${fn:substringAfter(o, ':')}</option></c:forEach></select></p>
<p>扣款原因（额外扣款）：<select name="deductType"><option value="0">--</option>
<c:forEach var="o" items="1:体验金补回,2:CPM,3:CPA,4:其他"><c:set var="k" value="${fn:substringBefore(o, ':')}" />
<option value="${k}" ${k == cmd.deductType ? 'selected' : ''}>${fn:substringAfter(o, ':')}</option></c:forEach></select>
额外扣款备注：<input name="deductRemark" value="<c:out value='${cmd.deductRemark}' />" /></p>
<p><input type="checkbox" name="serviceChargeFlag" value="true" ${cmd.serviceChargeFlag ? 'checked' : ''} />同步扣除服务费：<input name="serviceChargeHR" value="${cmd.serviceChargeHR}" /></p>
</c:otherwise></c:choose>
<p>金额（元）：<input name="actualBalanceHR" value="${cmd.actualBalanceHR}" /></p>
<p>付款方式：<select name="${p}.paymentType">
<c:forEach var="o" items="1:现金,2:支票,3:电汇,4:其他"><c:set var="k" value="${fn:substringBefore(o, ':')}" />
<option value="${k}" ${k == ah.paymentType ? 'selected' : ''}>${fn:substringAfter(o, ':')}</option></c:forEach></select></p>
<p>单据号：<input name="${p}.billNo" value="<c:out value='${ah.billNo}' />" />
凭证号：<input name="${p}.voucherNo" value="<c:out value='${ah.voucherNo}' />" /></p>
<p>备注：<input name="${p}.remark" value="<c:out value='${ah.remark}' />" /></p>
<input type="submit" value="提交" />
</form>
</body></html>
