<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>上传代理商成本</title></head><body>
<h2>上传代理商成本</h2>
<p>${fileName} ${errorMessage}</p>
<form method="post" enctype="multipart/form-data">
文件（GBK CSV：代理商ID,代理商名称,成本(元),日期）：<input type="file" name="file"/>
类型：<input type="text" name="type" value="1"/>
<input type="submit" value="上传"/>
</form>
</body></html>
