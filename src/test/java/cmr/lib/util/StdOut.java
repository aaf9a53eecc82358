/*
 * Runs a Main body with System.out redirected into a byte buffer and returns the text it printed,
 * so tests can compare a program's output.
 */
package cmr.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Captures what a program's main prints.
 */
public class StdOut {

    public interface Main {
        void run() throws Exception;
    }

    public static String of(Main main) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }
}
