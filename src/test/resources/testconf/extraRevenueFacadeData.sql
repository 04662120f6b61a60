-- ExtraRevenueFacadeImpleTest: the login name "ample_buyer@163.co" becomes the pattern
-- %ample_buyer@163.co%@163.com%, which the double-suffixed names below match.
-- Agent 37420 has five rows after 2011-04-11 (revenue 100000+50000+75000, spending 100000+65000),
-- its first user 37430 (example_buyer@163.com) is the name the list shows, user 37431 the one the
-- filter finds. Agent 37421 only makes the name 示例测试商贸行 match an agent, so that search keeps
-- to sponsor 37410, whose one row is before the start date, and history 37408 is copied by the test.
DELETE FROM EXTRA_REVENUE_DETAIL WHERE USER_ID IN (37410, 37420);
DELETE FROM SPONSOR_ACCOUNT_HISTORY WHERE SAH_ID = 37408;
DELETE FROM USER WHERE USER_ID IN (37430, 37431);
INSERT INTO AGENT (AGENT_ID, NAME) VALUES (37420, '示例测试商务代理'), (37421, '示例测试商贸行代理部');
INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES
	(37410, 37421, '示例测试商贸行', 'example_buyer@163.com@163.com');
INSERT INTO USER (USER_ID, AGENT_ID, NAME) VALUES
	(37430, 37420, 'example_buyer@163.com'),
	(37431, 37420, 'sample_buyer@163.com@163.com');
INSERT INTO EXTRA_REVENUE_DETAIL (ERD_ID, AHID, USER_ID, USER_TYPE, ER_TYPE, ER_BALANCE, AUDIT_STATUS, OPERATE_TIME, OPERATOR_ID, REMARK) VALUES
	(37440, 37450, 37420, 1, 41, 100000, 1, 1302600000000, 'tester', '服务费'),
	(37441, 37451, 37420, 1, 41, 50000, 1, 1302610000000, 'tester', '服务费'),
	(37442, 37452, 37420, 1, 16, 75000, 1, 1302620000000, 'tester', '额外费用'),
	(37443, 37453, 37420, 1, 42, 100000, 1, 1302630000000, 'tester', '返还'),
	(37444, 37454, 37420, 1, 42, 65000, 1, 1302640000000, 'tester', '返还'),
	(37445, 37407, 37410, 0, 41, 20000, 1, 1301600000000, 'tester', '服务费');
INSERT INTO SPONSOR_ACCOUNT_HISTORY (SAH_ID, TO_USER_ID, OPERATE_TYPE, ACTUAL_BALANCE, OPERATOR_ID, OPERATE_TIME, AUDIT_STATUS, REMARK) VALUES
	(37408, 37410, 11, 30000, 'tester', 1302700000000, 1, '服务费');
