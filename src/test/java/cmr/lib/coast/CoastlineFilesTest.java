/*
 * Checks that a tiled coastline file, found through its text control file, gives the same
 * polylines through every way of reading it. writeTileAndControl writes the binary tile file and
 * the control file into the temporary folder and returns the control file. read walks the tiles
 * that a box selects and collects each tile's polylines. One test compares the tile reader's main
 * output with the written points. The other starts a server in a child JVM and compares its
 * polylines with those of a local reader.
 */
package cmr.lib.coast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cmr.lib.geom.GeoExtent;
import cmr.lib.util.StdOut;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CoastlineFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Row 0 holds the x values of a three-point path and row 1 its y values; both are stored as
     * whole millionths.
     */
    static final double[][] LINE = {{144.5, 145.0, 145.5}, {-40.5, -40.0, -40.25}};

    /**
     * Writes a TILE file of 2x1 tiles over 140..150E, 45..35S, with one path
     * in the western tile, and an MCF control file naming it.
     */
    File writeTileAndControl() throws IOException {
        File tile = tmp.newFile("coast.tile");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tile))) {
            out.writeBytes("TILE2000");
            // The extent corners in millionths (140E 45S, 150E 35S), followed by 2 columns and 1
            // row of tiles.
            for (int v : new int[] {140000000, -45000000, 150000000, -35000000, 2, 1})
                out.writeInt(v);
            // The header is the 8-byte tag plus six ints (32 bytes), and two offset ints bring it
            // to 40, so the western tile's data starts right after the offset table.
            out.writeInt(40);  // offset of the western tile
            out.writeInt(0);   // the eastern tile is empty
            out.writeInt(1);   // one path
            out.writeInt(1);   // level
            out.writeInt(3);
            for (int i = 0; i < 3; i++) {
                // Rounding to millionths, for example 144.5 becomes 144500000 and -40.25 becomes
                // -40250000, so reading back gives the exact doubles.
                out.writeInt((int) Math.round(LINE[0][i] * 1e6));
                out.writeInt((int) Math.round(LINE[1][i] * 1e6));
            }
            out.writeInt(1);
            out.writeInt(0);
            out.writeInt(2);
        }
        File mcf = tmp.newFile("coast.mcf");
        try (FileWriter w = new FileWriter(mcf)) {
            // The control file names the tile file by its bare name, and both files sit in the
            // same temporary folder.
            w.write("# MCF-1.0\ncoastline {\n  filename coast.tile\n  resolution 1000\n}\n");
        }
        return mcf;
    }

    /**
     * Each tile index from the box's tile iterator gets its own polyline iterator, and every
     * polyline is appended in tile order.
     */
    static List<CoastPolyline> read(CoastlineReader r, GeoExtent box) throws Exception {
        List<CoastPolyline> l = new ArrayList<>();
        for (TileIterator t = r.getTileIterator(box, 1, 0.0); t.hasNext();)
            for (CoastPolylineIterator p = r.getPolylineIterator(t.nextTileIndex()); p.hasNext();)
                l.add(p.nextCoastPolyline());
        return l;
    }

    @Test
    public void tileReaderMainPrintsThePolylinesInTheBox() throws Exception {
        File mcf = writeTileAndControl();
        String tile = new File(mcf.getParent(), "coast.tile").getPath();
        // Arguments are the tile path, box corners 141,-44 and 149,-36, and the block name; output
        // is a "# count" line, one "x y" line per point, and a blank line.
        assertEquals("# 3\n144.5 -40.5\n145.0 -40.0\n145.5 -40.25\n\n", StdOut.of(() ->
            TileCoastlineReader.main(new String[] {tile, "141", "-44", "149", "-36", "coastline"})));
    }

    @Test
    public void remoteServerServesTheSamePolylinesAsALocalReader() throws Exception {
        String mcf = writeTileAndControl().getPath();
        GeoExtent box = new GeoExtent(141, -44, 8, 8);
        List<CoastPolyline> local = read(CoastUtilities.getCoastlineReader(mcf, false), box);
        assertEquals(1, local.size());

        // The server runs in a separate JVM with the same java binary and class path, and RMI host
        // set to localhost; its output goes to server.log.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.rmi.server.hostname=localhost", "-cp", System.getProperty("java.class.path"),
            "cmr.lib.coast.server.CoastlineRemoteServer", "localhost", mcf)
            .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "server.log")).start();
        try {
            CoastlineReader remote = null;
            // Polls up to 100 times, 100 ms apart, while the registry is not up yet
            // (ConnectException) or the name is not bound yet (NotBoundException).
            for (int i = 0; remote == null && i < 100; i++) {
                try {
                    remote = CoastUtilities.getCoastlineReader("localhost", mcf);
                } catch (java.rmi.ConnectException | java.rmi.NotBoundException e) {
                    Thread.sleep(100);
                }
            }
            assertTrue(remote != null);
            List<CoastPolyline> served = read(remote, box);
            assertEquals(local.size(), served.size());
            // A delta of 0 requires the served coordinates to match the local ones exactly.
            assertArrayEquals(local.get(0).xpoints, served.get(0).xpoints, 0);
            assertArrayEquals(local.get(0).ypoints, served.get(0).ypoints, 0);
            assertEquals(local.get(0).getExtent(), served.get(0).getExtent());
        } finally {
            // Waiting after destroy ensures the child has exited before the test returns.
            server.destroy();
            server.waitFor();
        }
    }
}
