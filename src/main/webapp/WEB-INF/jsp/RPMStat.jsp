<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>RPM</title></head><body>
<h2>RPM</h2>
<form method="post" action="rpmStat.s">
从 <input name="fromTime" value="${command.fromTime}"> 到 <input name="toTime" value="${command.toTime}"> (YYYY-MM-DD)<br>
<label><input type="radio" name="selectType" value="1" ${command.selectType != 2 ? 'checked' : ''}>按渠道查询</label>
<label><input type="radio" name="selectType" value="2" ${command.selectType == 2 ? 'checked' : ''}>自定义查询</label><br>
时间维度 <select name="timeGroupBy">
<c:forTokens var="e" items="-1:摘要,2:月,1:周,0:日" delims=","><c:set var="k" value="${e.substring(0, e.indexOf(':'))}"/>
<option value="${k}" ${command.timeGroupBy == k ? 'selected' : ''}>${e.substring(e.indexOf(':') + 1)}</option></c:forTokens>
</select><br>
显示 <c:forTokens var="e" items="1:一级流量,2:二级流量,3:Vendor" delims=","><c:set var="k" value="${e.substring(0, 1)}"/><label><input type="checkbox" name="showColumns" value="${k}"
<c:forEach var="s" items="${command.showColumns}"><c:if test="${s == k}">checked</c:if></c:forEach>>${e.substring(2)}</label> </c:forTokens><br>
自定义查询的 sub-vendor 名称, 每行一个<br><textarea name="subvendorsStr" rows="4" cols="30">${command.subvendorsStr}</textarea><br>
<input type="submit" value="查询">
</form>
${tbrst}
</body></html>
