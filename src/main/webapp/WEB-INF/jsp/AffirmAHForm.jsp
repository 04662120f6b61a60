<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>账务流水</title></head><body>
<c:set var="cmd" value="${aHCommand}" />
<c:choose><c:when test="${cmd.isAgent}"><c:set var="ah" value="${cmd.agentAccountHistory}" /><c:set var="id" value="${ah.aahId}" /><c:set var="name" value="${cmd.agent.name}" /></c:when>
<c:otherwise><c:set var="ah" value="${cmd.sponsorAccountHistory}" /><c:set var="id" value="${ah.sahId}" /><c:set var="name" value="${cmd.sponsor.name}" /></c:otherwise></c:choose>
<h2><c:choose><c:when test="${cmd.isAffirm}">流水已提交，等待审核</c:when><c:otherwise>审核账务流水</c:otherwise></c:choose></h2>
<table border="1">
<tr><th>流水号</th><td>${id}</td></tr>
<tr><th>${cmd.isAgent ? '代理商' : '广告商'}</th><td><c:out value="${name}" />（ID ${ah.toUserId}）</td></tr>
<tr><th>操作类型</th><td>${cmd.operateTypeHR}</td></tr>
<tr><th>实际金额</th><td>${cmd.actualBalanceHR}</td></tr>
<tr><th>体验金</th><td>${cmd.virtualBalanceHR}</td></tr>
<c:if test="${!cmd.isAgent}"><tr><th>信用金额</th><td>${cmd.creditAmountHR}</td></tr>
<tr><th>当前实际余额</th><td>${cmd.sponsorActualBalanceHR}</td></tr>
<tr><th>当前体验金余额</th><td>${cmd.sponsorVirtualBalanceHR}</td></tr></c:if>
<tr><th>付款方式</th><td>${cmd.paymentTypeHR}</td></tr>
<tr><th>单据号</th><td><c:out value="${ah.billNo}" /></td></tr>
<tr><th>凭证号</th><td><c:out value="${ah.voucherNo}" /></td></tr>
<tr><th>备注</th><td><c:out value="${ah.remark}" /></td></tr>
<tr><th>操作人</th><td><c:out value="${ah.operatorId}" />（${cmd.operateTimeHR}）</td></tr>
<tr><th>审核状态</th><td>${cmd.auditStatusHR}</td></tr>
</table>
<c:if test="${!cmd.isAffirm && ah.auditStatus == 1}">
<p><a href="${pageContext.request.contextPath}/audit/auditAH.do?isAgent=${cmd.isAgent}&amp;asId=${id}&amp;isPassed=true">审核通过</a>
<a href="${pageContext.request.contextPath}/audit/auditAH.do?isAgent=${cmd.isAgent}&amp;asId=${id}&amp;isPassed=false">审核不通过</a></p>
</c:if>
<p><a href="${pageContext.request.contextPath}/finance/modifyAH.do?isAgent=${cmd.isAgent}&amp;ahId=${id}">追加备注</a></p>
</body></html>
