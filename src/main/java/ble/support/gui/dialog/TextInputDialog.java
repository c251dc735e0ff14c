/*
 * A one-line text question; getText gives the text when the user pressed OK, else null.
 */
package ble.support.gui.dialog;

import org.openide.NotifyDescriptor;

public class TextInputDialog extends NotifyDescriptor.InputLine {

    public TextInputDialog(String title, String text) {
        super(title, title);
        setInputText(text);
    }

    public String getText() {
        return OK_OPTION.equals(getValue()) ? getInputText() : null;
    }
}
