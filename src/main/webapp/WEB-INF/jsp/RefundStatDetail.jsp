<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>退款明细</title></head><body>
<script>function toggleQuit(id){var x=new XMLHttpRequest();x.open("POST","changeQuitBillStatus.s");x.setRequestHeader("Content-Type","application/x-www-form-urlencoded");
x.onload=function(){document.getElementById("quit"+id).innerHTML=JSON.parse(x.responseText).res;};x.send("eventId="+id);}</script>
<h2>退款明细</h2>
${fromDate} 至 ${toDate}，渠道 ${agentName}，${audit}；退款 ${num} 笔，${amount}
<table border="1"><tr><th>广告商名称</th><th>广告商账号</th><th>退款额</th><th>退款时间</th><th>审核状态</th><th>审核时间</th><th>备注</th><th>余额</th><th>首次入资时间</th><th>是否当月客户</th><th>是否退单</th></tr>
<c:forEach var="item" items="${itemlist}"><tr><td>${item.sponsorName}</td><td>${item.sponsorUserName}</td><td>${item.actualBalanceRMB}</td><td>${item.refundDate}</td>
<td>${item.auditStatus == 0 ? '审核通过' : (item.auditStatus == 2 ? '审核不通过' : '未审核')}</td><td>${item.auditStatus == 0 ? item.auditTime : '--'}</td><td><c:out value="${item.remark}"/></td>
<td>${item.newActualBalanceRMB}</td><td>${item.firstBillingTime}</td><td>${item.curMonthCustomer ? '是' : '否'}</td>
<td><span id="quit${item.eventId}">${item.quitBill ? '是' : '否'}</span> <button onclick="toggleQuit(${item.eventId})">切换</button></td></tr></c:forEach>
</table>
<form method="post" action="viewRefundStatDetail.s"><input type="hidden" name="fromDate" value="${command.fromDate}"><input type="hidden" name="toDate" value="${command.toDate}"><input type="hidden" name="viewTime" value="${command.viewTime}"><input type="hidden" name="statTime" value="${command.statTime}">
<input type="hidden" name="agentIds" value="${command.agentIds}"><input type="hidden" name="auditStatus" value="${command.auditStatus}"><input type="hidden" name="queryTimeType" value="${command.queryTimeType}"><input type="hidden" name="num" value="${command.num}"><input type="hidden" name="amount" value="${command.amount}"><input type="hidden" name="pageSize" value="${command.pageSize}">
第 ${command.curPageNo}/${command.totalPageNo} 页
<button name="curPageNo" value="${command.prePageNo}">上一页</button><button name="curPageNo" value="${command.nextPageNo}">下一页</button></form>
</body></html>
