/*
 * Holds a config path and builds a Spring FileSystemXmlApplicationContext from it on the first
 * getBean call, then reuses that context. The path must be set before the first call, and changing
 * it afterwards has no effect.
 */
package zalleren.ead.finance.service.client;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class ServiceClientContext {
    private String configLocation;

    private ApplicationContext context;

    public void setConfigLocation(String aConfigLocation) {
        this.configLocation = aConfigLocation;
    }

    public Object getBean(String name) {
        if (null == this.context) {
            // A plain path is resolved relative to the working directory, so the XML file must be
            // present where the tool is launched.
            this.context = new FileSystemXmlApplicationContext(this.configLocation);
        }
        return this.context.getBean(name);
    }
}
