<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>月结合同</title></head><body>
<c:set var="d" value="${contractDetail}" />
<h2>${action == 'edit' ? '修改' : '新增'}月结合同</h2>
<p>广告商：<c:out value="${d.sponsorName}" />（ID ${d.sponsorId}，登录名 <c:out value="${d.username}" />）</p>
<c:if test="${d.isContractIdDulp}"><p>合同编号已存在或合同时间与已生效合同重合，请检查后重新提交。</p></c:if>
<form method="post" enctype="multipart/form-data" action="contractManagement.do?m=saveOrUpdate">
<input type="hidden" name="smcId" value="${d.smcId}" /><input type="hidden" name="sponsorId" value="${d.sponsorId}" />
<input type="hidden" name="sponsorName" value="<c:out value='${d.sponsorName}' />" /><input type="hidden" name="username" value="<c:out value='${d.username}' />" />
<p>合同编号：<input name="contractId" value="<c:out value='${d.contractId}' />" /></p>
<p>开始日期：<input name="startTime" value="${d.contractStartDate}" /> 结束日期：<input name="endTime" value="${d.contractEndDate}" />（yyyy-MM-dd）</p>
<p>信用额度（元）：<input name="creditPoints" value="${d.creditPoints}" /> 客户顾问：<input name="consultant" value="<c:out value='${d.consultant}' />" /></p>
<p>备注：<input name="remark" value="<c:out value='${d.remark}' />" /></p>
<p>合同文件（不超过 2MB）：<input type="file" name="contractFile" />
<c:if test="${d.hasUploaded}">已上传：<a href="${d.fileUrl}"><c:out value="${d.fileName}" /></a></c:if></p>
<input type="submit" value="提交审核" />
</form>
</body></html>
