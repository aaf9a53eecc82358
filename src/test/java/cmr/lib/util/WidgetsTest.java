/*
 * Checks Swing widgets without showing a window. ColourTable interpolation and clamping, and
 * DateSpinner and DateTimeSpinner round-tripping a date, are checked directly. A month step from
 * the end of January is checked by clicking a spinner arrow. DateTimeSlider tick spacing is
 * checked by painting into an image and scanning one pixel row.
 */
package cmr.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class WidgetsTest {

    @Test
    public void colourTableInterpolatesAndClamps() {
        ColourTable t = new ColourTable(ColourTable.B2W);
        // B2W runs from black to white: halfway, 255 × 0.5 = 127.5 shows as 127, and values
        // outside 0 to 1 clamp to the ends.
        assertEquals(new Color(127, 127, 127), t.getColour(0.5));
        assertEquals(Color.black, t.getColour(-3));
        assertEquals(Color.white, t.getColour(7));
    }

    @Test
    public void dateSpinnersConstructAndShowTheirDate() {
        Date d = new Date(862489800000L);  // 1997-05-01 12:30:00 UTC
        DateSpinner ds = new DateSpinner(new Date(0), 0);
        ds.setDate(d);
        // DateSpinner is checked only to the day, DateTimeSpinner to the second.
        assertEquals(d.getTime() / 86400000, ds.getDate().getTime() / 86400000);
        DateTimeSpinner dts = new DateTimeSpinner(new Date(0), 0);
        dts.setDate(d);
        assertEquals(d.getTime() / 1000, dts.getDate().getTime() / 1000);
    }

    @Test
    public void monthUpFromTheLastOfJanuaryStopsAtTheEndOfFebruary() {
        long day = 86400000L, jan31 = 980899200000L;  // 2001-01-31 00:00 UTC
        // 2001 is not a leap year, so clicking up on component 1 from 31 January must land 28 days
        // later on the last day of February, not run into March.
        DateSpinner ds = new DateSpinner(new Date(jan31), 0);
        ((TextSpinner) ds.getComponent(1)).upArrow.doClick();
        // getDate keeps the time of day of the moment it runs.
        assertEquals(jan31 / day + 28, ds.getDate().getTime() / day);
    }

    @Test
    public void sliderSpreadsMinorTicksAlongTheTrack() {
        Date from = new Date(978307200000L), to = new Date(1009843200000L);  // 2001 to 2002
        DateTimeSlider s = new DateTimeSlider(from, to, from, to);
        s.setSize(600, s.getPreferredSize().height);
        // The ARGB image starts fully transparent, so any pixel with nonzero alpha was painted.
        BufferedImage im = new BufferedImage(600, s.getHeight(), BufferedImage.TYPE_INT_ARGB);
        s.paint(im.getGraphics());
        // The row just below the handle crosses every tick.
        int y = (int) (s.borderGap + s.handleHeight) + 2;
        List<Integer> ticks = new ArrayList<>();
        for (int x = 0; x < im.getWidth(); x++)
            if (im.getRGB(x, y) >>> 24 != 0) ticks.add(x);
        // At least 12 painted columns, each less than a tenth of the width (60 px) from the next,
        // show the ticks span the whole track.
        assertTrue(ticks.toString(), ticks.size() >= 12);
        for (int i = 1; i < ticks.size(); i++)
            assertTrue(ticks.toString(), ticks.get(i) - ticks.get(i - 1) < 600 / 10);
    }
}
