/*
 * Pair of name and value strings that are fixed at construction, plus a Spanned display text that
 * can be changed later. Equality and hashing use only name and value, so two instances that differ
 * only in spanned text are equal.
 */
package dk.telsazo.model;

import android.text.Spanned;

public class NamedValue {
    private Spanned spannedText;
    private String name;
    private String value;

    public NamedValue(String name, String value){
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setSpannedText(Spanned spannedText) {
        this.spannedText = spannedText;
    }

    public Spanned getSpannedText() {
        return spannedText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so an instance of a subclass never equals a NamedValue.
        if (o == null || NamedValue.class != o.getClass()) return false;

        NamedValue that = (NamedValue) o;

        // Both equals and hashCode treat null fields as equal to each other; a null field adds 0
        // to the hash, so equal objects always hash alike.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
