/*
 * Checks that every VatRate parses back from its own toString text and that an unrecognised text
 * such as "30 %" gives the default rate.
 */
package navet.domain.support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VatRateTest {

    @Test
    public void everyRateRoundTripsThroughItsTextAndAnUnknownTextGivesTheDefault() {
        for (VatRate rate : VatRate.values()) {
            assertEquals(rate, VatRate.getByString(rate.toString()));
        }
        assertEquals(VatRate.getDefault(), VatRate.getByString("30 %"));
    }
}
