package zalleren.ead.coupon.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.BeanPropertyDescriptor;

/**
 * Axis bean serializer that leaves out collection properties (CouponInfo.couponUses: a Hibernate
 * association, possibly lazy); used by the endpoints and the clients alike.
 */
public class NoCollectionBeanSerializerFactory extends BeanSerializerFactory {

	public NoCollectionBeanSerializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
		List<BeanPropertyDescriptor> kept = new ArrayList<BeanPropertyDescriptor>();
		for (BeanPropertyDescriptor pd : propertyDescriptor) {
			if (!Collection.class.isAssignableFrom(pd.getType())) {
				kept.add(pd);
			}
		}
		propertyDescriptor = kept.toArray(new BeanPropertyDescriptor[kept.size()]);
	}
}
