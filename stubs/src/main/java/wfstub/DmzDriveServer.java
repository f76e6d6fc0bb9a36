// Stand-in for the DMZ Google Drive server that WDGoogleIntegration calls over RMI when googleintegration.ini sets
// isDMZenabled=Y (DMZServerIP, DMZServerPort): a plain stand-in, not Google Drive. It binds "dmzGoogleDriveServer"
// in an RMI registry on 127.0.0.1 and keeps the uploaded files and folders in memory, by id.
package wfstub;

import com.garlevel.wfdesktop.util.dmzInterface;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DmzDriveServer implements dmzInterface
{
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final AtomicInteger ids = new AtomicInteger();
    private static Registry registry;
    private static DmzDriveServer server;

    /** Starts the stand-in on 127.0.0.1 at port (once; later calls return the running one). */
    public static synchronized DmzDriveServer start(int port) throws Exception
    {
        if (server != null)
            return server;
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        RMIServerSocketFactory local = p -> new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
        registry = LocateRegistry.createRegistry(port, null, local);
        DmzDriveServer s = new DmzDriveServer();
        registry.rebind("dmzGoogleDriveServer", UnicastRemoteObject.exportObject(s, 0, null, local));
        server = s;
        return s;
    }

    private String store(byte[] content)
    {
        String id = "drive-" + ids.incrementAndGet();
        files.put(id, content);
        return id;
    }

    public String uploadFileToGoogleDrive(byte[] content, String fileName, String mimeType, String parentFolder, String userName,
            String eMailID) throws IOException, RemoteException
    {
        return store(content);
    }

    public String uploadFileToGoogleDriveTemp(byte[] content, String fileName, String mimeType, String parentFolder, String userName,
            String eMailID) throws IOException, RemoteException
    {
        return store(content);
    }

    public byte[] getFileFromGoogleDrive(String fileID, String userName, String eMailID) throws IOException, RemoteException
    {
        byte[] content = files.get(fileID);
        if (content == null)
            throw new IOException("File not found: " + fileID);
        return content;
    }

    public void deleteFromDrive(String documentID, String userName) throws RemoteException
    {
        files.remove(documentID);
    }

    public String createFolder(String folderCategory, String parentID, String userName) throws RemoteException
    {
        return store(new byte[0]);
    }

    /** The stand-in has one account. */
    public String getEmailAddress(String userName) throws IOException, RemoteException
    {
        return "drive@127.0.0.1";
    }
}
