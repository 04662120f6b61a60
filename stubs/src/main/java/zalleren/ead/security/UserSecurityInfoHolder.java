// Stand-in for the holder of the signed-in user of the sign-in module: the container's own login
// (BASIC, stubs/realm.properties) signs operators in, and this reads the name from the request.
package zalleren.ead.security;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class UserSecurityInfoHolder {

	/**
	 * @return the operator signed in for the current request, or null outside a request
	 */
	public static String getRemoteUser() {
		RequestAttributes attrs = RequestContextHolder.getRequestAttributes();
		if (!(attrs instanceof ServletRequestAttributes)) {
			return null;
		}
		return ((ServletRequestAttributes) attrs).getRequest().getRemoteUser();
	}
}
