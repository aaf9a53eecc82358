/*
 * Checks ParameterFile reading a data file against a ParameterFileTemplate that declares simple,
 * table, group and structure parameters. Both files are written to temporary files, the template
 * is parsed first, and the data is read against it. Typed getters then fetch each kind by tag. The
 * second test checks the exact messages for a missing mandatory parameter, an undeclared tag, and
 * a parameter requested as the wrong kind.
 */
package cmr.lib.text.param;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParameterFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each of the NPARAMETERS entries is a group of PARAMn.KEY=value lines. x names site as its
     * PARENT, matching sites' PREFIX, so x is read once per element as site0.x, site1.x.
     */
    static final String TEMPLATE =
        "NPARAMETERS=6\n"
        + "PARAM0.TYPE=SIMPLE\nPARAM0.TAG=depth\nPARAM0.DATATYPE=D\nPARAM0.MANDATORY=TRUE\n"
        + "PARAM1.TYPE=TABLE\nPARAM1.TAG=stations\nPARAM1.COLUMNS=2 I D\nPARAM1.HEADINGS=id lon\n"
        + "PARAM2.TYPE=GROUP\nPARAM2.TAG=layer\nPARAM2.COLUMNS=STRING D\n"
        + "PARAM3.TYPE=STRUCTURE\nPARAM3.TAG=sites\nPARAM3.PREFIX=site\n"
        + "PARAM4.TYPE=SIMPLE\nPARAM4.TAG=x\nPARAM4.DATATYPE=D\nPARAM4.PARENT=site\n"
        + "PARAM5.TYPE=SIMPLE\nPARAM5.TAG=title\nPARAM5.DATATYPE=STRING\n";

    /**
     * Each call makes a new file in the temporary folder, which the rule deletes after each test.
     */
    File write(String text) throws IOException {
        File f = tmp.newFile();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    ParameterFile read(String text) throws Exception {
        ParameterFileTemplate t = new ParameterFileTemplate(write(TEMPLATE).getPath());
        return new ParameterFile(write(text).getPath(), t);
    }

    @Test
    public void readsEachKindOfParameterTyped() throws Exception {
        // Tags match in any case (Title, DEPTH, Stations). title takes the rest of its line,
        // spaces included. Repeated layer lines become group rows. The numbers after Stations and
        // sites count the lines that follow.
        ParameterFile p = read("Title Bass Strait survey\nDEPTH 12.5\nlayer sand 2.5\nlayer clay 7\n"
                               + "Stations 2\n1 144.5\n2 145.5\nsites 2\nsite0.x 3.5\nsite1.x 4.5\n");
        assertEquals("Bass Strait survey", p.getSimpleParameter("title").getValue());
        assertEquals(12.5, p.getSimpleParameter("depth").doubleValue(), 0);
        TableParameter stations = p.getTableParameter("stations");
        assertArrayEquals(new int[] {1, 2}, stations.intColumn(0));
        assertArrayEquals(new double[] {144.5, 145.5}, stations.doubleColumn(1), 0);
        GroupParameter layer = p.getGroupParameter("layer");
        assertEquals(2, layer.numberRows());
        assertEquals("clay", layer.getValue(1, 0));
        assertEquals(7.0, layer.doubleValue(1, 1), 0);
        StructureParameter sites = p.getStructureParameter("sites");
        assertEquals(2, sites.numberElements());
        assertEquals(4.5, sites.getElement(1).getSimpleParameter("x").doubleValue(), 0);
    }

    @Test
    public void missingAndUnknownParametersFailWithTheirMessages() throws Exception {
        try {
            // depth is MANDATORY in the template, so the constructor itself throws ParseException.
            read("title no depth\n");
            fail();
        } catch (ParseException e) {
            assertEquals("Parameter depth not found but is required according to the template file.",
                         e.getMessage());
        }
        ParameterFile p = read("depth 3\n");
        try {
            // A lookup of an undeclared tag throws ParameterException.
            p.getSimpleParameter("speed");
            fail();
        } catch (ParameterException e) {
            assertEquals("Can't find parameter speed.", e.getMessage());
        }
        try {
            // A declared parameter asked for as the wrong kind throws too.
            p.getTableParameter("depth");
            fail();
        } catch (ParameterException e) {
            assertEquals("depth is not a table parameter.", e.getMessage());
        }
    }
}
