<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>${head}</title></head><body>
<h2>${head}</h2>
<ul><c:forEach var="m" items="${msgList}"><li>${m}</li></c:forEach></ul>
<a href="javascript:history.back()">返回</a>
</body></html>
