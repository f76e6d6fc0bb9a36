// Stand-in for the workflow server that WFCallBroker calls in socket mode (webdesktop.ini SocketConnection=Y):
// a plain stand-in, not an engine. It listens on 127.0.0.1, reads one call per connection (4-byte big-endian
// length, then that many UTF-8 bytes of XML), hands it to the handler registered for its <Option>, and writes
// the reply the same way. A call that no handler knows gets an error reply (MainCode 400, "Call not handled",
// naming the call), so no screen is told a call succeeded that the stand-in did not do.
package wfstub;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Run: java wfstub.WFStubServer [port] [dataDir]; the port defaults to the system property wfstub.port, then
 * 8501; the data folder (users.properties, cabinet.xml) to the system property wfstub.data, then stubs/data.
 * In-process: new WFStubServer(dataDir).start(port) ... stop().
 */
public class WFStubServer
{
    /** The handlers: each part adds one line here for its own handler class. */
    static WFStubHandler[] handlers()
    {
        return new WFStubHandler[] {
            new LoginHandler(),
            new WorkdeskHandler(),
            new AdminHandler(),
            new DocumentHandler(),
            new TaskHandler(),
            new WorklistHandler(),
            new BaseclassesHandler(),
            new FormHandler(),
            new WorkitemScreensHandler(),
            new QueryHandler(),
            new LogHandler(),
        };
    }

    private final WFStubStore store = new WFStubStore();
    private final Map<String, WFStubHandler> byOption = new HashMap<String, WFStubHandler>();
    private ServerSocket server;
    private ExecutorService pool;
    /** When set (the main does), each call's option and main code go to standard output. */
    private boolean verbose;

    public WFStubServer(File dataDir) throws Exception
    {
        store.loadUsers(new File(dataDir, "users.properties"));
        store.loadCabinet(new File(dataDir, "cabinet.xml"));
        for (WFStubHandler h : handlers())
            for (String o : h.options())
                byOption.put(o, h);
    }

    public WFStubStore getStore()
    {
        return store;
    }

    /** Starts listening on 127.0.0.1 at port (0: any free port); returns the port. */
    public synchronized int start(int port) throws Exception
    {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "wfstub"); t.setDaemon(true); return t; });
        final ServerSocket ss = server;
        Thread acceptor = new Thread(() -> {
            while (!ss.isClosed())
            {
                try
                {
                    final Socket s = ss.accept();
                    pool.execute(() -> serve(s));
                }
                catch (Exception e)
                {
                    // closed by stop()
                }
            }
        }, "wfstub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return server.getLocalPort();
    }

    public synchronized void stop() throws Exception
    {
        if (server != null)
            server.close();
        if (pool != null)
            pool.shutdownNow();
        server = null;
    }

    private void serve(Socket s)
    {
        try
        {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            byte[] b = new byte[in.readInt()];
            in.readFully(b);
            String reply = answer(new String(b, "UTF-8"));
            if (verbose)
                System.out.println("wfstub: " + WFStubCall.val(reply, "Option") + " MainCode " + WFStubCall.val(reply, "MainCode"));
            byte[] out = reply.getBytes("UTF-8");
            DataOutputStream o = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            o.writeInt(out.length);
            o.write(out);
            o.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try { s.close(); } catch (Exception e) { }
        }
    }

    /** The reply to one input XML. */
    public String answer(String inputXml)
    {
        WFStubCall call = new WFStubCall(inputXml);
        WFStubHandler h = byOption.get(call.option);
        if (h != null)
        {
            try
            {
                return h.handle(call, store);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return call.error(400, 0, "Stand-in server error", String.valueOf(e));
            }
        }
        if (verbose)
            System.out.println("wfstub: call not handled: " + call.option);
        return call.notHandled();
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("wfstub.port", 8501);
        File data = new File(args.length > 1 ? args[1] : System.getProperty("wfstub.data", "stubs/data"));
        WFStubServer srv = new WFStubServer(data);
        srv.verbose = true;
        srv.start(port);
        try { DmzDriveServer.start(Integer.getInteger("wfstub.dmzport", 8502)); }
        catch (Exception e) { System.out.println("wfstub: the DMZ Drive stand-in did not start: " + e); }
        try { LoanQuoteService.start(Integer.getInteger("wfstub.wsport", 8503)); }
        catch (Exception e) { System.out.println("wfstub: the loan quote web service stand-in did not start: " + e); }
        System.out.println("wfstub: workflow server stand-in listening on 127.0.0.1:" + port + " (data " + data.getAbsolutePath() + ")");
        Thread.currentThread().join();
    }
}
