/*
 * Abstract base for controllers that route by URL: handleRequest takes the last path segment of
 * the request URL, maps it to a method name through the subclass's getUrlMaps, and invokes that
 * public method reflectively with the request and response. The remaining helpers write straight
 * to the response: a local file as zip bytes or as text lines, or an object as JSON, with I/O
 * failures logged rather than thrown. getUserName reads the current login from
 * UserSecurityInfoHolder.
 */
package zalleren.ead.finance.web;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

import zalleren.ead.security.UserSecurityInfoHolder;

/**
 * This class servers as the base controller for all
 * controller classes in sub system.
 */
public abstract class ControllerBase {
    private static Logger logger = Logger.getLogger(ControllerBase.class);

    /**
     * 获取当前登录用户名
     */
    public String getUserName() {
        String userName = UserSecurityInfoHolder.getRemoteUser();

        return userName;
    }

    /**
     * 将本地文件读取后做压缩文件流输出到httpservletresponse
     */
    public void fileZipToClient(HttpServletResponse response, String filePath) throws FileNotFoundException {
        // The content type is set before the existence check, so a missing file yields an empty
        // response that still carries the zip type.
        response.setContentType("application/zip;charset=utf-8");
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        FileInputStream fos = new FileInputStream(file);
        // Copies in 1000-byte chunks; read returns -1 at end of file, and a zero-length read
        // simply repeats.
        byte[] buffer = new byte[1000];
        int i = 0;
        try {
            while ((i = fos.read(buffer)) > -1) {
                response.getOutputStream().write(buffer, 0, i);
            }
            // Closing the output stream here ends the response, so the caller cannot write
            // anything after this helper.
            response.getOutputStream().close();
        } catch (IOException e) {
            // An I/O error is only logged, so the client may get a partial file with no error
            // status; the file stream is still closed in finally.
            logger.info("exception, e = " + e.getMessage() + ", cause = " + e.getCause());
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                logger.info("exception, e = " + e.getMessage() + ", cause = " + e.getCause());
            }
        }
    }

    /**
     * 将本地文件读取后输出到httpservletresponse
     */
    public void fileToClient(HttpServletResponse response, String filePath) throws FileNotFoundException {
        response.setContentType("text/plain;charset=utf-8");
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        FileInputStream fos = new FileInputStream(file);
        // No charset is given, so the file is decoded with the platform default charset while the
        // response declares UTF-8. Closing br also closes fos.
        BufferedReader br = new BufferedReader(new InputStreamReader(fos));
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                // println writes each line with the writer's own line separator, so the original
                // line endings are not kept byte for byte.
                response.getWriter().println(line);
            }
            response.getWriter().close();
        } catch (IOException e) {
            logger.info("exception, e = " + e.getMessage() + ", cause = " + e.getCause());
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                logger.info("exception, e = " + e.getMessage() + ", cause = " + e.getCause());
            }
        }
    }

    /**
     * 将java对象转换为Json对象并输出到CLIENT
     */
    public void jsonErrorToClient(HttpServletResponse response, Object object) {
        // Sets the status to 506 before jsonToClient writes the body, since the status must be set
        // before the response is committed.
        response.setStatus(506, "error");
        jsonToClient(response, object);
    }

    /**
     * 将java对象转换为Json对象并输出到CLIENT
     */
    public void jsonToClient(HttpServletResponse response, Object object) {
        String jsonstring = "";
        // Lists are serialized as JSON arrays; everything else goes through JSONObject.fromObject.
        if (object instanceof List) {
            jsonstring = JSONArray.fromObject(object).toString();
        } else {
            jsonstring = JSONObject.fromObject(object).toString();
        }
        // A result that serializes to the text "null" is replaced with an empty object, so the
        // client always gets parseable JSON.
        if (jsonstring == null || jsonstring.trim().equals("null")) {
            jsonstring = "{}";
        }
        logger.info("JSON object string - " + jsonstring);
        response.setContentType("text/plain;charset=utf-8");
        try {
            response.getWriter().write(jsonstring);
            response.getWriter().close();
        } catch (IOException e) {
            logger.info("exception, e = " + e.getMessage() + ", cause = " + e.getCause());
        }
    }

    /**
     * Each request is routed to different method in the sub class
     * based on the url map defined in the sub class.
     */
    @SuppressWarnings("unchecked")
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {

        // getRequestURL excludes the query string, so parameters never affect which method is
        // chosen.
        String requestUrl = request.getRequestURL().toString();
        logger.info("Request Url:" + requestUrl);
        if (requestUrl != null) {
            String controllerUrl = null;
            int index = requestUrl.lastIndexOf("/");
            // Bails out when there is no slash or the URL ends in one, e.g. ".../finance/", where
            // no segment follows.
            if (index < 0 || index + 1 > requestUrl.length() - 1)
                return null;

            controllerUrl = requestUrl.substring(index + 1);
            // For ".../finance/list.do" the key is "list.do", and the map's value is the name of
            // the method to call; an unmapped key ends the request with null.
            String methodUrl = this.getUrlMaps().get(controllerUrl);
            logger.info("Controller Url:" + controllerUrl);

            if (methodUrl == null)
                return null;

            Class[] paramTypes = {HttpServletRequest.class, HttpServletResponse.class};

            // getMethod finds only public methods, including inherited ones, with exactly these
            // two parameter types; if none matches, NoSuchMethodException propagates to the
            // caller.
            Method method = getClass().getMethod(methodUrl, paramTypes);
            // The handler's return value is discarded, and anything it throws arrives wrapped in
            // InvocationTargetException.
            method.invoke(this, new Object[]{request, response});
        }

        // Always returns null, so handlers must write their response themselves.
        return null;
    }

    /**
     * 返回url到方法的Map
     */
    public abstract Map<String, String> getUrlMaps();
}
