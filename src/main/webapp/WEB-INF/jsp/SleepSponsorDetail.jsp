<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>休眠客户列表</title></head><body>
<h2>休眠客户列表 [<c:out value="${time}"/>]</h2>
休眠客户数 ${num}，休眠率 ${sleepRate} <a href="<c:out value="${xlsurl}"/>">导出Excel</a>
<table border="1"><tr><th>广告商ID</th><th>广告商名称</th><th>休眠开始时间</th><th>有展示天数</th></tr>
<c:forEach var="item" items="${list}"><tr><td>${item.sponsorId}</td><td>${item.sponsorName}</td><td>${fmt.formatDate(item.time)}</td><td>${item.actualShowDays}</td></tr></c:forEach>
</table>
</body></html>
