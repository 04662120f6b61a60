<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>待审核折扣率</title></head><body>
<h2>待审核折扣率</h2>
<form method="get" action="${pageContext.request.contextPath}/audit/viewRate.do">
<select name="isAgent"><option value="false">广告商</option><option value="true" ${isAgent == 'true' ? 'selected' : ''}>代理商</option></select>
名称：<input name="toUserName" value="<c:out value='${toUserName}' />" />
从：<input name="fromTime" value="<c:out value='${fromTime}' />" /> 到：<input name="toTime" value="<c:out value='${toTime}' />" />
每页：<input name="pageSize" value="${pageSize}" size="4" />
<input type="submit" value="查询" />
</form>
<c:set var="agentList" value="${isAgent == 'true'}" />
<table border="1">
<c:choose><c:when test="${agentList}">
<tr><th>代理商</th><th>首次入资返点率</th><th>首次入资消费返点率</th><th>续费返点率</th><th>续费消费返点率</th><th>备注</th><th>提交时间</th><th></th></tr>
<c:forEach var="i" items="${itemList.pageList}">
<tr><td><c:out value="${i.agent.name}" /></td><td>${i.agentDis.depositRatio}</td><td>${i.agentDis.depositCostRatio}</td><td>${i.agentDis.renewRatio}</td><td>${i.agentDis.renewCostRatio}</td>
<td><c:out value="${i.agentDis.comment}" /></td><td>${i.operateTimeHR}</td>
<td><a href="${pageContext.request.contextPath}/audit/auditRate.do?isAgent=true&amp;asId=${i.agentDis.id}&amp;isPassed=true">通过</a>
<a href="${pageContext.request.contextPath}/audit/auditRate.do?isAgent=true&amp;asId=${i.agentDis.id}&amp;isPassed=false">不通过</a></td></tr>
</c:forEach>
</c:when><c:otherwise>
<tr><th>流水号</th><th>广告商</th><th>折扣率</th><th>操作人</th><th>提交时间</th><th></th></tr>
<c:forEach var="i" items="${itemList.pageList}">
<tr><td>${i.sponsorAccountHistory.sahId}</td><td><c:out value="${i.sponsor.name}" /></td><td>${i.rate}</td><td><c:out value="${i.sponsorAccountHistory.operatorId}" /></td><td>${i.operateTimeHR}</td>
<td><a href="${pageContext.request.contextPath}/audit/auditRate.do?isAgent=false&amp;asId=${i.sponsorAccountHistory.sahId}&amp;isPassed=true">通过</a>
<a href="${pageContext.request.contextPath}/audit/auditRate.do?isAgent=false&amp;asId=${i.sponsorAccountHistory.sahId}&amp;isPassed=false">不通过</a></td></tr>
</c:forEach>
</c:otherwise></c:choose>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页（共 ${itemList.nrOfElements} 条）
<c:if test="${!itemList.firstPage}"><a href="${pageContext.request.contextPath}/audit/viewRate.do?page=previous">上一页</a></c:if>
<c:if test="${!itemList.lastPage}"><a href="${pageContext.request.contextPath}/audit/viewRate.do?page=next">下一页</a></c:if></p>
</body></html>
