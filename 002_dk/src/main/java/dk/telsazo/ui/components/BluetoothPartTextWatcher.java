/*
 * Keeps one part of a split input uppercase and, when a next field exists, at most two characters,
 * moving overflow into the next field and sending focus back to the previous field when this one
 * is emptied.
 */
package dk.telsazo.ui.components;

import android.text.Editable;
import android.text.TextWatcher;

class BluetoothPartTextWatcher implements TextWatcher {
        final BluetoothPartEditText text;

        BluetoothPartTextWatcher(BluetoothPartEditText text) {
            this.text = text;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The flag is set while UppercaseReplaceRunnable rewrites the text, so its clear and
            // append are ignored here; that runnable calls truncateAndFill itself afterwards.
            if (text.ignoreChange) {
                return;
            }
            String upperCase = editable.toString().toUpperCase();
            if (!editable.toString().equals(upperCase)) {
                text.ignoreChange = true;
                text.post(new UppercaseReplaceRunnable(this, upperCase));
                return;
            }
            truncateAndFill(editable);
        }

        final void truncateAndFill(Editable editable) {
            // Example: "AB" plus a typed "C" keeps "AB" here and posts "ABC", so the next field
            // receives "C".
            if (editable.length() > 2 && text.nextField != null) {
                String everything = editable.toString();

                editable.clear();
                editable.append(everything.substring(0, 2));

                text.post(new SecondPartFillRunnable(this, everything));
            } else if (editable.length() == 0 && text.previousField != null) {
                text.post(new FocusSecondFieldRunnable(this));
            }
        }
    }
