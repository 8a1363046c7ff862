/*
 * Posted when a part field becomes empty, so focus moves back to the previous field of the split
 * input.
 */
package dk.telsazo.ui.components;

class FocusSecondFieldRunnable implements Runnable {
        final BluetoothPartTextWatcher editText;

        FocusSecondFieldRunnable(BluetoothPartTextWatcher editText) {
            this.editText = editText;
        }

        @Override
        public void run() {
            editText.text.previousField.requestFocus();
        }
    }
