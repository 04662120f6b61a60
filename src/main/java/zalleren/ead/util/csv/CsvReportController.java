/*
 * Streams the CSVResultSet kept in the session under "CsvResultSet" to the client as a GBK
 * report.csv download. The header goes first, since CSVWriter trims each row to the header's
 * width, and the session entry is removed only if no exception is thrown while writing.
 */
package zalleren.ead.util.csv;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

public class CsvReportController implements Controller {
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.reset();
		response.setContentType("application/csv;charset=GBK");
		response.setHeader("Content-Disposition", "attachment; filename=\"report.csv\"");

		// get CsvResultSet from session
		try {
			CSVResultSet resultSet = (CSVResultSet) request.getSession()
					.getAttribute("CsvResultSet");
			// With no result set in the session, an empty attachment is sent; the writer is still
			// closed.
			CSVWriter writer = new CSVWriter(response.getWriter(), "GBK");
			if (resultSet != null) {
				String[] header = resultSet.getHeader();
				List<String> headerList = new ArrayList<String>(header.length);
				for (int i = 0; i < header.length; i++) {
					headerList.add(header[i]);
				}
				writer.writeHeader(headerList);
				while (resultSet.next()) {
					List<String> values = new ArrayList<String>(resultSet
							.getWidth());
					for (int i = 0; i < resultSet.getWidth(); i++) {
						values.add(resultSet.getValue(i));
					}
					writer.writeFields(values);
				}
			}
			writer.close();
			request.getSession().removeAttribute("CsvResultSet");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		// Returning null tells Spring the response is already written, so no view is rendered.
		return null;
	}
}
