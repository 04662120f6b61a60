<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>代理商成本</title></head><body>
<h2>代理商成本</h2>
<form method="get">
代理商名称<input name="agentName" value="${agentName}"/> 类型<input name="type" value="${type}"/>
成本日期<input name="fromTimeCost" value="${fromTimeCost}"/>-<input name="toTimeCost" value="${toTimeCost}"/>
录入日期<input name="fromTimeInput" value="${fromTimeInput}"/>-<input name="toTimeInput" value="${toTimeInput}"/>
每页<input name="pageSize" value="${pageSize}"/> <input type="submit" value="查询"/>
</form>
<table border="1"><tr><th>ID</th><th>代理商ID</th><th>代理商名称</th><th>成本(分)</th><th>成本日期</th><th>类型</th><th>录入人</th><th>录入时间</th></tr>
<c:forEach var="i" items="${itemList.pageList}"><tr><td>${i.aciId}</td><td>${i.agentId}</td><td>${i.agentName}</td><td>${i.cost}</td><td>${i.costTime}</td><td>${i.costType}</td><td>${i.operator}</td><td>${i.operatorTime}</td></tr></c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页 <a href="?page=previous">上一页</a> <a href="?page=next">下一页</a></p>
</body></html>
