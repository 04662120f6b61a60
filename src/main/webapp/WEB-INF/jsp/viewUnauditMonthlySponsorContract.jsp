<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>待审核月结合同</title></head><body>
<h2>待审核的月结合同</h2>
<form method="get" action="${pageContext.request.contextPath}/monthly/viewMonthlySponsor.do">
<input type="hidden" name="isAgent" value="false" /><input type="hidden" name="isAudit" value="true" />
广告商名称：<input name="sponsorName" value="<c:out value='${sponsorName}' />" /> 登录名：<input name="username" value="<c:out value='${username}' />" />
每页：<input name="pageSize" value="${pageSize}" size="4" /> <input type="submit" value="查询" />
</form>
<table border="1">
<tr><th>广告商</th><th>登录名</th><th>合同编号</th><th>开始</th><th>结束</th><th>信用额度</th><th>更新日期</th><th>合同文件</th><th>备注</th><th>审核</th></tr>
<c:forEach var="w" items="${itemList.pageList}">
<tr><td><c:out value="${w.sponsorName}" />（${w.sponsorId}）</td><td><c:out value="${w.username}" /></td><td><c:out value="${w.contractId}" /></td>
<td>${w.contractStartDate}</td><td>${w.contractEndDate}</td><td>${w.creditPoints}</td><td>${w.lastUpdateTime}</td>
<td><c:if test="${not empty w.fileUrl}"><a href="${w.fileUrl}"><c:out value="${w.fileName}" /></a></c:if></td><td><c:out value="${w.remark}" /></td>
<td><a href="contractManagement.do?m=audit&amp;smcId=${w.smcId}&amp;result=pass">通过</a> <a href="contractManagement.do?m=audit&amp;smcId=${w.smcId}&amp;result=fail">不通过</a></td></tr>
</c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页，共 ${itemList.nrOfElements} 条
<a href="viewMonthlySponsor.do?page=previous">上一页</a> <a href="viewMonthlySponsor.do?page=next">下一页</a></p>
</body></html>
