<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>续费及余额不足客户</title></head><body>
<h2>续费及余额不足客户</h2>
<form method="post" action="viewRenewAndOverdue.s">
统计方式 <select name="viewTime">
<c:forTokens var="e" items="-1:自定义,0:日,1:周,2:月,3:季度,4:年" delims=","><c:set var="k" value="${e.substring(0, e.indexOf(':'))}"/>
<option value="${k}" ${command.viewTime == k ? 'selected' : ''}>${e.substring(e.indexOf(':') + 1)}</option></c:forTokens>
</select>
统计日期 <input name="statTime" value="${command.statTime}"> (日 YYYY-MM-DD, 周 YYYY-WW, 月 YYYY-MM, 季度 YYYY-Q, 年 YYYY)<br>
自定义: 从 <input name="fromDate" value="${command.fromDate}"> 到 <input name="toDate" value="${command.toDate}"><br>
客户类型 <select name="type">
<option value="0">所有客户</option><option value="1" ${command.type == 1 ? 'selected' : ''}>新客户</option><option value="2" ${command.type == 2 ? 'selected' : ''}>老客户</option>
</select><br>
经销商id <input name="agentIds" value="${command.agentIds}">
行业id <input name="industryTypeIds" value="${command.industryTypeIds}">
客服id <input name="csUserIds" value="${command.csUserIds}"> (逗号分开)<br>
客户用户名, 每行一个<br><textarea name="sponsorUserNsmes" rows="4" cols="30">${command.sponsorUserNsmes}</textarea><br>
<input type="submit" value="查询"> <input type="submit" value="导出Excel" formaction="viewRenewAndOverdue.xls">
</form>
<c:if test="${rlist != null}">
${fromDate} 至 ${toDate} 经销商: ${agentNames} 行业: ${industryNames} 客户专员: ${csUserNames}
<h3>续费客户 (合计 ${renewSumRMB} 元)</h3>
<table border="1"><tr><th>客户名称</th><th>客户账号</th><th>续费时间</th><th>续费金额</th></tr>
<c:forEach var="item" items="${rlist}"><tr><td>${item.sponsorName}</td><td>${item.sponsorUserName}</td><td>${item.time}</td><td>${item.amountRMB}</td></tr></c:forEach>
</table>
<h3>余额不足客户</h3>
<table border="1"><tr><th>客户名称</th><th>客户账号</th><th>上次余额不足时间</th><th>余额</th></tr>
<c:forEach var="item" items="${olist}"><tr><td>${item.sponsorName}</td><td>${item.sponsorUserName}</td><td>${item.time}</td><td>${item.amountRMB}</td></tr></c:forEach>
</table>
</c:if>
</body></html>
