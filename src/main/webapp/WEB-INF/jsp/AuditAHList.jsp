<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>待审核账务流水</title></head><body>
<h2>待审核账务流水</h2>
<form method="get" action="${pageContext.request.contextPath}/audit/viewAH.do">
<select name="isAgent"><option value="false">广告商</option><option value="true" ${isAgent == 'true' ? 'selected' : ''}>代理商</option></select>
名称：<input name="toUserName" value="<c:out value='${toUserName}' />" />
从：<input name="fromTime" value="<c:out value='${fromTime}' />" /> 到：<input name="toTime" value="<c:out value='${toTime}' />" />
每页：<input name="pageSize" value="${pageSize}" size="4" />
<input type="submit" value="查询" />
</form>
<table border="1">
<tr><th>流水号</th><th>名称</th><th>操作类型</th><th>实际金额</th><th>体验金</th><th>操作人</th><th>操作时间</th><th></th></tr>
<c:forEach var="i" items="${itemList.pageList}">
<c:choose><c:when test="${i.isAgent}"><c:set var="ah" value="${i.agentAccountHistory}" /><c:set var="id" value="${ah.aahId}" /><c:set var="name" value="${i.agent.name}" /></c:when>
<c:otherwise><c:set var="ah" value="${i.sponsorAccountHistory}" /><c:set var="id" value="${ah.sahId}" /><c:set var="name" value="${i.sponsor.name}" /></c:otherwise></c:choose>
<tr><td>${id}</td><td><c:out value="${name}" /></td><td>${i.operateTypeHR}</td><td>${i.actualBalanceHR}</td><td>${i.virtualBalanceHR}</td>
<td><c:out value="${ah.operatorId}" /></td><td>${i.operateTimeHR}</td>
<td><a href="${pageContext.request.contextPath}/audit/affirmAH.do?viewType=Audit&amp;isAgent=${i.isAgent}&amp;asId=${id}">审核</a></td></tr>
</c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页（共 ${itemList.nrOfElements} 条）
<c:if test="${!itemList.firstPage}"><a href="${pageContext.request.contextPath}/audit/viewAH.do?page=previous">上一页</a></c:if>
<c:if test="${!itemList.lastPage}"><a href="${pageContext.request.contextPath}/audit/viewAH.do?page=next">下一页</a></c:if></p>
</body></html>
