package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.omni.wf.util.app.NGEjbClient;
import com.garlevel.omni.wf.util.excp.NGException;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WFConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The Class WFCallBroker.
 * 
 *             common class for communicating via ejb bean with application server
 */
public class WFCallBroker {

	/** The ng ejb client. */
	static NGEjbClient ngEjbClient;
	static {
		// If getSharedInstance fails, ngEjbClient stays null and the class still loads. Later,
		// getOutputXML reports the failure as WFException "4001", and getSupportedAppServers
		// returns null.
		try {
			ngEjbClient = NGEjbClient.getSharedInstance();
		} catch (NGException e) {
			generateLog("webxml", "NGException = " + e.getErrCode() + "    " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Execute.
	 * 
	 * @param inputXMLString
	 *            the input XML string
	 * @param jtsIP
	 *            the jts ip
	 * @param jtsPort
	 *            the jts port
	 * @param debug
	 *            the debug
	 * @return the string
	 * @throws IOException
	 *                   Signals that an I/O exception has occurred.
	 * @throws Exception
	 *                   the exception
	 * @throws WFException
	 *                   the wF exception
	 */
	public static String execute(String inputXMLString, String jtsIP, int jtsPort, int debug)
			throws IOException, Exception, WFException {
		String strEncoding = "";
		String appServer = null;
		String recieveBuffer = null;
		try {
			// Both reads share one try, so if the Encoding lookup throws, the AppServer lookup is
			// never made.
			strEncoding = WFConfiguration.getConfValue("Encoding", "UTF-8");
			appServer = WFConfiguration.getConfValue("AppServer", "Oracle10G");
		} catch (WFException wf) {
			wf.printStackTrace();
		}
		recieveBuffer = new String(new byte[0], strEncoding);
		// Start of the elapsed time that is logged below, in milliseconds. It covers request
		// parsing as well as the remote call.
		long l1 = System.currentTimeMillis();

		WFXmlResponse wf = new WFXmlResponse(inputXMLString);
		// Used only in the log lines.
		String tempName = wf.getVal("Option");
		// Debug levels: 1 logs the full request and response, 0 logs only timing and sizes, and
		// any other value logs nothing.
		if (debug == 1) {
			generateLog(
					"webxml", "\r\n Omniflow Web Client Call " + tempName + "\r\n Data Sent in bytes= "
							+ inputXMLString.length() + "\r\n" + inputXMLString + "\r\n\r\n");
		}

		// The port is passed to makeCall as text, and the host and server type are trimmed first.
		recieveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + "", appServer.trim());
		String strTemp = " Time Taken in " + tempName + " is  :   " + (System.currentTimeMillis() - l1);
		if (debug == 0) {
			generateLog("webxml", "\n Omniflow Web Client Call - " + strTemp + "\nData Sent in bytes= "
					+ inputXMLString.length() + "  Data Received= " + recieveBuffer.length());
		}

		if (debug == 1) {
			generateLog("webxml", strTemp + "\r\n Data Received= " + recieveBuffer.length() + "\r\n\r\n" + recieveBuffer
					+ "\r\n\r\n");
		}

		return recieveBuffer;

	}

	/**
	 * Execute.
	 * 
	 * @param inputXMLString
	 *            the input XML string
	 * @param jtsIP
	 *            the jts ip
	 * @param jtsPort
	 *            the jts port
	 * @param debug
	 *            the debug
	 * @return the byte[]
	 * @throws IOException
	 *                   Signals that an I/O exception has occurred.
	 * @throws WFException
	 *                   the wF exception
	 */
	public static byte[] execute(byte[] inputXMLString, String jtsIP, int jtsPort, int debug)
			throws IOException, WFException {
		String strEncoding = "";
		String appServer = null;

		String recieveBuffer = null;
		try {
			strEncoding = WFConfiguration.getConfValue("Encoding", "UTF-8");
			appServer = WFConfiguration.getConfValue("AppServer", "Oracle10G");
		} catch (WFException wf) {
			wf.printStackTrace();
		}
		// The input bytes are decoded with the configured encoding, and the response is re-encoded
		// with the same one. This overload logs only when debug is 1.
		recieveBuffer = new String(new byte[0], strEncoding);
		if (debug == 1) {
			generateLog("webxml", new String(inputXMLString, strEncoding) + "\r\n");
		}
		recieveBuffer = getOutputXML(new String(inputXMLString, strEncoding), jtsIP.trim(), jtsPort + "", appServer.trim());
		if (debug == 1) {
			generateLog("webxml", recieveBuffer + "\r\n\r\n");
		}
		return recieveBuffer.getBytes(strEncoding);

	}

	/**
	 * Gets the output xml.
	 * 
	 * @param inputXML
	 *            the input xml
	 * @param appServerIP
	 *            the app server ip
	 * @param appServerPort
	 *            the app server port
	 * @param appServerType
	 *            the app server type
	 * @return the output xml
	 * @throws WFException
	 *                   the wF exception
	 */
	public static String getOutputXML(String inputXML, String appServerIP,
			String appServerPort, String appServerType) throws WFException {
		// Every failure becomes WFException "4001" tagged "makeCall", including runtime exceptions
		// and Errors, because the second catch takes Throwable. Only an NGException keeps its
		// error code. String.valueOf turns a null message into "null".
		String outputXML = null;
		try {
			outputXML = ngEjbClient.makeCall(appServerIP, appServerPort, appServerType, inputXML);
		} catch (NGException e) {
			generateLog("webxml", "NGException = " + e.getErrCode() + "    " + e.getMessage());
			throw new WFException("4001", e.getErrCode() + "", "", "", e.getMessage(), "makeCall", "1");
		} catch (Throwable ex) {
			ex.printStackTrace();
			generateLog("webxml", "Exception = " + ex);
			throw new WFException("4001", "", "", "", String.valueOf(ex.getMessage()), "makeCall", "1");
		}
		return outputXML;
	}

	/**
	 * Gets the supported app servers.
	 * 
	 * @return the supported app servers
	 * @throws IOException
	 *                   Signals that an I/O exception has occurred.
	 * @throws Exception
	 *                   the exception
	 */
	public static String[] getSupportedAppServers() throws IOException, Exception {
		String[] appServer = null;
		try {
			// On failure the exception is logged, not thrown, and null is returned.
			appServer = ngEjbClient.getSupportedAppServers();

		} catch (Exception e) {
			generateLog("webxml", "unable to connect to Application server.");
			e.printStackTrace();
		}
		return appServer;
	}
	
	/**
	 * Generate log.
	 * 
	 * @param fileName
	 *            the file name
	 * @param dataToDump
	 *            the data to dump
	 */
	public static void generateLog(String fileName, String dataToDump) {
		// Rotation keeps at most three files, fileName.log, fileName_1.log and fileName_2.log, all
		// relative to the working directory. When the main file is over 2,048,000 bytes, the old
		// _2 is deleted, _1 becomes _2, and the main file becomes _1. The check runs before
		// writing, so one file can exceed the limit by the size of one entry.
		try {
			File f1 = new File(fileName + ".log");
			if (f1.length() > 2048000) {
				File f2 = new File(fileName + "_1.log");
				if (f2.exists()) {
					File f3 = new File(fileName + "_2.log");
					if (f3.exists()) {
						f3.delete();
						f3 = new File(fileName + "_2.log");
					}
					f2.renameTo(f3);
				}
				f1.renameTo(f2);
			}
			RandomAccessFile logFile = new RandomAccessFile(f1, "rw");
			// Seeking to the end makes each write an append.
			if (f1.length() < 2048000)
				logFile.seek(logFile.length());
			// getBytes() uses the platform default charset, not the configured Encoding.
			logFile.write(dataToDump.getBytes());
			logFile.close();
		} catch (IOException e) {
			System.out.println("Log File Error");
		}
	}

}
