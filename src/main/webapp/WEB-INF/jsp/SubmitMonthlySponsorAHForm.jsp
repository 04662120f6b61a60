<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>月结广告商账务</title></head><body>
<c:set var="cmd" value="${aHCommand}" /><c:set var="ah" value="${cmd.sponsorAccountHistory}" />
<h2>提交月结广告商账务流水</h2>
<ul><c:forEach var="e" items="${requestScope['org.springframework.validation.BindingResult.aHCommand'].allErrors}"><li><c:out value="${e.defaultMessage}" /></li></c:forEach></ul>
<p>广告商：<c:out value="${cmd.sponsor.name}" />（ID ${cmd.sponsor.sponsorId}）；实际余额：${cmd.sponsorActualBalanceHR}；体验金：${cmd.sponsorVirtualBalanceHR}</p>
<form method="post" action="${pageContext.request.contextPath}/monthly/submitMonthlySponsorAH.do">
<input type="hidden" name="asId" value="${cmd.sponsor.sponsorId}" />
<p>操作类型：<select name="sponsorAccountHistory.operateType">
<option value="1" ${ah.operateType == 1 ? 'selected' : ''}>入资</option><option value="2" ${ah.operateType == 2 ? 'selected' : ''}>体验金入资</option>
<option value="3" ${ah.operateType == 3 ? 'selected' : ''}>撤资</option><option value="8" ${ah.operateType == 8 ? 'selected' : ''}>体验金撤资</option>
<option value="21" ${ah.operateType == 21 ? 'selected' : ''}>设置信用额度</option></select></p>
<p>金额（元）：<input name="actualBalanceHR" value="${cmd.actualBalanceHR}" /></p>
<p>付款方式：<select name="sponsorAccountHistory.paymentType"><option value="1">现金</option><option value="2">支票</option><option value="3">电汇</option><option value="4">其他</option></select></p>
<p>单据号：<input name="sponsorAccountHistory.billNo" value="<c:out value='${ah.billNo}' />" />
凭证号：<input name="sponsorAccountHistory.voucherNo" value="<c:out value='${ah.voucherNo}' />" /></p>
<p>备注：<input name="sponsorAccountHistory.remark" value="<c:out value='${ah.remark}' />" /></p>
<input type="submit" value="提交" />
</form>
</body></html>
