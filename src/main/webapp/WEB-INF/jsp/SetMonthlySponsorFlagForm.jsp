<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>设为月结广告商</title></head><body>
<h2>设为月结广告商</h2>
<p>广告商：<c:out value="${command.sponsor.name}" />（ID ${command.sponsor.sponsorId}，登录名 <c:out value="${command.sponsor.userName}" />）；代理商：<c:out value="${command.sponsor.agent.name}" /></p>
<form method="post" action="${pageContext.request.contextPath}/monthly/setMonthlySponsorFlag.do">
<input type="hidden" name="asId" value="${command.sponsor.sponsorId}" />
<input type="submit" value="确认设为月结（提交审核）" />
</form>
</body></html>
