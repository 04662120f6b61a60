<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>查找广告商</title></head><body>
<h2>查找广告商</h2>
<form action="${pageContext.request.contextPath}/adpublish/viewSaList.do" method="get">
<input type="hidden" name="isAgent" value="false"><input type="hidden" name="isSimplfy" value="true">
名称 <input name="name" value="<c:out value="${name}"/>">
登录名 <input name="logonId" value="<c:out value="${logonId}"/>">
<input type="hidden" name="status" value="-1">
<input type="submit" value="查找">
</form>
<table border="1">
<tr><th>ID</th><th>名称</th><th>登录名</th><th>状态</th></tr>
<c:forEach var="s" items="${itemList.pageList}">
<tr><td>${s.sponsor.sponsorId}</td><td><c:out value="${s.sponsor.name}"/></td><td><c:out value="${s.sponsor.userName}"/></td><td>${s.statusHR}</td></tr>
</c:forEach>
</table>
第 ${itemList.page + 1} / ${itemList.pageCount} 页
<c:if test="${!itemList.firstPage}"><a href="${pageContext.request.contextPath}/adpublish/viewSaList.do?page=previous">上一页</a></c:if>
<c:if test="${!itemList.lastPage}"><a href="${pageContext.request.contextPath}/adpublish/viewSaList.do?page=next">下一页</a></c:if>
</body></html>
