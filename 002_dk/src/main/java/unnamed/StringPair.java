/*
 * Holds two strings in final fields, set once by the constructor.
 */
package unnamed;

public class StringPair {
	public final String first;
	public final String second;

	public StringPair(String s1, String s2) {
		super();
		
		first = s1;
		second = s2;
	}

}
