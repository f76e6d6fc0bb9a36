// Stand-in for the maker's NGEjbClient (omni.wf.util.app), its client for workflow servers that
// sit in an application server. Here it reaches the server the way a JTS server is reached: one
// call a connection, a 4-byte big-endian length and then the XML bytes (UTF-8), each way.
package com.garlevel.omni.wf.util.app;

import com.garlevel.omni.wf.util.excp.NGException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class NGEjbClient {

    private static final NGEjbClient sharedInstance = new NGEjbClient();

    public static NGEjbClient getSharedInstance() throws NGException {
        return sharedInstance;
    }

    /** Sends inputXML to the server at ip:port and returns its reply. */
    public String makeCall(String ip, String port, String appServerType, String inputXML) throws NGException {
        try (Socket sock = new Socket(ip, Integer.parseInt(port.trim()))) {
            DataOutputStream out = new DataOutputStream(sock.getOutputStream());
            byte[] data = inputXML.getBytes(StandardCharsets.UTF_8);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
            DataInputStream in = new DataInputStream(sock.getInputStream());
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            return new String(reply, StandardCharsets.UTF_8);
        } catch (IOException | NumberFormatException ex) {
            throw new NGException(-1, "Cannot reach the server at " + ip + ":" + port + ": " + ex.getMessage(), ex);
        }
    }

    /** The kinds of server this client reaches. */
    public String[] getSupportedAppServers() {
        return new String[] { "JTS" };
    }
}
