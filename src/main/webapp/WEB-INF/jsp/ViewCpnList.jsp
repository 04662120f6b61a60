<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>促销码查询</title></head><body>
<h2>促销码查询</h2>
<p><a href="${pageContext.request.contextPath}/coupon/addCoupon.do">添加促销码</a> | <a href="${pageContext.request.contextPath}/coupon/generateCoupon.do">生成促销码</a> | <a href="${pageContext.request.contextPath}/coupon/viewCouponUse.do">使用记录</a></p>
<form action="${pageContext.request.contextPath}/coupon/viewCoupon.do" method="get">
促销码 <input name="coupon" value="<c:out value="${coupon}"/>">
创建时间从 <input name="fromTime" value="<c:out value="${fromTime}"/>"> 到 <input name="toTime" value="<c:out value="${toTime}"/>">
每页 <input name="pageSize" value="${pageSize}" size="4">
<input type="submit" value="查询">
</form>
<table border="1">
<tr><th>ID</th><th>促销码</th><th>类型</th><th>面值</th><th>已用/上限</th><th>创建时间</th><th>过期时间</th><th></th></tr>
<c:forEach var="c" items="${itemList.pageList}">
<tr><td>${c.couponInfo.ciId}</td><td><c:out value="${c.couponInfo.coupon}"/></td><td>${c.typeHR}</td><td>${c.virtualAmountHR}</td>
<td>${c.couponInfo.usedNum}/${c.couponInfo.unLimit}</td><td>${c.createTimeHR}</td><td>${c.expireTimeHR}</td>
<td><a href="${pageContext.request.contextPath}/coupon/addBlacklist.do?couponId=${c.couponInfo.ciId}">黑名单</a></td></tr>
</c:forEach>
</table>
第 ${itemList.page + 1} / ${itemList.pageCount} 页，共 ${itemList.nrOfElements} 条
<c:if test="${!itemList.firstPage}"><a href="${pageContext.request.contextPath}/coupon/viewCoupon.do?page=previous">上一页</a></c:if>
<c:if test="${!itemList.lastPage}"><a href="${pageContext.request.contextPath}/coupon/viewCoupon.do?page=next">下一页</a></c:if>
</body></html>
