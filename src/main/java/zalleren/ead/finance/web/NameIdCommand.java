package zalleren.ead.finance.web;

/**
 * Name, id and login name of an agent or sponsor, listed by the name picker.
 */
public class NameIdCommand {

	private String name;
	private long id;
	private String userName;

	public NameIdCommand(String name, long id, String userName) {
		this.name = name;
		this.id = id;
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
