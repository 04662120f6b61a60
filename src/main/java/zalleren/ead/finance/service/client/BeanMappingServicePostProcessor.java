/*
 * Spring JAX-RPC client hook. After namespaceUri and beanClasses are injected, it builds one new
 * type mapping from the class list and registers it on the service.
 */
package zalleren.ead.finance.service.client;

import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.springframework.remoting.jaxrpc.JaxRpcServicePostProcessor;

import zalleren.ead.coupon.service.NoCollectionBeanSerializerFactory;

/**
 * Registers on a client proxy's JAX-RPC service the bean mappings of server-config.wsdd: each bean
 * class as {namespaceUri}SimpleName, SOAP encoded.
 */
public class BeanMappingServicePostProcessor implements JaxRpcServicePostProcessor {
	private String namespaceUri;
	private List<Class<?>> beanClasses;

	public void setNamespaceUri(String namespaceUri) {
		this.namespaceUri = namespaceUri;
	}

	public void setBeanClasses(List<Class<?>> beanClasses) {
		this.beanClasses = beanClasses;
	}

	public void postProcessJaxRpcService(Service service) {
		TypeMappingRegistry registry = service.getTypeMappingRegistry();
		TypeMapping mapping = registry.createTypeMapping();
		// beanClasses must be non-null. Each class gets a NoCollectionBeanSerializerFactory for
		// outgoing beans, which drops collection properties, and a plain Axis
		// BeanDeserializerFactory for incoming ones.
		for (Class<?> type : beanClasses) {
			QName qName = new QName(namespaceUri, type.getSimpleName());
			mapping.register(type, qName, new NoCollectionBeanSerializerFactory(type, qName),
					new BeanDeserializerFactory(type, qName));
		}
		// Registered once after the loop, so the service sees the mapping with every class already
		// in it.
		registry.register("http://schemas.xmlsoap.org/soap/encoding/", mapping);
	}
}
