/*
 * Serves an AJAX name lookup: it searches agent or sponsor names by the "name" parameter, cuts the
 * result into pages of ten, and writes the requested page as JSON straight to the response. The
 * request parameter "range" chooses the DAO and "toPage" chooses the page. Because the JSON is
 * written to the output stream and the method returns null, no view is rendered. dealwithKeywords
 * is a separate helper that trims a keyword array down to unique, non-blank entries.
 */
package zalleren.ead.finance.web;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

import zalleren.ead.adpublish.dao.AgentQueryDao;
import zalleren.ead.adpublish.dao.SponsorQueryDao;

public class ChooseNameController extends MultiActionController {
    private static final Log logger = LogFactory.getLog(ChooseNameController.class);
    private AgentQueryDao agentQueryDao;
    private SponsorQueryDao sponsorQueryDao;
    private ObjectMapper objectMapper = new ObjectMapper();
    private JsonEncoding encoding = JsonEncoding.UTF8;

    public ModelAndView getAgentSponsorNames(HttpServletRequest request, HttpServletResponse response) {
        logger.info("ajax调用controller");
        String name = request.getParameter("name");
        String range = request.getParameter("range");

        List<NameIdCommand> nameList = new ArrayList<NameIdCommand>();
        logger.info("name:" + name + "range:" + range);
        // "1" searches agents and "2" searches sponsors; any other value leaves the list empty,
        // which gives zero pages and an empty page.
        if (range.equals("1")) {
            logger.info("查询代理商");
            nameList = agentQueryDao.getAgentUserNames(name.trim());
        } else if (range.equals("2")) {
            logger.info("查询广告商");
            nameList = sponsorQueryDao.getSponsorUserNames(name.trim());
        }

        logger.info("得到名字列表" + nameList.size());

        int toPage = Integer.parseInt(request.getParameter("toPage"));
        logger.info("目标页：" + toPage);

        int pageSize = 10;
        // Ceiling division: 23 names give (23 + 9) / 10 = 3 pages, and 0 names give 0 pages.
        int pageNum = ((nameList.size() + pageSize - 1) / pageSize);

        int nowPage = toPage;

        List<NameIdCommand> toList = new ArrayList<NameIdCommand>();

        // The last page takes whatever is left: for 23 names, page 3 takes indices 20 to 22. An
        // earlier page takes a full ten, e.g. page 2 takes 10 to 19. A page past the last one
        // matches neither branch, so toList stays empty.
        if (toPage == pageNum) {
            logger.info((toPage - 1) * pageSize + "-" + (nameList.size() - 1));
            for (int i = (toPage - 1) * pageSize; i < nameList.size(); i++) {
                toList.add(nameList.get(i));
            }
        } else if (toPage < pageNum) {
            logger.info((toPage - 1) * pageSize + "-" + (toPage * pageSize - 1));
            for (int i = (toPage - 1) * pageSize; i < toPage * pageSize; i++) {
                toList.add(nameList.get(i));
            }
        }

        logger.info("当前页数：" + nowPage);
        logger.info("总页数：" + pageNum);

        ChooseNameCommand cnc = new ChooseNameCommand(toList, nowPage, pageNum);
        JsonGenerator generator;
        try {
            // Jackson writes UTF-8 JSON directly to the servlet output stream, so the fields of
            // ChooseNameCommand become the response body.
            generator = objectMapper.getJsonFactory().createJsonGenerator(response.getOutputStream(), encoding);
            logger.info("生成generator");
            objectMapper.writeValue(generator, cnc);
            logger.info("返回名字列表");
        } catch (IOException e) {
            System.out.println("Upload failed: JSON convertion error");
            logger.error("报异常了。。。", e);
            // The status can change only while nothing has been sent; once part of the JSON is
            // flushed the response is committed, and the client just gets a truncated body.
            if (!response.isCommitted()) {
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
        // Returning null tells Spring the response is already complete and no view should be
        // rendered.
        return null;
    }

    /**
     * Returns the words in first-seen order with duplicates removed and blank entries dropped,
     * capped at 100; e.g. ["a", " ", "a", "b"] gives ["a", "b"].
     */
    public String[] dealwithKeywords(String[] keywords) {
        // 保证关键字具有唯一性
        Set<String> set = new LinkedHashSet<String>();
        for (String word : keywords) {
            // Trimming is used only for the blank test; the word is kept untrimmed, so "a" and "a
            // " remain separate entries.
            if (!word.trim().equals("")) {
                set.add(word);
            }
        }
        // Keeps the first 100 in insertion order when there are more.
        if (set.size() > 100) {
            return Arrays.copyOf(set.toArray(new String[set.size()]), 100);
        }
        return set.toArray(new String[set.size()]);
    }

    public AgentQueryDao getAgentQueryDao() {
        return agentQueryDao;
    }

    public void setAgentQueryDao(AgentQueryDao agentQueryDao) {
        this.agentQueryDao = agentQueryDao;
    }

    public SponsorQueryDao getSponsorQueryDao() {
        return sponsorQueryDao;
    }

    public void setSponsorQueryDao(SponsorQueryDao sponsorQueryDao) {
        this.sponsorQueryDao = sponsorQueryDao;
    }

}
