/*
 * Checks ISODateFormat parsing, formatting, unit-string validation and zone offsets, and
 * DateTime's conversion of times between units and base dates.
 */
package cmr.lib.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class DatesTest {

    @Test
    public void isoDatesParseFormatAndConvertUnits() throws Exception {
        ISODateFormat f = new ISODateFormat();
        Date d = f.parse("1997-05-01 12:30:00");
        // With no zone given, the text is read as UTC: 862489800000 ms is 12:30 UTC on that day.
        assertEquals(862489800000L, d.getTime());
        assertEquals("1997-05-01 12:30:00", f.format(d));
        assertTrue(f.validate("hours since 1997-05-01"));
        assertFalse(f.validate("hours since May"));
        // Day 1 since 2000-01-01 is 2000-01-02, which is hour 0 of the new base; day 2 comes 24
        // hours later.
        assertArrayEquals(new double[] {0, 24},
            DateTime.convertTimes(new double[] {1, 2}, "days since 2000-01-01", "hours since 2000-01-02", f), 1e-9);
        // 1.5 × 3600 = 5400 seconds.
        assertEquals(5400, DateTime.getSeconds("1.5 hours"), 0);
    }

    @Test
    public void zoneOffsetIsLocalTimeAheadOfUTC() throws Exception {
        ISODateFormat f = new ISODateFormat();
        // 12:30 at +10 hours is 02:30 UTC.
        assertEquals(862489800000L - 10 * 3600000L, f.parse("1997-05-01 12:30:00 +10").getTime());
        // The offset comes back in seconds: 10 × 3600 = 36000.
        assertEquals(36000, f.getTimeZoneOffset("1997-05-01 12:30:00 +10"), 0);
    }
}
