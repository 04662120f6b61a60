<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>销售开单统计</title></head><body>
<h2>销售开单统计</h2>
<form method="post" action="billAndRefundStat.s">
从 <input name="fromTime" value="${command.fromTime}"> 到 <input name="toTime" value="${command.toTime}">
时间维度 <select name="timeGroupBy"><c:forEach var="e" items="${command.timeTypeMap}"><option value="${e.key}" ${e.key == command.timeGroupBy ? 'selected' : ''}>${e.value}</option></c:forEach></select>
按 <select name="queryTimeType"><c:forEach var="e" items="${command.queryTimeTypeMap}"><option value="${e.key}" ${e.key == command.queryTimeType ? 'selected' : ''}>${e.value}</option></c:forEach></select>
审核状态 <select name="auditStatus"><c:forEach var="e" items="${command.auditStatusMap}"><option value="${e.key}" ${e.key == command.auditStatus ? 'selected' : ''}>${e.value}</option></c:forEach></select><br>
渠道id(逗号分开) <input name="selectedAgentIds" value="${command.selectedAgentIds}">
<input type="hidden" name="selectedAgentNames" value="${command.selectedAgentNames}">
<label><input type="checkbox" name="groupByAgent" value="1" ${command.groupByAgent != 0 ? 'checked' : ''}>按渠道分组</label>
<input type="submit" value="查询"> <input type="submit" value="导出Excel" formaction="billAndRefundStat.xls">
</form>
<c:if test="${not empty command.allAgents}">渠道: <c:forEach var="a" items="${command.allAgents}">${a.agentId}=${a.name} </c:forEach></c:if>
<c:if test="${list != null}">
<table border="1"><tr><th>时间</th><c:if test="${command.groupByAgent != 0}"><th>渠道</th></c:if><th>开单笔数</th><th>开单金额</th><th>退款笔数</th><th>退款金额</th><th>退单笔数</th><th>退单金额</th><th>有效开单笔数</th><th>有效开单金额</th></tr>
<c:forEach var="item" items="${list}">
<c:set var="agentIds" value="${command.groupByAgent != 0 ? item.agentId : command.selectedAgentIds}"/>
<tr><td><c:choose><c:when test="${timeView == -1}">${command.fromTime}至${command.toTime}</c:when><c:otherwise>${item.statTime}</c:otherwise></c:choose></td><c:if test="${command.groupByAgent != 0}"><td>${item.agentName}</td></c:if>
<td><form method="post" action="viewBillingDetail.s"><input type="hidden" name="fromDate" value="${command.fromTime}"><input type="hidden" name="toDate" value="${command.toTime}">
<input type="hidden" name="viewTime" value="${timeView}"><input type="hidden" name="statTime" value="${item.statTime}"><input type="hidden" name="agentIds" value="${agentIds}">
<input type="hidden" name="auditStatus" value="${command.auditStatus}"><input type="hidden" name="queryTimeType" value="${command.queryTimeType}">
<input type="hidden" name="num" value="${item.billingNum}"><input type="hidden" name="amount" value="${item.billingAmount}"><input type="submit" value="${item.billingNum}"></form></td>
<td>${item.billingAmountRMB}</td>
<td><form method="post" action="viewRefundDetail.s"><input type="hidden" name="fromDate" value="${command.fromTime}"><input type="hidden" name="toDate" value="${command.toTime}">
<input type="hidden" name="viewTime" value="${timeView}"><input type="hidden" name="statTime" value="${item.statTime}"><input type="hidden" name="agentIds" value="${agentIds}">
<input type="hidden" name="auditStatus" value="${command.auditStatus}"><input type="hidden" name="num" value="${item.refundNum}"><input type="hidden" name="amount" value="${item.refundAmount}">
<input type="hidden" name="quit_num" value="${item.quitNum}"><input type="hidden" name="quit_amount" value="${item.quitAmount}"><input type="submit" value="${item.refundNum}"></form></td>
<td>${item.refundAmountRMB}</td><td>${item.quitNum}</td><td>${item.quitAmountRMB}</td><td>${item.effectiveBillNum}</td><td>${item.effectiveBillAmountRMB}</td></tr>
</c:forEach>
<tr><td>合计</td><c:if test="${command.groupByAgent != 0}"><td></td></c:if><td>${sum.billingNum}</td><td>${sum.billingAmountRMB}</td><td>${sum.refundNum}</td><td>${sum.refundAmountRMB}</td>
<td>${sum.quitNum}</td><td>${sum.quitAmountRMB}</td><td>${sum.effectiveBillNum}</td><td>${sum.effectiveBillAmountRMB}</td></tr>
</table>
</c:if>
</body></html>
