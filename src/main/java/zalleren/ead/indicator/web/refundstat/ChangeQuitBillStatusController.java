/*
 * Takes a posted event id, asks the refund facade to change that event's quit status, and answers
 * with a one-field JSON-style body whose value is "是" or "否", chosen from bits in the returned
 * flag word. The body is written straight to the response, and null is returned so no view is
 * rendered.
 */
package zalleren.ead.indicator.web.refundstat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.indicator.domain.RefundStatFacade;

public class ChangeQuitBillStatusController extends SimpleFormController {
	private RefundStatFacade refundStatFacade;

	/**
	 * A new empty command is made for each request, and binding then fills in the event id.
	 */
	protected Object formBackingObject(HttpServletRequest request) throws Exception {
		ChangeQuitStatCommand qsc = new ChangeQuitStatCommand();
		return qsc;
	}
	
	public void setRefundStatFacade(RefundStatFacade refundStatFacade) {
		this.refundStatFacade = refundStatFacade;
	}

	protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object command, BindException BindException) throws Exception { 
		if(command instanceof ChangeQuitStatCommand){
			ChangeQuitStatCommand cqsc = (ChangeQuitStatCommand) command;
            
            long id = cqsc.getEventId();
            int event_label = refundStatFacade.changeQuitStat(id);

            // 根据返回的标志位确定结果
            String res = "";
            // Bit 0x100000 decides which bit gives the answer: when it is set, bit 0x40000 is
            // read, and otherwise bit 0x04 is read. For example, 0x140000 gives "是", while
            // 0x100004 gives "否" because that branch never looks at bit 0x04.
            if ((event_label & 0x100000) != 0) {
                if ((event_label & (0x40000)) != 0) {
                    res = "是";
                } else {
                    res = "否";
                }
            } else {
    			if ((event_label & (0x04)) != 0) {
                    res = "是";
                } else {
                    res = "否";
                }
            }
            
            response.setContentType("text/xml; charset=UTF-8");
            response.getWriter().write("{\"res\" :\"" + res + "\"}");
    	}
    	// Null means the response is already complete; a command of another type also ends here,
    	// with nothing written.
    	return null;
	}

}
