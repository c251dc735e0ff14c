/*
 * Text helpers over one string.
 */
package navet.util;

import navet.box.BoxLocale;

public class StringUtilities {

    private final String text;

    public StringUtilities(String text) {
        this.text = text;
    }

    /**
     * The text in lower case with å, ä and ö as a, a and o and all but a-z and 0-9 dropped, so a
     * text of only blanks and signs gives "".
     */
    public String toLowerCaseAZ() {
        return text.toLowerCase(BoxLocale.SV.getLocale()).replaceAll("[åä]", "a").replace('ö', 'o').replaceAll("[^a-z0-9]", "");
    }
}
