/*
 * Deferred uppercase rewrite: replaces the field's text with the uppercased string, clears the
 * watcher's guard only after the append so that edit is not handled twice, then applies the length
 * and focus rules.
 */
package dk.telsazo.ui.components;

class UppercaseReplaceRunnable implements Runnable {
        final BluetoothPartTextWatcher editText;
        final String text;

        UppercaseReplaceRunnable(BluetoothPartTextWatcher editText, String text) {
            this.editText = editText;
            this.text = text;
        }

        @Override
        public void run() {
            editText.text.getText().clear();
            editText.text.append(text);
            editText.text.ignoreChange = false;
            editText.truncateAndFill(editText.text.getText());
        }
    }
