<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>待审核月结折扣</title></head><body>
<h2>待审核的月结折扣</h2>
<form method="get" action="${pageContext.request.contextPath}/monthly/viewMonthlySponsorRate.do">
广告商：<input name="name" value="<c:out value='${name}' />" /> 代理商：<input name="agentName" value="<c:out value='${agentName}' />" />
提交日期：<input name="fromTime" value="<c:out value='${fromTime}' />" />至<input name="toTime" value="<c:out value='${toTime}' />" />（yyyy-MM-dd）
每页：<input name="pageSize" value="${pageSize}" size="4" /> <input type="submit" value="查询" />
</form>
<table border="1">
<tr><th>流水号</th><th>广告商</th><th>代理商</th><th>提交人</th><th>提交时间</th><th>状态</th><th>操作</th></tr>
<c:forEach var="a" items="${itemList.pageList}">
<tr><td>${a.sponsorAccountHistory.sahId}</td><td><c:out value="${a.sponsor.name}" /></td><td><c:out value="${a.agent.name}" /></td>
<td><c:out value="${a.sponsorAccountHistory.operatorId}" /></td><td>${a.operateTimeHR}</td><td>${a.auditStatusHR}</td>
<td><a href="auditMonthlySponsorRate.do?sId=${a.sponsorAccountHistory.sahId}">审核</a></td></tr>
</c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页，共 ${itemList.nrOfElements} 条
<a href="viewMonthlySponsorRate.do?page=previous">上一页</a> <a href="viewMonthlySponsorRate.do?page=next">下一页</a></p>
</body></html>
