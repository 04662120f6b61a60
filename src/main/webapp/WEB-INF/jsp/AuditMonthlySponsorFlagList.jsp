<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>待审核月结标记</title></head><body>
<h2>待审核的月结标记</h2>
<form method="get" action="${pageContext.request.contextPath}/monthly/viewMonthlySponsorFlag.do">
广告商名称：<input name="sponsorName" value="<c:out value='${sponsorName}' />" /> 登录名：<input name="username" value="<c:out value='${username}' />" />
提交日期：<input name="fromTime" value="<c:out value='${fromTime}' />" />至<input name="toTime" value="<c:out value='${toTime}' />" />（yyyy-MM-dd）
每页：<input name="pageSize" value="${pageSize}" size="4" /> <input type="submit" value="查询" />
</form>
<table border="1">
<tr><th>流水号</th><th>广告商</th><th>登录名</th><th>提交人</th><th>提交时间</th><th>状态</th><th>操作</th></tr>
<c:forEach var="a" items="${itemList.pageList}">
<tr><td>${a.sponsorAccountHistory.sahId}</td><td><c:out value="${a.sponsor.name}" /></td><td><c:out value="${a.sponsor.userName}" /></td>
<td><c:out value="${a.sponsorAccountHistory.operatorId}" /></td><td>${a.operateTimeHR}</td><td>${a.auditStatusHR}</td>
<td><a href="${pageContext.request.contextPath}/audit/affirmAH.do?isAgent=false&amp;asId=${a.sponsorAccountHistory.sahId}">审核</a></td></tr>
</c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页，共 ${itemList.nrOfElements} 条
<a href="viewMonthlySponsorFlag.do?page=previous">上一页</a> <a href="viewMonthlySponsorFlag.do?page=next">下一页</a></p>
</body></html>
