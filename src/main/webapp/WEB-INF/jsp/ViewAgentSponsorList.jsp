<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>账务流水查询</title></head><body>
<h2>账务流水查询</h2>
<form method="get" action="${pageContext.request.contextPath}/finance/viewQueryAgentSponsor.do">
<select name="isAgent"><option value="false">广告商</option><option value="true" ${isAgent == 'true' ? 'selected' : ''}>代理商</option></select>
代理商：<input name="fromUserName" value="<c:out value='${fromUserName}' />" /> 名称：<input name="toUserName" value="<c:out value='${toUserName}' />" />
登录名：<input name="logonId" value="<c:out value='${logonId}' />" />
操作类型：<input name="operateType" value="${operateType}" size="3" />
从：<input name="fromTime" value="<c:out value='${fromTime}' />" /> 到：<input name="toTime" value="<c:out value='${toTime}' />" />
每页：<input name="pageSize" value="${pageSize}" size="4" />
<input type="submit" value="查询" />
</form>
<table border="1">
<tr><th>流水号</th><th>名称</th><th>操作类型</th><th>实际金额</th><th>体验金</th><th>审核状态</th><th>操作时间</th><th>备注</th></tr>
<c:forEach var="i" items="${list}">
<c:choose><c:when test="${i.isAgent}"><c:set var="ah" value="${i.agentAccountHistory}" /><c:set var="id" value="${ah.aahId}" /><c:set var="name" value="${i.agent.name}" /></c:when>
<c:otherwise><c:set var="ah" value="${i.sponsorAccountHistory}" /><c:set var="id" value="${ah.sahId}" /><c:set var="name" value="${i.sponsor.name}" /></c:otherwise></c:choose>
<tr><td>${id}</td><td><c:out value="${name}" /></td><td>${i.operateTypeHR}</td><td>${i.actualBalanceHR}</td><td>${i.virtualBalanceHR}</td>
<td>${i.auditStatusHR}</td><td>${i.operateTimeHR}</td><td><c:out value="${ah.remark}" /></td></tr>
</c:forEach>
</table>
<c:if test="${depositSum != null}">
<p>入资：${depositSum.num} 笔，实际 ${depositSum.actualAmountHR}，体验金 ${depositSum.virtualAmountHR}；
撤资：${refundSum.num} 笔，实际 ${refundSum.actualAmountHR}，体验金 ${refundSum.virtualAmountHR}；
额外扣款：${deductSum.num} 笔，实际 ${deductSum.actualAmountHR}，体验金 ${deductSum.virtualAmountHR}</p>
</c:if>
<c:url var="base" value="/finance/viewQueryAgentSponsor.do"><c:param name="isAgent" value="${isAgent}" /><c:param name="fromUserName" value="${fromUserName}" /><c:param name="toUserName" value="${toUserName}" />
<c:param name="logonId" value="${logonId}" /><c:param name="operateType" value="${operateType}" /><c:param name="fromTime" value="${fromTime}" />
<c:param name="toTime" value="${toTime}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
<p>第 ${page} / ${totalPage} 页（共 ${totalNumber} 条）
<c:if test="${!firstPage}"><a href="${base}&amp;page=1">首页</a></c:if>
<c:if test="${prevPage != null}"><a href="${base}&amp;page=${prevPage}">上一页</a></c:if>
<c:if test="${nextPage != null}"><a href="${base}&amp;page=${nextPage}">下一页</a></c:if>
<c:if test="${!lastPage}"><a href="${base}&amp;page=${totalPage}">末页</a></c:if></p>
</body></html>
