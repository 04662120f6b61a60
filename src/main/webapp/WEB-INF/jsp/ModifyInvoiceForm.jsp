<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>修改已处理发票</title></head><body>
<h2>修改已处理发票</h2>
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
<form method="post"><input type="hidden" name="ivId" value="${ivCommand.invoice.invoiceId}"/>
<c:choose><c:when test="${ivCommand.invoice.operateStatus == 3}">拒绝原因<input name="refuseReason" value="${ivCommand.invoice.refuseReason}"/></c:when>
<c:otherwise>发票编号<input name="billNo" value="${ivCommand.invoice.billNo}"/> 快递公司<input name="expressCorp" value="${ivCommand.invoice.expressCorp}"/> 快递单号<input name="expressNo" value="${ivCommand.invoice.expressNo}"/></c:otherwise></c:choose><br/>
备注<input name="rmk" value="${ivCommand.invoice.remark}"/> <input type="submit" value="保存"/>
</form>
</body></html>
