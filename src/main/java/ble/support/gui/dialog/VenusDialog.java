/*
 * The program's dialogs: yes/no questions, text input, messages and errors, shown through the
 * platform's dialog displayer.
 */
package ble.support.gui.dialog;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public final class VenusDialog {

    public enum Result {

        /**
         * Only two answers exist, so callers never need to handle a cancel.
         */
        YES, NO
    }

    /**
     * Only static methods; no instances.
     */
    private VenusDialog() {
    }

    public static Result showYesNoDialog(String message) {
        Object answer = DialogDisplayer.getDefault().notify(new NotifyDescriptor.Confirmation(message, NotifyDescriptor.YES_NO_OPTION));
        // Any answer other than YES, including closing the dialog, becomes NO.
        return NotifyDescriptor.YES_OPTION.equals(answer) ? Result.YES : Result.NO;
    }

    public static TextInputDialog showTextInputDialog(String title, String text) {
        TextInputDialog dialog = new TextInputDialog(title, text);
        // notify returns after the dialog has closed, so the returned dialog already holds the
        // answer for getText.
        DialogDisplayer.getDefault().notify(dialog);
        return dialog;
    }

    public static void showMessageDialog(String message) {
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message));
    }

    public static void showErrorDialog(Exception exception) {
        // The text is the exception's toString, which is its class name followed by its message.
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(exception.toString(), NotifyDescriptor.ERROR_MESSAGE));
    }
}
