/*
 * Holds the raw text of user names posted to RenewStatCheckController, which splits it one name
 * per line.
 */
package zalleren.ead.indicator.web.renewstat;

public class RenewStatCheckCommand {
	private String userNamesString;

	public String getUserNamesString() {
		return userNamesString;
	}

	public void setUserNamesString(String userNamesString) {
		this.userNamesString = userNamesString;
	}
	
	
}
