/*
 * Computes monthly revenue totals for an advertising finance report from two CSV exports: a
 * sponsor file and an agent file. Each is read row by row, rows for agents "3" and "12" are
 * skipped, and long counters on the instance are updated; per-row detail CSVs are optionally
 * written. The sponsor pass must run before the agent pass, because the agent pass adds the
 * sponsor totals into the combined figures. Both passes return this, so they can be chained on one
 * instance built for a given year and month, then read through the getters.
 */
package zalleren.ead.finance.domain;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.util.DateTool;
import zalleren.ead.util.csv.CSVReader;
import zalleren.ead.util.csv.CSVWriter;

/**
 * The instance keeps state between calls. Each public pass resets only some of its counters, and
 * the combined totals only ever grow, so one instance should handle one report.
 */
public class SponsorAgentRevenueCalculator {

    /**
     * Log4j logger that records the headers read, the per-file totals and dates that cannot be
     * parsed.
     */
    Logger log = Logger.getLogger(SponsorAgentRevenueCalculator.class);

    private long totalDeferredRevenue = 0; //客户累计递延收入
    private long totalAffirmRevenue = 0; //客户累计整体收入总金额
    private long totalAgentConsumeRebate = 0;//经销商消耗收   直接扣款
    private long totalAgentRewardRebate = 0;//经销商任务收   直接扣款
    private long totalAgentBalance = 0;//经销商累计剩余余额

    /**
     * Both combined totals are filled only at the end of calculateAgentRevenueSummary and are
     * never reset, so a second agent pass adds everything again.
     */
    private long allTotalAffirmRevenue = 0;
    private long allTotalDeferredRevenue = 0;

    //以下为当月入撤资数据汇总
    private long totalInputByOperateType1 = 0;
    /**
     * Sponsor inputs for operate types 1, 3, 11 and 41, counted only when the row's operation date
     * falls in the target year and month. They are not reset by calculateSponsorRevenueSummary.
     */
    private long totalInputByOperateType3 = 0;
    private long totalInputByOperateType11 = 0;
    private long totalInputByOperateType41 = 0;
    /**
     * Agent amounts for operate types 1 and 3 within the target month, filled by
     * calculateAgentRevenueSummary.
     */
    private long totalActualBalanceByOperateType1 = 0;
    private long totalActualBalanceByOperateType3 = 0;

    /**
     * Sum of agent types 1 and 3 plus sponsor types 11 and 41. It is added to on every agent pass.
     */
    private long totalRevenue = 0;

    private int year;
    private int month;

