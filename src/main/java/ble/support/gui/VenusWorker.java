/*
 * A background task with a title: executeWork runs off the event thread, then updateGui runs on
 * it with getWorkResult holding what executeWork returned. When executeWork throws, executeOnError
 * gets the exception instead of updateGui.
 */
package ble.support.gui;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

public abstract class VenusWorker<T> extends SwingWorker<T, Void> {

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

    @Override
    protected final T doInBackground() throws Exception {
        return executeWork();
    }

    @Override
    protected final void done() {
        try {
            workResult = get();
        } catch (ExecutionException ex) {
            executeOnError(ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex);
            return;
        } catch (InterruptedException ex) {
            executeOnError(ex);
            return;
        }
        updateGui();
    }
}
