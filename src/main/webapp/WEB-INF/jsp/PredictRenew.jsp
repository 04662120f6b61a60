<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>预测续费率</title></head><body>
<h2>预测续费率</h2>
<form method="post" action="predictRenew.s">
从 <input name="fromYear" value="${command.fromYear}" size="4">年<input name="fromMonth" value="${command.fromMonth}" size="2">月
到 <input name="toYear" value="${command.toYear}" size="4">年<input name="toMonth" value="${command.toMonth}" size="2">月<br>
客户类型 <c:forTokens var="e" items="0:所有客户,1:新客户,2:老客户" delims=","><c:set var="k" value="${e.substring(0, 1)}"/><label><input type="checkbox" name="sponsorType" value="${k}"
<c:forEach var="t" items="${command.sponsorType}"><c:if test="${t == k}">checked</c:if></c:forEach>>${e.substring(2)}</label> </c:forTokens><br>
分组 <c:forTokens var="e" items="0:经销商,1:行业,2:客户专员" delims=","><c:set var="k" value="${e.substring(0, 1)}"/><label><input type="checkbox" name="assignedType" value="${k}"
<c:forEach var="a" items="${command.assignedType}"><c:if test="${a == k}">checked</c:if></c:forEach>>${e.substring(2)}</label> </c:forTokens><br>
经销商id <input name="filteredAgent" value="${command.filteredAgent}">
行业id <input name="filteredIndustryTypes" value="${command.filteredIndustryTypes}">
客服id <input name="filteredCsUsers" value="${command.filteredCsUsers}"> (逗号分开)<br>
<label><input type="checkbox" name="sponsorQueryType" value="3" ${command.sponsorQueryType == 3 ? 'checked' : ''}>只看这些客户</label> (用户名, 每行一个)<br>
<textarea name="selectedSponsors" rows="4" cols="30">${command.selectedSponsors}</textarea><br>
<input type="submit" value="查询"> <input type="submit" value="导出Excel" formaction="predictRenew.xls">
</form>
<c:if test="${not empty command.agents}">经销商: <c:forEach var="a" items="${command.agents}">${a.agentId}=${a.name} </c:forEach><br></c:if>
<c:if test="${not empty command.industryTypes}">行业: <c:forEach var="i" items="${command.industryTypes}">${i.id}=${i.name} </c:forEach><br></c:if>
<c:if test="${not empty command.csUsers}">客服: <c:forEach var="u" items="${command.csUsers}">${u.id}=${u.name} </c:forEach><br></c:if>
<c:if test="${list != null}">
<c:set var="byAgent" value="false"/><c:set var="byIndustry" value="false"/><c:set var="byCs" value="false"/>
<c:forEach var="a" items="${command.assignedType}"><c:if test="${a == 0}"><c:set var="byAgent" value="true"/></c:if><c:if test="${a == 1}"><c:set var="byIndustry" value="true"/></c:if><c:if test="${a == 2}"><c:set var="byCs" value="true"/></c:if></c:forEach>
<table border="1">
<tr><th>时间</th><c:if test="${byAgent}"><th>经销商</th></c:if><c:if test="${byIndustry}"><th>行业</th></c:if><c:if test="${byCs}"><th>客户专员</th></c:if>
<c:forEach var="t" items="${command.sponsorType}">
<c:if test="${t == 0}"><th>本月应续费客户数</th><th>实际续费客户数</th><th>本月预测续费率</th><th>本月预测下月应续费客户数</th></c:if>
<c:if test="${t == 1}"><th>本月应续费新客户数</th><th>实际续费新客户数</th><th>本月新客户预测续费率</th></c:if>
<c:if test="${t == 2}"><th>本月应续费老客户数</th><th>实际续费老客户数</th><th>本月老客户预测续费率</th></c:if>
</c:forEach></tr>
<c:forEach var="item" items="${list}">
<c:url var="q" value=""><c:param name="statMonth" value="${item.statMonth}"/>
<c:param name="agentId" value="${byAgent ? item.agentId : -1}"/><c:param name="industryTypeId" value="${byIndustry ? item.industryType : -1}"/>
<c:param name="csUserId" value="${byCs ? item.csUserId : -1}"/><c:param name="selectedAgents" value="${command.filteredAgent}"/>
<c:param name="selectedIndustryTypes" value="${command.filteredIndustryTypes}"/><c:param name="selectedCsUsers" value="${command.filteredCsUsers}"/>
<c:param name="selectedSponsors" value="${command.filteredSponsors}"/></c:url>
<tr><td>${item.statMonth}</td><c:if test="${byAgent}"><td>${item.agentName}</td></c:if><c:if test="${byIndustry}"><td>${item.industryTypeName}</td></c:if><c:if test="${byCs}"><td>${item.csUserName}</td></c:if>
<c:forEach var="t" items="${command.sponsorType}">
<c:if test="${t == 0}"><td><a href="viewPredictRenewDetail.s${q}&sponsorType=0&predictRenewNum=${item.predictRenewAllSponsors.size()}&actualRenewNum=${item.actualRenewAllSponsors.size()}">${item.predictRenewAllSponsors.size()}</a></td>
<td>${item.actualRenewAllSponsors.size()}</td><td>${fmt.formatPercent(item.allSponsorsRate)}</td>
<td><a href="viewNextMonthPredictRenewDetail.s${q}&sponsorType=0">${item.predictNextMonthRenewNum}</a></td></c:if>
<c:if test="${t == 1}"><td><a href="viewPredictRenewDetail.s${q}&sponsorType=1&predictRenewNum=${item.predictRenewNewSponsors.size()}&actualRenewNum=${item.actualRenewNewSponsors.size()}">${item.predictRenewNewSponsors.size()}</a></td>
<td>${item.actualRenewNewSponsors.size()}</td><td>${fmt.formatPercent(item.newSponsorsRate)}</td></c:if>
<c:if test="${t == 2}"><td><a href="viewPredictRenewDetail.s${q}&sponsorType=2&predictRenewNum=${item.predictRenewOldSponsors.size()}&actualRenewNum=${item.actualRenewOldSponsors.size()}">${item.predictRenewOldSponsors.size()}</a></td>
<td>${item.actualRenewOldSponsors.size()}</td><td>${fmt.formatPercent(item.oldSponsorsRate)}</td></c:if>
</c:forEach></tr>
</c:forEach>
</table>
</c:if>
</body></html>
