/*
 * Mutable pair of public strings; isBlank is true only when both halves are null or empty.
 */
package dk.telsazo.model;

import android.text.TextUtils;

public class StringPair {
    public String first;
    public String second;
    public StringPair(String a, String b, String delimiter) {
        first = a;
        second = b;
    }

    public boolean isBlank() {
        return TextUtils.isEmpty(first)
                && TextUtils.isEmpty(second);
    }
}
