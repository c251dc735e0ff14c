/*
 * Test helper: answers the program's dialogs as a user would, from answers a test queues, and keeps
 * the messages that were shown.
 */
package ble.article;

import java.awt.Dialog;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Tests put answers in ANSWERS before the action that asks and read MESSAGES afterwards; both are
 * static and never cleared here, so their content carries from one test to the next.
 */
public class AnsweringDialogDisplayer extends DialogDisplayer {

    /**
     * Taken in order: a String for each input line, or an option for each confirmation; if the
     * queue is empty when an answer is needed, remove throws NoSuchElementException.
     */
    public static final Queue<Object> ANSWERS = new ConcurrentLinkedQueue<Object>();
    public static final List<String> MESSAGES = new CopyOnWriteArrayList<String>();

    @Override
    public Object notify(NotifyDescriptor descriptor) {
        // A queued CANCEL_OPTION at the head, compared by identity, cancels the input line instead
        // of typing text; peek leaves any other head in place for the next branch.
        if (descriptor instanceof NotifyDescriptor.InputLine && ANSWERS.peek() == NotifyDescriptor.CANCEL_OPTION) {
            descriptor.setValue(ANSWERS.remove());
        } else if (descriptor instanceof NotifyDescriptor.InputLine) {
            ((NotifyDescriptor.InputLine) descriptor).setInputText((String) ANSWERS.remove());
            descriptor.setValue(NotifyDescriptor.OK_OPTION);
        } else if (descriptor instanceof NotifyDescriptor.Confirmation) {
            // Only confirmations and plain messages are recorded, never input-line prompts.
            MESSAGES.add(String.valueOf(descriptor.getMessage()));
            descriptor.setValue(ANSWERS.remove());
        } else {
            MESSAGES.add(String.valueOf(descriptor.getMessage()));
            descriptor.setValue(NotifyDescriptor.OK_OPTION);
        }
        return descriptor.getValue();
    }

    @Override
    public Dialog createDialog(DialogDescriptor descriptor) {
        // Any code that builds a custom dialog through this displayer fails here.
        throw new UnsupportedOperationException();
    }
}
