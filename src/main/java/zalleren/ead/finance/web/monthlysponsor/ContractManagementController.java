/*
 * Serves the monthly sponsor contract pages through Spring multi-action handlers. The handlers
 * show a contract form, save a new or revised contract, stream its attached file, check a contract
 * id, confirm a contract and audit it. Reads and writes go through the injected DAO and facade,
 * and uploaded files go to the file access service, whose returned id is kept as the contract text
 * id. Saving never writes onto the loaded row: an edit builds a new object from the old row with
 * status 1 and the old smcId as parent, and audit later moves a status-1 row to 3 on pass or 2
 * otherwise. When saveOrUpdate rejects a contract, it calls detail to rebuild the form and then
 * puts the submitted values back.
 */
package zalleren.ead.finance.web.monthlysponsor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

import zalleren.ead.finance.dao.SponsorMonthlyContractDaoImpl;
import zalleren.ead.finance.domain.ISponsorMonthlyContractFacade;
import zalleren.ead.finance.hibernate.SponsorMonthlyContract;
import zalleren.ead.finance.web.monthlysponsor.util.MSConstants;
import zalleren.ead.finance.web.monthlysponsor.util.NameCode;
import zalleren.ead.finance.web.monthlysponsor.wrapper.MonthlySponsorContractWrapper;
import zalleren.ead.smallfile.service.IFileAccessService;
import zalleren.ead.util.web.ParameterTool;

public class ContractManagementController extends MultiActionController {

	/**
	 * Used for direct row loads and saves, while the facade handles validity checks, confirmation
	 * and status changes.
	 */
	private SponsorMonthlyContractDaoImpl sponsorMonthlyContractDao;
	
	private ISponsorMonthlyContractFacade sponsorMonthlyContractFacade;
	
	private IFileAccessService fileAccessService;
	
	public void setSponsorMonthlyContractFacade(
			ISponsorMonthlyContractFacade sponsorMonthlyContractFacade) {
		this.sponsorMonthlyContractFacade = sponsorMonthlyContractFacade;
	}
	
	public void setFileAccessService(
			IFileAccessService fileAccessService) {
		this.fileAccessService = fileAccessService;
	}
	
	public void setSponsorMonthlyContractDao(
			SponsorMonthlyContractDaoImpl sponsorMonthlyContractDao) {
		this.sponsorMonthlyContractDao = sponsorMonthlyContractDao;
	}
	
