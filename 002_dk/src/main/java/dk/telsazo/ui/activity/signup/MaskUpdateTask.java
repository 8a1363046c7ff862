/*
 * Runs after being posted by PhoneTextWatcher, once the current text change has finished. It walks
 * the selected country's pattern and mask pairs in array order and stops at the first pattern that
 * matches the unmasked digits.
 */
package dk.telsazo.ui.activity.signup;

import dk.telsazo.manager.CountryManager;
import dk.telsazo.manager.ProductInfo;

import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Pattern;

// Applies the input mask whose pattern matches the typed number, or a generic mask otherwise.
class MaskUpdateTask implements Runnable {
    final PhoneTextWatcher watcher;

    MaskUpdateTask(final PhoneTextWatcher watcher) {
        this.watcher = watcher;
    }

    public void run() {
        final Iterator<ProductInfo.NamedValue> iterator = Arrays.asList(CountryManager.getInstance().getSelectedCountry().getItems()).iterator();
        while (iterator.hasNext()) {
            final ProductInfo.NamedValue namedValue = iterator.next();
            // Each name is compiled as a regular expression on every run and must match the whole
            // raw text; an invalid pattern throws PatternSyntaxException.
            if (Pattern.compile(namedValue.name).matcher(this.watcher.fragment.phoneInput.getRawText()).matches()) {
                // The mask is replaced only when it differs, so a number that still matches keeps
                // its current mask untouched.
                if (!namedValue.value.equals(this.watcher.fragment.phoneInput.getMask())) {
                    this.watcher.fragment.phoneInput.setMask(namedValue.value);
                    return;
                }
                return;
            }
        }
        // Reached when no pattern matched, which includes a country with an empty item array.
        if (!"#############".equals(this.watcher.fragment.phoneInput.getMask())) {
            this.watcher.fragment.phoneInput.setMask("#############");
        }
    }
}
