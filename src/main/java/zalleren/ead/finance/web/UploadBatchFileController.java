/*
 * Checks an uploaded CSV batch file against a template chosen by operation and user type, and
 * stores anything only when every row passes. handleRequest checks the two type parameters and the
 * file size, then calls readCSVFile. readCSVFile returns -1 for a header mismatch, 0 for success,
 * or the number of errors it put into the shared errorMap, which handleRequest turns into
 * messages. Saving runs in a fixed order: upload the file, insert a BatchFile marked invalid,
 * insert the histories with the batch id in their remarks, then mark the BatchFile valid.
 */
package zalleren.ead.finance.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.domain.IBatchFileFacade;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.BatchFile;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.util.web.ParameterTool;
import zalleren.ead.smallfile.service.IFileAccessService;
import zalleren.ead.util.MoneyTool;
import zalleren.ead.util.csv.CSVReader;
import zalleren.ead.util.csv.CSVResultSet;

/**
 * 上载批量操作的文件并检查文件的格式是否正确
 */
public class UploadBatchFileController implements Controller {
    /**
     * Used only after every row has passed, to store the raw file bytes and return the id kept on
     * the BatchFile.
     */
    private IFileAccessService fileAccessService;
    /**
     * Supplies the header and row checks, the user-name to id lookup, and the BatchFile insert and
     * update.
     */
    private IBatchFileFacade batchFileFacade;
    /**
     * Receives the whole list of built history records in one call per batch.
     */
    private AccountHistoryFacade accountHistoryFacade;

    public void setAccountHistoryFacade(final AccountHistoryFacade accountHistoryFacade) {
        this.accountHistoryFacade = accountHistoryFacade;
    }

    private static final Logger logger = Logger.getLogger(UploadBatchFileController.class);


    public void setBatchFileFacade(final IBatchFileFacade batchFileFacade) {
        this.batchFileFacade = batchFileFacade;
    }

    public void setFileAccessService(final IFileAccessService fileAccessService) {
        this.fileAccessService = fileAccessService;
    }

    /**
     * All four returns name the uploadTipsForm view; the outcome reaches the view through isError,
     * the optional head text and msgList.
     */
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 用于批量操作时错误的信息处理
        Map<String, Object> model = new HashMap<String, Object>();
        List<String> msgList = new ArrayList<String>();
        model.put("msgList", msgList);
        boolean isError = false;
        // 提取操作类型信息
        Integer operateType = ParameterTool.getParameterInteger(request, "operateType", null);
        // 提取用户的类型信息
        Integer toUserType = ParameterTool.getParameterInteger(request, "toUserType", null);

        logger.debug("The operate type is " + operateType + " and toUserType is " + toUserType);

