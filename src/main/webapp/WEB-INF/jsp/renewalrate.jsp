<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>代理商续费率</title></head><body>
<h2>代理商续费率</h2>
<p>${headline}</p>
<form method="get">
代理商名称<input name="spid" value="${choosen}"/> 月份<input name="month" value="${month}"/>（yyyy-MM）
<input type="checkbox" name="type" value="1"<c:if test="${s1 == 1}"> checked</c:if>/>类型1
<input type="checkbox" name="type" value="2"<c:if test="${s2 == 1}"> checked</c:if>/>类型2
<input type="checkbox" name="type" value="3"<c:if test="${s3 == 1}"> checked</c:if>/>类型3
<input type="submit" value="查询"/>
</form>
<c:if test="${not empty size}"><p>广告商数：${size}</p></c:if>
<table border="1"><tr><th>代理商</th><th>ID</th><th>客户类型</th><th>推广计划数</th><th>续费数</th><th>续费次数</th><th>余额不足数</th><th>续费率(%)</th></tr>
<c:forEach var="i" items="${list}"><tr><td>${i.name}</td><td>${i.sponsorId}</td><td>${i.sponsorType}</td><td>${i.totalNum}</td><td>${i.renewNum}</td><td>${i.renewTimes}</td><td>${i.noBalanceNum}</td><td>${i.renewalRate}</td></tr></c:forEach>
</table>
</body></html>
