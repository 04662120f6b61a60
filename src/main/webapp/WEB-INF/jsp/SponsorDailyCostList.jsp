<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>广告商日消费</title></head><body>
<h2>广告商日消费</h2>
<form method="get"><input type="hidden" name="isAgent" value="false"/>
名称<input name="name" value="${name}"/> 精确<input type="checkbox" name="isExact" value="true"<c:if test="${isExact}"> checked</c:if>/>
日期<input name="fromTime" value="${fromTime}"/>-<input name="toTime" value="${toTime}"/>
每页<input name="pageSize" value="${pageSize}"/> <input type="submit" value="查询"/>
</form>
<table border="1"><tr><th>广告商</th><th>日期</th><th>折前</th><th>实际金额</th><th>体验金</th><th>折后</th><th>超预算</th></tr>
<c:forEach var="i" items="${itemList.pageList}"><tr><td>${i.sponsor.name}</td><td>${i.sponsorDailyCost.sdcDate}</td><td>${i.costBeforeDiscountHR}</td><td>${i.actualCostHR}</td><td>${i.virtualCostHR}</td><td>${i.costAfterDiscountHR}</td><td>${i.overBudgetCostHR}</td></tr></c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页 <a href="?page=previous">上一页</a> <a href="?page=next">下一页</a></p>
</body></html>
