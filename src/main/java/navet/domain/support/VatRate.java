/*
 * The Swedish VAT rates. toString gives the text that getByString reads back.
 */
package navet.domain.support;

import java.util.ArrayList;
import java.util.List;

public enum VatRate {

    EMPTY(""),
    VAT_25("25 %"),
    VAT_12("12 %"),
    VAT_6("6 %"),
    VAT_0("0 %");

    private final String text;

    private VatRate(String text) {
        this.text = text;
    }

    /**
     * The rate whose text is the given one; an unknown text gives the default rate.
     */
    public static VatRate getByString(String text) {
        for (VatRate rate : values()) {
            if (rate.text.equals(text)) {
                return rate;
            }
        }
        return getDefault();
    }

    public static VatRate getDefault() {
        return VAT_25;
    }

    public static VatRate[] valuesExceptEmpty() {
        List<VatRate> result = new ArrayList<VatRate>();
        for (VatRate rate : values()) {
            if (rate != EMPTY) {
                result.add(rate);
            }
        }
        return result.toArray(new VatRate[result.size()]);
    }

    @Override
    public String toString() {
        return text;
    }
}