    /**
     * month is 1-based (January is 1), because it is compared with getActualYearMonthByOpTime,
     * which adds one to Calendar's zero-based month.
     */
    public SponsorAgentRevenueCalculator(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /**
     * Reads sourceFile + ".csv" as UTF-8 and treats its first row as the header. For each DETAIL
     * row it derives a confirmed and a deferred revenue, adds them to the totals, and adds the
     * input to the monthly per-type totals. With isLogPrint set, it also writes one output row per
     * counted input row.
     */
    public SponsorAgentRevenueCalculator calculateSponsorRevenueSummary(String sourceFile, boolean isLogPrint) throws IOException {

        CSVReader reader = new CSVReader(sourceFile + ".csv", "utf-8");
        CSVWriter writer = null;
        try {
            List<String> header = reader.readFields();
            log.info("读取广告客户原始数据“" + sourceFile + "”,头部标题为:" + header);

            // A file with no rows at all gives a null header and fails here, before any writer is
            // opened.
            if (header == null) {
                throw new IOException("Empty CSV file");
            }
            List<String> fields = null;
            if (isLogPrint) {
                writer = new CSVWriter(sourceFile + "_客户入资撤资明细.csv");
            }
            // Only these two totals start from zero on each call. The per-type input totals keep
            // whatever an earlier call left in them.
            totalDeferredRevenue = 0;
            totalAffirmRevenue = 0;
            // Source column positions copied into each output row. After copying, tempFields index
            // 2 is the operation time (col 5), 3 the operate type (col 9), 5 the input (col 11), 6
            // the cost (col 12), 7 the ratio (col 13) and 8 the available input (col 14).
            final int[] dataIndex = new int[]{
                    1,
                    2,
                    5,
                    9,
                    10,
                    11,
                    12,
                    13,
                    14,
                    15
            };

            // The header is built even when nothing is written. A header shorter than 16 columns
            // makes header.get throw here.
            List<String> writerHeader = new ArrayList<>();
            for (int i : dataIndex) {
                writerHeader.add(header.get(i));
            }


            // These two names match the two values appended to each row, in the same order.
            writerHeader.add("AffirmRevenue");//确认收入
            writerHeader.add("DeferredRevenue");//累计递延收入
            if (isLogPrint) {
                writer.writeHeader(writerHeader);
            }

            // Products are first rounded to two decimals as text, then floored or ceiled, so tiny
            // floating-point noise cannot move a result by a whole unit.
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            while ((fields = reader.readFields()) != null) {

                String logType = fields.get(0);
                String agentId = fields.get(2);

                // 过滤agentId为3和12的数据，不计入收益
                if ("DETAIL".equals(logType) && !"3".equals(agentId) && !"12".equals(agentId)) {

                    List<String> tempFields = new ArrayList<>();

                    for (int i : dataIndex) {
                        tempFields.add(fields.get(i));
                    }

                    // These tempFields indexes depend on the order of dataIndex. Reordering that
                    // array changes which column each variable reads.
                    String opDateTime = tempFields.get(2);
                    String opType = tempFields.get(3);
                    String cost = tempFields.get(6);
                    double costDouble = Double.parseDouble(cost);
                    String ratio = tempFields.get(7);
                    double ratioDouble = Double.parseDouble(ratio);
                    String availabeInput = tempFields.get(8);
                    double availabeInputDouble = Double.parseDouble(availabeInput);
                    String input = tempFields.get(5);
                    double inputDouble = Double.parseDouble(input);
                    String deferredRevenue;
                    String affirmRevenue;
                    // Example for a normal row: available input 1000 and ratio 0.15 give "850.00",
                    // floored to 850.0 deferred. Cost 333 gives 283.05, ceiled to 284.0 confirmed.
                    if (!"16".equals(opType)) {
                        //递延使用可用投资额，确认收入使用消耗
                        String doubleString = decimalFormat.format(availabeInputDouble * (1 - ratioDouble));
                        deferredRevenue = String.valueOf(Math.floor(Double.parseDouble(doubleString)));

                        doubleString = decimalFormat.format(costDouble * (1 - ratioDouble));
                        affirmRevenue = String.valueOf(Math.ceil(Double.parseDouble(doubleString)));
                    } else {
                        // Operate type 16 uses the ratio of the sponsor's first row whose input
                        // still exceeds its cost. That lookup rescans the whole file for each such
                        // row and throws a RuntimeException if no row qualifies.
                        String sponsorIdString = fields.get(1);
                        //此条数据是超出入资额的消耗，需要寻找处于未消耗完或撤资的一笔钱的ratio
                        ratioDouble = getExtraRevenueRatioBySponsorId(sponsorIdString, sourceFile);

                        //使用当前ratio值修正ratio
                        tempFields.set(7, String.valueOf(ratioDouble));
                        log.info("找到额外收入扣款率为，客户ID" + sponsorIdString + "：" + ratioDouble);

                        //对于超出入资额的耗资应该进行立即确认和递延两种处理（本应该drawdown数值，这里drawdown==costBalance，所以用costBalance代替）
                        String doubleString = decimalFormat.format(Math.abs(availabeInputDouble) * (1 - ratioDouble));
                        deferredRevenue = String.valueOf(Math.floor(Double.parseDouble(doubleString)));

                        doubleString = decimalFormat.format(Math.abs(inputDouble) * (1 - ratioDouble));
                        affirmRevenue = String.valueOf(Math.ceil(Double.parseDouble(doubleString)));//这里使用input而不是消耗，原因同上
                    }

                    // Adding a double to a long field casts the sum back to long. Because the
                    // values were already floored or ceiled, nothing further is lost.
                    totalDeferredRevenue += Double.parseDouble(deferredRevenue);
                    totalAffirmRevenue += Double.parseDouble(affirmRevenue);

                    // If the date cannot be parsed, year and month stay 0. The row still counts
                    // toward revenue but never matches the target month, so it is left out of the
                    // per-type inputs.
                    int actualMonth = 0;
                    int actualYear = 0;
                    try {
                        int[] yearMonth = getActualYearMonthByOpTime(opDateTime);
                        actualYear = yearMonth[0];
                        actualMonth = yearMonth[1];
                    } catch (ParseException e) {
                        log.error("统计实际入撤资汇总时出现无法解析的日期：" + opDateTime + "  " + e.getMessage() + " " + e.getCause());
                    }

                    if (actualMonth == month && actualYear == year) {
                        if ("1".equals(opType)) {
                            // The running long sum is truncated after each addition. For example,
                            // 10 plus an input of 99.9 stores 109.
                            totalInputByOperateType1 += inputDouble;
                        }
                        if ("3".equals(opType)) {
                            totalInputByOperateType3 += inputDouble;
                        }
                        if ("11".equals(opType)) {
                            totalInputByOperateType11 += inputDouble;
                        }
                        if ("41".equals(opType)) {
                            totalInputByOperateType41 += inputDouble;
                        }
                    }


                    // The two appended values go to columns AffirmRevenue and DeferredRevenue in
                    // the output. They are the ".0" strings from Math.floor and Math.ceil.
                    tempFields.add(affirmRevenue);
                    tempFields.add(deferredRevenue);

                    if (isLogPrint) {
                        writer.writeFields(tempFields);
                    }
                }
            }

            log.info("广告客户收入汇总计算完毕：“" + sourceFile + "_客户入资撤资明细.csv");
        } finally {
            // Runs on success and on failure alike. writer stays null unless isLogPrint was set,
            // hence the null check.
            reader.close();
            // The writer exists only when isLogPrint is set and it was created, hence the guard before close.
            if (writer != null) {
                writer.close();
            }
        }
        log.info("totalDeferredRevenue:" + totalDeferredRevenue);
        log.info("totalAffirmRevenue:" + totalAffirmRevenue);
        log.info("totalInputByOperateType1:" + totalInputByOperateType1);
        log.info("totalInputByOperateType3:" + totalInputByOperateType3);
        log.info("totalInputByOperateType11:" + totalInputByOperateType11);
        log.info("totalInputByOperateType41:" + totalInputByOperateType41);
        return this;
    }

    /**
     * Opens its own reader on the same file and scans from the top, including the header row,
     * until it finds a DETAIL row for this sponsor, outside agents "3" and "12", with input (col
     * 11) greater than cost (col 12). It returns that row's ratio (col 13). File order therefore
     * decides which ratio is chosen.
     */
    private double getExtraRevenueRatioBySponsorId(String sponsorId, String sourceFile) throws IOException {
        CSVReader reader = new CSVReader(sourceFile + ".csv", "utf-8");
        try {
            List<String> fields = null;
            while ((fields = reader.readFields()) != null) {
                String logType = fields.get(0);
                String agentId = fields.get(2);
                String sponsorIdString = fields.get(1);
                if ("DETAIL".equals(logType) && !"3".equals(agentId) && !"12".equals(agentId) && sponsorIdString.equals(sponsorId)) {
                    String ratio = fields.get(13);
                    double ratioDouble = Double.parseDouble(ratio);

                    String input = fields.get(11);
                    double inputDouble = Double.parseDouble(input);
                    String cost = fields.get(12);
                    double costDouble = Double.parseDouble(cost);

                    // Rows whose input does not exceed their cost are skipped, so a sponsor with a
                    // single fully spent row leads to the exception below.
                    if (inputDouble > costDouble) {//入资总额大于消耗的时候才目标寻找结束;
                        return ratioDouble;
                    }
                }
            }
        } finally {
            reader.close();
        }
        throw new RuntimeException("找不到客户尚未消费或撤资，即还有剩余的最先入资的那一笔对应的ratio,客户ID为：" + sponsorId);
    }

    /**
     * Reads the agent export, where a SUM row carries an agent id (col 1) and balance (col 2) and
     * is followed by that agent's DETAIL rows. It sums balances, the in-month type 1 and 3 amounts
     * and the types 12 and 7 deductions, then folds these and the sponsor totals into the combined
     * figures. It must run after calculateSponsorRevenueSummary on the same instance.
     */
    public SponsorAgentRevenueCalculator calculateAgentRevenueSummary(String sourceFile, boolean isLogPrint) throws IOException {
        CSVReader reader = new CSVReader(sourceFile + ".csv", "utf-8");
        CSVWriter writer = null;
        CSVWriter agentBalanceWriter = null;
        try {
            List<String> header = reader.readFields();
            log.info("读取经销商原始数据“" + sourceFile + "”,头部标题为:" + header);
            if (header == null) {
                throw new IOException("Empty CSV file");
            }
            List<String> fields = null;
            if (isLogPrint) {
                writer = new CSVWriter(sourceFile + "_经销商入撤资明细.csv");
            }
            if (isLogPrint) {
                agentBalanceWriter = new CSVWriter(sourceFile + "_经销商余额.csv");
            }
            List<String> agentBalaceFieldHeaders = new ArrayList<>();
            agentBalaceFieldHeaders.add("AgentId");
            agentBalaceFieldHeaders.add("Balance");
            if (isLogPrint) {
                agentBalanceWriter.writeHeader(agentBalaceFieldHeaders);
            }


            // Only these three counters are reset. The type 1 and 3 balance totals, the combined
            // totals and totalRevenue carry over from earlier calls.
            totalAgentConsumeRebate = 0;
            totalAgentRewardRebate = 0;
            totalAgentBalance = 0;
            final int[] dataIndex = new int[]{
                    1,
                    4,
                    5,
                    6
            };

            List<String> writerHeader = new ArrayList<>();
            for (int i : dataIndex) {
                writerHeader.add(header.get(i));
            }
            if (isLogPrint) {
                writer.writeHeader(writerHeader);
            }

            // DETAIL rows that come before the first SUM row inherit this empty id, so they pass
            // the agent filter.
            String prevAgentId = "";
            while ((fields = reader.readFields()) != null) {
                String logType = fields.get(0);
                if ("SUM".equals(logType)) {
                    prevAgentId = fields.get(1);
                }
                String agentId = prevAgentId;
                // The filter checks the id of the most recent SUM row, which DETAIL rows inherit.
                if (!"3".equals(agentId) && !"12".equals(agentId)) {//过滤agentId为3和12的数据

                    if ("SUM".equals(logType)) {
                        prevAgentId = fields.get(1);
                        String balance = fields.get(2);
                        // The balance must be an integer string. A decimal value makes
                        // Long.parseLong throw and ends the pass.
                        totalAgentBalance += Long.parseLong(balance);

                        List<String> agentBalaceFields = new ArrayList<>();
                        agentBalaceFields.add(prevAgentId);
                        agentBalaceFields.add(balance);
                        if (isLogPrint) {
                            agentBalanceWriter.writeFields(agentBalaceFields);
                        }
                    }
                    agentId = prevAgentId;
                    if ("DETAIL".equals(logType)) {
                        List<String> tempFields = new ArrayList<>();
                        // The DETAIL row's own column 1 is replaced with the inherited agent id
                        // before copying, so each detail output row names its agent.
                        fields.set(1, prevAgentId);
                        for (int i : dataIndex) {
                            tempFields.add(fields.get(i));
                        }

                        String operateType = fields.get(5);
                        String opDateTime = fields.get(4);


                        int actualMonth = 0;
                        int actualYear = 0;
                        try {
                            int[] yearMonth = getActualYearMonthByOpTime(opDateTime);
                            actualYear = yearMonth[0];
                            actualMonth = yearMonth[1];
                        } catch (ParseException e) {
                            log.error("统计实际入撤资汇总时出现无法解析的日期：" + opDateTime + "  " + e.getMessage() + " " + e.getCause());
                        }
                        // Unlike the sponsor pass, detail rows are written only when they fall in
                        // the target month, so the detail CSV shows in-month rows only.
                        if (actualMonth == month && actualYear == year) {
                            if ("1".equals(operateType)) {
                                totalActualBalanceByOperateType1 += Long.parseLong(fields.get(6));
                            }
                            if ("3".equals(operateType)) { //撤资
                                totalActualBalanceByOperateType3 += Long.parseLong(fields.get(6));
                            }

                            if (isLogPrint) {
                                writer.writeFields(tempFields);
                            }

                            // Both deduction types arrive as negative amounts and are subtracted,
                            // so a row of -500 raises the total by 500.
                            if ("12".equals(operateType)) {//实时耗资 带有负号，取反后计入
                                long actualBalance = Long.parseLong(fields.get(6));
                                totalAgentConsumeRebate -= actualBalance;
                            }
                            if ("7".equals(operateType)) {//任务收 带有负号，取反后计入
                                long actualBalance = Long.parseLong(fields.get(6));
                                totalAgentRewardRebate -= actualBalance;
                            }
                        }
                    }
                }
            }
            log.info("经销商收入汇总计算完毕：“" + sourceFile + "_经销商入撤资明细.csv");
        } finally {
            reader.close();
            if (writer != null) {
                writer.close();
            }
            if (agentBalanceWriter != null) {
                agentBalanceWriter.close();
            }
        }
        log.info("totalActualBalanceByOperateType1:" + totalActualBalanceByOperateType1);
        log.info("totalActualBalanceByOperateType3:" + totalActualBalanceByOperateType3);
        log.info("totalAgentConsumeRebate:" + totalAgentConsumeRebate);
        log.info("totalAgentRewardRebate:" + totalAgentRewardRebate);
        log.info("totalAgentBalance:" + totalAgentBalance);
        // This uses the sponsor totals left by the last sponsor pass. If that pass has not run,
        // they are still 0 and the combined figures hold only agent data.
        allTotalAffirmRevenue += totalAffirmRevenue;
        allTotalAffirmRevenue += totalAgentConsumeRebate;
        allTotalAffirmRevenue += totalAgentRewardRebate;
        allTotalDeferredRevenue += totalAgentBalance;
        allTotalDeferredRevenue += totalDeferredRevenue;
        log.info("allTotalAffirmRevenue:" + allTotalAffirmRevenue);
        log.info("allTotalDeferredRevenue:" + allTotalDeferredRevenue);

        //总收入 = 经销商当月入资和撤资 + 客户当月类型11和41的入资
        totalRevenue += totalActualBalanceByOperateType1;
        totalRevenue += totalActualBalanceByOperateType3;
        totalRevenue += totalInputByOperateType11;
        totalRevenue += totalInputByOperateType41;
        log.info("totalRevenue:" + totalRevenue);
        return this;
    }

    /**
     * DateTool.parse turns the text into a Date, and Calendar reads it in the default time zone.
     * Month is returned as Calendar.MONTH + 1, so a March time gives {year, 3}.
     */
    private int[] getActualYearMonthByOpTime(String opDateTime) throws ParseException {
        Date date = DateTool.parse(opDateTime);
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1};
    }


