<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>提交月度结算</title></head><body>
<c:choose><c:when test="${command['class'].simpleName == 'ModelAndView'}">
<h2>${command.model.head}</h2>
<ul><c:forEach var="m" items="${command.model.msgList}"><li><c:out value="${m}" /></li></c:forEach></ul>
</c:when><c:otherwise>
<h2>提交月度结算</h2>
<table border="1">
<tr><th>广告商</th><td><c:out value="${command.sponsor.name}" />（${command.sponsor.sponsorId}）</td></tr>
<tr><th>结算月份</th><td>${command.sms.settlemnetMonth}</td></tr>
<tr><th>总消费</th><td>${command.totalComsumption}</td></tr>
<tr><th>折扣</th><td>${command.discountRate}</td></tr>
<tr><th>结算消费</th><td>${command.totalConsumptionOfIncome}</td></tr>
<tr><th>收入</th><td>${command.totalIncome}</td></tr>
<tr><th>实时实际金额结余</th><td>${command.realTimeActualAmountBalance}</td></tr>
<tr><th>应付</th><td>${command.toBePaid}</td></tr>
</table>
<form method="post" action="${pageContext.request.contextPath}/monthly/settleMonthlySponsorAccount.do">
<input type="hidden" name="smsId" value="${command.sms.smsId}" />
<input type="submit" value="提交结算" />
</form>
</c:otherwise></c:choose>
</body></html>
