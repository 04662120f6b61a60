<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>查找代理商</title></head><body>
<h2>查找代理商</h2>
<form method="get">代理商名称<input name="agentname" value="${param.agentname}"/> <input type="submit" value="查询"/></form>
<table border="1"><tr><th>代理商ID</th><th>名称</th></tr>
<c:forEach var="a" items="${itemList.source}"><tr><td>${a.agentId}</td><td>${a.name}</td></tr></c:forEach>
</table>
</body></html>
