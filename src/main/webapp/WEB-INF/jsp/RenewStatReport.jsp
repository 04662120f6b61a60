<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>续费率报告</title></head><body>
<h2>续费率报告 ${command.fromTime} 至 ${command.toTime}</h2>
<form method="post" action="renewStatReport.xls">
<input type="hidden" name="fromTime" value="${command.fromTime}"><input type="hidden" name="toTime" value="${command.toTime}">
<input type="hidden" name="viewType" value="${command.viewType}"><input type="hidden" name="sponsorQueryType" value="${command.sponsorQueryType}">
<input type="hidden" name="selectedSponsors" value="${command.selectedSponsors}"><input type="hidden" name="filteredAgent" value="${command.filteredAgent}">
<input type="hidden" name="filteredIndustryTypes" value="${command.filteredIndustryTypes}"><input type="hidden" name="filteredCsUsers" value="${command.filteredCsUsers}">
<c:forEach var="t" items="${command.sponsorType}"><input type="hidden" name="sponsorType" value="${t}"></c:forEach>
<c:forEach var="a" items="${command.assignedType}"><input type="hidden" name="assignedType" value="${a}"></c:forEach>
<input type="submit" value="导出Excel"> <a href="renewStat.s">重新查询</a>
</form>
<c:set var="byAgent" value="false"/><c:set var="byIndustry" value="false"/><c:set var="byCs" value="false"/>
<c:forEach var="a" items="${command.assignedType}"><c:if test="${a == 0}"><c:set var="byAgent" value="true"/></c:if><c:if test="${a == 1}"><c:set var="byIndustry" value="true"/></c:if><c:if test="${a == 2}"><c:set var="byCs" value="true"/></c:if></c:forEach>
<table border="1">
<tr><th>时间</th><c:if test="${byAgent}"><th>经销商</th></c:if><c:if test="${byIndustry}"><th>行业</th></c:if><c:if test="${byCs}"><th>客户专员</th></c:if>
<c:forEach var="t" items="${command.sponsorType}">
<c:if test="${t == 0}"><th>应续费总客户数</th><th>续费总客户数</th><th>总续费率</th><th>总续费额</th></c:if>
<c:if test="${t == 1}"><th>应续费新客户数</th><th>续费新客户数</th><th>新客户续费率</th><th>新客户续费额</th></c:if>
<c:if test="${t == 2}"><th>应续费老客户数</th><th>续费老客户数</th><th>老客户续费率</th><th>老客户续费额</th></c:if>
</c:forEach></tr>
<c:forEach var="item" items="${itmlist}">
<tr><td>${timeView == -1 ? command.fromTime.concat('至').concat(command.toTime) : command.getShowStatTime(item.statTime)}</td>
<c:if test="${byAgent}"><td>${item.agentName}</td></c:if><c:if test="${byIndustry}"><td>${item.industryTypeName}</td></c:if><c:if test="${byCs}"><td>${item.csUserName}</td></c:if>
<c:forEach var="t" items="${command.sponsorType}">
<c:if test="${t == 0}"><td>${item.allTotalNum}</td><td>${item.allRenewNum}</td><td>${item.allRenewRate}</td><td>${item.allRenewAmountRMB}</td></c:if>
<c:if test="${t == 1}"><td>${item.newTotalNum}</td><td>${item.newRenewNum}</td><td>${item.newRenewRate}</td><td>${item.newRenewAmountRMB}</td></c:if>
<c:if test="${t == 2}"><td>${item.oldTotalNum}</td><td>${item.oldRenewNum}</td><td>${item.oldRenewRate}</td><td>${item.oldRenewAmountRMB}</td></c:if>
</c:forEach></tr>
</c:forEach>
<tr><td>合计</td><c:if test="${byAgent}"><td></td></c:if><c:if test="${byIndustry}"><td></td></c:if><c:if test="${byCs}"><td></td></c:if>
<c:forEach var="t" items="${command.sponsorType}">
<c:if test="${t == 0}"><td>${sum.allTotalNum}</td><td>${sum.allRenewNum}</td><td>${sum.allRenewRate}</td><td>${sum.allRenewAmountRMB}</td></c:if>
<c:if test="${t == 1}"><td>${sum.newTotalNum}</td><td>${sum.newRenewNum}</td><td>${sum.newRenewRate}</td><td>${sum.newRenewAmountRMB}</td></c:if>
<c:if test="${t == 2}"><td>${sum.oldTotalNum}</td><td>${sum.oldRenewNum}</td><td>${sum.oldRenewRate}</td><td>${sum.oldRenewAmountRMB}</td></c:if>
</c:forEach></tr>
</table>
</body></html>
