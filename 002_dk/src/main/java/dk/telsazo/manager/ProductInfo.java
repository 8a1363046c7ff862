/*
 * Describes one product entry: a label, a value, a size, a string-resource id and optional named
 * items, with a code that defaults to "00". The longer constructor delegates to the shorter one
 * and then sets the code.
 */
package dk.telsazo.manager;

public class ProductInfo {
    private String code = "00";
    private String label;
    private String value;
    private NamedValue[] items;
    private int size;
    /**
     * Treated as a string resource id; StringResourceComparator passes it to Context.getString.
     */
    private int id;
    /**
     * A plain name and value pair, used for the product's items.
     */
    public static class NamedValue {
        public String name;
        public String value;

        public NamedValue(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
    public String getLabel() {
        return this.label;
    }

    public int getId() {
        return this.id;
    }

    public int getSize() {
        return this.size;
    }

    public String getValue() {
        return this.value;
    }

    ProductInfo(String label, String label2, String code, int size, String unit, String value, int id, NamedValue... items) {
        this(label, label2, size, unit, value, id, items);
        this.code = code;
    }

    public NamedValue[] getItems() {
        return this.items;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * If no items are passed, the varargs give an empty array, not null.
     */
    ProductInfo(String label, String value, int size, String unit, String letter, int id, NamedValue... items) {
        this.label = label;
        this.value = value;
        this.size = size;
        this.id = id;
        this.items = items;
    }
}
