<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title><c:out value="${head}" /></title></head><body>
<h2><c:out value="${head}" /></h2>
<ul><c:forEach var="m" items="${msgList}"><li><c:out value="${m}" /></li></c:forEach></ul>
<a href="javascript:history.back()">返回</a>
</body></html>