        // If either type parameter comes back null, no file is read and a single prompt message is
        // returned with isError set.
        if (null != operateType && null != toUserType) {
            // 提取上传的批量文件
            MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
            CommonsMultipartFile cFile = (CommonsMultipartFile) multipartRequest.getFile("batchFile");
            if (null != cFile) {
                if (!cFile.isEmpty()) {
                    if (null != cFile.getOriginalFilename()) {
                        // 2 * 1024 * 1024 is 2,097,152 bytes; a larger upload is refused before
                        // any parsing or facade call.
                        if (cFile.getSize() > 2 * 1024 * 1024) {
                            msgList.clear();
                            msgList.add("上传文件太大！");
                            model.put("isError", true);
                            return new ModelAndView("uploadTipsForm", model);
                        }

                        // 读取操作模板信息并上传
                        // 用于保存错误信息的数据结构
                        // the integer key shows the line No. and -1 means error in the system.
                        // the integer value shows the error type value.
                        Map<Integer, Integer> errorMap = new LinkedHashMap<Integer, Integer>();
                        // readCSVFile adds errors in row order, and the LinkedHashMap keeps that
                        // order for the messages built below.
                        switch (readCSVFile(cFile, operateType, toUserType, errorMap, request)) {
                            // 文件格式错误，无法提交
                            case -1:
                                msgList.clear();
                                msgList.add("文件格式与模板不符！");
                                model.put("head", "无法提交！");
                                isError = true;
                                break;
                            // 文件检查完毕，提交成功
                            case 0:
                                msgList.clear();
                                msgList.add("文件检查完成，提交成功！");
                                model.put("head", "操作成功！");
                                break;
                            // 上传文件有误
                            default:
                                // 存在错误
                                msgList.clear();
                                msgList.add("上传文档有误！");
                                model.put("head", "无法提交！");
                                isError = true;
                                for (Map.Entry<Integer, Integer> entry : errorMap.entrySet()) {
                                    if (entry.getKey().equals(-1)) {
                                        msgList.add("上传异常：" + FileFildsConstants.ERROR_DESC.get(entry.getValue()));
                                    } else {
                                        msgList.add("第" + entry.getKey() + "行：" + FileFildsConstants.ERROR_DESC.get(entry.getValue()));
                                    }
                                }
                                // readCSVFile stops at the 20th error, so a full map may hide
                                // further bad lines; the ellipsis marks that.
                                if (errorMap.size() >= 20) {
                                    msgList.add("... ... ");
                                }
                                break;
                        }
                        logger.debug("errorMap size = " + errorMap.size());
                    }
                }
            }
            // Both branches render the same view; only the isError value in the model tells them
            // apart.
            model.put("isError", isError);
            if (isError) {
                return new ModelAndView("uploadTipsForm", model);
            } else {
                return new ModelAndView("uploadTipsForm", model);
            }

        } else {
            msgList.clear();
            msgList.add("未选择操作类型或操作对象");
            model.put("isError", true);
            return new ModelAndView("uploadTipsForm", model);
        }
    }

    /**
     * 检查上传的文件，全部正确时保存文件并提交历史记录
     *
     * @return -1 表示字段与模板不符，否则为错误数
     * @throws Exception
     */
    private int readCSVFile(CommonsMultipartFile cFile, Integer operateType, Integer toUserType, Map<Integer, Integer> errorMap, HttpServletRequest request) throws Exception {
        // The stream is decoded as gbk, so header names only match the template when the file uses
        // that encoding.
        CSVReader reader = new CSVReader(cFile.getInputStream(), "gbk");
        int errorCount = 0;
        @SuppressWarnings("rawtypes")
        List historys = new ArrayList();
        // User ids already seen in this file; a second row for the same id is recorded with code
        // 4.
        Set<Long> ids = new HashSet<Long>();
        CSVResultSet resultSet;
        try {
            // 字段描述
            List<String> fields = reader.getFields();
            // 判断字段是否与模板相符
            if (!batchFileFacade.isCorrectFields(fields, operateType, toUserType)) {
                return -1;
            }
            resultSet = reader.read();
        } finally {
            reader.close();
        }
        logger.debug("The width is " + resultSet.getWidth());
        logger.debug("The length is " + resultSet.getLength());

        // 字段内容
        int lineNo = 1;
        while (resultSet.next()) {
            String lineString = "";
            List<String> values = new ArrayList<String>();
            // 拼成字符串打印该行字段
            for (int i = 0; i < resultSet.getWidth(); i++) {
                // The joined string is built only for the debug log; values keeps the cells in
                // column order for the checks.
                lineString += " , " + resultSet.getValue(i);
                values.add(resultSet.getValue(i));
            }
			logger.debug("No." + lineNo + " : " + lineString);
             
            // 检查数据是否正确
            final int errorNo = batchFileFacade.isCorrectRow(values, operateType, toUserType);
            // Code 0 means the row is valid, and -1 through 3 are recorded as errors. Any other
            // code gets no error and no history record, but lineNo still advances.
            switch (errorNo) {
                // 行内容正确
                case 0:
                    // Sponsor rows take the user name from column 2, the amount from column 4 and
                    // the remark from column 5.
                    if (toUserType.equals(FileFildsConstants.TOUSER_TYPE_SPONSOR)) {
                        // 不能在一个批量请求中对同个用户多次操作，只需验证用户的id是否出现过
                        String userName = values.get(2);
                        String name = values.get(3);

                        // This branch passes false to the id lookup, and the agent branch passes
                        // true.
                        long sid = batchFileFacade.getIdByUserName(userName, false);
                        if (ids.contains(sid)) {
                            errorMap.put(lineNo + 1, 4);
                            // Reaching 20 errors ends checking at once; handleRequest then appends
                            // the trailing ellipsis.
                            if (errorMap.size() >= 20) {
                                return errorMap.size();
                            }
                            // 防止后面有添加成功的记录,并且检查完错误数已经到20时能用到该值
                            historys = null;
                        } else {
                            ids.add(sid);
                        }
                        // A record is built only while no error has been seen; after historys
                        // becomes null, rows are still checked but not kept.
                        if (historys != null) {
                            SponsorAccountHistory sah = new SponsorAccountHistory();
                            sah.setAuditStatus(1);

                            String usr = request.getRemoteUser();

                            sah.setOperatorId(usr);
                            sah.setOperatorIp(request.getRemoteAddr());
                            sah.setActualBalance(0);
                            sah.setToUserId(sid);
                            // The amount column goes through MoneyTool.yuanToCent and is stored as
                            // the virtual balance, while the actual balance is set to 0.
                            int fund = MoneyTool.yuanToCent(values.get(4));
                            sah.setVirtualBalance(fund);
                            sah.setOperateType(2);
                            sah.setRemark(values.get(5));
                            sah.setPaymentType(1);

                            historys.add(sah);
                        }
                    }
                    // Agent rows read the user name from column 2, the amount from 4, the bill
                    // number from 5, the voucher number from 6 and the remark from 7.
                    // values.get(7) therefore needs at least eight columns.
                    if (toUserType.equals(FileFildsConstants.TOUSER_TYPE_AGENT)) {
                        // 不能在一个批量请求中对同个用户多次操作，只需验证用户的id是否出现过
                        String userName = values.get(2);
                        String name = values.get(3);

                        long aid = batchFileFacade.getIdByUserName(userName, true);
                        if (ids.contains(aid)) {
                            errorMap.put(lineNo + 1, 4);
                            if (errorMap.size() >= 20) {
                                return errorMap.size();
                            }
                            // 防止后面有添加成功的记录,并且检查完错误数已经到20时能用到该值
                            historys = null;
                        } else {
                            ids.add(aid);
                        }

                        if (historys != null) {
                            AgentAccountHistory aah = new AgentAccountHistory();
                            aah.setAuditStatus(1);

                            String usr = request.getRemoteUser();

                            aah.setOperatorId(usr);
                            aah.setOperatorIp(request.getRemoteAddr());
                            // Unlike sponsor rows, the converted amount goes to the actual balance
                            // here.
                            int fund = MoneyTool.yuanToCent(values.get(4));
                            aah.setActualBalance(fund);
                            aah.setOperateType(7);
                            aah.setPaymentType(1);
                            aah.setToUserId(aid);
                            aah.setRemark(values.get(7));
                            aah.setBillNo(values.get(5));
                            aah.setVoucherNo(values.get(6));

                            historys.add(aah);
                        }
                    }
                    break;
                // 行内容有误
                case -1:
                case 1:
                case 2:
                case 3:
                    // Line numbers are unique, so each bad line yields exactly one entry.
                    errorMap.put(lineNo + 1, errorNo);
                    if (errorMap.size() >= 20) {
                        return errorMap.size();
                    }
                    // 防止后面有添加成功的记录,并且检查完错误数已经到20时能用到该值
                    historys = null;
                    break;
                default:
                    break;
            }
            lineNo++;
        }

        // Any recorded error ends here before the file is uploaded or any record is inserted.
        if (errorMap.size() > 0 || null == historys) {
            return errorMap.size();
        }

        // 全部成功的情况下一：记录状态为有效的批量操作,并上传文件
        byte[] content = cFile.getBytes();
        // 内部默认参数默认为0
        String fileId = fileAccessService.uploadFile("batchFile", String.valueOf(0), cFile.getOriginalFilename(), content);
        BatchFile bf = new BatchFile();
        bf.setCreateTime(System.currentTimeMillis());
        bf.setFileName(cFile.getOriginalFilename());
        bf.setFileTextId(fileId);
        bf.setLastUpdateTime(System.currentTimeMillis());
        // 成功行数
        lineNo--;
        // After the loop lineNo is one past the last row, so the decrement gives the row count:
        // three data rows end with lineNo 4 and store 3.
        bf.setLineCount(lineNo);
        bf.setOperateType(operateType);
        bf.setToUserType(toUserType);
        // 标记只是一个占位，在全部接口执行成功后，再把状态改为 valid
        bf.setStatus(FileFildsConstants.BATCH_FILE_STATUS_INVALID);

        String usr = request.getRemoteUser();

        bf.setOperatorId(usr);
        // The BatchFile is inserted before the histories so that bf.getBfId() can be appended to
        // each remark below.
        batchFileFacade.insertBatchFile(bf);

        // 全部成功的情况下二：记录历史记录
        try {
            // 针对直销客户
            if (toUserType.equals(FileFildsConstants.TOUSER_TYPE_SPONSOR)) {
                // 在备注中追加批量文件id
                for (Object o : historys) {
                    SponsorAccountHistory sah = (SponsorAccountHistory) o;
                    // Each remark becomes the original remark, then " ; ", then the batch id.
                    sah.setRemark(sah.getRemark() + " ; " + bf.getBfId());
                }
                accountHistoryFacade.insertSubmitSponsorAHList(historys);
            } else if (toUserType.equals(FileFildsConstants.TOUSER_TYPE_AGENT)) {
                for (Object o : historys) {
                    AgentAccountHistory aah = (AgentAccountHistory) o;
                    aah.setRemark(aah.getRemark() + " ; " + bf.getBfId());
                }
                accountHistoryFacade.insertSubmitAgentAHList(historys);
            }
        } catch (Exception e) {
            // A failure while inserting histories is stored under key -1 with code 5, so the
            // method returns 1. The BatchFile stays stored with its invalid status because the
            // update below is skipped.
            errorMap.put(-1, 5);
            return errorMap.size();
        }

        // 全部成功的情况下三：将批量操作对象的状态变为valid
        bf.setStatus(FileFildsConstants.BATCH_FILE_STATUS_VALID);
        // The batch becomes valid only here; errorMap is still empty, so 0 is returned and
        // handleRequest reports success.
        batchFileFacade.updateBatchFile(bf);
        return errorMap.size();
    }
}
