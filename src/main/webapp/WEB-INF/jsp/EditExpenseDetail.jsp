<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<html><head><title>录入费用明细</title></head><body>
<h2>录入费用明细</h2>
<form:form commandName="command" method="post">
<form:errors path="*"/><br/>
类型<form:select path="expenseDetail.type"><c:forEach var="t" items="${command.expenseTypeList}"><form:option value="${t.type}">${t.name}</form:option></c:forEach></form:select><br/>
账务被动方<form:input path="expenseDetail.toUser"/><br/>
金额（元）<form:input path="amountHR"/><br/>
发生日期<form:input path="incurTimeHR"/>（yyyy-MM-dd）<br/>
详细信息<form:textarea path="expenseDetail.detailInfo"/><br/>
<input type="submit" value="提交"/>
</form:form>
</body></html>
