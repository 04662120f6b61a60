<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>促销码使用记录</title></head><body>
<h2>促销码使用记录</h2>
<form action="${pageContext.request.contextPath}/coupon/viewCouponUse.do" method="get">
促销码 <input name="coupon" value="<c:out value="${coupon}"/>">
使用时间从 <input name="fromTime" value="<c:out value="${fromTime}"/>"> 到 <input name="toTime" value="<c:out value="${toTime}"/>">
每页 <input name="pageSize" value="${pageSize}" size="4">
<input type="submit" value="查询">
</form>
<table border="1">
<tr><th>ID</th><th>促销码</th><th>广告商</th><th>面值</th><th>使用时间</th><th>备注</th></tr>
<c:forEach var="u" items="${itemList.pageList}">
<tr><td>${u.couponUse.cuId}</td><td><c:out value="${u.coupon}"/></td><td>${u.couponUse.sponsorId} <c:out value="${u.sponsor.name}"/></td>
<td>${u.virtualAmountHR}</td><td>${u.useTimeHR}</td><td><c:out value="${u.couponUse.remark}"/></td></tr>
</c:forEach>
</table>
第 ${itemList.page + 1} / ${itemList.pageCount} 页，共 ${itemList.nrOfElements} 条
<c:if test="${!itemList.firstPage}"><a href="${pageContext.request.contextPath}/coupon/viewCouponUse.do?page=previous">上一页</a></c:if>
<c:if test="${!itemList.lastPage}"><a href="${pageContext.request.contextPath}/coupon/viewCouponUse.do?page=next">下一页</a></c:if>
</body></html>
