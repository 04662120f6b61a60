/*
 * Sends GBK-encoded batch-deposit CSV files to the upload endpoint and checks the messages left in
 * msgList and the rows written to the database. The static setup adds one agent and two sponsors,
 * whose user names the CSV rows refer to. The one test goes through four cases in order: missing
 * parameters, a wrong template, and per-line errors that must write no history rows. It ends with
 * a good upload, whose BATCH_FILE row is then used to download the stored bytes.
 */
package zalleren.ead.finance.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import zalleren.ead.ProgramSupport;

/** Batch CSV of virtual deposits checked, stored and submitted; the stored file downloaded. Ids 91504xx. */
public class BatchFileWebTest {
	/**
	 * The CSV text is encoded with this charset before upload, and the downloaded bytes are
	 * compared against the same encoding, so both sides must use it.
	 */
	private static final Charset GBK = Charset.forName("GBK");
	private static final String HEAD = "操作对象,操作类型,广告商账号,广告商名,金额（元）,备注\r\n";

	@BeforeClass
	public static void data() {
		ProgramSupport.jdbc().update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (9150401, 'FinB批量代理')");
		ProgramSupport.jdbc().update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (9150411, 9150401, 'FinB批量甲', 'fbpl1'),"
				+ " (9150412, 9150401, 'FinB批量乙', 'fbpl2')");
	}

	@SuppressWarnings("unchecked")
	private static List<String> upload(String csv, String... params) throws Exception {
		// Every upload uses the same file name, and queryForMap later selects BATCH_FILE by that
		// name and needs exactly one row, so the rejected uploads must not store a BATCH_FILE row.
		MockHttpServletRequest r = ProgramSupport.upload("/finance/uploadBatchFile.do", "batchFile", "批量.csv", csv.getBytes(GBK), params);
		// Rejections and successes both forward to this page, so the outcome is read only from
		// msgList.
		assertEquals("/WEB-INF/jsp/uploadTipsForm.jsp", ProgramSupport.perform(r).getForwardedUrl());
		return (List<String>) r.getAttribute("msgList");
	}

	@Test
	public void batchFileIsCheckedSubmittedAndDownloadable() throws Exception {
		String ok = HEAD + "预付费广告商,体验金入资,fbpl1,FinB批量甲,100.50,活动A\r\n预付费广告商,体验金入资,fbpl2,FinB批量乙,20,活动B\r\n";
		assertEquals(Arrays.asList("未选择操作类型或操作对象"), upload(ok));
		// The same rows are reported as not matching the template when toUserType is 1, while
		// toUserType 0 is accepted further down.
		assertEquals(Arrays.asList("文件格式与模板不符！"), upload(ok, "operateType", "7", "toUserType", "1"));
		// errors are numbered by the line of the file, the header being line 1; line 5 repeats the account of line 4
		assertEquals(Arrays.asList("上传文档有误！", "第2行：账户/名称错误或类型不符", "第3行：金额格式错误", "第5行：与之前账号重复"), upload(HEAD
				+ "预付费广告商,体验金入资,fbpl1,FinB批量乙,1,x\r\n预付费广告商,体验金入资,fbpl2,FinB批量乙,1.234,y\r\n"
				+ "预付费广告商,体验金入资,fbpl1,FinB批量甲,1,z\r\n预付费广告商,体验金入资,fbpl1,FinB批量甲,2,z\r\n",
				"operateType", "7", "toUserType", "0"));
		assertEquals(0, ProgramSupport.jdbc().queryForObject("SELECT COUNT(*) FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID IN (9150411, 9150412)",
				Integer.class).intValue());

		assertEquals(Arrays.asList("文件检查完成，提交成功！"), upload(ok, "operateType", "7", "toUserType", "0"));
		Map<String, Object> bf = ProgramSupport.jdbc().queryForMap("SELECT * FROM BATCH_FILE WHERE FILE_NAME = '批量.csv'");
		// LINE_COUNT is 2 because only the data rows are counted, not the header.
		assertEquals("3 2", bf.get("STATUS") + " " + bf.get("LINE_COUNT"));
		// Amounts are stored in cents in VIRTUAL_BALANCE, so 100.50 + 20 = 120.50 gives 12050, and
		// ACTUAL_BALANCE stays 0. Upload operateType 7 is stored as OPERATE_TYPE 2. The smaller
		// remark "活动A" is stored followed by " ; " and the batch file id.
		assertEquals("12050 0 2 活动A ; " + bf.get("BF_ID"), ProgramSupport.jdbc().queryForObject("SELECT CONCAT_WS(' ', SUM(VIRTUAL_BALANCE),"
				+ " SUM(ACTUAL_BALANCE), MAX(OPERATE_TYPE), MIN(REMARK)) FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID IN (9150411, 9150412)", String.class));

		// The download finds the stored file through FILE_TEXT_ID given as fileUrl, together with
		// the batch file id.
		MockHttpServletResponse res = ProgramSupport.get("/finance/downloadFile.do", "fileUrl", (String) bf.get("FILE_TEXT_ID"),
				"id", bf.get("BF_ID").toString(), "fileType", "batchFile");
		assertArrayEquals(ok.getBytes(GBK), res.getContentAsByteArray());
		// The filename in the header is the name's gb2312 bytes read as ISO8859-1 characters.
		assertEquals("attachment;filename=\"" + new String("批量.csv".getBytes("gb2312"), "ISO8859-1") + "\"", res.getHeader("Content-Disposition"));
	}
}
