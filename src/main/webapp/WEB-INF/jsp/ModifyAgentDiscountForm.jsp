<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>修改代理商折扣率</title></head><body>
<h2>修改代理商折扣率</h2>
<ul><c:forEach var="e" items="${requestScope['org.springframework.validation.BindingResult.command'].allErrors}"><li><c:out value="${e.defaultMessage}" /></li></c:forEach></ul>
<p>代理商：<c:out value="${command.agent.name}" />（ID ${command.agent.agentId}）；当前备注：<c:out value="${command.agentDis.comment}" /></p>
<form method="post" action="${pageContext.request.contextPath}/finance/modifyAgentDiscount.do">
<input type="hidden" name="agentId" value="${command.agent.agentId}" />
<p>首次入资返点率：<input name="agentDis.depositRatio" value="${command.agentDis.depositRatio}" /></p>
<p>首次入资消费返点率：<input name="agentDis.depositCostRatio" value="${command.agentDis.depositCostRatio}" /></p>
<p>续费返点率：<input name="agentDis.renewRatio" value="${command.agentDis.renewRatio}" /></p>
<p>续费消费返点率：<input name="agentDis.renewCostRatio" value="${command.agentDis.renewCostRatio}" /></p>
<p>备注：<input name="remark" /></p>
<input type="submit" value="提交审核" />
</form>
</body></html>
