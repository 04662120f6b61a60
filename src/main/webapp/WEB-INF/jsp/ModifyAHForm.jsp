<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>追加备注</title></head><body>
<c:set var="cmd" value="${aHCommand}" />
<c:choose><c:when test="${cmd.isAgent}"><c:set var="ah" value="${cmd.agentAccountHistory}" /><c:set var="id" value="${ah.aahId}" /><c:set var="name" value="${cmd.agent.name}" /></c:when>
<c:otherwise><c:set var="ah" value="${cmd.sponsorAccountHistory}" /><c:set var="id" value="${ah.sahId}" /><c:set var="name" value="${cmd.sponsor.name}" /></c:otherwise></c:choose>
<h2>追加备注</h2>
<p>流水号 ${id}；<c:out value="${name}" />；${cmd.operateTypeHR}；实际金额 ${cmd.actualBalanceHR}；${cmd.auditStatusHR}</p>
<p>当前备注：<c:out value="${ah.remark}" /></p>
<form method="post" action="${pageContext.request.contextPath}/finance/modifyAH.do">
<input type="hidden" name="isAgent" value="${cmd.isAgent}" /><input type="hidden" name="ahId" value="${id}" />
追加：<input name="apdRmk" /> <input type="submit" value="提交" />
</form>
</body></html>
