/*
 * Normalizes a phone number to international form and compares two numbers. parse removes
 * brackets, spaces and hyphens, turns a leading international access prefix into '+', and then
 * splits off a country prefix. It tries the ProductInfo prefix first and then each country from
 * CountryManager. matches depends on the parsed fields of both sides.
 */
package dk.telsazo.model;

import android.text.TextUtils;

import dk.telsazo.manager.CountryManager;
import dk.telsazo.manager.ProductInfo;

public class PhoneNumber {
    public static final String LOG_TAG = PhoneNumber.class.getSimpleName();
    private String nationalNumber;
    private boolean international = false;
    private String normalized;
    private boolean parsed = false;
    /**
     * Access prefix rewritten to '+'; the two-argument constructor replaces this default with the
     * ProductInfo code.
     */
    private String internationalPrefix = "00";
    private String countryPrefix;
    private String matchedPrefix;

    public PhoneNumber(String compareTo) {
        parse(compareTo);
    }

    public PhoneNumber(String compareTo, ProductInfo productInfo) {
        this.internationalPrefix = productInfo.getCode();
        countryPrefix = productInfo.getValue();
        parse(compareTo);
    }

    private void parse(String number) {
        if (number == null)
            return;
        // Example, with the default "00" and a country prefix of "+45": "00 45 (12) 34-56" becomes
        // "0045123456", then "+45123456", giving matchedPrefix "+45" and national number "123456".
        this.normalized = number.replaceAll("[() -]", "");
        international = false;
        parsed = false;
        try {
            if (TextUtils.isEmpty(normalized))
                return;
            if (normalized.startsWith(internationalPrefix))
                normalized = '+' + normalized.substring(internationalPrefix.length());
            // With no '+' after the rewrite the number is domestic: normalized is kept, and
            // international and parsed stay false.
            if (!normalized.startsWith("+"))
                return;
            international = true;
            if (countryPrefix != null && normalized.startsWith(countryPrefix)) {
                this.matchedPrefix = countryPrefix;
                this.nationalNumber = normalized.substring(countryPrefix.length());
                parsed = true;
                return;
            }
            // The first country prefix that starts the number wins, so list order decides between
            // overlapping prefixes; any exception leaves the number unparsed.
            for (ProductInfo country : CountryManager.getInstance().getCountries()) {
                String c = country.getValue();
                if (normalized.startsWith(c)) {
                    this.matchedPrefix = c;
                    this.nationalNumber = normalized.substring(c.length());
                    parsed = true;
                    return;
                }
            }
        } catch (Exception e){
            // the number stays unparsed
        }
    }

    public String getNationalNumber() {
        return nationalNumber;
    }

    public boolean isParsed() {
        return parsed;
    }

    public String getCountryCode() {
        return matchedPrefix;
    }

    public boolean matches(PhoneNumber b, MatchGrade matchGrade) {
        if (b == null)
            return false;
        // Swapping sides makes the parsed number the receiver, so the lenient check below can use
        // its national number.
        if (!parsed && b.parsed) {    // ensure parsed is set with foreign prefix
            return b.matches(this, matchGrade);
        }
        if (b.normalized == null || normalized == null)
            return false;
        if (b.normalized.equals(normalized)) // perfect match, no further check necessary
            return true;
        // STRONG accepts only identical normalized strings.
        if (MatchGrade.STRONG.equals(matchGrade)) // exclusive domestic match is excluded
            return false;
        // A parsed number whose matched prefix equals its own country prefix matches a domestic
        // number ending in its national number; for example, "+45123456" matches "123456".
        if (parsed && !b.international && matchedPrefix.equals(countryPrefix))
            return b.normalized.endsWith(nationalNumber); // lenient match
        return false;

    }

    public enum MatchGrade {
        STRONG,
        WEAK
    }
}
