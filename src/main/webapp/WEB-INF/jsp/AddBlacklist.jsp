<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>促销码黑名单</title></head><body>
<h2>促销码黑名单</h2>
<c:set var="ci" value="${ciCommand.couponInfo}"/>
<p>促销码：<c:out value="${ci.coupon}"/>（ID ${ci.ciId}），面值 ${ciCommand.virtualAmountHR}，${ciCommand.typeHR}，已用 ${ci.usedNum}/${ci.unLimit}</p>
<form action="${pageContext.request.contextPath}/coupon/addBlacklist.do" method="post">
<input type="hidden" name="couponId" value="${ci.ciId}">
广告商ID（以逗号或分号分开） <input name="ids" size="60"><br>
备注 <input name="remark" size="60"><br>
<input type="submit" value="加入黑名单">
</form>
</body></html>