	/**
	 * With an smcId, builds an edit form from the latest valid contract for the sponsor and
	 * contract id, falling back to a copy of the row stored under smcId. Without one, it builds an
	 * add form whose start date follows the given end time.
	 */
	public ModelAndView detail(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		
		// 获取客户端发来的参数
		String smcId = ParameterTool.getParameterString(request, NameCode.SMC_ID, null);
		String sponsorId = ParameterTool.getParameterString(request, NameCode.SPONSOR_ID, null);
		String sponsorName = ParameterTool.getParameterString(request, NameCode.SPONSOR_NAME, null);
		String username = ParameterTool.getParameterString(request, NameCode.USER_NAME, null);
		String contractId = ParameterTool.getParameterString(request, NameCode.CONTRACT_ID, null);
		
		MonthlySponsorContractWrapper monthlySponsorContractWrapper = 
			new MonthlySponsorContractWrapper();
		
		// 将广告商信息回传给前端
		monthlySponsorContractWrapper.setSponsorId(sponsorId + "");
		monthlySponsorContractWrapper.setSponsorName(sponsorName);
		monthlySponsorContractWrapper.setUsername(username);
		monthlySponsorContractWrapper.setContractId(contractId);
		List statusList = new ArrayList();
		statusList.add(Integer.valueOf(3));
		if (smcId != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			logger.debug("sponsorId = " + sponsorId + " , contractId = " + contractId);
			// A sponsorId that cannot be read is passed with -1 given as the default to
			// getParameterLong.
			SponsorMonthlyContract sponsorMonthlyContract = 
				sponsorMonthlyContractFacade.getLatestValidContractBySmcId(
						ParameterTool.getParameterLong(sponsorId, (long)-1), contractId);
			// When the facade finds no valid contract, the form is seeded from a copy of the row
			// under smcId. The requested contract id and the smcId are written onto the copy so
			// the form still points at the record being edited. A non-numeric smcId makes
			// Long.parseLong throw here.
			if (null == sponsorMonthlyContract) {
				SponsorMonthlyContract smc =
					sponsorMonthlyContractDao.
					getSponsorMonthlyContract(Long.parseLong(smcId));
				sponsorMonthlyContract =
					new SponsorMonthlyContract(smc);
				sponsorMonthlyContract.setContractId(contractId);
				sponsorMonthlyContract.setSmcId(Long.parseLong(smcId));
			}
			// Dates are held as epoch milliseconds and shown as yyyy-MM-dd in the server's default
			// time zone.
			if (sponsorMonthlyContract.getContractStartDate() != null) {
				monthlySponsorContractWrapper.setContractStartDate(
						sdf.format(new Date(sponsorMonthlyContract.getContractStartDate())));
			}
			if (sponsorMonthlyContract.getContractEndDate() != null) {
				monthlySponsorContractWrapper.setContractEndDate(
						sdf.format(new Date(sponsorMonthlyContract.getContractEndDate())));
			}
			// Credit points are stored in hundredths, so a stored 1250 is shown as "12.5".
			if (sponsorMonthlyContract.getCreditPoints() != null) {
				monthlySponsorContractWrapper.setCreditPoints(
						(sponsorMonthlyContract.getCreditPoints() * 1.0) / 100 + "");
			}
			monthlySponsorContractWrapper.setSmcId(
					sponsorMonthlyContract.getSmcId() + "");
			monthlySponsorContractWrapper.setConsultant(sponsorMonthlyContract.getConsultant());
			// 把备注回传给客户端
			monthlySponsorContractWrapper.setRemark(sponsorMonthlyContract.getRemark());
			// 判断是否上传文件
			String contractTextId = sponsorMonthlyContract.getContractTextId();
			if (contractTextId != null && contractTextId.length() > 0) {
				monthlySponsorContractWrapper.setHasUploaded(true);
				monthlySponsorContractWrapper.setContractTextId(contractTextId);
				monthlySponsorContractWrapper.setFileName(sponsorMonthlyContract.getFileName());
				// The link routes back to this controller's download handler for the same smcId.
				monthlySponsorContractWrapper.setFileUrl("contractManagement.do?m=download&smcId=" + sponsorMonthlyContract.getSmcId());
			}
			// The action value tells the view whether to render the edit form or the add form.
			model.put("action", "edit");
		} else {
			// 新增合同：开始日期默认为上一合同结束日期的次日
			String endTime = ParameterTool.getParameterString(request, NameCode.END_TIME, null);
			if(endTime != null && endTime.length() > 0){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// Adds 86400000 ms, exactly one day, to the parsed end date, so the new contract
				// starts the day after the previous one ends.
				monthlySponsorContractWrapper.
				setContractStartDate(sdf.format(new Date(sdf.parse(endTime).getTime() + 86400000l)));
			}
			model.put("action", "add");
		}
		model.put("contractDetail", monthlySponsorContractWrapper);
		return new ModelAndView("ContractManagement", model);
	}
	
