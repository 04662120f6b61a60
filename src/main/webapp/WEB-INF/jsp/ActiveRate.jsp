<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>客户活跃率</title></head><body>
<h2>客户活跃率</h2>
<form method="post" action="activeRate.s">
从 <input name="fromTime" value="${command.fromTime}"> 到 <input name="toTime" value="${command.toTime}"> (按月时为 YYYY-MM)<br>
时间维度 <select name="timeGroupBy">
<option value="-1" ${command.timeGroupBy == -1 ? 'selected' : ''}>摘要</option>
<option value="2" ${command.timeGroupBy == 2 ? 'selected' : ''}>月</option>
<option value="1" ${command.timeGroupBy == 1 ? 'selected' : ''}>周</option>
<option value="0" ${command.timeGroupBy == 0 ? 'selected' : ''}>日</option>
</select>
分组 <c:forEach var="e" items="${command.typeNameMap}"><label><input type="checkbox" name="assignedType" value="${e.key}"
<c:forEach var="a" items="${command.assignedType}"><c:if test="${a == e.key}">checked</c:if></c:forEach>>${e.value}</label> </c:forEach>
<select name="top"><option value="0">最多100行</option><option value="1" ${command.top != 0 ? 'selected' : ''}>全部</option></select><br>
经销商id <input name="filteredAgent" value="${command.filteredAgent}">
行业id <input name="filteredIndustryTypes" value="${command.filteredIndustryTypes}">
客服id <input name="filteredCsUsers" value="${command.filteredCsUsers}"> (逗号分开)<br>
<input type="submit" value="查询"> <input type="submit" value="导出Excel" formaction="activeRate.xls">
</form>
<c:if test="${not empty command.agents}">经销商: <c:forEach var="a" items="${command.agents}">${a.agentId}=${a.name} </c:forEach><br></c:if>
<c:if test="${not empty command.industryTypes}">行业: <c:forEach var="i" items="${command.industryTypes}">${i.id}=${i.name} </c:forEach><br></c:if>
<c:if test="${not empty command.csUsers}">客服: <c:forEach var="u" items="${command.csUsers}">${u.id}=${u.name} </c:forEach><br></c:if>
<c:if test="${list != null}">
<c:set var="byAgent" value="false"/><c:set var="byIndustry" value="false"/><c:set var="byCs" value="false"/>
<c:forEach var="a" items="${command.assignedType}"><c:if test="${a == 0}"><c:set var="byAgent" value="true"/></c:if><c:if test="${a == 1}"><c:set var="byIndustry" value="true"/></c:if><c:if test="${a == 2}"><c:set var="byCs" value="true"/></c:if></c:forEach>
<table border="1">
<tr><th>时间</th><c:if test="${byAgent}"><th>经销商</th></c:if><c:if test="${byIndustry}"><th>行业</th></c:if><c:if test="${byCs}"><th>客服专员</th></c:if>
<th>日均活跃客户数</th><th>活跃客户数</th><th>有效客户数</th><th>客户活跃率</th><th>休眠客户数</th><th>客户休眠率</th>
<th>流失客户数</th><th>流失率</th><th>来自上月休眠的流失客户数</th><th>休眠客户流失率</th><th>来自上月暂停的流失客户数</th><th>暂停客户流失率</th></tr>
<c:forEach var="item" items="${list}">
<c:set var="time" value="${item.getStatTime(command.timeGroupBy)}"/>
<c:url var="q" value=""><c:param name="from" value="${item.from}"/><c:param name="to" value="${item.to}"/>
<c:param name="agentId" value="${byAgent ? item.agentId : -1}"/><c:param name="industryTypeId" value="${byIndustry ? item.industryType : -1}"/>
<c:param name="csUserId" value="${byCs ? item.csUserId : -1}"/><c:param name="selectedAgents" value="${command.filteredAgent}"/>
<c:param name="selectedIndustryTypes" value="${command.filteredIndustryTypes}"/><c:param name="selectedCsUsers" value="${command.filteredCsUsers}"/>
<c:param name="time" value="${time}"/></c:url>
<tr><td>${time}</td><c:if test="${byAgent}"><td>${item.agentName}</td></c:if><c:if test="${byIndustry}"><td>${item.industryTypeName}</td></c:if><c:if test="${byCs}"><td>${item.csUserName}</td></c:if>
<td>${formatter.formatFloat2(item.averageActiveNum)}</td>
<td><a href="viewActiveSponsorDetail.s${q}&num=${item.balanceNum}&activeRate=${item.activeRate}">${item.activeNum}</a></td>
<td><a href="viewBalanceSponsorDetail.s${q}&num=${item.balanceNum}&activeNum=${item.activeNum}">${item.balanceNum}</a></td>
<td>${formatter.formatPercent(item.activeRate)}</td>
<td><a href="viewSleepSponsorDetail.s${q}&num=${item.sleepNum}&sleepRate=${item.sleepRate}">${item.sleepNum}</a></td>
<td>${formatter.formatPercent(item.sleepRate)}</td>
<td><a href="viewLoseSponsorDetail.s${q}&loseNum=${item.totalLoseNum}&sleepLoseNum=${item.sleepLoseNum}&pauseLoseNum=${item.pauseLoseNum}&loseRate=${item.totalLoseRate}&sleepLoseRate=${item.sleepLoseRate}&pauseLoseRate=${item.pauseLoseRate}">${item.totalLoseNum}</a></td>
<td>${formatter.formatPercent(item.totalLoseRate)}</td>
<td>${item.sleepLoseNum}</td><td>${formatter.formatPercent(item.sleepLoseRate)}</td>
<td>${item.pauseLoseNum}</td><td>${formatter.formatPercent(item.pauseLoseRate)}</td></tr>
</c:forEach>
</table>
</c:if>
</body></html>
