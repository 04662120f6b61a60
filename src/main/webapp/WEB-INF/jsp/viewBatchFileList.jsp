<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>批量文件</title></head><body>
<h2>批量操作文件</h2>
<table border="1">
<tr><th>文件</th><th>批量操作</th><th>对象</th><th>记录数</th><th>操作人</th><th>生成时间</th></tr>
<c:forEach var="f" items="${itemList.pageList}">
<tr><td><a href="${f.fileUrl}"><c:out value="${f.fileName}" /></a></td><td>${f.operateTypeHR}</td><td>${f.toUserTypeHR}</td><td>${f.lineCount}</td>
<td><c:out value="${f.batchFile.operatorId}" /></td><td>${f.createTimeHR}</td></tr>
</c:forEach>
</table>
<p>第 ${itemList.page + 1} / ${itemList.pageCount} 页，每页 ${pageSize} 条
<a href="viewBatchFileList.do?page=previous">上一页</a> <a href="viewBatchFileList.do?page=next">下一页</a></p>
</body></html>
