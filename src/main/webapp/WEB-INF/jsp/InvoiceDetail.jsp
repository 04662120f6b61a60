<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>发票详情</title></head><body>
<h2>发票详情</h2>
<table border="1">
<tr><th>编号</th><td>${ivCommand.invoice.invoiceId}</td></tr>
<tr><th>用户</th><td>${ivCommand.userNameHR}（${ivCommand.userTypeHR}）</td></tr>
<tr><th>客户类型</th><td>${ivCommand.sponsorTypeHR}</td></tr>
<tr><th>发票类型</th><td>${ivCommand.invoiceTypeHR}</td></tr>
<tr><th>金额</th><td>${ivCommand.applyAmountHR}</td></tr>
<tr><th>抬头</th><td>${ivCommand.invoice.corpName}</td></tr>
<tr><th>状态</th><td>${ivCommand.operateStatusHR}</td></tr>
<tr><th>发票编号</th><td>${ivCommand.invoice.billNo}</td></tr>
<tr><th>快递</th><td>${ivCommand.invoice.expressCorp} ${ivCommand.invoice.expressNo}</td></tr>
<tr><th>拒绝原因</th><td>${ivCommand.invoice.refuseReason}</td></tr>
<tr><th>备注</th><td>${ivCommand.invoice.remark}</td></tr>
</table>
<form method="post"><input type="hidden" name="ivId" value="${ivCommand.invoice.invoiceId}"/><input type="submit" value="确定"/></form>
<a href="viewInvoice.do?page=current">返回列表</a>
</body></html>
