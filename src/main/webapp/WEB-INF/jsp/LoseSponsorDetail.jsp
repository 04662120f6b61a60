<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>流失客户列表</title></head><body>
<h2>流失客户列表 [<c:out value="${time}"/>]</h2>
流失客户数 ${loseNum}（流失率 ${loseRate}），来自休眠 ${sleepLoseNum}（${sleepLoseRate}），来自暂停 ${pauseLoseNum}（${pauseLoseRate}）
<a href="<c:out value="${xlsurl}"/>">导出Excel</a>
<table border="1"><tr><th>广告商ID</th><th>广告商名称</th><th>流失时间</th><th>流失来源</th><th>累计消费额</th></tr>
<c:forEach var="item" items="${list}"><tr><td>${item.sponsorId}</td><td>${item.sponsorName}</td><td>${fmt.formatDate(item.time)}</td>
<td>${item.loseType == 1 ? '休眠流失' : '暂停流失'}</td><td>￥${fmt.formatMoney(item.consumption)}</td></tr></c:forEach>
</table>
</body></html>
