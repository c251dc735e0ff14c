/*
 * Stand-in for the sign-in service: at start-up it opens a session on the database that
 * database.properties beside this class names, with no password check of its own.
 */
package ble.base.session;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.openide.modules.OnStart;

@OnStart
public class SignInStandIn implements Runnable {

    @Override
    public void run() {
        Properties settings = new Properties();
        try (InputStream in = SignInStandIn.class.getResourceAsStream("database.properties")) {
            settings.load(in);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        SessionAccessPoint.getSessionBroker().open(new Session(settings));
    }
}
