// Stand-in for the maker's reduce32 compression library (Reduce32), which no registry serves.
// Only the two calls the desktop makes: compress a file into another and expand it back,
// done here with java.util.zip's GZIP format.
package reduce32;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Reduce32 {

    /** Compresses inputFile into outputFile; 0 on success, -1 on failure. */
    public short NGAP_CompressFile(String inputFile, String outputFile) {
        try (InputStream in = new FileInputStream(inputFile);
             OutputStream out = new GZIPOutputStream(new FileOutputStream(outputFile))) {
            in.transferTo(out);
            return 0;
        } catch (IOException ex) {
            return -1;
        }
    }

    /** Expands a file made by NGAP_CompressFile into outputFile; 0 on success, -1 on failure. */
    public short NGAP_ExpandFile(String inputFile, String outputFile) {
        try (InputStream in = new GZIPInputStream(new FileInputStream(inputFile));
             OutputStream out = new FileOutputStream(outputFile)) {
            in.transferTo(out);
            return 0;
        } catch (IOException ex) {
            return -1;
        }
    }
}
