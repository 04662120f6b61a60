<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>费用明细</title></head><body>
<h2>费用明细</h2>
<form method="get">信息<input name="info" value="${info}"/>
类型<select name="type"><c:forEach var="t" items="${tpSelect}"><option value="${t.key}"<c:if test="${type == t.key}"> selected</c:if>>${t.value}</option></c:forEach></select>
日期<input name="fromTime" value="${fromTime}"/>-<input name="toTime" value="${toTime}"/>
每页<input name="pageSize" value="${pageSize}"/> <input type="submit" value="查询"/></form>
<a href="editExpenseDetail.do">录入</a>
<table border="1"><tr><th>ID</th><th>类型</th><th>账务被动方</th><th>金额</th><th>发生日期</th><th>详细信息</th><th>操作人</th><th>操作时间</th></tr>
<c:forEach var="i" items="${itemList.pageList}"><tr><td>${i.expenseDetail.edId}</td><td>${i.typeHR}</td><td>${i.expenseDetail.toUser}</td><td>${i.amountHR}</td><td>${i.incurTimeHR}</td><td><c:out value="${i.expenseDetail.detailInfo}"/></td><td>${i.expenseDetail.operatorId}</td><td>${i.expenseDetail.operateTime}</td></tr></c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页 <a href="?page=previous">上一页</a> <a href="?page=next">下一页</a></p>
</body></html>
