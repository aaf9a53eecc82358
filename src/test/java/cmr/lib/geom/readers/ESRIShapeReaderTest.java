/*
 * Builds a minimal shapefile in a buffer, holding one polyline record and one multipoint record,
 * plus a DBF file with one row per record. The reader is checked for per-type iteration and the
 * DBF row linked to each shape. The polyline is then written as SFF, read back as geographic
 * coordinates, and compared with the inverse Lambert conformal projection of its projected vertex.
 */
package cmr.lib.geom.readers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cmr.lib.geom.GeoPointSet;
import cmr.lib.geom.GeoPolygon;
import cmr.lib.geom.GeoPolyline;
import cmr.lib.proj.LambertConformal;
import cmr.lib.util.DBFReaderTest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ESRIShapeReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes one record. The record number and the content length in 16-bit words are big-endian.
     * The type, a zeroed four-double box, the part count and start (if parts), the point count and
     * the coordinates are little-endian. Content is 4 + 32 + 12 or 4 + 8 per coordinate, so the
     * 6-value polyline is 96 bytes (48 words) and the 4-value multipoint 72.
     */
    static void record(ByteBuffer b, int number, int type, double[] xy, boolean parts) {
        int length = 4 + 32 + (parts ? 12 : 4) + 8 * xy.length;
        b.order(ByteOrder.BIG_ENDIAN).putInt(number).putInt(length / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(type);
        for (int i = 0; i < 4; i++) b.putDouble(0);
        if (parts) b.putInt(1);
        b.putInt(xy.length / 2);
        if (parts) b.putInt(0);
        for (double v : xy) b.putDouble(v);
    }

    @Test
    public void readsPolylinesAndMultipointsWithTheirDbfRows() throws Exception {
        File dir = tmp.newFolder("lcc.v2");
        ByteBuffer b = ByteBuffer.allocate(400);
        // The file code sits at byte 0 big-endian; version 1000 and shape type 3 sit little-endian
        // from byte 28; records start at byte 100.
        b.order(ByteOrder.BIG_ENDIAN).putInt(9994).position(28);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(3).position(100);
        double[] line = {100000, -200000, 150000, -250000, 200000, -200000};
        record(b, 1, 3, line, true);
        record(b, 2, 8, new double[] {1, 2, 3, 4}, false);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "zones.shp"))) {
            // Only the bytes filled are written: 100 + 8 + 96 + 8 + 72 = 284 of the 400.
            out.write(b.array(), 0, b.position());
        }
        // One character column CODE, 3 wide; row "cb" goes with record 1 and row "x" with record
        // 2.
        DBFReaderTest.write(new File(dir, "zones.dbf"), new String[] {"CODE"}, new char[] {'C'},
                            new int[] {3}, new String[][] {{"cb"}, {"x"}});

        ESRIShapeReader r = new ESRIShapeReader();
        r.open(new File(dir, "zones.shp").getPath());
        assertEquals(2, r.getDBFReader().numberRecords());

        ShapeIterator it = r.iterator(ShapeReader.POLYLINE);
        int id = it.nextShape();
        // The polyline iterator yields only the type-3 record.
        assertFalse(it.hasNext());
        GeoPolyline p = (GeoPolyline) r.getShape(id);
        assertFalse(p instanceof GeoPolygon);
        assertEquals(3, p.npoints);
        // Reference ids are zero-based DBF rows: 0 for the first record, 1 for the second.
        assertEquals(0, r.getReferenceId(id));

        it = r.iterator(ShapeReader.POINTS);
        id = it.nextShape();
        assertEquals(2, ((GeoPointSet) r.getShape(id)).numberPoints());
        assertEquals(1, r.getReferenceId(id));

        // The main's SFF output reads back as the polyline in geographic coordinates.
        String sff = new File(dir, "zones").getPath();
        ESRIShapeReader.writeSFFHeader(sff);
        ESRIShapeReader.writeSFFPolyline(sff, "cb", p);
        // writeSFFHeader and writeSFFPolyline write to the base name plus ".sff".
        SFFReader s = new SFFReader(sff + ".sff");
        assertTrue(s.isGeographic());
        GeoPolyline q = (GeoPolyline) s.getShape(s.iterator().nextShape());
        double[] lon = new double[1], lat = new double[1];
        // Inverts the second projected vertex (150000, -250000) with these parameters; the SFF
        // point must match it within 1e-6.
        new LambertConformal(134.0, 0.0, -36.0, -18.0).inverse(new double[] {line[2]}, new double[] {line[3]}, 1, lon, lat);
        assertEquals(lon[0], q.xpoints[1], 1e-6);
        assertEquals(lat[0], q.ypoints[1], 1e-6);
    }
}
