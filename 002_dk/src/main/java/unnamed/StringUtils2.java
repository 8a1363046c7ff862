package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers.
 */
public class StringUtils2 {

    /**
     * Splits at any of the separator characters; runs of separators count as one, so no part is
     * empty.
     */
    public static String[] split(String s, String separators) {
        List<String> parts = new ArrayList<String>();
        StringTokenizer tokens = new StringTokenizer(s, separators);
        while (tokens.hasMoreTokens()) {
            parts.add(tokens.nextToken());
        }
        return parts.toArray(new String[0]);
    }
}
