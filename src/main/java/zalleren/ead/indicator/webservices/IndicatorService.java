/*
 * Web service contract with a single call that takes a request Condition and returns a list of
 * Indicator rows.
 */
package zalleren.ead.indicator.webservices;

import java.util.List;

import javax.jws.WebService;

import zalleren.ead.indicator.webservices.request.Condition;
import zalleren.ead.indicator.webservices.response.Indicator;

@WebService
public interface IndicatorService{

	List<Indicator> fetchIndicators(Condition condition);
	
}
