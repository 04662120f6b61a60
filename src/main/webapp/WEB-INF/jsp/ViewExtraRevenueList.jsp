<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>额外收入明细</title></head><body>
<h2>额外收入明细</h2>
<form method="get">
名称<input name="toUserName" value="${toUserName}"/> 登录名<input name="logonId" value="${logonId}"/>
操作类型<input name="operateType" value="${operateType}"/> 用户类型<input name="userType" value="${userType}"/>
日期<input name="fromTime" value="${fromTime}"/>-<input name="toTime" value="${toTime}"/>
每页<input name="pageSize" value="${pageSize}"/> <input type="hidden" name="page" value="1"/><input type="submit" value="查询"/>
</form>
<p>记录数：${statics.recordNumber} 收入：${statics.revenueAmountHr} 支出：${statics.spendingAmountHr} 合计：${statics.totalRevenueAmountHr}</p>
<table border="1"><tr><th>用户</th><th>登录名</th><th>用户类型</th><th>操作类型</th><th>收入</th><th>支出</th><th>时间</th><th>备注</th></tr>
<c:forEach var="i" items="${summary.list}"><tr><td>${i.toUserName}</td><td>${i.loginName}</td><td>${i.toUserTypeName}</td><td>${i.operateTypeName}</td><td>${i.revenueAmount}</td><td>${i.spendingAmount}</td><td>${i.operateTime}</td><td>${i.remark}</td></tr></c:forEach>
</table>
<c:url var="q" value=""><c:param name="toUserName" value="${toUserName}"/><c:param name="logonId" value="${logonId}"/><c:param name="operateType" value="${operateType}"/><c:param name="userType" value="${userType}"/><c:param name="fromTime" value="${fromTime}"/><c:param name="toTime" value="${toTime}"/><c:param name="pageSize" value="${pageSize}"/></c:url>
<p>第 ${summary.page} / ${summary.totalPage} 页（共 ${summary.totalNumber} 条）
<a href="${q}&amp;page=1">首页</a> <a href="${q}&amp;page=${summary.nextPage}">下一页</a> <a href="${q}&amp;page=${summary.totalPage}">末页</a></p>
</body></html>
