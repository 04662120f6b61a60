<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>生成促销码</title></head><body>
<h2>生成促销码</h2>
<ul><c:forEach var="m" items="${msgList}"><li>${m}</li></c:forEach></ul>
<form action="${pageContext.request.contextPath}/coupon/generateCoupon.do" method="post">
<input type="hidden" name="isGen" value="1">
字符集 <input name="dic" value="<c:out value="${dic}"/>" size="60">（空为默认）<br>
前缀 <input name="prefix" value="<c:out value="${param.prefix}"/>"><br>
面值（元） <input name="amount" value="<c:out value="${amount}"/>"><br>
数量 <input name="num" value="${num}"><br>
类型 <select name="type"><c:forEach var="t" items="${stSelect}"><option value="${t.key}" ${type == t.key ? 'selected' : ''}>${t.value}</option></c:forEach></select><br>
过期日期（yyyy-mm-dd，含当天） <input name="expireTime" value="<c:out value="${expireTime}"/>"><br>
<input type="submit" value="生成">
</form>
<table border="1">
<tr><th>ID</th><th>促销码</th><th>面值</th><th>类型</th><th>过期时间</th></tr>
<c:forEach var="c" items="${itemList.pageList}">
<tr><td>${c.couponInfo.ciId}</td><td><c:out value="${c.couponInfo.coupon}"/></td><td>${c.virtualAmountHR}</td><td>${c.typeHR}</td><td>${c.expireTimeHR}</td></tr>
</c:forEach>
</table>
</body></html>
