/*
 * Tests the data-source layer over three inputs. A NetCDF file is checked for variable names,
 * attributes, subset iteration with absolute indices, and time conversion. A byte variable is
 * loaded as a GeoDataImage with scaling and a missing value. Column text files are checked for
 * their variable naming, attributes, strided iteration and unknown names. writeNetCDF is public
 * and static so other tests can reuse the same fixture.
 */
package cmr.lib.data.sources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cmr.lib.data.AttributeInfo;
import cmr.lib.data.DataException;
import cmr.lib.data.IndexArraySet;
import cmr.lib.data.IndexSet;
import cmr.lib.data.RangeSet;
import cmr.lib.geom.GeoDataImage;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ucar.ma2.Array;
import ucar.ma2.DataType;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFileWriteable;

public class DataSourcesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a CMR convention file: temp(time, lat, lon) = base + 100 t + 10 i + j
     * over 5 daily records, and a 2x3 byte image.
     */
    public static String writeNetCDF(File file, double base) throws Exception {
        NetcdfFileWriteable nc = NetcdfFileWriteable.createNew(file.getPath(), false);
        // Time is the unlimited record dimension and is later filled with 5 records.
        Dimension t = nc.addUnlimitedDimension("time");
        Dimension lat = nc.addDimension("lat", 4);
        Dimension lon = nc.addDimension("lon", 5);
        nc.addGlobalAttribute("conventions", "CMR");
        nc.addVariable("time", DataType.DOUBLE, new Dimension[] {t});
        // The coordinate_type attributes mark time, lat and lon as axes, with units on each.
        nc.addVariableAttribute("time", "coordinate_type", "time");
        nc.addVariableAttribute("time", "units", "days since 2000-01-01");
        nc.addVariable("lat", DataType.DOUBLE, new Dimension[] {lat});
        nc.addVariableAttribute("lat", "coordinate_type", "latitude");
        nc.addVariableAttribute("lat", "units", "degrees_north");
        nc.addVariable("lon", DataType.DOUBLE, new Dimension[] {lon});
        nc.addVariableAttribute("lon", "coordinate_type", "longitude");
        nc.addVariableAttribute("lon", "units", "degrees_east");
        nc.addVariable("temp", DataType.DOUBLE, new Dimension[] {t, lat, lon});
        // Lists temp's axes in its dimension order.
        nc.addVariableAttribute("temp", "coordinates", "time lat lon");
        nc.addVariableAttribute("temp", "long_name", "Sea temperature");
        nc.addVariableAttribute("temp", "valid_range", Array.factory(new double[] {-2, 40}));
        nc.addVariable("img", DataType.BYTE, new Dimension[] {nc.addDimension("row", 2), nc.addDimension("col", 3)});
        nc.addVariableAttribute("img", "long_name", "Depth image");
        // The byte image unpacks as raw*0.5 + 10, and raw -1 is the missing value.
        nc.addVariableAttribute("img", "scale_factor", 0.5);
        nc.addVariableAttribute("img", "add_offset", 10.0);
        nc.addVariableAttribute("img", "missing_value", -1);
        nc.addVariableAttribute("img", "projection", "geographic");
        for (String a : new String[] {"x00", "y00", "dx", "dy"})
            nc.addVariableAttribute("img", a, 1.0);
        // create ends the define phase, so every write must come after it.
        nc.create();
        double[] temp = new double[5 * 4 * 5];
        for (int k = 0; k < temp.length; k++)
            temp[k] = base + 100 * (k / 20) + 10 * (k / 5 % 4) + k % 5;
        nc.write("time", Array.factory(new double[] {0, 1, 2, 3, 4}));
        nc.write("lat", Array.factory(new double[] {-41, -40, -39, -38}));
        nc.write("lon", Array.factory(new double[] {143, 144, 145, 146, 147}));
        nc.write("temp", Array.factory(double.class, new int[] {5, 4, 5}, temp));
        // Row-major 2x3: row 0 is 0,1,2 and row 1 is 3,-1,5.
        nc.write("img", Array.factory(byte.class, new int[] {2, 3}, new byte[] {0, 1, 2, 3, -1, 5}));
        nc.close();
        return file.getPath();
    }

    @Test
    public void netCDFSourceExtractsTimeAndSpaceSubsets() throws Exception {
        NetCDFDataSource ds = new NetCDFDataSource(writeNetCDF(tmp.newFile("t.nc"), 0));
        // Names come back in the order the variables were defined.
        assertEquals(Arrays.asList("time", "lat", "lon", "temp", "img"), Arrays.asList(ds.getVariableNames()));
        assertEquals("CMR", ds.getAttribute("conventions").getStringValue());
        DataVariable temp = ds.getVariable("temp");
        AttributeInfo range = null;
        for (AttributeInfo a : temp.getAttributes())
            if (a.name.equals("valid_range")) range = a;
        // The valid_range attribute's data comes back as a double[].
        assertArrayEquals(new double[] {-2, 40}, (double[]) range.data, 0);
        assertEquals("Sea temperature", temp.getAttribute("long_name").getStringValue());

        // Records 1 and 3 (stride 2), lat 2..3, lon 0 and 4: eight values.
        DataIndexIterator it = temp.extractData(new RangeSet(1, 3, 2),
            new IndexSet[] {new RangeSet(2, 3), new IndexArraySet(new int[] {0, 4})});
        int[] at = new int[3];
        StringBuilder got = new StringBuilder();
        while (it.hasNext()) {
            // absoluteIndex returns the record index and fills at with the absolute lat and lon
            // indices of the value getDouble then reads.
            int t = it.absoluteIndex(at);
            got.append(t).append(at[0]).append(at[1]).append('=').append((int) it.getDouble()).append(' ');
        }
        // With base 0 each value is 100t+10i+j, so the digits t,i,j spell the value itself, e.g.
        // "124=124" is record 1, lat 2, lon 4.
        assertEquals("120=120 124=124 130=130 134=134 320=320 324=324 330=330 334=334 ", got.toString());

        // Day counts come back as seconds, and y2000 is the epoch-seconds value of the units'
        // reference time.
        double day = 86400, y2000 = 946684800;
        assertArrayEquals(new double[] {y2000 + 2 * day, y2000 + 3 * day, y2000 + 4 * day},
                          temp.getTimes(new RangeSet(2, 4)), 1e-6);
        // Stride 2 over 0..4 gives records 0, 2 and 4.
        assertArrayEquals(new double[] {y2000, y2000 + 2 * day, y2000 + 4 * day},
                          temp.getTimes(new RangeSet(0, 4, 2)), 1e-6);
    }

    @Test
    public void byteImageVariableBecomesAGeoDataImage() throws Exception {
        GeoDataImage im = new GeoDataImage(writeNetCDF(tmp.newFile("i.nc"), 0), "img", null);
        // Width counts the 3 columns and height the 2 rows.
        assertEquals(3, im.getWidth());
        assertEquals(2, im.getHeight());
        // The indices are (column, row): raw 2 at (2,0) gives 2*0.5 + 10 = 11, and raw 5 at (2,1)
        // gives 12.5.
        assertEquals(11.0, im.getValueByIJ(2, 0), 0);
        assertEquals(12.5, im.getValueByIJ(2, 1), 0);
        // Raw -1 at (1,1) is the missing value and reads as NaN; JUnit's double assertEquals
        // treats NaN as equal to NaN.
        assertEquals(Double.NaN, im.getValueByIJ(1, 1), 0);
    }

    @Test
    public void timeSeriesFileVariablesByListedNames() throws Exception {
        File f = tmp.newFile("ts.txt");
        try (FileWriter w = new FileWriter(f)) {
            w.write("## COLUMNS 2\n## column1.name t\n## column1.units days since 2000-01-01\n"
                    + "## column2.name h\n## column2.long_name Sea level\n## column2.units m\n"
                    + "0 1.5\n1 NaN\n2 2.5\n");
        }
        TSFileDataSource ds = new TSFileDataSource(f.getPath());
        String[] names = ds.getVariableNames();
        // Names are the long_name where one is given, else the column name.
        assertArrayEquals(new String[] {"t", "Sea level"}, names);
        // Lookup works by the listed descriptive name, while getName still gives the column name.
        DataVariable h = ds.getVariable(names[1]);
        assertEquals("h", h.getName());
        assertEquals("Sea level", h.getDescriptiveName());
        assertEquals("m", h.getUnits());
        // Records 0 and 2 skip the NaN row; successive getDouble calls step through the selection.
        DataIndexIterator it = h.extractData(new RangeSet(0, 2, 2), null);
        assertEquals(1.5, it.getDouble(), 0);
        assertEquals(2.5, it.getDouble(), 0);
        // The time values come back as the raw column values, unlike the NetCDF source's seconds.
        assertArrayEquals(new double[] {1, 2}, h.getTimes(new RangeSet(1, 2)), 0);
    }

    /**
     * Column u has a name and missing_value but no units or long_name; it holds values 10..14 at
     * records 0..4.
     */
    DataVariable plainColumn() throws Exception {
        File f = tmp.newFile("plain.txt");
        try (FileWriter w = new FileWriter(f)) {
            w.write("## COLUMNS 2\n## column1.name t\n## column2.name u\n## column2.missing_value -9\n"
                    + "0 10\n1 11\n2 12\n3 13\n4 14\n");
        }
        return new TSFileDataSource(f.getPath()).getVariable("u");
    }

    @Test
    public void timeSeriesColumnWithoutLongNameOrUnits() throws Exception {
        DataVariable u = plainColumn();
        assertEquals("u", u.getDescriptiveName());
        assertEquals("", u.getUnits());
        assertEquals(null, u.getAttribute("long_name"));
        assertEquals(2, u.getAttributes().length);
        assertEquals(-9.0, u.getAttribute("missing_value").getNumericValue().doubleValue(), 0);
    }

    @Test
    public void timeSeriesIteratorReportsStridedRecords() throws Exception {
        // Records 0, 2 and 4; absoluteIndex(null) gives only the record index.
        DataIndexIterator it = plainColumn().extractData(new RangeSet(0, 4, 2), null);
        StringBuilder got = new StringBuilder();
        while (it.hasNext())
            got.append((int) it.getDouble()).append('@').append(it.absoluteIndex(null)).append(' ');
        assertEquals("10@0 12@2 14@4 ", got.toString());
    }

    @Test
    public void timeSeriesFileWithBlankLinesOtherHeaderKeysAndAnUnnamedColumn() throws Exception {
        File f = tmp.newFile("blank.txt");
        try (FileWriter w = new FileWriter(f)) {
            // Column 2 has no name header.
            w.write("## COLUMNS 2\n## title Tide gauge\n## column1.name t\n## column1.units days since 2000-01-01\n"
                    + "0 1.5\n\n1 2.5\n");
        }
        TSFileDataSource ds = new TSFileDataSource(f.getPath());
        // The record column can itself be read as data: 0 then 1, with the blank line skipped.
        DataIndexIterator it = ds.getVariable("t").extractData(new RangeSet(0, 1), null);
        assertEquals(0, it.getDouble(), 0);
        assertEquals(1, it.getDouble(), 0);
        // An unnamed column cannot be found by a guessed name; getVariable throws DataException
        // quoting the name.
        try {
            ds.getVariable("h");
            fail("unknown name found");
        } catch (DataException e) {
            assertEquals("Unknown variable name: 'h'.", e.getMessage());
        }
    }
}
