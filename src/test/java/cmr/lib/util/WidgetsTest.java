package cmr.lib.util;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.Date;

import org.junit.Test;

public class WidgetsTest {

    @Test
    public void colourTableInterpolatesAndClamps() {
        ColourTable t = new ColourTable(ColourTable.B2W);
        assertEquals(new Color(127, 127, 127), t.getColour(0.5));
        assertEquals(Color.black, t.getColour(-3));
        assertEquals(Color.white, t.getColour(7));
    }

    @Test
    public void dateSpinnersConstructAndShowTheirDate() {
        Date d = new Date(862489800000L);  // 1997-05-01 12:30:00 UTC
        DateSpinner ds = new DateSpinner(new Date(0), 0);
        ds.setDate(d);
        assertEquals(d.getTime() / 86400000, ds.getDate().getTime() / 86400000);
        DateTimeSpinner dts = new DateTimeSpinner(new Date(0), 0);
        dts.setDate(d);
        assertEquals(d.getTime() / 1000, dts.getDate().getTime() / 1000);
    }
}
