<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>检查客户用户名</title></head><body>
<h2>检查客户用户名</h2>
<form method="post" action="renewStatCheck.s">
用户名, 每行一个<br><textarea name="userNamesString" rows="6" cols="30"></textarea><br>
<input type="submit" value="检查">
</form>
</body></html>
