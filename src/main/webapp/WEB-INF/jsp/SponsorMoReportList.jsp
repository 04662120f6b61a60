<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>广告商月报</title></head><body>
<h2>广告商月报</h2>
<form method="get"><input type="hidden" name="isAgent" value="false"/>
名称<input name="name" value="${name}"/> 月份<input name="month" value="${month}"/>
状态<select name="status"><c:forEach var="s" items="${stSelect}"><option value="${s.key}"<c:if test="${status == s.key}"> selected</c:if>>${s.value}</option></c:forEach></select>
每页<input name="pageSize" value="${pageSize}"/> <input type="submit" value="查询"/>
</form>
<a href="?report=true">导出CSV</a>
<table border="1"><tr><th>广告商名称</th><th>实际金额</th><th>月份</th><th>状态</th><th>代理商利润</th><th>本月预付利润</th><th>应付利润</th></tr>
<c:forEach var="i" items="${itemList.pageList}"><tr><td>${i.sponsor.name}</td><td>${i.actualCostHR}</td><td>${i.smrDateHR}</td><td>${i.statusHR}</td><td>${i.agentProfitHR}</td><td>${i.papIncrementHR}</td><td>${i.apAccountPayableHR}</td></tr></c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页 <a href="?page=previous">上一页</a> <a href="?page=next">下一页</a></p>
</body></html>
