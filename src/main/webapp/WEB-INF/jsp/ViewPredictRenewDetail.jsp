<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>预测续费客户明细</title></head><body>
<h2>${statMonth} 预测续费客户明细</h2>
经销商: ${agentNames} 行业: ${industryNames} 客户专员: ${csUserNames}<br>
应续费 ${command.predictRenewNum} 家, 实际续费 ${command.actualRenewNum} 家 <a href="${xlsurl}">导出Excel</a>
<h3>续费客户</h3>
<table border="1"><tr><th>客户名称</th><th>客户账号</th><th>续费时间</th><th>续费额</th></tr>
<c:forEach var="item" items="${list}"><c:if test="${item.type == 0}">
<tr><td>${item.sponsorName}</td><td>${item.sponsorUserName}</td><td>${item.renewTime}</td><td>${fmt.formatMoney(item.renewAmount)}</td></tr>
</c:if></c:forEach></table>
<h3>未续费客户</h3>
<table border="1"><tr><th>客户名称</th><th>客户账号</th><th>余额</th></tr>
<c:forEach var="item" items="${list}"><c:if test="${item.type == 1}">
<tr><td>${item.sponsorName}</td><td>${item.sponsorUserName}</td><td>${fmt.formatMoney(item.amount)}</td></tr>
</c:if></c:forEach></table>
</body></html>
