<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<html><head><title>现金流水</title></head><body>
<h2>现金流水</h2>
<form method="get" action="${pageContext.request.contextPath}/finance/viewCashFlow.do">
<input type="hidden" name="isAgent" value="true" />
<select name="range"><option value="0">全部</option><option value="1" ${range == '1' ? 'selected' : ''}>代理商</option><option value="2" ${range == '2' ? 'selected' : ''}>广告商</option></select>
ID：<input name="nameText" value="<c:out value='${name}' />" />
从：<input name="fromTime" value="<c:out value='${fromTime}' />" /> 到：<input name="toTime" value="<c:out value='${toTime}' />" />
每页：<input name="pageSize" value="${pageSize}" size="4" />
<input type="submit" value="查询" />
</form>
<table border="1">
<tr><th>类别</th><th>ID</th><th>名称</th><th>操作类型</th><th>现金流</th><th>累计现金流</th><th>操作人</th><th>操作时间</th><th>备注</th></tr>
<c:forEach var="i" items="${itemList.pageList}">
<tr><td>${i.isAgent == 0 ? '代理商' : '广告商'}</td><td>${i.toUserId}</td><td><c:out value="${i.toUserName}" /></td><td>${i.operateTypeHR}</td>
<c:choose><c:when test="${i.isAgent == 0}"><%-- agent amounts are kept in yuan --%>
<td><fmt:formatNumber value="${i.cashFlow}" pattern="#,##0.00" /></td><td><fmt:formatNumber value="${i.newCashFlow}" pattern="#,##0.00" /></td></c:when>
<c:otherwise><td>${i.cashFlowHR}</td><td>${i.newCashFlowHR}</td></c:otherwise></c:choose><td><c:out value="${i.operateId}" /></td><td>${i.operateTimeHR}</td><td><c:out value="${i.remark}" /></td></tr>
</c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页（共 ${itemList.nrOfElements} 条）
<c:if test="${!itemList.firstPage}"><a href="${pageContext.request.contextPath}/finance/viewCashFlow.do?page=previous">上一页</a></c:if>
<c:if test="${!itemList.lastPage}"><a href="${pageContext.request.contextPath}/finance/viewCashFlow.do?page=next">下一页</a></c:if></p>
</body></html>
