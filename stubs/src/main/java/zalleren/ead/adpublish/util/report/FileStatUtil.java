// Stand-in for the ad statistics store (another subsystem): reads daily consumption from a text file
// with one line per "day<TAB>sponsorId<TAB>consumption" (day as yyyyMMdd; '#' starts a comment line).
package zalleren.ead.adpublish.util.report;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import zalleren.ead.stat.query.dao.IStatQueryResult;
import zalleren.ead.stat.query.dao.StatIdentifier;

public class FileStatUtil implements IStatUtil {

	private static Log log = LogFactory.getLog(FileStatUtil.class);

	private String dataFile;

	public void setDataFile(String dataFile) {
		this.dataFile = dataFile;
	}

	/**
	 * filter must be null: this stand-in knows no filters. An empty groupList gives one total row.
	 */
	public List<IStatQueryResult> excuteQuerySummary(int startDay, int endDay, long id,
			StatIdentifier identifier, Object filter, List<StatIdentifier> groupList) {
		if (filter != null) {
			throw new IllegalArgumentException("filters are not supported: " + filter);
		}
		boolean bySponsor = groupList != null && groupList.contains(StatIdentifier.AD_SPONSOR_ID);
		Map<Long, Long> sums = new TreeMap<Long, Long>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] f = line.split("\t");
					int day = Integer.parseInt(f[0].trim());
					long sponsorId = Long.parseLong(f[1].trim());
					long consumption = Long.parseLong(f[2].trim());
					if (day < startDay || day > endDay) {
						continue;
					}
					if (identifier == StatIdentifier.AD_SPONSOR_ID && sponsorId != id) {
						continue;
					}
					Long key = bySponsor ? Long.valueOf(sponsorId) : Long.valueOf(0);
					Long sum = sums.get(key);
					sums.put(key, (sum == null ? 0 : sum.longValue()) + consumption);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read statistics file " + dataFile, e);
		}
		List<IStatQueryResult> results = new ArrayList<IStatQueryResult>();
		for (Long sum : sums.values()) {
			results.add(new Result(sum.longValue()));
		}
		log.debug("consumption " + identifier + "=" + id + " " + startDay + ".." + endDay + ": " + sums);
		return results;
	}

	private static class Result implements IStatQueryResult {

		private final long consumption;

		Result(long consumption) {
			this.consumption = consumption;
		}

		public long getConsumption() {
			return consumption;
		}
	}
}
