<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><head><title>退款统计</title></head><body>
<h2>退款统计</h2>
<form method="post" action="refundStat.s">
从 <input name="fromTime" value="${command.fromTime}"> 到 <input name="toTime" value="${command.toTime}">
时间维度 <c:forTokens var="o" items="0:日,2:月,3:季度,4:年" delims=","><c:set var="t" value="${fn:substringBefore(o, ':')}"/><label><input type="checkbox" name="selectedTimes" value="${t}"
<c:forEach var="x" items="${command.selectedTimes}"><c:if test="${x == t}">checked</c:if></c:forEach>>${fn:substringAfter(o, ':')}</label></c:forTokens><br>
审核状态 <select name="auditStatus"><option value="-1">全部</option><option value="0" ${command.auditStatus == 0 ? 'selected' : ''}>审核通过</option>
<option value="1" ${command.auditStatus == 1 ? 'selected' : ''}>待审核</option><option value="2" ${command.auditStatus == 2 ? 'selected' : ''}>审核不通过</option></select>
渠道id(逗号分开) <input name="selectedAgentIds" value="${command.selectedAgentIds}">
<label><input type="checkbox" name="groupByAgent" value="1" ${command.groupByAgent != 0 ? 'checked' : ''}>按渠道分组</label>
每页 <input name="pageSize" value="${command.pageSize}" size="3"> <input type="hidden" name="curPageNo" value="1"><input type="submit" value="查询">
</form>
<c:if test="${not empty command.allAgents}">渠道: <c:forEach var="a" items="${command.allAgents}">${a.agentId}=${a.name} </c:forEach></c:if>
<c:if test="${pageList != null}">
<table border="1"><tr><th>时间</th><c:if test="${command.groupByAgent != 0}"><th>渠道</th></c:if><th>退款笔数</th><th>退款金额</th></tr>
<c:forEach var="item" items="${pageList}">
<tr><td>${timeView == -1 ? '摘要' : item.statTime}</td><c:if test="${command.groupByAgent != 0}"><td>${item.agentName}</td></c:if>
<td><form method="post" action="viewRefundStatDetail.s"><input type="hidden" name="fromDate" value="${command.fromTime}"><input type="hidden" name="toDate" value="${command.toTime}">
<input type="hidden" name="viewTime" value="${timeView}"><input type="hidden" name="statTime" value="${item.statTime}">
<input type="hidden" name="agentIds" value="${command.groupByAgent != 0 ? item.agentId : command.selectedAgentIds}"><input type="hidden" name="auditStatus" value="${command.auditStatus}">
<input type="hidden" name="num" value="${item.num}"><input type="hidden" name="amount" value="${item.amount}"><input type="submit" value="${item.num}"></form></td>
<td>${item.amountRMB}</td></tr>
</c:forEach>
</table>
<form method="post" action="refundStat.s"><input type="hidden" name="fromTime" value="${command.fromTime}"><input type="hidden" name="toTime" value="${command.toTime}">
<c:forEach var="x" items="${command.selectedTimes}"><input type="hidden" name="selectedTimes" value="${x}"></c:forEach>
<input type="hidden" name="auditStatus" value="${command.auditStatus}"><input type="hidden" name="selectedAgentIds" value="${command.selectedAgentIds}">
<input type="hidden" name="groupByAgent" value="${command.groupByAgent}"><input type="hidden" name="pageSize" value="${command.pageSize}">
第 ${command.curPageNo}/${command.totalPageNo} 页
<button name="curPageNo" value="${command.prePageNo}">上一页</button><button name="curPageNo" value="${command.nextPageNo}">下一页</button></form>
</c:if>
</body></html>
