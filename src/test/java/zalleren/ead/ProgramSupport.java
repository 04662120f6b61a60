/*
 * Starts the whole web program once per test JVM and gives the tests a way into it. The first call
 * to context() drops and recreates the test database from schema.sql, then sets jdbc.url and
 * quartz.autoStartup. It builds the root XmlWebApplicationContext over a mock servlet context
 * rooted at src/main/webapp, publishes it as the root attribute, and initialises a
 * DispatcherServlet against it. bean and jdbc read from that root context. request and upload
 * build mock requests, and perform runs them through the dispatcher. Each public entry point
 * reaches context() before using root or dispatcher, so no test has to start the program itself.
 */
package zalleren.ead;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Starts the program as web.xml joins it: the root contexts of classpath:spring/ and the dispatcher of
 * WEB-INF/dispatcher-*.xml, against a fresh test database made from the schema files. Once per JVM.
 */
public final class ProgramSupport {
	/**
	 * The -Dtest.db property can override this name. URL uses the same name, and so do the DROP
	 * and CREATE in createDatabase, so whatever database it names is emptied at start.
	 */
	public static final String DB = System.getProperty("test.db", "ead_test");
	/**
	 * allowMultiQueries lets one statement carry several SQL commands. sessionVariables turns
	 * derived_merge off for each connection made with this URL. SponsorWebTest also hands this URL
	 * to its adapter server.
	 */
	public static final String URL = "jdbc:mysql://127.0.0.1:3306/" + DB
			+ "?useSSL=false&useUnicode=true&characterEncoding=UTF-8&allowMultiQueries=true&sessionVariables=optimizer_switch='derived_merge=off'";

	/**
	 * Both fields are set only by start(). context() tests root to decide whether the program
	 * still has to start.
	 */
	private static XmlWebApplicationContext root;
	private static DispatcherServlet dispatcher;

	private ProgramSupport() {
	}

	/** The root application context of the started program. */
	public static synchronized WebApplicationContext context() {
		// The method is synchronized, so concurrent first calls start the program just once.
		if (root == null) {
			start();
		}
		return root;
	}

	public static Object bean(String name) {
		return context().getBean(name);
	}

	public static JdbcTemplate jdbc() {
		return (JdbcTemplate) bean("jdbcTemplate");
	}

	/** A GET/POST to the dispatcher as an operator signed in as "tester". */
	public static MockHttpServletRequest request(String method, String uri, String... params) {
		// This call matters only for its side effect: root must exist before its servlet context
		// is read below.
		context();
		MockHttpServletRequest request = new MockHttpServletRequest(root.getServletContext(), method, uri);
		// The whole URI is used as the servlet path, as under an extension mapping such as *.do,
		// where the servlet path is the entire path.
		request.setServletPath(uri);
		request.setRemoteUser("tester");
		// params are name/value pairs. The i + 1 < length test drops a trailing odd name: ("a",
		// "1", "b") adds only a=1.
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	/**
	 * A multipart/form-data POST as a browser sends it, with the given fields and, unless data is
	 * null, one file; the dispatcher's multipart resolver parses it.
	 */
	public static MockHttpServletRequest upload(String uri, String field, String fileName, byte[] data,
			String... params) throws Exception {
		// The POST starts with no parameters. Its fields go into the body, where the multipart
		// resolver reads them.
		MockHttpServletRequest request = request("POST", uri);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i + 1 < params.length; i += 2) {
			// Each part opens with --EadPart, which is the boundary declared in the content type
			// below. Each part ends its value with CRLF before the next delimiter.
			out.write(("--EadPart\r\nContent-Disposition: form-data; name=\"" + params[i] + "\"\r\n\r\n" + params[i + 1]
					+ "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		if (data != null) {
			// The file part adds a filename and a content type. The raw bytes follow as they are,
			// with no encoding.
			out.write(("--EadPart\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(data);
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// Under multipart/form-data, the boundary followed by -- closes the last part.
		out.write("--EadPart--\r\n".getBytes(StandardCharsets.UTF_8));
		request.setContentType("multipart/form-data; boundary=EadPart");
		request.setContent(out.toByteArray());
		return request;
	}

	public static MockHttpServletResponse perform(MockHttpServletRequest request) throws Exception {
		context();
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The request is bound to the thread for code that reads RequestContextHolder. The binding
		// is reset in finally, so a request that throws leaves no attributes behind for the next
		// call on this thread.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			dispatcher.service(request, response);
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
		return response;
	}

	public static MockHttpServletResponse get(String uri, String... params) throws Exception {
		return perform(request("GET", uri, params));
	}

	public static MockHttpServletResponse post(String uri, String... params) throws Exception {
		return perform(request("POST", uri, params));
	}

	private static void start() {
		try {
			// The database is rebuilt before any context exists. The two properties are set before
			// refresh, while the context files are still being read.
			createDatabase();
			System.setProperty("jdbc.url", URL);
			System.setProperty("quartz.autoStartup", "false");
			MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
			root = new XmlWebApplicationContext();
			root.setServletContext(servletContext);
			root.setConfigLocation("classpath:spring/applicationContext-*.xml");
			root.refresh();
			// Under this attribute, the DispatcherServlet finds root during init and uses it as
			// its parent, so dispatcher beans can reach the service beans.
			servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
			MockServletConfig config = new MockServletConfig(servletContext, "ead");
			// This location is resolved through the mock servlet context, that is, under
			// src/main/webapp.
			config.addInitParameter("contextConfigLocation", "/WEB-INF/dispatcher-*.xml");
			dispatcher = new DispatcherServlet();
			dispatcher.init(config);
		} catch (Exception e) {
			throw new IllegalStateException("the program did not start", e);
		}
	}

	private static void createDatabase() throws Exception {
		Connection c = DriverManager.getConnection(
				"jdbc:mysql://127.0.0.1:3306/?useSSL=false&allowMultiQueries=true", "root", "");
		try {
			Statement s = c.createStatement();
			// This connection names no database. Its allowMultiQueries setting lets the whole
			// schema file run as one execute.
			s.execute("DROP DATABASE IF EXISTS " + DB);
			s.execute("CREATE DATABASE " + DB + " CHARACTER SET utf8mb4");
			s.execute("USE " + DB);
			s.execute(new String(Files.readAllBytes(new File("src/main/resources/schema.sql").toPath()),
					StandardCharsets.UTF_8));
		} finally {
			c.close();
		}
	}

}
