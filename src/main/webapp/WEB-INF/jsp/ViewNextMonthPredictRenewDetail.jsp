<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>下月应续费客户</title></head><body>
<h2>${statMonth} 预估下月应续费客户</h2>
经销商: ${agentNames} 行业: ${industryNames} 客户专员: ${csUserNames} <a href="${xlsurl}">导出Excel</a>
<table border="1"><tr><th>客户名称</th><th>客户账号</th><th>本月可用余额</th><th>近7日展示的日均消费</th><th>预估可消费时间</th></tr>
<c:forEach var="item" items="${list}">
<tr><td>${item.sponsorName}</td><td>${item.sponsorUserName}</td><td>${fmt.formatMoney(item.balance)}</td><td>${fmt.formatMoney(item.avgconsume)}</td><td>${item.days}</td></tr>
</c:forEach></table>
</body></html>
