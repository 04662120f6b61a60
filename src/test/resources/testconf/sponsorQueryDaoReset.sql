-- SponsorQueryDaoImpleTest: its tables are made anew from schema.sql on each start
DROP TABLE IF EXISTS SPONSOR;
DROP TABLE IF EXISTS AGENT;
