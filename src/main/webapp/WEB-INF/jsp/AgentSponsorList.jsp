<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>代理商/广告商查询</title></head><body>
<h2>代理商/广告商查询</h2>
<form action="${pageContext.request.contextPath}/adpublish/viewSaList.do" method="get">
<select name="isAgent"><option value="false" ${isAgent == 'false' ? 'selected' : ''}>广告商</option><option value="true" ${isAgent == 'true' ? 'selected' : ''}>代理商</option></select>
名称 <input name="name" value="<c:out value="${name}"/>">
登录名 <input name="logonId" value="<c:out value="${logonId}"/>">
代理商名称 <input name="agentName" value="<c:out value="${agentName}"/>">
状态 <select name="status"><option value="0" ${status == '0' ? 'selected' : ''}>正常</option><option value="4" ${status == '4' ? 'selected' : ''}>不正常</option><option value="-1" ${status == '-1' ? 'selected' : ''}>全部</option></select>
从 <input name="fromTime" value="<c:out value="${fromTime}"/>"> 到 <input name="toTime" value="<c:out value="${toTime}"/>">
每页 <input name="pageSize" value="${pageSize}" size="4">
<input type="submit" value="查询">
</form>
<table border="1">
<c:choose><c:when test="${isAgent == 'true'}">
<tr><th>ID</th><th>名称</th><th>创建时间</th><th>状态</th></tr>
<c:forEach var="a" items="${itemList.pageList}">
<tr><td>${a.agent.agentId}</td><td><c:out value="${a.agent.name}"/></td><td>${a.createTimeHR}</td><td>${a.statusHR}</td></tr>
</c:forEach>
</c:when><c:otherwise>
<tr><th>ID</th><th>名称</th><th>登录名</th><th>代理商</th><th>创建时间</th><th>状态</th><th></th></tr>
<c:forEach var="s" items="${itemList.pageList}">
<tr><td>${s.sponsor.sponsorId}</td><td><c:out value="${s.sponsor.name}"/></td><td><c:out value="${s.sponsor.userName}"/></td>
<td><c:out value="${s.sponsor.agent.name}"/></td><td>${s.createTimeHR}</td><td>${s.statusHR}<c:if test="${s.suspendedForRefund}">（退款暂停）</c:if></td>
<td><a href="${pageContext.request.contextPath}/adpublish/suspendSponsor.do?asId=${s.sponsor.sponsorId}">暂停</a></td></tr>
</c:forEach>
</c:otherwise></c:choose>
</table>
第 ${itemList.page + 1} / ${itemList.pageCount} 页，共 ${itemList.nrOfElements} 条
<c:if test="${!itemList.firstPage}"><a href="${pageContext.request.contextPath}/adpublish/viewSaList.do?page=previous">上一页</a></c:if>
<c:if test="${!itemList.lastPage}"><a href="${pageContext.request.contextPath}/adpublish/viewSaList.do?page=next">下一页</a></c:if>
</body></html>
