/*
 * Lists batch files in status 0 or 1 in pages of 50. A request without a page parameter loads
 * them, wraps each in a BatchFileCommand and stores the PagedListHolder in the session. Requests
 * with page=next or page=previous move that stored holder and render it again, and any other page
 * value re-renders the current page. The paging requests depend on the earlier load.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.beans.support.PagedListHolder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.finance.domain.IBatchFileFacade;
import zalleren.ead.finance.hibernate.BatchFile;
import zalleren.ead.util.web.ParameterTool;

public class ViewBatchFileListController implements Controller {
	private IBatchFileFacade batchFileFacade = null;
	
	public void setBatchFileFacade(IBatchFileFacade batchFileFacade){
		this.batchFileFacade = batchFileFacade;
	}
	
	private Logger logger = Logger.getLogger(ViewBatchFileListController.class);

	
	@Override
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		
		String page = ParameterTool.getParameterString(request, "page", null);
		
		HttpSession hs = request.getSession();
		
		//如果是第一次获得BATCH File的话，就将其读出来，并且放置到PagedList中
		if (null == page) {
			//显示该两种状态的BatchFile
			List<Integer> toUserTypes = new ArrayList<Integer>();
			toUserTypes.add(0);	//未确认的
			toUserTypes.add(1);	//己确认的
			
			//获得上述状态下的Batch File
			List<BatchFile> list = batchFileFacade.getFilesByStatus(null, null, toUserTypes, -1, -1);
			List lt = new ArrayList();
			new ArrayList();
			//生成准备显示的记录
			for (BatchFile bf : list){
				lt.add(new BatchFileCommand(bf));
			}
			PagedListHolder bfList = new PagedListHolder(lt);
			// The page size 50 is set here, stored in the session and put in the model, so all
			// three values must change together.
			bfList.setPageSize(50);	//50条记录在一页
			hs.setAttribute("ViewAsAction_pageSize", 50);
			// This session attribute is the only link between the first load and later paging
			// requests.
			hs.setAttribute("ViewAsAction_bfList", bfList);
			model.put("itemList", bfList);
			model.put("pageSize", 50);
		} else{
			//先找到原list重新操作页并显示
			PagedListHolder bfList = (PagedListHolder)hs.getAttribute("ViewAsAction_bfList");
			// Paging without an earlier load in the same session fails with IllegalStateException.
			if (null == bfList)
				throw new IllegalStateException("Cannot find pre-loaded Batch File list");
			
			// Paging reuses the stored list without querying again, so batch files changed after
			// the first load appear only after a request without a page parameter.
			if ("next".equals(page)) {
				bfList.nextPage();
			}
			else if ("previous".equals(page)) {
				bfList.previousPage();
			}
			
			model.put("itemList", bfList);
			model.put("pageSize", 50);
		}
		
		return new ModelAndView("viewBatchFileList", model);
	}

}
