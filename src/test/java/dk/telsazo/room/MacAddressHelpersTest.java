/*
 * Plain JUnit tests, with no Android runtime, of the static MAC helpers called on f. The tests
 * expect prefix matching to ignore case and colons and to be false for null, normalizing to strip
 * colons and upper-case, and formatting to group twelve digits in colon pairs.
 */
package dk.telsazo.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.f;

import org.junit.Test;

/** The MAC helpers the Bluetooth scans, key cache and about screen rest on. */
public class MacAddressHelpersTest {

    @Test
    public void knownPrefixIsFoundInAnyCaseAndWithColons() {
        assertTrue(f.isKnownMacPrefix("7c:09:2b:11:22:33"));
        assertTrue(f.isKnownMacPrefix("00A096AABBCC"));
        assertFalse(f.isKnownMacPrefix("7C:09:2C:11:22:33"));
        assertFalse(f.isKnownMacPrefix(null));
    }

    @Test
    public void addressIsNormalizedThenGroupedInPairs() {
        assertEquals("AABBCCDDEEFF", f.normalizeMacAddress("aa:bb:cc:dd:ee:ff"));
        // A null address is expected back as twelve 1 digits, not as null or an exception.
        assertEquals("111111111111", f.normalizeMacAddress(null));
        assertEquals("AA:BB:CC:DD:EE:FF", f.formatMacAddress("aabbccddeeff"));
    }
}
