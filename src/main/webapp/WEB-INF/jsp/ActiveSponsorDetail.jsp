<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>活跃客户列表</title></head><body>
<h2>活跃客户列表 [<c:out value="${time}"/>]</h2>
有效客户数 ${num}，活跃率 ${activeRate}，平均账户活跃度 ${avg} <a href="<c:out value="${xlsurl}"/>">导出Excel</a>
<table border="1"><tr><th>广告商ID</th><th>广告商名称</th><th>有展示天数</th><th>可以展示天数</th><th>账户活跃度</th></tr>
<c:forEach var="item" items="${list}"><tr><td>${item.sponsorId}</td><td>${item.sponsorName}</td><td>${item.actualShowDays}</td><td>${item.mayShowDays}</td><td>${fmt.formatPercent(item.accountActiveRate)}</td></tr></c:forEach>
</table>
</body></html>
