<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>用户财务月统计</title></head><body>
<h2>用户财务月统计</h2>
<form method="get">用户类型<select name="userType"><option value="0">全部</option><option value="1"<c:if test="${userType == 1}"> selected</c:if>>直销客户</option><option value="2"<c:if test="${userType == 2}"> selected</c:if>>代理商</option></select>
名称<input name="toUserName" value="${toUserName}"/> 登录名<input name="logonId" value="${logonId}"/>
月份<input name="fromTime" value="${fromTime}"/>-<input name="toTime" value="${toTime}"/>
每页<input name="pageSize" value="${pageSize}"/> <input type="submit" value="查询"/></form>
<a href="?report=true">导出CSV</a>
<table border="1"><tr><th>用户名称</th><th>登录名</th><th>统计时间</th><th>用户类型</th><th>月消费金额</th><th>累计消费金额</th><th>月开票金额</th><th>累计发票金额</th><th>月收款金额</th><th>累计收款金额</th></tr>
<c:forEach var="i" items="${itemList.pageList}"><tr><td>${i.name}</td><td>${i.userName}</td><td>${i.nfmr.reportDate}</td><td>${i.userTypeHr}</td><td>${i.consumptionHR}</td><td>${i.totalConsumptionHR}</td><td>${i.invoiceAmountHR}</td><td>${i.totalInvoiceAmountHR}</td><td>${i.depositAmountHR}</td><td>${i.totalDepositAmountHR}</td></tr></c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页 <a href="?page=previous">上一页</a> <a href="?page=next">下一页</a></p>
</body></html>
