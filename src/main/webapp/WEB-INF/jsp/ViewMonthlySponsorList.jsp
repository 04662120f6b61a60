<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>月结合同</title></head><body>
<h2>月结广告商合同</h2>
<form method="get" action="${pageContext.request.contextPath}/monthly/viewMonthlySponsor.do">
<input type="hidden" name="isAgent" value="false" />
广告商名称：<input name="sponsorName" value="<c:out value='${sponsorName}' />" /> 登录名：<input name="username" value="<c:out value='${username}' />" />
每页：<input name="pageSize" value="${pageSize}" size="4" /> <input type="submit" value="查询" />
<a href="viewMonthlySponsor.do?isAgent=false&amp;isAudit=true">待审核合同</a>
</form>
<table border="1">
<tr><th>广告商</th><th>登录名</th><th>合同编号</th><th>开始</th><th>结束</th><th>信用额度</th><th>更新日期</th><th>确认日期</th><th>合同文件</th><th>备注</th><th>操作</th></tr>
<c:forEach var="w" items="${itemList.pageList}">
<tr><td><c:out value="${w.sponsorName}" />（${w.sponsorId}）</td><td><c:out value="${w.username}" /></td><td><c:out value="${w.contractId}" /></td>
<td>${w.contractStartDate}</td><td>${w.contractEndDate}</td><td>${w.creditPoints}</td><td>${w.lastUpdateTime}</td><td>${w.confirmTimeDate}</td>
<td><c:if test="${not empty w.fileUrl}"><a href="${w.fileUrl}"><c:out value="${w.fileName}" /></a></c:if></td><td><c:out value="${w.remark}" /></td>
<td><c:url var="add" value="contractManagement.do"><c:param name="m" value="detail" /><c:param name="sponsorId" value="${w.sponsorId}" /><c:param name="sponsorName" value="${w.sponsorName}" /><c:param name="username" value="${w.username}" /><c:param name="endTime" value="${w.contractEndDate}" /></c:url>
<a href="${add}">新增合同</a>
<c:if test="${not empty w.smcId}"><c:url var="edit" value="contractManagement.do"><c:param name="m" value="detail" /><c:param name="smcId" value="${w.smcId}" /><c:param name="sponsorId" value="${w.sponsorId}" /><c:param name="sponsorName" value="${w.sponsorName}" /><c:param name="username" value="${w.username}" /><c:param name="contractId" value="${w.contractId}" /></c:url>
<a href="${edit}">修改</a>
<c:if test="${empty w.confirmTime}"><a href="contractManagement.do?m=confirm&amp;smcId=${w.smcId}">确认收入</a></c:if></c:if></td></tr>
</c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页，共 ${itemList.nrOfElements} 条
<a href="viewMonthlySponsor.do?page=previous">上一页</a> <a href="viewMonthlySponsor.do?page=next">下一页</a></p>
</body></html>
