<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>月结结算</title></head><body>
<h2>月结广告商结算</h2>
<form method="get" action="${pageContext.request.contextPath}/monthly/viewMonthlySponsorSettlement.do">
名称：<input name="name" value="<c:out value='${name}' />" /> 登录名：<input name="logonId" value="<c:out value='${logonId}' />" />
状态：<select name="status"><option value="-1">全部</option><option value="0" ${status == '0' ? 'selected' : ''}>正常</option><option value="1" ${status == '1' ? 'selected' : ''}>非正常</option></select>
结算：<select name="payment"><option value="-1">全部</option><option value="0" ${payment == '0' ? 'selected' : ''}>已结算</option><option value="1" ${payment == '1' ? 'selected' : ''}>未结算</option></select>
收入确认：<select name="isConfirmed"><option value="-1">不限</option><option value="0" ${isConfirmed == '0' ? 'selected' : ''}>已确认收入</option><option value="1" ${isConfirmed == '1' ? 'selected' : ''}>未确认收入</option></select><br />
结算月份：<input name="fromTime" value="<c:out value='${fromTime}' />" />至<input name="toTime" value="<c:out value='${toTime}' />" />
确认月份：<input name="fromConfirmMonth" value="<c:out value='${fromConfirmMonth}' />" />至<input name="toConfirmMonth" value="<c:out value='${toConfirmMonth}' />" />（yyyy-MM）
每页：<input name="pageSize" value="${pageSize}" size="4" /> <input type="submit" value="查询" />
</form>
<p>共 ${count} 条；总消费 ${allComsumption} 元，总收入 ${allIncome} 元，应付 ${allPay} 元</p>
<table border="1">
<tr><th>广告商</th><th>结算月份</th><th>总消费</th><th>体验金结余</th><th>折扣</th><th>结算消费</th><th>收入</th><th>实际金额结余</th><th>实时实际金额结余</th><th>应付</th><th>结算</th><th>确认月份</th><th>操作</th></tr>
<c:forEach var="s" items="${itemList.pageList}">
<tr><td><c:out value="${s.sponsor.name}" />（${s.sponsor.sponsorId}）</td><td>${s.sms.settlemnetMonth}</td><td>${s.totalComsumption}</td><td>${s.virtualAmountBalance}</td>
<td>${s.discountRate}</td><td>${s.totalConsumptionOfIncome}</td><td>${s.totalIncome}</td><td>${s.actualAmountBalance}</td><td>${s.realTimeActualAmountBalance}</td>
<td>${s.toBePaid}</td><td>${s.paymentStatus}</td><td>${s.sms.confirmMonth}</td>
<td><c:if test="${s.settle and s.needToSettle == 'need'}"><a href="settleMonthlySponsorAccount.do?smsId=${s.sms.smsId}">提交结算</a></c:if></td></tr>
</c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页
<a href="viewMonthlySponsorSettlement.do?page=previous">上一页</a> <a href="viewMonthlySponsorSettlement.do?page=next">下一页</a></p>
</body></html>
