/*
 * Sends an XML request string to a workflow server and returns the XML reply. The transport
 * depends on the configured connection mode: the shared EJB client for "0" and any unknown value,
 * a raw length-prefixed TCP socket for "1", or the REST broker for "2". The static block reads the
 * mode and the text encoding once, when the class loads. Each execute overload finds the cabinet
 * name, builds a password-masked copy of the request for the log, resolves the application server
 * type, dispatches the call, and logs the masked request with the reply. If no server type can be
 * found, the overload logs and returns a fixed WMError XML without calling any server.
 */
package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.ofrestclient.OFRestCallBroker;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;
import com.garlevel.omni.wf.util.app.NGEjbClient;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;

public class WFCallBroker
{
    
    static OFConfigurationLocator config;
    /**
     * Shared EJB client, obtained in the static block only when the connection mode is "0";
     * getOutputXML calls through it.
     */
    static NGEjbClient ngEjbClient;
    private static String strEncoding = "UTF-8";
    /**
     * Maps host text joined directly to port text (host "srv" with port 8080 gives key "srv8080")
     * to the application server type; setAppServer writes it and the execute overloads and
     * executeEx read it.
     */
    private static HashMap strAppServer = new HashMap();
    /**
     * Holds "0" (EJB), "1" (socket) or "2" (REST) once normalized; the execute overloads send any
     * other value down the EJB path.
     */
    private static String m_strSocketConnection = "0"; // stores value to
    // connection type
    
    static
    {
        // Exceptions here are only printed, so a field not yet reached keeps its initial value;
        // for example, strEncoding stays "UTF-8" if the first config read throws.
        try
        {
            // "Y" and "N" are turned into "1" and "0" so later code compares only digit strings;
            // "2" and other values pass through unchanged.
            m_strSocketConnection = WDCabinetList.getConfValue("SocketConnection", "0");
            if (m_strSocketConnection.equalsIgnoreCase("Y"))
            {
                m_strSocketConnection = "1";
            }
            else if (m_strSocketConnection.equalsIgnoreCase("N"))
            {
                m_strSocketConnection = "0";
            }
            
            if(m_strSocketConnection.equalsIgnoreCase("0"))
            {
                ngEjbClient = NGEjbClient.getSharedInstance();
            }
            
            strEncoding = WDCabinetList.getConfValue("Encoding", "UTF-8");
        }catch (com.garlevel.omni.wf.util.excp.NGException ngExp) 
        {
            WDUtility.printErr("NGException = "+ ngExp.getErrCode() + "    "+ ngExp.getMessage());
            WDUtility.printErr(ngExp.getMessage(),ngExp);
        } catch (Exception e) {
            WDUtility.printErr("Exception = "+ e.getMessage());
            WDUtility.printErr(e.getMessage(),e);
        }
        
    }
    
