<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>批量操作上传</title></head><body>
<h2>${head}</h2>
<ul<c:if test="${isError}"> style="color:red"</c:if>><c:forEach var="m" items="${msgList}"><li>${m}</li></c:forEach></ul>
<form method="post" enctype="multipart/form-data">
操作对象<select name="toUserType"><option value="0">预付费广告商</option><option value="1">代理商</option></select>
操作类型<select name="operateType"><option value="7">虚拟金额/体验金入资</option></select>
文件（GBK CSV）<input type="file" name="batchFile"/> <input type="submit" value="上传"/>
</form>
</body></html>
