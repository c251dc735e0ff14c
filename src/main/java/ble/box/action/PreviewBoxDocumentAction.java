/*
 * Shows a processed document as XML text in a window of its own; performTask's parameter says
 * whether the text may be edited.
 */
package ble.box.action;

import ble.support.action.VenusAction;

import java.awt.BorderLayout;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;

import se.digitman.lightxml.XmlDocument;

public class PreviewBoxDocumentAction extends VenusAction {

    private final XmlDocument document;

    /**
     * The action's menu name is passed to VenusAction; the window title is set separately in
     * performTask.
     */
    public PreviewBoxDocumentAction(XmlDocument document) {
        super("Förhandsgranska");
        this.document = document;
    }

    @Override
    public void performTask(Object... params) {
        try {
            // The document is written out as UTF-8 and its bytes are decoded as UTF-8, so the
            // encodings match and non-ASCII letters come through intact.
            JTextArea text = new JTextArea(new String(document.asInputStream("UTF-8").readAllBytes(), StandardCharsets.UTF_8));
            // Editable only when the first parameter is Boolean.TRUE; actionPerformed calls
            // performTask with no parameters, so a preview opened from a menu is read-only.
            text.setEditable(params.length > 0 && Boolean.TRUE.equals(params[0]));
            TopComponent preview = new TopComponent() {
                @Override
                public int getPersistenceType() {
                    // The preview is not saved with the window layout, so it does not come back
                    // after a restart.
                    return PERSISTENCE_NEVER;
                }
            };
            preview.setLayout(new BorderLayout());
            preview.add(new JScrollPane(text), BorderLayout.CENTER);
            preview.setDisplayName("Förhandsgranskning");
            preview.open();
            preview.requestActive();
        } catch (IOException ex) {
            // If reading fails, the exception is logged and no window opens.
            Exceptions.printStackTrace(ex);
        }
    }
}
