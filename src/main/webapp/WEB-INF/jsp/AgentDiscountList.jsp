<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>代理商折扣率</title></head><body>
<h2>代理商折扣率</h2>
<form method="get" action="${pageContext.request.contextPath}/finance/viewAgentDiscount.do">
代理商名称：<input name="name" value="<c:out value='${name}' />" /> 每页：<input name="pageSize" value="${pageSize}" size="4" />
<input type="submit" value="查询" />
</form>
<table border="1">
<tr><th>ID</th><th>代理商</th><th>首充限额（分）</th><th>首次入资返点率</th><th>首次入资消费返点率</th><th>续费返点率</th><th>续费消费返点率</th><th>备注</th><th></th></tr>
<c:forEach var="i" items="${itemList.pageList}">
<tr><td>${i.agent.agentId}</td><td><c:out value="${i.agent.name}" /></td><td>${i.agentDis.depositAmountLimit}</td>
<td>${i.agentDis.depositRatio}</td><td>${i.agentDis.depositCostRatio}</td><td>${i.agentDis.renewRatio}</td><td>${i.agentDis.renewCostRatio}</td>
<td><c:out value="${i.agentDis.comment}" /></td>
<td><a href="${pageContext.request.contextPath}/finance/modifyAgentDiscount.do?agentId=${i.agent.agentId}">修改</a></td></tr>
</c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页（共 ${itemList.nrOfElements} 条）
<c:if test="${!itemList.firstPage}"><a href="${pageContext.request.contextPath}/finance/viewAgentDiscount.do?page=previous">上一页</a></c:if>
<c:if test="${!itemList.lastPage}"><a href="${pageContext.request.contextPath}/finance/viewAgentDiscount.do?page=next">下一页</a></c:if></p>
</body></html>
