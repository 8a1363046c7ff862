/*
 * Four more static string helpers on top of TextBuilder's: one makes a builder and three join
 * strings.
 */
package unnamed;

/**
 * The string-building forms of {@link TextBuilder} under the names WordBreakRunnable calls.
 */
public class StringUtil extends TextBuilder {

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /**
     * Appends to the caller's builder itself, so the builder keeps the added text after the call.
     */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String join(String first, String second) {
        return first + second;
    }
}
