/*
 * Holds a static table of ProductInfo entries and tracks which one is selected. Each entry is
 * built from a lowercase two-letter code, a string starting with '+', a flag drawable, two display
 * strings, a registration text resource and an array of pattern/template pairs. The single
 * instance sorts the static table in place with StringResourceComparator when getInstance is first
 * called, then selects the first sorted entry by default. Callers change the selection by label,
 * by value or by position and read it back as the entry, its position or its getSize value. Every
 * position used here refers to the sorted order, not the order the table is written in.
 */
package dk.telsazo.manager;

import android.content.Context;

import dk.telsazo.App;
import dk.telsazo.R;

import java.util.Arrays;
import java.util.List;

public class CountryManager {
    /**
     * Sole instance, created by getInstance on first use; the private constructor means the sort
     * and the default selection happen exactly once through that path.
     */
    static private CountryManager instance;
    /**
     * Every selectable entry lives here, and the constructor reorders this same array. Each
     * NamedValue pairs a regular expression with a template of '#' groups separated by spaces.
     * Every pattern accepts only lowercase letters and digits, and its possessive count starts at
     * zero, so the empty string matches as well. Patterns with a fixed leading group are listed
     * ahead of the plain ones: "1609123" matches the first German pattern with groups "1609" and
     * "123", and it would also satisfy that entry's later catch-all. Some entries pass one more
     * string after the '+' string, so they use a different ProductInfo constructor.
     */
    static private ProductInfo[] countries = new ProductInfo[] {
            new ProductInfo(
                "dk",
                "+45",
                R.drawable.ic_flag_denmark,
                "Denmark",
                "Dansk",
                R.string.para_new_register_denmark,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,8}+$", "## ## ## ###"),
                }
            ),
            new ProductInfo(
                "de",
                "+49",
                R.drawable.ic_flag_germany,
                "Germany",
                "Deutsch",
                R.string.para_new_register_german,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^(1609)([a-z0-9]{0,7}+)$", "#### ########"),
                    new ProductInfo.NamedValue("^(176)([a-z0-9]{0,8}+)$", "#### ########"),
                    new ProductInfo.NamedValue("^(15)([a-z0-9]{0,9}+)$", "#### ########"),
                    new ProductInfo.NamedValue("^[a-z0-9]{0,10}+$", "#### #######")
                }
            ),
            new ProductInfo(
                "no",
                "+47",
                R.drawable.ic_flag_norway,
                "Norway",
                "Nynorsk",
                R.string.para_new_register_norwegian,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,8}+$", "### ## ####"),
                }
            ),
            new ProductInfo(
                "se",
                "+46",
                R.drawable.ic_flag_sweden,
                "Sweden",
                "Svenska",
                R.string.para_new_register_swedish,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,9}+$", "## ### ## ###"),
                }
            ),
            new ProductInfo(
                "us",
                "+1",
                "011",
                R.drawable.ic_flag_united_states,
                "United States",
                "English",
                R.string.para_new_register_english,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,10}+$", "### ### #####"),
                }
            ),
            new ProductInfo(
                "fi",
                "+358",
                R.drawable.ic_flag_finland,
                "Finland",
                "Finnish",
                R.string.para_new_register_finland,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^(457)([a-z0-9]{0,10}+)$", "### ### ## ###"),
                    new ProductInfo.NamedValue("^[a-z0-9]{0,9}+$", "## ### ## ###")
                }
            ),
            new ProductInfo(
                "ee",
                "+372",
                R.drawable.ic_flag_estnonia,
                "Estnonia",
                "Eesti",
                R.string.para_new_register_estnonia,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "lv",
                "+371",
                R.drawable.ic_flag_latvia,
                "Latvia",
                "Latviešu",
                R.string.para_new_register_latvia,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "lt",
                "+370",
                R.drawable.ic_flag_lithuania,
                "Lithuania",
                "Lietuvių",
                R.string.para_new_register_lithuania,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "pl",
                "+48",
                R.drawable.ic_flag_poland,
                "Poland",
                "Polski",
                R.string.para_new_register_poland,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "gb",
                "+44",
                R.drawable.ic_flag_united_kingdom,
                "United Kingdom",
                "English",
                R.string.para_new_register_united_kingdom,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "ua",
                "+380",
                R.drawable.ic_flag_ukraine,
                "Ukraine",
                "Українська",
                R.string.para_new_register_ukraine,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "## ### ## ###"),
                    new ProductInfo.NamedValue("^[a-z0-9]{0,9}+$", "#### #######"),
                }
            ),
            new ProductInfo(
                "nl",
                "+31",
                R.drawable.ic_flag_netherlands,
                "Netherlands",
                "Dutch",
                R.string.para_new_register_netherlands,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "be",
                "+32",
                R.drawable.ic_flag_belgium,
                "Belgium",
                "French",
                R.string.para_new_register_belgium,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "es",
                "+34",
                R.drawable.ic_flag_spain,
                "Spain",
                "Español",
                R.string.para_new_register_spain,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "lu",
                "+352",
                R.drawable.ic_flag_luxembourg,
                "Luxembourg",
                "French",
                R.string.para_new_register_luxembourg,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "cz",
                "+420",
                R.drawable.ic_flag_czech_republic,
                "Czech Republic",
                "Čeština",
                R.string.para_new_register_czech_republic,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "at",
                "+43",
                R.drawable.ic_flag_austria,
                "Austria",
                "Deutsch",
                R.string.para_new_register_austria,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "au",
                "+61",
                R.drawable.ic_flag_australia,
                "Australia",
                "English",
                R.string.para_new_register_australia,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "kr",
                "+82",
                "001",
                R.drawable.ic_flag_south_korea,
                "South Korea",
                "한국어/조선말",
                R.string.para_new_register_south_korea,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "jp",
                "+81",
                "010",
                R.drawable.ic_flag_japan,
                "Japan",
                "日本語",
                R.string.para_new_register_japan,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "ca",
                "+1",
                "011",
                R.drawable.ic_flag_canada,
                "Canada",
                "English",
                R.string.para_new_register_canada,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "ch",
                "+41",
                R.drawable.ic_flag_switzerland,
                "Switzerland",
                "German",
                R.string.para_new_register_switzerland,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "ae",
                "+971",
                R.drawable.ic_flag_uae,
                "UAE",
                "Arabic",
                R.string.para_new_register_uae,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "vn",
                "+84",
                R.drawable.ic_flag_vietnam,
                "Vietnam",
                "Vietnamese",
                R.string.para_new_register_vietnam,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "bh",
                "+973",
                R.drawable.ic_flag_bahrain,
                "Bahrain",
                "Bahrain",
                R.string.para_new_register_bahrain,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "eg",
                "+20",
                R.drawable.ic_flag_egypt,
                "Egypt",
                "Egypt",
                R.string.para_new_register_egypt,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "hk",
                "+852",
                R.drawable.ic_flag_hong_kong,
                "Hong Kong",
                "Hong Kong",
                R.string.para_new_register_hong_kong,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "in",
                "+91",
                R.drawable.ic_flag_india,
                "India",
                "India",
                R.string.para_new_register_india,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "jo",
                "+962",
                R.drawable.ic_flag_jordan,
                "Jordan",
                "Jordan",
                R.string.para_new_register_jordan,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "ma",
                "+212",
                R.drawable.ic_flag_morocco,
                "Morocco",
                "Morocco",
                R.string.para_new_register_morocco,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "om",
                "+968",
                R.drawable.ic_flag_oman,
                "Oman",
                "Oman",
                R.string.para_new_register_oman,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "qa",
                "+974",
                R.drawable.ic_flag_qatar,
                "Qatar",
                "Qatar",
                R.string.para_new_register_qatar,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "sa",
                "+966",
                R.drawable.ic_flag_saudi_arabia,
                "Saudi Arabia",
                "Saudi Arabia",
                R.string.para_new_register_saudi_arabia,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "za",
                "+27",
                R.drawable.ic_flag_south_africa,
                "South Africa",
                "South Africa",
                R.string.para_new_register_south_africa,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "ye",
                "+967",
                R.drawable.ic_flag_yemen,
                "Yemen",
                "Yemen",
                R.string.para_new_register_yemen,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "br",
                "+55",
                R.drawable.ic_flag_brazil,
                "Brazil",
                "Brazil",
                R.string.para_new_register_brazil,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "ar",
                "+54",
                R.drawable.ic_flag_argentina,
                "Argentina",
                "Argentina",
                R.string.para_new_register_argentina,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "co",
                "+57",
                R.drawable.ic_flag_colombia,
                "Colombia",
                "Colombia",
                R.string.para_new_register_colombia,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "cl",
                "+56",
                R.drawable.ic_flag_chile,
                "Chile",
                "Chile",
                R.string.para_new_register_chile,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "uy",
                "+598",
                R.drawable.ic_flag_uruguay,
                "Uruguay",
                "Uruguay",
                R.string.para_new_register_uruguay,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "py",
                "+595",
                R.drawable.ic_flag_paraguay,
                "Paraguay",
                "Paraguay",
                R.string.para_new_register_paraguay,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "ec",
                "+593",
                R.drawable.ic_flag_ecuador,
                "Ecuador",
                "Ecuador",
                R.string.para_new_register_ecuador,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "mx",
                "+52",
                R.drawable.ic_flag_mexico,
                "Mexico",
                "Mexico",
                R.string.para_new_register_mexico,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "kh",
                "+855",
                R.drawable.ic_flag_cambodia,
                "Cambodia",
                "Cambodia",
                R.string.para_new_register_cambodia,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "fr",
                "+33",
                R.drawable.ic_flag_france,
                "France",
                "French",
                R.string.para_new_register_france,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "kw",
                "+965",
                R.drawable.ic_flag_kuwait,
                "Kuwait",
                "Arabic",
                R.string.para_new_register_kuwait,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "cn",
                "+86",
                R.drawable.ic_flag_china,
                "China",
                "Chinese",
                R.string.para_new_register_china,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "it",
                "+39",
                R.drawable.ic_flag_italy,
                "Italy",
                "Italian",
                R.string.para_new_register_italy,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "pk",
                "+92",
                R.drawable.ic_flag_pakistan,
                "Pakistan",
                "English",
                R.string.para_new_register_pakistan,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            ),
            new ProductInfo(
                "pt",
                "+351",
                R.drawable.ic_flag_portugal,
                "Portugal",
                "Portuguese",
                R.string.para_new_register_portugal,
                new ProductInfo.NamedValue[] {
                    new ProductInfo.NamedValue("^[a-z0-9]{0,15}+$", "#############"),
                }
            )
    };

    /**
     * Never null once construction finishes, because it starts as the first sorted entry and every
     * setter assigns an element of the array. As a result, getSelectedCountry never returns null
     * and getSelectedFlagResId always has an entry to read.
     */
    private ProductInfo selectedCountry;

    /**
     * Builds the manager on the first call, and that call also triggers the in-place sort. The
     * table's written order is therefore never observed through this class.
     */
    public static CountryManager getInstance() {
        if (instance == null) {
            // App.getInstance() is handed to the comparator for the constructor's sort; the
            // manager itself keeps no reference to it.
            instance = new CountryManager(App.getInstance());
        }

        return instance;
    }

    /**
     * Private, so construction, and with it the reordering of the shared static array, can only
     * happen through getInstance.
     */
    private CountryManager(Context context) {
        // Sorting mutates the static array itself, so getCountries, selectByIndex and
        // getSelectedIndex all see the comparator's order. The comparator also receives this
        // manager while its selection is still null.
        Arrays.sort(countries, new StringResourceComparator(this, context));
        // The default is whatever the comparator puts first, so adding an entry or changing the
        // comparison can change the initial selection.
        selectedCountry = countries[0];
    }

    /**
     * Selects the first entry, in sorted order, whose getLabel equals code while ignoring case;
     * "DK" and "dk" select the same entry. An unknown code, or null (equalsIgnoreCase returns
     * false for null), lets the loop finish and keeps the current selection.
     */
    public void selectByCode(String code) {
        // No map by label is kept, so each lookup walks the sorted array from its start.
        for (ProductInfo country : countries) {
            if (country.getLabel().equalsIgnoreCase(code)) {
                selectedCountry = country;
                // Stops at the first hit, so if two entries ever shared a label, the one sorted
                // earlier would always win.
                break;
            }
        }
    }

    /**
     * Works like selectByCode but compares getValue against name, ignoring case, and passes over
     * any entry whose label is "ca" even if its value matches. When several entries share a value,
     * the one sorted first is chosen. No match, or a null name, leaves the selection as it was.
     */
    public void selectByName(String name) {
        for (ProductInfo country : countries) {
            // Canada is never chosen by this lookup
            if (country.getValue().equalsIgnoreCase(name) && !country.getLabel().equalsIgnoreCase("ca")) {
                // Only the first acceptable match is taken, so later entries with the same value
                // are never reached.
                selectedCountry = country;
                break;
            }
        }
    }

    /**
     * Returns the element object held in the array rather than a copy, so it is identical to the
     * matching element of getCountries().
     */
    public ProductInfo getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * Gives the position of the selection within the sorted array, the same numbering
     * selectByIndex expects.
     */
    public int getSelectedIndex() {
        // indexOf walks the array view with ProductInfo.equals and returns the first element equal
        // to the selection, or -1 if none is.
        return Arrays.asList(countries).indexOf(selectedCountry);
    }

    /**
     * Sets the selection by sorted position and is the inverse of getSelectedIndex. An index
     * outside 0 to length minus one throws ArrayIndexOutOfBoundsException before the assignment,
     * so the previous selection survives.
     */
    public void selectByIndex(int index) {
        this.selectedCountry = countries[index];
    }

    /**
     * Arrays.asList wraps the static array without copying it. The list is fixed-size, so add and
     * remove throw UnsupportedOperationException, while set writes straight into the array that
     * every other method here reads.
     */
    public List<ProductInfo> getCountries() {
        return Arrays.asList(countries);
    }

    /**
     * Returns getSize() of the selected entry; nothing else in this class reads that value.
     */
    public int getSelectedFlagResId() {
        return selectedCountry.getSize();
    }
}