    public long getTotalDeferredRevenue() {
        return totalDeferredRevenue;
    }

    public long getTotalAffirmRevenue() {
        return totalAffirmRevenue;
    }

    public long getTotalAgentConsumeRebate() {
        return totalAgentConsumeRebate;
    }

    public long getTotalAgentRewardRebate() {
        return totalAgentRewardRebate;
    }

    public long getTotalAgentBalance() {
        return totalAgentBalance;
    }

    public long getAllTotalAffirmRevenue() {
        return allTotalAffirmRevenue;
    }

    public long getAllTotalDeferredRevenue() {
        return allTotalDeferredRevenue;
    }

    public long getTotalInputByOperateType1() {
        return totalInputByOperateType1;
    }

    public long getTotalInputByOperateType3() {
        return totalInputByOperateType3;
    }

    public long getTotalInputByOperateType11() {
        return totalInputByOperateType11;
    }

    public long getTotalInputByOperateType41() {
        return totalInputByOperateType41;
    }

    public long getTotalActualBalanceByOperateType1() {
        return totalActualBalanceByOperateType1;
    }

    public long getTotalActualBalanceByOperateType3() {
        return totalActualBalanceByOperateType3;
    }

    public long getTotalRevenue() {
        return totalRevenue;
    }

    public int getYear() {
        return year;
    }

    /**
     * Changing year or month affects only later passes. Totals already summed are kept.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