	/**
	 * Always persists a new object built from the form, copied from the old row when editing. It
	 * checks the object through the facade, optionally uploads an attached file, saves the object
	 * and reports that it awaits review.
	 */
	public ModelAndView saveOrUpdate(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		SponsorMonthlyContract sponsorMonthlyContract = null;
		// 获取客户端发来的参数
		String smcId = ParameterTool.getParameterString(request, NameCode.SMC_ID, null);
		String sponsorId = ParameterTool.getParameterString(request, NameCode.SPONSOR_ID, null);
		String startTime = ParameterTool.getParameterString(request, NameCode.START_TIME, null);
		String endTime = ParameterTool.getParameterString(request, NameCode.END_TIME, null);
		String creditPoints = ParameterTool.getParameterString(request, NameCode.CREDIT_POINTS, null);
		String remark = ParameterTool.getParameterString(request, NameCode.REMARK, null);
		String contractId = ParameterTool.getParameterString(request, NameCode.CONTRACT_ID, null);
		String consultant = ParameterTool.getParameterString(request, NameCode.CONSULTANT, null);
		boolean isValidOp = true;
		int operateType = 1;
		// 判断是新增还是编辑
		if (smcId != null && smcId.length() > 0 && Long.parseLong(smcId) > 0) {
			SponsorMonthlyContract oldSmc = 
				sponsorMonthlyContractDao.getSponsorMonthlyContract(Long.parseLong(smcId));
			// The revision gets a fresh create time, status 1 and the old smcId as parentId; this
			// handler does not modify the old row. Operate type 1 marks an edit and 2 an add for
			// isValidOperate.
			sponsorMonthlyContract = new SponsorMonthlyContract(oldSmc);
			sponsorMonthlyContract.setCreateTime((new Date()).getTime());
			sponsorMonthlyContract.setParentId(oldSmc.getSmcId());
			sponsorMonthlyContract.setStatus(1);
			operateType = 1;
		} else {
			// 新增合同
			sponsorMonthlyContract = new SponsorMonthlyContract();
			sponsorMonthlyContract.setCreateTime((new Date()).getTime());
			// A parentId of -1 marks a contract with no predecessor.
			sponsorMonthlyContract.setParentId((long)-1);
			sponsorMonthlyContract.setStatus(1);
			operateType = 2;
		}
		/*
		 * 将合同的相关信息更新到sponsorMonthlyContract对象中
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// sponsorId is required here; a missing or non-numeric value makes parseLong throw before
		// anything is saved.
		sponsorMonthlyContract.setSponsorId(Long.parseLong(sponsorId));
		if (startTime != null) {
			sponsorMonthlyContract.setContractStartDate(sdf.parse(startTime).getTime());
		}
		if (endTime != null) {
			sponsorMonthlyContract.setContractEndDate(sdf.parse(endTime).getTime());
		}
		if (creditPoints != null) {
			// Adding 0.005 before scaling by 100 and truncating rounds to the nearest hundredth:
			// "12.505" gives 1250.5 after scaling and is stored as 1250.
			sponsorMonthlyContract.
			setCreditPoints((long)((Double.parseDouble(creditPoints) + 0.005) * 100));
		}
		sponsorMonthlyContract.setRemark(remark);
		sponsorMonthlyContract.setLastUpdateTime((new Date()).getTime());
		sponsorMonthlyContract.setConsultant(consultant);
		sponsorMonthlyContract.setContractId(contractId);
		isValidOp = sponsorMonthlyContractFacade.isValidOperate(sponsorMonthlyContract, operateType);
		// 如果contractId存在，向前端返回一个错误信息
		if (!isValidOp) {
			ModelAndView modelAndView = detail(request, response);
			MonthlySponsorContractWrapper monthlySponsorContractWrapper =
				(MonthlySponsorContractWrapper) modelAndView.getModel().get("contractDetail");
			monthlySponsorContractWrapper.setContractStartDate(startTime);
			monthlySponsorContractWrapper.setContractEndDate(endTime);
			monthlySponsorContractWrapper.setCreditPoints(creditPoints);
			monthlySponsorContractWrapper.setRemark(remark);
			monthlySponsorContractWrapper.setContractId(contractId);
			monthlySponsorContractWrapper.setConsultant(consultant);
			monthlySponsorContractWrapper.setIsContractIdDulp(true);
			return modelAndView;
		}
		// The request must be multipart at this point; any other request type fails the cast.
		MultipartHttpServletRequest multipartRequest = 
			(MultipartHttpServletRequest)request;
		CommonsMultipartFile cFile = 
			(CommonsMultipartFile) multipartRequest.
					getFile(NameCode.CONTRACT_FILE);
		if (null != cFile && !cFile.isEmpty() && 
				cFile.getOriginalFilename() != null) {
			// An oversized file returns the Error view before anything is uploaded or saved.
			if (cFile.getSize() > MSConstants.MAX_FILE_SIZE) {
				Map<String, Object> model = new HashMap<String, Object>();
				List<String> list = 
					new ArrayList<String>(4);
				list.add("上传文件太大!");
				model.put("msgList", list);
				return new ModelAndView("Error", model);
			}
			byte[] content = cFile.getBytes();
			// The file is stored with "msContract", the sponsor id, its original name and its
			// bytes. The returned id becomes the contract text id, so the download handler can
			// fetch it later.
			String fileId = fileAccessService.uploadFile("msContract",
					String.valueOf(sponsorId), cFile.getOriginalFilename(),
					content);
			sponsorMonthlyContract.setFileName(cFile.getOriginalFilename());
			sponsorMonthlyContract.setContractTextId(fileId);
		}
		// Saved only after the upload, so the row already carries the file id. Status 1 makes it
		// eligible for audit through needAudit.
		sponsorMonthlyContractDao.saveOrUpdate(sponsorMonthlyContract);
		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();
		model.put("msgList", msgList);
		msgList.add("合同信息已提交，待审核生效。");
		model.put("head", "操作成功！");
		return new ModelAndView("Message", model);
	}

	/**
	 * Writes the stored file as an attachment and returns null, so no view is rendered. Nothing is
	 * written when smcId is empty or the row has no file id or file name.
	 */
	public ModelAndView download(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String smcId = ParameterTool.getParameterString(request, NameCode.SMC_ID, null);
		if (smcId == null || smcId.length() == 0)
			return null;
		SponsorMonthlyContract sponsorMonthlyContract = 
			sponsorMonthlyContractDao.getSponsorMonthlyContract(Long.parseLong(smcId));
		if (sponsorMonthlyContract != null && 
				sponsorMonthlyContract.getContractTextId() != null &&
				sponsorMonthlyContract.getFileName() != null) {
			byte[] data = 
				fileAccessService.getFileContent(sponsorMonthlyContract.getContractTextId());
			String fileName = "Unknown";
			if (sponsorMonthlyContract.getFileName() != null) {
				// The name is encoded as GB2312 and the bytes are read back as ISO8859-1, so each
				// byte passes through the header unchanged. Characters GB2312 cannot encode become
				// '?'.
				fileName = new String(sponsorMonthlyContract.getFileName().
						getBytes("gb2312"),"ISO8859-1");
			}
			response.setHeader("Content-Disposition", "attachment;filename=\""+fileName+"\"");
			response.getOutputStream().write(data);
		}
		return null;
	}
	
	/**
	 * Writes the DAO's boolean for the contract id and smcId as the plain body true or false. An
	 * empty contract id gets no body.
	 */
	public ModelAndView check(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String contractId = ParameterTool.getParameterString(request, NameCode.CONTRACT_ID, null);
		String smcId = ParameterTool.getParameterString(request, NameCode.SMC_ID, null);
		if (contractId == null || contractId.length() == 0)
			return null;
		boolean isContractIdExist = sponsorMonthlyContractDao.getIsContractIdValid(contractId, smcId);
		response.setContentType("application/json;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(isContractIdExist + "");
		response.getWriter().flush();
		return null;
	}
	
	/**
	 * Confirms the contract through the facade only for a non-empty smcId, then redirects to the
	 * sponsor list either way. contractId is only logged.
	 */
	public ModelAndView confirm(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String contractId = ParameterTool.getParameterString(request, NameCode.CONTRACT_ID, null);
		String smcId = ParameterTool.getParameterString(request, NameCode.SMC_ID, null);
		logger.debug("contractId = " + contractId + " , smcId = " + smcId);
		if (smcId != null && smcId.length() != 0) {
			sponsorMonthlyContractFacade.
				confirmContractBySmcId(Long.parseLong(smcId));
		}
		response.sendRedirect("viewMonthlySponsor.do?isAgent=false");
		return null;
	}
	
	/**
	 * A "pass" result sets status 3 after two facade checks, and any other result sets status 2.
	 * Either way the change is refused unless the row exists and still has status 1.
	 */
	public ModelAndView audit(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String smcId = ParameterTool.getParameterString(request, NameCode.SMC_ID, null);
		String result = ParameterTool.getParameterString(request, NameCode.AUDIT_RESULT, null);
		
		Integer newStatus = new Integer(3);
		
		Map<String, Object> model = new HashMap<String, Object>();
		List<String> msgList = new ArrayList<String>();
		model.put("msgList", msgList);
		
		SponsorMonthlyContract smc = null;
		// A missing or non-numeric smcId, or a failed lookup, leaves smc null, which the check
		// below turns into an error page.
		try {
			smc = this.sponsorMonthlyContractDao.getSponsorMonthlyContractById(Long.parseLong(smcId));
		} catch (Exception e) {
			// smc stays null, do nothing
		}
		
		if ("pass".equals(result.trim())) {
			// The pass path stops at the first failing check. The date check fails when
			// isDateConflict returns false, and the id check fails when isContractConflict returns
			// true.
			if (!sponsorMonthlyContractFacade.isDateConflict(smc)) {
				msgList.add("与该广告商已有的合同有时间重合，无法审核通过！");
				model.put("head", "审核失败！");
				return new ModelAndView("Error", model);
			}
			if(sponsorMonthlyContractFacade.isContractConflict(smc)) {
				msgList.add("该合同编号在系统中已存在，无法审核通过！");
				model.put("head", "审核失败！");
				return new ModelAndView("Error", model);
			}
			
			newStatus = new Integer(3);
		} else {
			newStatus = new Integer(2);
		}
		logger.info("Audit contract: smcId = " + smcId + " , newStatus =" + newStatus);
		
		// Checked after the result branch, so a rejection also needs a pending row. needAudit
		// reloads the row, so a contract already moved off status 1 is refused as a repeat.
		if (smcId == null || smcId.length() == 0 || smc == null ||
				!needAudit(ParameterTool.getParameterLong(smcId, (long)-1) )) {
			msgList.add("提交信息有误或进行了重复提交！");
			model.put("head", "审核失败！");
			return new ModelAndView("Error", model);
		}
		sponsorMonthlyContractFacade.
			auditContract(ParameterTool.getParameterLong(smcId, (long)-1), newStatus);
		msgList.add("审核操作已执行！");
		model.put("head", "审核操作成功！");
		return new ModelAndView("Message", model);
	}

	/**
	 * True only when a row exists for the id and its status is 1, the status saveOrUpdate gives
	 * every saved row.
	 */
	private boolean needAudit(Long smcId) {
		SponsorMonthlyContract smc =
			this.sponsorMonthlyContractDao.getSponsorMonthlyContractById(smcId);
		if (null == smc)
			return false;
		int status = smc.getStatus();
		if (status == 1)
			return true;
		return false;
	}

	@Test
	public static String genContractId(long id) {
		StringBuffer sb = new StringBuffer();
		String idText = id + "";
		if (idText.length() < 8) { 
			int zeroCount = 8 - idText.length();
			for (int index = 0 ; index < zeroCount ; index ++) {
				sb.append("0");
			}
		}
		sb.append(idText);
		return sb.toString();
	}
}
