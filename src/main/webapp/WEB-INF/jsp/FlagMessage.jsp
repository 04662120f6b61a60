<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>${head}</title></head><body>
<h2>${head}</h2>
<ul><c:forEach var="m" items="${msgList}"><li><c:out value="${m}" /></li></c:forEach></ul>
<a href="${pageContext.request.contextPath}/monthly/viewMonthlySponsorList.do">返回月结广告商列表</a>
</body></html>
