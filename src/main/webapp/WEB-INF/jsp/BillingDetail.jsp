<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>新开单客户消费明细</title></head><body>
<h2>新开单客户消费明细</h2>
${fromDate} 至 ${toDate}，渠道 ${agentName}，${audit}；开单 ${num} 笔，${amount}；消费 ${consumption}
<form method="post" action="viewBillingDetail.xls"><input type="hidden" name="fromDate" value="${command.fromDate}"><input type="hidden" name="toDate" value="${command.toDate}"><input type="hidden" name="viewTime" value="${command.viewTime}"><input type="hidden" name="statTime" value="${command.statTime}">
<input type="hidden" name="agentIds" value="${command.agentIds}"><input type="hidden" name="auditStatus" value="${command.auditStatus}"><input type="hidden" name="queryTimeType" value="${command.queryTimeType}"><input type="hidden" name="num" value="${command.num}"><input type="hidden" name="amount" value="${command.amount}"><input type="submit" value="导出Excel"></form>
<table border="1"><tr><th>广告商名称</th><th>广告商账号</th><th>入资时间</th><th>开单金额</th><th>审核状态</th><th>审核时间</th><th>消费</th></tr>
<c:forEach var="item" items="${itemlist}"><tr><td>${item.sponsorName}</td><td>${item.sponsorUserName}</td><td>${item.depositTime}</td><td>${item.billingAmountRMB}</td>
<td>${item.auditStatus == 0 ? '审核通过' : (item.auditStatus == 2 ? '审核不通过' : '未审核')}</td><td>${item.auditStatus == 0 ? item.auditTime : '--'}</td><td>${item.consumptionAmountRMB}</td></tr></c:forEach>
</table>
</body></html>
