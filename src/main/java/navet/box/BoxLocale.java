/*
 * The locales the program works in.
 */
package navet.box;

import java.util.Locale;

public enum BoxLocale {

    SV(new Locale("sv", "SE"));

    private final Locale locale;

    private BoxLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }
}
