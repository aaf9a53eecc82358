/*
 * Tests the NetCDF, fast NetCDF and column-text readers. Each one opens a file, is told or finds
 * its record variable, and extracts chosen variables over record and index sets into a
 * DataRecordContainer. NetCDF fixtures come from DataSourcesTest.writeNetCDF, where temp at record
 * t, lat i, lon j is base + 100t + 10i + j. A record container holds one data container per
 * extracted record.
 */
package cmr.lib.containers.readers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cmr.lib.containers.DataRecordContainer;
import cmr.lib.data.IndexArraySet;
import cmr.lib.data.IndexSet;
import cmr.lib.data.RangeSet;
import cmr.lib.data.sources.DataSourcesTest;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ucar.ma2.DataType;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFileWriteable;

public class ReadersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Order matters: open first, then name the record variable, then extract. The call takes temp
     * at records 1..2, lat 0..3 and lon 3..4, with inclusive ranges.
     */
    static DataRecordContainer temp(NetCDFReader r, String file) throws Exception {
        r.open(file);
        r.setRecordVariableName("time");
        return r.extractData(new String[] {"temp"}, new RangeSet(1, 2),
                             new IndexSet[] {new RangeSet(0, 3), new RangeSet(3, 4)}, false);
    }

    @Test
    public void netCDFReaderExtractsRecordsAndReopens() throws Exception {
        NetCDFReader r = new NetCDFReader();
        DataRecordContainer c = temp(r, DataSourcesTest.writeNetCDF(tmp.newFile("a.nc"), 0));
        // numberRecords counts the whole time dimension (5), not the two extracted.
        assertEquals(5, r.numberRecords());
        assertArrayEquals(new double[] {1, 2}, c.getRecords(), 0);
        // Container 0 is record 1, and row 2 is lat 2, so lon 3 and 4 give 100 + 20 + 3 = 123 and
        // 124.
        assertArrayEquals(new double[] {123, 124}, c.getDataContainer(0).getDouble2D(0)[2], 0);
        // Record 2, lat 3: 200 + 30 + 3 = 233 and 234.
        assertArrayEquals(new double[] {233, 234}, c.getDataContainer(1).getDouble2D(0)[3], 0);

        // The same reader opened on a second file reads that file's records.
        c = temp(r, DataSourcesTest.writeNetCDF(tmp.newFile("b.nc"), 1000));
        // Base 1000 shifts every value, so 123 becomes 1123, which shows the reopen reads the new
        // file.
        assertArrayEquals(new double[] {1123, 1124}, c.getDataContainer(0).getDouble2D(0)[2], 0);
        assertArrayEquals(new double[] {1233, 1234}, c.getDataContainer(1).getDouble2D(0)[3], 0);
        r.close();
    }

    @Test
    public void netCDFReaderExtractsStridedAndListedSets() throws Exception {
        NetCDFReader r = new NetCDFReader();
        r.open(DataSourcesTest.writeNetCDF(tmp.newFile("s.nc"), 0));
        r.setRecordVariableName("time");
        // Stride 2 gives records 0, 2 and 4; the listed sets pick lat 0 and 3 and lon 1 and 4.
        DataRecordContainer c = r.extractData(new String[] {"temp"}, new RangeSet(0, 4, 2),
            new IndexSet[] {new IndexArraySet(new int[] {0, 3}), new IndexArraySet(new int[] {1, 4})}, false);
        assertArrayEquals(new double[] {0, 2, 4}, c.getRecords(), 0);
        for (int rec = 0; rec < 3; rec++) {
            double[][] v = c.getDataContainer(rec).getDouble2D(0);
            // The rec-th container is record 2*rec, so 100*2*rec = 200*rec; lat 0 adds 0 and lon 1
            // or 4 adds 1 or 4, while lat 3 adds 30 (row v[1]).
            assertArrayEquals(new double[] {200 * rec + 1, 200 * rec + 4}, v[0], 0);
            assertArrayEquals(new double[] {200 * rec + 31, 200 * rec + 34}, v[1], 0);
        }
        r.close();
    }

    @Test
    public void fastNetCDFReopenedOnAFileWithoutGlobalAttributes() throws Exception {
        // One variable and no global attributes.
        File plain = tmp.newFile("plain.nc");
        NetcdfFileWriteable nc = NetcdfFileWriteable.createNew(plain.getPath(), false);
        nc.addVariable("x", DataType.DOUBLE, new Dimension[] {nc.addDimension("n", 2)});
        nc.create();
        nc.close();
        FastNetCDF f = new FastNetCDF();
        f.open(DataSourcesTest.writeNetCDF(tmp.newFile("g.nc"), 0));
        // writeNetCDF adds exactly one global attribute, "conventions".
        assertEquals(1, f.getGlobalAttributes().length);
        f.open(plain.getPath());
        // After reopening on the plain file, the reader gives null rather than the previous file's
        // attributes.
        assertNull(f.getGlobalAttributes());
        f.close();
    }

    @Test
    public void timeSeriesReadsTheTimeColumnAsRecords() throws Exception {
        File f = tmp.newFile("ts.txt");
        try (FileWriter w = new FileWriter(f)) {
            // Header lines start with "##", giving the column count and per-column name and units;
            // a single "#" line is a comment; rows are space-separated and may hold NaN.
            w.write("## COLUMNS 3\n## column1.name t\n## column1.units days since 2000-01-01\n"
                    + "## column2.name h\n## column3.name u\n# comment\n"
                    + "0 1.5 -1\n1 NaN -2\n2 2.5 -3\n");
        }
        TimeSeries ts = new TimeSeries();
        ts.open(f.getPath());
        // The first column becomes the record variable.
        assertEquals("t", ts.getRecordVariableName());
        assertEquals(3, ts.numberRecords());
        // Null index sets, since each column is one scalar per record; records 1..2 of h and u.
        DataRecordContainer c = ts.extractData(new String[] {"h", "u"}, new RangeSet(1, 2), null, false);
        assertArrayEquals(new double[] {1, 2}, c.getRecords(), 0);
        // Container 0 is record 1, and index 1 is the second variable asked for, u, which is -2.
        assertEquals(-2, c.getDataContainer(0).getDouble0D(1), 0);
        // Container 1 is record 2, and index 0 is h, which is 2.5.
        assertEquals(2.5, c.getDataContainer(1).getDouble0D(0), 0);
    }

    @Test
    public void columnFileSkipsBlankLinesAndOtherHeaderKeys() throws Exception {
        File f = tmp.newFile("blank.txt");
        try (FileWriter w = new FileWriter(f)) {
            w.write("## COLUMNS 2\n## title Tide gauge\n## column1.name t\n## column1.units days since 2000-01-01\n"
                    + "## column2.name h\n0 1.5\n\n1 2.5\n\n");
        }
        TimeSeries ts = new TimeSeries();
        ts.open(f.getPath());
        // Blank lines are not counted as records, and the unknown title key is ignored.
        assertEquals(2, ts.numberRecords());
        assertEquals(2.5, ts.extractData(new String[] {"h"}, new RangeSet(1, 1), null, false)
                         .getDataContainer(0).getDouble0D(0), 0);
    }

    @Test
    public void doubleDataReadBackAsFloats() throws Exception {
        NetCDFReader r = new NetCDFReader();
        DataRecordContainer c = temp(r, DataSourcesTest.writeNetCDF(tmp.newFile("f.nc"), 0));
        // The double data is read as floats; 123 and 124 are exact in float.
        assertArrayEquals(new float[] {123, 124}, c.getDataContainer(0).getFloat2D(0)[2], 0);
        r.close();
    }
}
