/*
 * A background task with a title: executeWork runs off the event thread, then updateGui runs on
 * it with getWorkResult holding what executeWork returned. When executeWork throws, executeOnError
 * gets the exception instead of updateGui. All workers share one background thread and run one
 * after another in the order execute was called, each with its updateGui or executeOnError done
 * before the next one starts, so a later worker always has the last word on the screen.
 */
package ble.support.gui;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Exceptions;
import org.openide.util.RequestProcessor;

public abstract class VenusWorker<T> {

    private static final RequestProcessor IN_ORDER = new RequestProcessor(VenusWorker.class.getName(), 1);
    private final String title;
    private T workResult;

    public VenusWorker(String title) {
        this.title = title;
    }

    protected abstract T executeWork() throws Exception;

    protected void updateGui() {
    }

    protected void executeOnError(Exception exception) {
        Logger.getLogger(VenusWorker.class.getName()).log(Level.WARNING, title, exception);
    }

    public T getWorkResult() {
        return workResult;
    }

    public final void execute() {
        IN_ORDER.post(this::run);
    }

    private void run() {
        Runnable onScreen;
        try {
            workResult = executeWork();
            onScreen = this::updateGui;
        } catch (Exception ex) {
            onScreen = () -> executeOnError(ex);
        }
        try {
            EventQueue.invokeAndWait(onScreen);
        } catch (InterruptedException | InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
