-- SponsorQueryDaoImpleTest: sponsors 4 and 5, and two agents whose name contains 广州
INSERT INTO AGENT (AGENT_ID, NAME) VALUES (1, '广州示例代理一'), (2, '广州示例代理二'), (3, '样例县代理');
INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES
	(4, 1, '示例城星河样板集团', 'demo_sponsor@mail.example'),
	(5, 3, '样例县远山测试集团', 'sample_sponsor@mail.example');
