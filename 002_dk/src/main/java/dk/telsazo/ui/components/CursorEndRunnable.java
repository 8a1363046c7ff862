/*
 * When run, moves the cursor of the holder's form field to the end of its text by selecting at the
 * text length.
 */
package dk.telsazo.ui.components;

class CursorEndRunnable implements Runnable
{
    final FormFieldFocusListener holder;

    CursorEndRunnable(FormFieldFocusListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void run()
    {
        holder.field.editText.setSelection(holder.field.editText.length());
    }
}