    public static String execute(String inputXMLString, String jtsIP, int jtsPort) throws IOException,Exception,com.garlevel.wfdesktop.exception.WFException
    {
        // Starts as an empty string built in the configured encoding, which also checks that the
        // encoding name is valid before any work is done; every dispatch branch overwrites it.
        String recieveBuffer = new String(new byte[0], strEncoding);
        WFXmlResponse wf = new WFXmlResponse(inputXMLString);
        // CabinetName takes priority and EngineName is the fallback; if both are absent, the name
        // stays empty and is still passed to the log.
        String strCabName = wf.getVal("CabinetName");
        if(strCabName.length() == 0)
        {
            strCabName = wf.getVal("EngineName");
        }
        
        boolean bMulti = false;
        if(strCabName.length() > 0)
        {
            bMulti = WDCabinetList.getCabMultitenancy(strCabName);
        }
        
        String tempName = wf.getVal("Option");
        
        // Only tempXML is written to the log; the unmasked inputXMLString is what goes to the
        // server.
        String tempXML = inputXMLString ;
        // This is implemented to remove Password tag and values from the
        // WMConnect Call in log file
        if((tempName.equals("WMConnect") || tempName.equals("NGOChangeUserProperty") || tempName.equals("NGOChangeUserPassword")) && 
            (inputXMLString.indexOf("<Password>") != -1 || inputXMLString.indexOf("<OldPassword>") != -1))
        {
            // The three removals are chained, each working on the previous result, so SAPPassword
            // is also stripped even though the condition above tests only Password and
            // OldPassword.
            tempXML = wf.removeTagAndValue("","Password");
            tempXML = wf.removeTagAndValue(tempXML,"OldPassword");
            tempXML = wf.removeTagAndValue(tempXML,"SAPPassword");
        }
        
        String appserver = (String) strAppServer.get(jtsIP.trim() + jtsPort);
        // On a cache miss, the cabinet's own server address replaces jtsIP and jtsPort, and the
        // map is queried again with the new key. The request is then sent to that address, not to
        // the one the caller gave.
        if (strAppServer.size() == 0 || appserver == null)
        {
            com.garlevel.wfdesktop.baseclasses.WDCabinetInfo objCabInfo = WDCabinetList.GetCabinetDetails(strCabName);
            
            if(objCabInfo != null)
            {
                com.garlevel.wfdesktop.session.WDSession objWDSession = null;
                // Outside a JSF request thread there is no current FacesContext, so the session's
                // cabinet info is left as is and only the local host and port change.
                javax.faces.context.FacesContext context = javax.faces.context.FacesContext.getCurrentInstance();
                if(context != null)
                {
                    objWDSession = (com.garlevel.wfdesktop.session.WDSession) javax.faces.context.FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(javax.faces.context.FacesContext.getCurrentInstance(), "#{wDSession}", com.garlevel.wfdesktop.session.WDSession.class);
                }
                if(objWDSession != null)
                {
                    objWDSession.getM_objCabinetInfo().setM_strServerIP(objCabInfo.getM_strServerIP());
                    objWDSession.getM_objCabinetInfo().setM_strServerPort(objCabInfo.getM_strServerPort());
                }
                jtsIP = objCabInfo.getM_strServerIP();
                // A non-numeric port in the cabinet details makes parseInt throw
                // NumberFormatException, which leaves the method uncaught.
                jtsPort = Integer.parseInt(objCabInfo.getM_strServerPort());
            }
            
            appserver = (String) strAppServer.get(jtsIP.trim() + jtsPort);
        }
        if(appserver == null)
        {
            // Returned as the reply instead of throwing, so callers must check for MainCode -7001
            // in the output.
            String outputXML = "<?xml version=\"1.0\"?><WMError_Output><Option>WMError</Option><MainCode>-7001</MainCode><description>Application server type cannot be determined</description></WMError_Output>";   
            WDUtility.writeLog(tempXML, outputXML, strCabName);
            return outputXML;
        }
        
        
        if (m_strSocketConnection.equalsIgnoreCase("0"))
        {
            recieveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + "",appserver);
        }
        else if (m_strSocketConnection.equalsIgnoreCase("1"))
        {
            // The socket path receives the untrimmed host and does not use the resolved server
            // type; that type only had to exist to get past the check above.
            recieveBuffer = getOutputXMLOnSocket(inputXMLString, jtsIP, jtsPort);
        }
        else if (m_strSocketConnection.equalsIgnoreCase("2"))
        {
            recieveBuffer = OFRestCallBroker.makeCall(jtsIP, jtsPort + "",
                appserver, inputXMLString);
            
        }
        else
        {
            recieveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + "",appserver);
        }
        // Logging happens only after a successful dispatch; if the transport throws, nothing is
        // logged here.
        WDUtility.writeLog(tempXML, recieveBuffer, strCabName);
        return recieveBuffer;
    }
    
    
    
    /*
             * This function is overload function for execute() which adds a new
            * parameter enableDataSecurity for prevent logging the response when
            * dataSecurityEnabled is true.
             */
    public static String execute(String inputXMLString, String jtsIP, int jtsPort,boolean enableDataSecurity) throws IOException,Exception,com.garlevel.wfdesktop.exception.WFException
    {
        // Same flow as the three-argument execute, except that there is no cabinet-based fallback
        // when the map misses, and all logging is suppressed when enableDataSecurity is true.
        String recieveBuffer = new String(new byte[0], strEncoding);
        WFXmlResponse wf = new WFXmlResponse(inputXMLString);
        String strCabName = wf.getVal("CabinetName");
        if(strCabName.length() == 0)
        {
            strCabName = wf.getVal("EngineName");
        }
        
        boolean bMulti = false;
        if(strCabName.length() > 0)
        {
            bMulti = WDCabinetList.getCabMultitenancy(strCabName);
        }
        
        String tempName = wf.getVal("Option");
        
        String tempXML = inputXMLString ;
        // This is implemented to remove Password tag and values from the
        // WMConnect Call in log file
        if((tempName.equals("WMConnect") || tempName.equals("NGOChangeUserProperty") || tempName.equals("NGOChangeUserPassword")) && 
            (inputXMLString.indexOf("<Password>") != -1 || inputXMLString.indexOf("<OldPassword>") != -1))
        {
            tempXML = wf.removeTagAndValue("","Password");
            tempXML = wf.removeTagAndValue(tempXML,"OldPassword");
            tempXML = wf.removeTagAndValue(tempXML,"SAPPassword");
        }
        
        // An IP and port that setAppServer never registered go straight to the -7001 error, even
        // if the cabinet has a known server.
        String appserver = (String) strAppServer.get(jtsIP.trim() + jtsPort);
        if(appserver == null)
        {
            String outputXML = "<?xml version=\"1.0\"?><WMError_Output><Option>WMError</Option><MainCode>-7001</MainCode><description>Application server type cannot be determined</description></WMError_Output>";   
            if(!enableDataSecurity)
                WDUtility.writeLog(tempXML, outputXML, strCabName);
            return outputXML;
        }
        
        if (m_strSocketConnection.equalsIgnoreCase("0"))
        {
            recieveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + "",appserver);
        }
        else if (m_strSocketConnection.equalsIgnoreCase("1"))
        {
            recieveBuffer = getOutputXMLOnSocket(inputXMLString, jtsIP, jtsPort);
        }
        else if (m_strSocketConnection.equalsIgnoreCase("2"))
        {
            recieveBuffer = OFRestCallBroker.makeCall(jtsIP, jtsPort + "",
                appserver, inputXMLString);
            
        }
        else
        {
            recieveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + "",appserver);
        }
        if(!enableDataSecurity)
        {
            WDUtility.writeLog(tempXML, recieveBuffer, strCabName);}
        return recieveBuffer;
    }
    
    
    
    
    /**
     * The caller supplies the server type as selServer, so the strAppServer map is not consulted
     * at all.
     */
    public static String execute(String inputXMLString, String jtsIP, int jtsPort, String selServer)
    throws IOException,Exception,com.garlevel.wfdesktop.exception.WFException
    {
        
        String recieveBuffer = new String(new byte[0], strEncoding);
        WFXmlResponse wf = new WFXmlResponse(inputXMLString);
        String strCabName = wf.getVal("CabinetName");
        if(strCabName.length() == 0)
        {
            strCabName = wf.getVal("EngineName");
        }
        
        boolean bMulti = false;
        if(strCabName.length() > 0)
        {
            bMulti = WDCabinetList.getCabMultitenancy(strCabName);
        }
        
        String tempName = wf.getVal("Option");
        
        String tempXML = inputXMLString ;
        // This is implemented to remove Password tag and values from the
        // WMConnect Call in log file
        if((tempName.equals("WMConnect") || tempName.equals("NGOChangeUserProperty")  || tempName.equals("NGOChangeUserPassword")) && 
            (inputXMLString.indexOf("<Password>") != -1 || inputXMLString.indexOf("<OldPassword>") != -1))
        {
            tempXML = wf.removeTagAndValue("","Password");
            tempXML = wf.removeTagAndValue(tempXML,"OldPassword");
            tempXML = wf.removeTagAndValue(tempXML,"SAPPassword");
        }
        
        // A null or empty selServer is the only case that produces the error XML in this overload.
        if (selServer == null || selServer.isEmpty())
        {
            String outputXML = "<?xml version=\"1.0\"?><WMError_Output><Option>WMError</Option><MainCode>-7001</MainCode><description>Application server type cannot be determined</description></WMError_Output>";
            WDUtility.writeLog(tempXML, outputXML, strCabName);
            return outputXML;
        }
        
        if (m_strSocketConnection.equalsIgnoreCase("0"))
        {
            recieveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + "",selServer);
            
        }
        else if (m_strSocketConnection.equalsIgnoreCase("1"))
        {
            
            recieveBuffer = getOutputXMLOnSocket(inputXMLString, jtsIP, jtsPort);
        }
        else if (m_strSocketConnection.equalsIgnoreCase("2"))
        {
            
            recieveBuffer = OFRestCallBroker.makeCall(jtsIP, jtsPort + "",selServer, inputXMLString);
            
        }
        else
        {
            recieveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + "",selServer);
        }
        WDUtility.writeLog(tempXML, recieveBuffer, strCabName);
        return recieveBuffer;
    }
    
    
    /**
     * Differs from the selServer overload in name lookup order (EngineName, then CabinetName, then
     * the cabName argument) and in also masking SAPPassword and DBPassword for the two SAP
     * options.
     */
    public static String execute(String inputXMLString, String jtsIP, int jtsPort, String selServer, String cabName)
        throws IOException,Exception, com.garlevel.wfdesktop.exception.WFException
    {
        
        String recieveBuffer = new String(new byte[0], strEncoding);
        WFXmlResponse wf = new WFXmlResponse(inputXMLString);
        
        String tempName = wf.getVal("Option");
        
        String tempXML = inputXMLString ;
        String strCabName = wf.getVal("EngineName");
        if(strCabName.length() == 0)
        {
            strCabName = wf.getVal("CabinetName");
        }
        if(strCabName.length() == 0)
        {
            strCabName = cabName;
        }
        // This is implemented to remove Password tag and values from the
        // WMConnect Call in log file
        if((tempName.equals("WMConnect") || tempName.equals("NGOChangeUserProperty")  || tempName.equals("NGOChangeUserPassword") || tempName.equals("WFSAPInvokerFunction") || tempName.equals("WFSAPTestCredentials")) && 
            (inputXMLString.indexOf("<Password>") != -1 || inputXMLString.indexOf("<OldPassword>") != -1 || inputXMLString.indexOf("<SAPPassword>") != -1 || inputXMLString.indexOf("<DBPassword>") != -1))
        {
            tempXML = wf.removeTagAndValue("","Password");
            tempXML = wf.removeTagAndValue(tempXML,"OldPassword");
            tempXML = wf.removeTagAndValue(tempXML,"SAPPassword");
            tempXML = wf.removeTagAndValue(tempXML,"DBPassword");
        }
        
        if (selServer == null || selServer.isEmpty())
        {
            String outputXML = "<?xml version=\"1.0\"?><WMError_Output><Option>WMError</Option><MainCode>-7001</MainCode><description>Application server type cannot be determined</description></WMError_Output>";
            WDUtility.writeLog(tempXML, outputXML, strCabName);
            return outputXML;
        }
        
        if (m_strSocketConnection.equalsIgnoreCase("0"))
        {
            recieveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + "",selServer);
            
        }
        else if (m_strSocketConnection.equalsIgnoreCase("1"))
        {
            
            recieveBuffer = getOutputXMLOnSocket(inputXMLString, jtsIP, jtsPort);
        }
        else if (m_strSocketConnection.equalsIgnoreCase("2"))
        {
            
            recieveBuffer = OFRestCallBroker.makeCall(jtsIP, jtsPort + "",selServer, inputXMLString);
            
        }
        else
        {
            recieveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + "",selServer);
        }
        WDUtility.writeLog(tempXML, recieveBuffer, strCabName);
        return recieveBuffer;
    }
    
    /**
     * Looks up the server type from the map without any cabinet fallback; a null result is passed
     * on, and the five-argument execute then returns the -7001 error XML.
     */
    public static String executeEx(String inputXMLString, String jtsIP,
        int jtsPort, String cabName) throws IOException,Exception,com.garlevel.wfdesktop.exception.WFException {
        String appserver = (String) strAppServer.get(jtsIP.trim() + jtsPort);
        String recieveBuffer = execute(inputXMLString, jtsIP, jtsPort,appserver, cabName);
        return recieveBuffer;
    }
    
    /**
     * Transport failures other than NGException are printed and then raised as a WFException with
     * code "4001".
     */
    public static String getOutputXML(String inputXML, String appServerIP,
        String appServerPort, String appServerType)
        throws com.garlevel.wfdesktop.exception.WFException
    {
        String outputXML = null;
        try
        {
            // Sends through the shared EJB client; an NGException's error code is carried as text
            // in the WFException's second argument.
            outputXML = ngEjbClient.makeCall(appServerIP, appServerPort,
                appServerType, inputXML);
        }
        catch (com.garlevel.omni.wf.util.excp.NGException ngExp)
        {
            WDUtility.printErr("NGException = "+ ngExp.getErrCode() + "    "+ ngExp.getMessage());
            throw new com.garlevel.wfdesktop.exception.WFException("4001", ngExp.getErrCode()+"","", "",ngExp.getMessage(), "makeCall","1");
        }
        catch (Throwable ex)
        {
            WDUtility.printErr(ex.getMessage(),ex);
            throw new com.garlevel.wfdesktop.exception.WFException("4001", "","", "",ex.getMessage(), "makeCall","1");
        }
        
        return outputXML;
    }
    
    /**
     * Socket mode reports only "JTS" and REST mode a fixed list of five types; otherwise the EJB
     * client is asked, and the result stays null if that call throws.
     */
    public static String[] getSupportedAppServers() throws IOException, Exception
    {
        String[] appServer = null;
        if (m_strSocketConnection.equalsIgnoreCase("1"))
        {
            String[] appServer1 = { "JTS" };
            appServer = appServer1;
        }
        else if (m_strSocketConnection.equalsIgnoreCase("2"))
        {
            String[] appServer2 = { "JBoss", "JBossEAP", "WebLogic","WebSphere", "JTS" };
            appServer = appServer2;
        }
        else
        {
            try {
                appServer = ngEjbClient.getSupportedAppServers();
            }
            catch (Exception e) {
                
            }
        }
        return appServer;
        
    }
    
    public static void setEncoding(String encoding)
    {
        strEncoding = encoding;
    }
    
    /**
     * The key must match the one execute builds, which is the trimmed host plus the decimal port
     * text. Passing an untrimmed host or a port like "08080" stores an entry that is never found.
     */
    public static void setAppServer(String appServer, String strip,String strPort)
    {
        strAppServer.put(strip + strPort, appServer);
    }
    
    /**
     * Tries to connect up to three times. For example, failures on tries one and two increment i
     * to 1 and 2, each followed by a 100 ms sleep, and a third failure sets i to 3 and throws
     * "Workflow Server Down".
     */
    public static String getOutputXMLOnSocket(String inputXMLString,String jtsIP, int jtsPort) throws java.io.IOException, Exception
    {
        String recieveBuffer = new String(new byte[0], strEncoding);
        int i = 0;
        Socket sock = null;
        while (i < 3)
        {
            try
            {
                sock = new Socket(jtsIP, jtsPort);
                break;
            }
            catch (Exception e)
            {
                i++;
                if (i == 3)
                {
                    throw new Exception("Workflow Server Down");
                }
                Thread.sleep(100);
            }
        }

        // A new socket and a new pair of streams are created on every call; nothing is pooled
        // between requests.
        DataOutputStream oOut = new DataOutputStream(
            new BufferedOutputStream(sock.getOutputStream()));
        
        DataInputStream oIn = new DataInputStream(new BufferedInputStream(
            sock.getInputStream()));
        
        // length-prefixed request and response
        byte[] SendStream = inputXMLString.getBytes(strEncoding);
        // The length prefix counts encoded bytes, not characters; under UTF-8, "é" adds 2 to
        // strLen. writeInt sends it as a 4-byte big-endian integer.
        int strLen = SendStream.length;
        oOut.writeInt(strLen);
        oOut.write(SendStream, 0, strLen);
        oOut.flush();
        
        // The reply uses the same frame. readFully blocks until exactly length bytes have arrived,
        // or throws EOFException if the stream ends first.
        int length = oIn.readInt();
        byte[] readStream = new byte[length];
        oIn.readFully(readStream);
        recieveBuffer = new String(readStream, strEncoding);
        
        // The socket is closed only on this normal path, after the whole reply has been read and
        // decoded.
        sock.close();
        return recieveBuffer;
        
    }
    
    /**
     * Delegates to the three-argument execute; the debug value does not affect the call.
     */
    public static String execute(String inputXMLString, String jtsIP,int jtsPort, int debug) throws IOException, Exception, com.garlevel.wfdesktop.exception.WFException
    {
        return execute(inputXMLString, jtsIP, jtsPort);
    }

    /**
     * Appends dataToDump to the log file fileName.log (from 001's copy of this class). A file
     * over about 2 MB is rolled to fileName_1.log, and that one to fileName_2.log.
     */
    public static void generateLog(String fileName, String dataToDump) {
        try {
            java.io.File f1 = new java.io.File(fileName + ".log");
            // The threshold is 2048000 bytes. Rotation runs oldest first: the old _2 is deleted,
            // _1 becomes _2, and the current log becomes _1, so at most three files exist.
            if (f1.length() > 2048000) {
                java.io.File f2 = new java.io.File(fileName + "_1.log");
                if (f2.exists()) {
                    java.io.File f3 = new java.io.File(fileName + "_2.log");
                    if (f3.exists()) {
                        f3.delete();
                        f3 = new java.io.File(fileName + "_2.log");
                    }
                    f2.renameTo(f3);
                }
                f1.renameTo(f2);
            }
            // Mode "rw" creates fileName.log if it is missing, which is how a fresh file appears
            // after rotation.
            java.io.RandomAccessFile logFile = new java.io.RandomAccessFile(f1, "rw");
            if (f1.length() < 2048000)
                logFile.seek(logFile.length());
            // getBytes() uses the platform default charset here, not the configured strEncoding.
            logFile.write(dataToDump.getBytes());
            logFile.close();
        } catch (IOException e) {
            // Any IOException only prints a message, so a logging failure never reaches the
            // caller.
            System.out.println("Log File Error");
        }
    }
    
}
