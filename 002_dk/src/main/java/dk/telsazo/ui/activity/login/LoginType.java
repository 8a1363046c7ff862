/*
 * Lists the login kinds. valueOf(int) maps 0 to CORPORATE and returns null for an out-of-range
 * index such as 3.
 */
package dk.telsazo.ui.activity.login;

public enum LoginType {
	CORPORATE, PRIVATE, EXTERNAL;

	public static LoginType valueOf(int ordinal) {
		try {
			return values()[ordinal];
		}
		catch(Exception e)
		{
			return null;
		}
	}
}
