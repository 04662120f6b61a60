<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><head><title>设置月结折扣</title></head><body>
<h2>设置月结折扣</h2>
<c:set var="smd" value="${command.smd}" />
<p>广告商：<c:out value="${command.sponsor.name}" />（ID ${command.sponsor.sponsorId}）；当前生效：${smd.discountType == 1 ? '固定折扣' : (smd.discountType == 2 ? '按月消费' : '按日均消费')}</p>
<form method="post" action="${pageContext.request.contextPath}/monthly/setMonthlySponsorRate.do">
<input type="hidden" name="asId" value="${command.sponsor.sponsorId}" />
<p><input type="radio" name="discountType" value="1" ${smd.discountType == 1 ? 'checked' : ''} />固定折扣：<input name="fix" value="${command.discountRate}" />（万分比，如 9000 为九折）</p>
<p><input type="radio" name="discountType" value="2" ${smd.discountType != 1 ? 'checked' : ''} />阶梯折扣，按
<select name="subDiscountType"><option value="2" ${smd.discountType == 2 ? 'selected' : ''}>月消费</option><option value="3" ${smd.discountType == 3 ? 'selected' : ''}>日均消费</option></select>（金额单位分；填 0 的行不保存）</p>
<table border="1"><tr><th>左值</th><th>条件</th><th>右值</th><th>折扣（万分比）</th></tr>
<c:forEach var="d" items="${command.smddList}">
<tr><td><input name="lop" value="${d.leftOperand}" /></td><td><select name="logicSymbol">
<c:forEach var="o" items="0:等于,1:大于,2:小于,3:大于等于,4:小于等于,5:区间[左，右)"><c:set var="k" value="${fn:substringBefore(o, ':')}" /><option value="${k}" ${k == d.logicSymbol ? 'selected' : ''}>${fn:substringAfter(o, ':')}</option></c:forEach>
</select></td><td><input name="rop" value="${d.rightOperand}" /></td><td><input name="subDisc" value="${d.discountRate}" /></td></tr>
</c:forEach>
<c:forEach begin="1" end="5">
<tr><td><input name="lop" value="0" /></td><td><select name="logicSymbol">
<c:forEach var="o" items="0:等于,1:大于,2:小于,3:大于等于,4:小于等于,5:区间[左，右)"><option value="${fn:substringBefore(o, ':')}">${fn:substringAfter(o, ':')}</option></c:forEach>
</select></td><td><input name="rop" value="0" /></td><td><input name="subDisc" value="0" /></td></tr>
</c:forEach>
</table>
<p>备注：<input name="comment" /></p>
<input type="submit" value="提交审核" />
</form>
</body></html>
