// Stand-in for the maker's OFRestCallBroker (ofrestclient), its REST client for the workflow
// server: the call's XML is POSTed to http://ip:port/ and the reply body is returned.
package com.garlevel.ofrestclient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class OFRestCallBroker {

    public static String makeCall(String ip, String port, String appServerType, String inputXML) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL("http://" + ip.trim() + ":" + port.trim() + "/").openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
        try (OutputStream out = con.getOutputStream()) {
            out.write(inputXML.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            con.disconnect();
        }
    }
}
