<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>月结广告商账务查询</title></head><body>
<h2>月结广告商账务查询</h2>
<form method="get" action="${pageContext.request.contextPath}/monthly/viewMonthlySponsorQAS.do">
<input type="hidden" name="ftPage" value="1" />
代理商：<input name="fromUserName" /> 广告商：<input name="toUserName" value="<c:out value='${toUserName}' />" /> 登录名：<input name="logonId" value="<c:out value='${logonId}' />" />
操作类型：<select name="operateType"><option value="0">全部</option><option value="1" ${operateType == 1 ? 'selected' : ''}>入资</option><option value="2" ${operateType == 2 ? 'selected' : ''}>体验金入资</option>
<option value="3" ${operateType == 3 ? 'selected' : ''}>撤资</option><option value="8" ${operateType == 8 ? 'selected' : ''}>体验金撤资</option><option value="52" ${operateType == 52 ? 'selected' : ''}>月度结算</option></select>
日期：<input name="fromTime" value="<c:out value='${fromTime}' />" />至<input name="toTime" value="<c:out value='${toTime}' />" />（yyyy-MM-dd）
每页：<input name="pageSize" value="${pageSize}" size="4" /> <input type="submit" value="查询" />
</form>
<table border="1">
<tr><th>流水号</th><th>广告商</th><th>操作类型</th><th>实际金额</th><th>体验金</th><th>操作时间</th><th>审核人</th><th>审核时间</th><th>状态</th></tr>
<c:forEach var="a" items="${itemList.pageList}">
<tr><td>${a.sponsorAccountHistory.sahId}</td><td><c:out value="${a.sponsor.name}" /></td><td>${a.operateTypeHR}</td>
<td>${a.actualBalanceHR}</td><td>${a.virtualBalanceHR}</td><td>${a.operateTimeHR}</td>
<td><c:out value="${a.sponsorAccountHistory.auditorId}" /></td><td>${a.auditTimeHR}</td><td>${a.auditStatusHR}</td></tr>
</c:forEach>
</table>
<p>本页入资 ${depositSum.num} 笔：实际 ${depositSum.actualAmountHR}，体验金 ${depositSum.virtualAmountHR}；
撤资 ${refundSum.num} 笔：实际 ${refundSum.actualAmountHR}，体验金 ${refundSum.virtualAmountHR}</p>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页，共 ${itemList.nrOfElements} 条
<a href="viewMonthlySponsorQAS.do?page=previous">上一页</a> <a href="viewMonthlySponsorQAS.do?page=next">下一页</a></p>
</body></html>
