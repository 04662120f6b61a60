<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>添加促销码</title></head><body>
<h2>添加促销码</h2>
<c:set var="errors" value="${requestScope['org.springframework.validation.BindingResult.ciCommand']}"/>
<ul><c:forEach var="e" items="${errors.allErrors}"><li>${e.defaultMessage}</li></c:forEach></ul>
<form action="${pageContext.request.contextPath}/coupon/addCoupon.do" method="post">
促销码 <input name="couponInfo.coupon" value="<c:out value="${ciCommand.couponInfo.coupon}"/>"><br>
类型 <select name="couponInfo.type"><option value="1" ${ciCommand.couponInfo.type == 1 ? 'selected' : ''}>不需要激活</option><option value="2" ${ciCommand.couponInfo.type == 2 ? 'selected' : ''}>需要入资激活</option></select><br>
面值（元） <input name="virtualAmountHR" value="${ciCommand.virtualAmountHR}"><br>
面额上限（元） <input name="VAmountLimitHR" value="${ciCommand.VAmountLimitHR}"><br>
使用次数上限 <input name="couponInfo.unLimit" value="${ciCommand.couponInfo.unLimit}"><br>
过期日期（yyyy-mm-dd，含当天） <input name="expireTimeHR" value="<c:out value="${param.expireTimeHR}"/>"><br>
备注 <input name="couponInfo.remark" value="<c:out value="${ciCommand.couponInfo.remark}"/>"><br>
<input type="submit" value="添加">
</form>
</body></html>
