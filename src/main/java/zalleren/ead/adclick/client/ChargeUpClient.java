/*
 * Command-line entry point that loads the bean context from clickRollbackContext.xml and, for each
 * argument, asks the rollbackChargeUpImpl bean to roll back that day's click charge-up; with no
 * arguments it only prints usage.
 */
package zalleren.ead.adclick.client;

import java.sql.Date;

import zalleren.ead.adclick.domain.UndoChargeUp;
import zalleren.ead.finance.service.client.ServiceClientContext;

public class ChargeUpClient {
	public static void main(String[] args) {
		String usage = "\nUsage:\n\tjava rollback charge";

		if (args.length < 1) {
			System.out.println(usage);
		} else {
			ServiceClientContext context = new ServiceClientContext();
			context.setConfigLocation("clickRollbackContext.xml");

			UndoChargeUp rollback = (UndoChargeUp) context.getBean("rollbackChargeUpImpl");
			for (String d : args) {
				// Date.valueOf accepts only yyyy-mm-dd text and throws IllegalArgumentException
				// otherwise, which stops the loop before later dates are handled.
				Date date = Date.valueOf(d);
				rollback.rollBackChargeUpAdClick(date);
			}
		}
	}
}
