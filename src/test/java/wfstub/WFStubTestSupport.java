package wfstub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.xmlapi.WFGeneral;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

/**
 * For tests of every part: starts the stand-in workflow server (WFStubServer) in this JVM, once, on a free port,
 * and points the settings at a copy of the shipped ones (webdesktopconf/, ofcommon/) whose cabinet wdcab uses
 * that port. Call start() in a @BeforeClass; connect(user, password) gives a session id of the stand-in.
 */
public final class WFStubTestSupport
{
    public static final String CABINET = "wdcab";
    /**
     * Set once by the first start() and never cleared, so every test class in this JVM shares one
     * server, port and settings folder.
     */
    private static WFStubServer server;
    private static int port;
    private static Path conf;

    private WFStubTestSupport()
    {
    }

    /** Starts the stand-in and points the settings at it; later calls return the same server. */
    public static synchronized WFStubServer start() throws Exception
    {
        // Later calls return here without recopying or reloading the settings.
        if (server != null)
            return server;
        // This path and the two copied folders are relative to the working folder, so tests must
        // run from the project root.
        server = new WFStubServer(new File("stubs/data"));
        port = server.start(0);
        conf = Files.createTempDirectory("wdconf");
        copy(Paths.get("webdesktopconf"), conf.resolve("webdesktopconf"));
        copy(Paths.get("ofcommon"), conf.resolve("ofcommon"));
        Path cab = conf.resolve("ofcommon").resolve("cablist.ini");
        Files.write(cab, new String(Files.readAllBytes(cab), StandardCharsets.ISO_8859_1)
            .replace("127.0.0.1$8501$", "127.0.0.1$" + port + "$").getBytes(StandardCharsets.ISO_8859_1));
        String dir = conf.toAbsolutePath() + File.separator;
        // These three paths must be set before the reloads below so that they read the copy.
        System.setProperty("WCL_Config_Location", dir);
        WDUtility.setContextPath(dir);
        WDUtility.strOAApplicationPath = dir;
        // in case an earlier test loaded the settings from the working folder
        WFConfiguration.setAppPath();
        WFConfiguration.loadConfigurationFile();
        WDCabinetList.readCabinetList(true);
        return server;
    }

    public static int port()
    {
        return port;
    }

    /** The stand-in's records (users, cabinet data, sessions, and what calls have created). */
    public static WFStubStore store()
    {
        // Throws NullPointerException before start().
        return server.getStore();
    }

    /**
     * Connects a user of stubs/data/users.properties to the cabinet through the project's WFGeneral.WMConnect;
     * returns the session id ("" when refused).
     */
    public static String connect(String user, String password) throws Exception
    {
        String out = WFGeneral.WMConnect("127.0.0.1", port, 0, CABINET, user, password, "", "U", "Y", "", "en_US", "");
        return new WFXmlResponse(out).getVal("SessionID");
    }

    /** The folder the settings are read from (holds webdesktopconf/ and ofcommon/). */
    public static Path confDir()
    {
        return conf;
    }

    private static void copy(Path from, Path to) throws IOException
    {
        try (Stream<Path> s = Files.walk(from))
        {
            // Files.walk gives a folder before its contents, so each target folder exists before
            // its files are copied into it.
            for (Path p : (Iterable<Path>) s::iterator)
            {
                // When p is the source folder itself, the relative path is empty and t is the
                // target folder.
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(t);
                else
                    Files.copy(p, t);
            }
        }
    }
}
