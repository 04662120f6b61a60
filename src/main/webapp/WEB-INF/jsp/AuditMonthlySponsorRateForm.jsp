<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>审核月结折扣</title></head><body>
<c:choose><c:when test="${command['class'].simpleName == 'ModelAndView'}">
<h2>${command.model.head}</h2>
<ul><c:forEach var="m" items="${command.model.msgList}"><li><c:out value="${m}" /></li></c:forEach></ul>
</c:when><c:otherwise>
<h2>审核月结折扣</h2>
<c:set var="smd" value="${command.smd}" />
<p>广告商：<c:out value="${command.sponsor.name}" />（ID ${command.sponsor.sponsorId}）；流水号 ${command.sah.sahId}；备注：<c:out value="${smd.comment}" /></p>
<c:choose><c:when test="${smd.discountType == 1}"><p>固定折扣：${command.discountRateShow}</p></c:when>
<c:otherwise><p>阶梯折扣，按${smd.discountType == 2 ? '月消费' : '日均消费'}（条件：0 等于，1 大于，2 小于，3 大于等于，4 小于等于，5 区间[左，右)）</p>
<table border="1"><tr><th>左值</th><th>条件</th><th>右值</th><th>折扣（万分比）</th></tr>
<c:forEach var="d" items="${command.smddList}"><tr><td>${d.leftOperand}</td><td>${d.logicSymbol}</td><td>${d.rightOperand}</td><td>${d.discountRate}</td></tr></c:forEach>
</table></c:otherwise></c:choose>
<form method="post" action="${pageContext.request.contextPath}/monthly/auditMonthlySponsorRate.do">
<input type="hidden" name="sId" value="${command.sah.sahId}" />
<input type="radio" name="auditStatus" value="3" checked />通过 <input type="radio" name="auditStatus" value="2" />不通过
<input type="submit" value="提交" />
</form>
</c:otherwise></c:choose>
</body></html>
