<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>续费率</title>
<script>
function checkSponsors() {
	var r = new XMLHttpRequest();
	r.open("POST", "renewStatCheck.s");
	r.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	r.onload = function() { document.getElementById("checkResult").innerHTML = r.responseText; };
	r.send("userNamesString=" + encodeURIComponent(document.getElementById("selectedSponsors").value));
}
</script></head><body>
<h2>续费率</h2>
<form method="post" action="renewStatReport.s">
从 <input name="fromTime" value="${command.fromTime}"> 到 <input name="toTime" value="${command.toTime}"> (YYYY-MM-DD)<br>
时间维度 <select name="viewType">
<option value="-1">摘要</option>
<c:forTokens var="e" items="4:年,3:季度,2:月,1:周,0:日" delims=","><c:set var="k" value="${e.substring(0, 1)}"/>
<option value="${k}" ${command.viewType == k ? 'selected' : ''}>${e.substring(2)}</option></c:forTokens>
</select><br>
客户类型 <c:forTokens var="e" items="0:所有客户,1:新客户,2:老客户" delims=","><c:set var="k" value="${e.substring(0, 1)}"/><label><input type="checkbox" name="sponsorType" value="${k}"
<c:forEach var="t" items="${command.sponsorType}"><c:if test="${t == k}">checked</c:if></c:forEach>>${e.substring(2)}</label> </c:forTokens><br>
分组 <c:forTokens var="e" items="0:经销商,1:行业,2:客服专员" delims=","><c:set var="k" value="${e.substring(0, 1)}"/><label><input type="checkbox" name="assignedType" value="${k}"
<c:forEach var="a" items="${command.assignedType}"><c:if test="${a == k}">checked</c:if></c:forEach>>${e.substring(2)}</label> </c:forTokens><br>
经销商id <input name="filteredAgent" value="${command.filteredAgent}">
行业id <input name="filteredIndustryTypes" value="${command.filteredIndustryTypes}">
客服id <input name="filteredCsUsers" value="${command.filteredCsUsers}"> (逗号分开)<br>
<label><input type="checkbox" name="sponsorQueryType" value="3" ${command.sponsorQueryType == 3 ? 'checked' : ''}>只看这些客户</label> (用户名, 每行一个)
<button type="button" onclick="checkSponsors()">检查用户名</button> <span id="checkResult"></span><br>
<textarea id="selectedSponsors" name="selectedSponsors" rows="4" cols="30">${command.selectedSponsors}</textarea><br>
<input type="submit" value="查询"> <input type="submit" value="导出Excel" formaction="renewStatReport.xls">
</form>
<c:if test="${not empty command.agents}">经销商: <c:forEach var="a" items="${command.agents}">${a.agentId}=${a.name} </c:forEach><br></c:if>
<c:if test="${not empty command.industryTypes}">行业: <c:forEach var="i" items="${command.industryTypes}">${i.id}=${i.name} </c:forEach><br></c:if>
<c:if test="${not empty command.csUsers}">客服: <c:forEach var="u" items="${command.csUsers}">${u.id}=${u.name} </c:forEach><br></c:if>
</body></html>
