<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>账户日报</title></head><body>
<h2>账户日报</h2>
<form method="get">日期<input name="fromTime" value="${fromTime}"/>-<input name="toTime" value="${toTime}"/>
每页<input name="pageSize" value="${pageSize}"/> <input type="submit" value="查询"/></form>
<table border="1"><tr><th>日期</th><th>广告商入资数</th><th>入资实际</th><th>入资体验金</th><th>新广告商数</th><th>新入资实际</th><th>新入资体验金</th><th>撤资数</th><th>撤资实际</th><th>撤资体验金</th>
<th>代理商入资数</th><th>入资实际</th><th>入资虚拟</th><th>撤资数</th><th>撤资实际</th><th>撤资虚拟</th></tr>
<c:forEach var="i" items="${itemList.pageList}"><c:set var="r" value="${i.accountDailyReport}"/><tr><td>${r.adrDate}</td><td>${r.spDepNum}</td><td>${i.spDepActAmountHR}</td><td>${i.spDepVirAmountHR}</td><td>${r.spNewNum}</td><td>${i.spNewActAmountHR}</td><td>${i.spNewVirAmountHR}</td><td>${r.spRfNum}</td><td>${i.spRfActAmountHR}</td><td>${i.spRfVirAmountHR}</td>
<td>${r.agDepNum}</td><td>${i.agDepActAmountHR}</td><td>${i.agDepVirAmountHR}</td><td>${r.agRfNum}</td><td>${i.agRfActAmountHR}</td><td>${i.agRfVirAmountHR}</td></tr></c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页 <a href="?page=previous">上一页</a> <a href="?page=next">下一页</a></p>
</body></html>
