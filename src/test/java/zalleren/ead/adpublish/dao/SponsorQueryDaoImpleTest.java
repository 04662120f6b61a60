/*
 * Integration tests that start a Spring context from a test XML file, take the bean named
 * sponsorDao and check SponsorQueryDao lookups against rows the test database must hold, such as
 * sponsors with ids 4 and 5. The four test methods each build their own context and close it; main
 * runs only the first one, without a JUnit runner.
 */
package zalleren.ead.adpublish.dao;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;

public class SponsorQueryDaoImpleTest extends TestCase {
    

    public static void main(String[] args) {
        new SponsorQueryDaoImpleTest().testGetSponsorsByLikeNameAndUserName();
    }
    public void testGetSponsorsByLikeNameAndUserName(){
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("testconf/appContextForTest.xml");
        SponsorQueryDao sponsorDao = (SponsorQueryDao) ctx.getBean("sponsorDao");
        List<Sponsor> list=sponsorDao.getSponsorsByLikeNameAndUserName("示例城星河样板集团", null);
        Assert.assertEquals(4L, list.get(0).getSponsorId());
        // The second name is the tail of the first, so the %...% pattern still finds sponsor 4,
        // and the size check shows that no other sponsor name contains it.
        list=sponsorDao.getSponsorsByLikeNameAndUserName("星河样板集团", null);
        Assert.assertEquals(4L, list.get(0).getSponsorId());
        Assert.assertEquals(1, list.size());
        Assert.assertEquals("示例城星河样板集团", list.get(0).getName());
        
        // A null name drops the name condition, so only the login pattern decides the match.
        list=sponsorDao.getSponsorsByLikeNameAndUserName(null, "demo_sponsor@mail.example");
        Assert.assertEquals(4L, list.get(0).getSponsorId());
        ctx.close();
    }
    
    public void testGetSponsorIdsByLikeNameAndUserName(){
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("appContextForTest.xml");
		// The finally block closes the context even when an assertion fails.
		try {
		SponsorQueryDao sponsorDao = (SponsorQueryDao) ctx.getBean("sponsorDao");
		List<Long> list=sponsorDao.getSponsorIdsByLikeNameAndUserName("示例城星河样板集团", null);
		Assert.assertEquals(4L, list.get(0).longValue());
		Assert.assertEquals(1, list.size());

		list=sponsorDao.getSponsorIdsByLikeNameAndUserName(null, "demo_sponsor@mail.example");
		Assert.assertEquals(4L, list.get(0).longValue());
		} finally {
			ctx.close();
		}
	}
	public void testGetSponsorsByIds(){
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("appContextForTest.xml");
		SponsorQueryDao sponsorDao = (SponsorQueryDao) ctx.getBean("sponsorDao");
		List<Long> params=new ArrayList<Long>();
		params.add(5L);
		List<Sponsor> list=sponsorDao.getSponsorsByIds(params);
		Assert.assertEquals("样例县远山测试集团", list.get(0).getName());
		Assert.assertEquals(1, list.size());
		// With ids 5 and 4 both in the IN clause, the test expects two sponsors, with id 5's
		// sponsor first.
		params.add(4L);
		list=sponsorDao.getSponsorsByIds(params);
		Assert.assertEquals("样例县远山测试集团", list.get(0).getName());
		Assert.assertEquals("示例城星河样板集团", list.get(1).getName());
		Assert.assertEquals(2, list.size());
		ctx.close();
	}
	public void testGetAgentsByLikeName(){
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("appContextForTest.xml");
		SponsorQueryDao sponsorDao = (SponsorQueryDao) ctx.getBean("sponsorDao");
		List<Agent> list=sponsorDao.getAgentsByLikeName("广州");
		Assert.assertEquals(2, list.size());
		ctx.close();
	}
	/**
	 * Its name lacks the test prefix and it takes a parameter, so TestCase does not run it; it
	 * runs only when called directly.
	 */
	public  void getAgentIdsByLikeName(String name){
		ApplicationContext ctx = new ClassPathXmlApplicationContext("appContextForTest.xml");
		SponsorQueryDao sponsorDao = (SponsorQueryDao) ctx.getBean("sponsorDao");
		List<Long> list=sponsorDao.getAgentIdsByLikeName("广州");
		Assert.assertEquals(0, list.size());
		
	}
	
	/**
	 * Like the method above, this runs only when called directly; it expects no agent with id 1.
	 */
	public void getAgentsByIds(String name){
		ApplicationContext ctx = new ClassPathXmlApplicationContext("appContextForTest.xml");
		SponsorQueryDao sponsorDao = (SponsorQueryDao) ctx.getBean("sponsorDao");
		List<Long> params=new ArrayList<Long>();
		params.add(1L);
		List<Agent> list=sponsorDao.getAgentsByIds(params);
		Assert.assertEquals(0, list.size());
	}
}
