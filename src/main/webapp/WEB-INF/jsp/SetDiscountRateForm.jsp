<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>设置折扣率</title></head><body>
<h2>设置折扣率</h2>
<ul><c:forEach var="e" items="${requestScope['org.springframework.validation.BindingResult.command'].allErrors}"><li><c:out value="${e.defaultMessage}" /></li></c:forEach></ul>
<p>广告商：<c:out value="${command.sponsor.name}" />（ID ${command.sponsor.sponsorId}）；当前折扣率：${command.sponsorBalance.discountRate / 10000}</p>
<form method="post" action="${pageContext.request.contextPath}/finance/setDiscountRate.do">
<input type="hidden" name="asId" value="${command.sponsor.sponsorId}" />
新折扣率（如 0.85）：<input name="discountRate" value="${command.discountRate}" /> <input type="submit" value="提交审核" />
</form>
</body></html>
