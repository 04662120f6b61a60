<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>代理商续费率更新</title></head><body>
<h2>代理商续费率已更新</h2>
<a href="renewalRate.do">查看续费率</a>
</body></html>
