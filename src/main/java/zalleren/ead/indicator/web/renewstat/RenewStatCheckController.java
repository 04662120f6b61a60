/*
 * Checks a posted list of sponsor user names. The form text is bound to a RenewStatCheckCommand
 * and split into a set by parseByLine. That set is checked by the injected
 * RenewStatSponsorCheckFacade, and the resulting RenewValidateInfo is written to the response as
 * JSON. onSubmit returns null because it writes the body itself, so no view is rendered.
 */
package zalleren.ead.indicator.web.renewstat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.indicator.domain.RenewStatSponsorCheckFacade;
import zalleren.ead.indicator.domain.bean.RenewValidateInfo;

public class RenewStatCheckController extends SimpleFormController {
	private static final Log logger = LogFactory
	.getLog(RenewStatCheckController.class);
	private RenewStatSponsorCheckFacade renewStatSponsorCheckFacade;
	
	/**
	 * Returns null when the text is null or only whitespace. Otherwise each line, trimmed, becomes
	 * one entry, so "a\n b \na" gives {"a", "b"}, and a blank line inside the text adds "".
	 */
	private Set<String> parseByLine(String strs){
		if ( strs!=null && strs.trim().length()!=0 ) {
			Set<String> res = new HashSet<String>();
			BufferedReader bin = new BufferedReader(new StringReader(strs));
			String rd;
			try {
				while ( (rd = bin.readLine())!=null ) {
					rd=rd.trim();
					res.add(rd);
				}
			} catch (IOException e) {
				// The lines read before a failure are still returned below.
				e.printStackTrace();
			}
			
			return res;
		}
		else {
			return null;
		}
	}
	
	
	@Override
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException except)
			throws Exception {
		response.setContentType("text/xml; charset=UTF-8");
		RenewStatCheckCommand rrcc = (RenewStatCheckCommand) command;
		logger.info("************sponsors str"+rrcc.getUserNamesString());
		Set<String> usernames = parseByLine(rrcc.getUserNamesString());
		
		
		// usernames is null here when the submitted text was blank.
		RenewValidateInfo validInfo = renewStatSponsorCheckFacade.checkSponsor(usernames);

		response.getWriter().write(JSONObject.fromObject(validInfo).toString());
		return null;
	}
	
	@Override
	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
		
		// A fresh command for each request; the submitted userNamesString is bound onto it.
		return new RenewStatCheckCommand();
	}


	public void setRenewStatSponsorCheckFacade(
			RenewStatSponsorCheckFacade renewStatSponsorCheckFacade) {
		this.renewStatSponsorCheckFacade = renewStatSponsorCheckFacade;
	}

	
}
