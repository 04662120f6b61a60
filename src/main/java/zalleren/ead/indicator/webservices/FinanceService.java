/*
 * Web service contract for looking up a sponsor's first-bill amount, either singly or in bulk.
 */
package zalleren.ead.indicator.webservices;

import java.util.List;

import javax.jws.WebService;

@WebService
public interface FinanceService {

	long getFirstBill(long sponsor);
	
	List<Long> getFirstBills(List<Long> sponsorIds);
}
