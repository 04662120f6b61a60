<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>月收入汇总</title></head><body>
<h2>月收入汇总</h2>
<p>${error}</p>
<form method="get" action="revenueQuery.do">月份<input name="yearMonth" value="${yearMonth}"/>（yyyy-MM） <input type="submit" value="查询"/></form>
<c:if test="${not empty revenueSummary}"><c:set var="r" value="${revenueSummary}"/>
<table border="1">
<tr><th>月份</th><td>${r.summaryMonth}</td></tr>
<tr><th>总收入</th><td>${r.totalRevenueString}</td></tr>
<tr><th>确认收入</th><td>${r.affirmRevenueString}</td></tr>
<tr><th>递延收入</th><td>${r.defferRevenueString}</td></tr>
<tr><th>广告商确认收入</th><td>${r.affirmSponsorRevenueString}</td></tr>
<tr><th>广告商递延收入</th><td>${r.deferredSponsorRevenueString}</td></tr>
<tr><th>代理商消费返点</th><td>${r.agentConsumeRebateString}</td></tr>
<tr><th>代理商奖励返点</th><td>${r.agentRewardRebateString}</td></tr>
<tr><th>代理商余额</th><td>${r.agentBalanceString}</td></tr>
<tr><th>审核状态</th><td>${r.auditStatusString}</td></tr>
</table>
<c:if test="${r.canAudit}"><a href="revenueQuery.do?yearMonth=${yearMonth}&amp;operateType=auditpass">审核通过</a> <a href="revenueQuery.do?yearMonth=${yearMonth}&amp;operateType=auditunpass">审核不通过</a></c:if>
<a href="revenueQueryExport.do?yearMonth=${yearMonth}">下载xlsx</a>
</c:if>
<form method="post" action="revenueQueryUpload.do" enctype="multipart/form-data">月份<input name="yearMonth" value="${yearMonth}"/> 文件<input type="file" name="uploadFileInput"/> <input type="submit" value="上传xlsx"/></form>
</body></html>
