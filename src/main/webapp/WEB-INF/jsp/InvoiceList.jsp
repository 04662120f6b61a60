<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>发票申请</title></head><body>
<h2>发票申请</h2>
<form method="get">
状态<select name="status"><c:forEach var="s" items="${stSelect}"><option value="${s.key}"<c:if test="${status == s.key}"> selected</c:if>>${s.value}</option></c:forEach></select>
发票类型<select name="invoiceType"><c:forEach var="s" items="${itSelect}"><option value="${s.key}"<c:if test="${invoiceType == s.key}"> selected</c:if>>${s.value}</option></c:forEach></select>
名称<input name="sponsorName" value="${sponsorName}"/> 日期<input name="fromTime" value="${fromTime}"/>-<input name="toTime" value="${toTime}"/>
每页<input name="pageSize" value="${pageSize}"/> <input type="submit" value="查询"/></form>
<table border="1"><tr><th>编号</th><th>用户</th><th>用户类型</th><th>发票类型</th><th>金额</th><th>抬头</th><th>状态</th><th>操作</th></tr>
<c:forEach var="i" items="${itemList.pageList}"><tr><td>${i.invoice.invoiceId}</td><td>${i.userNameHR}</td><td>${i.userTypeHR}</td><td>${i.invoiceTypeHR}</td><td>${i.applyAmountHR}</td><td>${i.invoice.corpName}</td><td>${i.operateStatusHR}</td>
<td><a href="viewInvoiceDetail.do?ivId=${i.invoice.invoiceId}">查看</a>
<c:choose><c:when test="${i.affirmable}"><a href="affirmInvoice.do?ivId=${i.invoice.invoiceId}">处理</a></c:when><c:otherwise><a href="modifyInvoice.do?ivId=${i.invoice.invoiceId}">修改</a></c:otherwise></c:choose></td></tr></c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页 <a href="?page=previous">上一页</a> <a href="?page=next">下一页</a></p>
</body></html>
