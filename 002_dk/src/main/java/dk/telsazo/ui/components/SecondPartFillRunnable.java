/*
 * Moves overflow into the next field: focuses it, gives it everything after the first two
 * characters and sets the cursor at index 1, so "ABC" leaves "C" with the cursor after it.
 */
package dk.telsazo.ui.components;

class SecondPartFillRunnable implements Runnable {
        final BluetoothPartTextWatcher editText;
        final String text;

        SecondPartFillRunnable(BluetoothPartTextWatcher editText, String text) {
            this.editText = editText;
            this.text = text;
        }

        @Override
        public void run() {
            editText.text.nextField.requestFocus();
            editText.text.nextField.setText(text.substring(2));
            editText.text.nextField.setSelection(1);
        }
    }
