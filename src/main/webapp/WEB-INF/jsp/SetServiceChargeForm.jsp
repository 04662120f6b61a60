<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>服务费</title></head><body>
<h2>${command.operateType == 42 ? '退还服务费' : '扣除服务费'}</h2>
<ul><c:forEach var="e" items="${requestScope['org.springframework.validation.BindingResult.command'].allErrors}"><li><c:out value="${e.defaultMessage}" /></li></c:forEach></ul>
<p>广告商：<c:out value="${command.sponsor.name}" />（ID ${command.sponsor.sponsorId}）；实际余额：${command.actualBalanceHR}</p>
<form method="post" action="${pageContext.request.contextPath}/finance/setServiceCharge.do">
<input type="hidden" name="asId" value="${command.sponsor.sponsorId}" /><input type="hidden" name="operateType" value="${command.operateType}" />
服务费（元）：<input name="serviceChargeHR" value="${command.serviceChargeHR}" />
备注：<input name="remark" /> <input type="submit" value="提交审核" />
</form>
</body></html>
