<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>设置月结广告商</title></head><body>
<h2>可设为月结的广告商</h2>
<form method="get" action="${pageContext.request.contextPath}/monthly/viewUnflaggedMonthlySponsorList.do">
名称：<input name="name" value="<c:out value='${name}' />" /> 登录名：<input name="logonId" value="<c:out value='${logonId}' />" />
代理商：<input name="agentName" value="<c:out value='${agentName}' />" />
状态：<select name="status"><option value="-1">全部</option><option value="0" ${status == '0' ? 'selected' : ''}>正常</option><option value="1" ${status == '1' ? 'selected' : ''}>非正常</option></select>
创建日期：<input name="fromTime" value="<c:out value='${fromTime}' />" />至<input name="toTime" value="<c:out value='${toTime}' />" />（yyyy-MM-dd）
每页：<input name="pageSize" value="${pageSize}" size="4" /> <input type="submit" value="查询" />
</form>
<table border="1">
<tr><th>ID</th><th>名称</th><th>登录名</th><th>代理商</th><th>状态</th><th>创建时间</th><th>操作</th></tr>
<c:forEach var="s" items="${itemList.pageList}">
<tr><td>${s.sponsor.sponsorId}</td><td><c:out value="${s.sponsor.name}" /></td><td><c:out value="${s.sponsor.userName}" /></td>
<td><c:out value="${s.sponsor.agent.name}" /></td><td>${s.statusHR}</td><td>${s.createTimeHR}</td>
<td><a href="setMonthlySponsorFlag.do?asId=${s.sponsor.sponsorId}">设为月结</a></td></tr>
</c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页，共 ${itemList.nrOfElements} 条
<a href="viewUnflaggedMonthlySponsorList.do?page=previous">上一页</a> <a href="viewUnflaggedMonthlySponsorList.do?page=next">下一页</a></p>
</body></html>
