package com.garlevel.mvcbeans.controller.document;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.bridge.XUnoUrlResolver;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.container.XNameAccess;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.table.XCell;
import com.sun.star.table.XCellRange;
import com.sun.star.table.XTableColumns;
import com.sun.star.table.XTableRows;
import com.sun.star.text.XText;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextTable;
import com.sun.star.text.XTextTablesSupplier;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;
import com.sun.star.util.XCloseable;
import com.sun.star.util.XReplaceDescriptor;
import com.sun.star.util.XReplaceable;
import com.sun.star.util.XSearchDescriptor;
import com.sun.star.util.XSearchable;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This is a utility to check and build URL for OpenOffice API.
 * It can test if the input is a URL before trying to transfer it
 * into one. If not, it will try to build a proper URL of one out
 * of the given data.
 */

public class WDGC
{

	/**
	 * Default protocol to be used for URL (file:// ...).
	 */
	private static final String DEFAULT_PROTOCOL = "file";

	/**
	 * Default LOCALHOST string.
	 */
	private static final String LOCALHOST = "localhost";

	/**
	 * LOCALHOST IP for checks.
	 */
	private static final String LOCALIP = "127.0.0.1";

	/**
	 * Devider between the protocol and the rest of a URL.
	 */
	private static final String PROTOCOL_DEVIDER = ":";

	/**
	 * Devider to look for port information in URLs.
	 */
	private static final String PORT_DEVIDER = ":";

	/**
	 * Empty string value.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Blank character string.
	 */
	private static final String BLANK_STRING = " ";

	/**
	 * Encoded blank.
	 */
	private static final String BLANK_ENCODED = "%20";

	/**
	 * Path separator character.
	 */
	private final static char PATH_DEVIDER_CHAR = '/';

	// error codes

	private static int maincode = 0;

	/**
	 * @param cabname
	 *            cabinet name.
	 * @param url
	 *            url would be looking like c:\dir\file.abc or
	 *            http://localhost/file.abc.
	 * @param currentworkdesk
	 *            current workdesk.
	 * @return the adapted URL, or null if url is null
	 * @throws MalformedURLException
	 * @throws UnknownHostException
	 */
	
	public static String adaptURL(String cabname, final String url,WorkdeskModel currentworkdesk)
			throws MalformedURLException, UnknownHostException
	{

		String wdgcDebug = currentworkdesk.getIsDebug();
		if (url == null)
		{
			return null;
		}
		// first we try to determine the proper protocol
		// we have to know:
		// a) get the protocol right out of the string (following the PROTOCOL_DEVIDER)
		// b) if not available take the DEFAULT (file)
		// then we set:
		// c) the proper URL (building it up from the given stringput)
		// d) if no protocol available we need to write: "protocol:///...
		// e) the HOST should be set,
		// f) the PORT number is important

		String localhostAddress = null;
		try {
			localhostAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e1) {

		}
		String retVal = url;

		URL convURL = null; // file://localhost/xyz.ext
		int port = -1; // not known for file protocol
		String protocol = DEFAULT_PROTOCOL;
		// try to extract protocol, is is done implicitely
		// retrn MalformedURLException if cannot solve

		retVal = retVal.replace('\\', '/');

		// A Windows path such as c:\dir\file.doc arrives here as c:/dir/file.doc. URL then reads
		// "c" as an unknown protocol and throws, which leaves convURL null.
		try
		{
			convURL = new URL(retVal);
			String tmpProtocol = convURL.getProtocol();
			// A URL without an explicit port takes the protocol default: 80 for http, and -1 for
			// file, which adds no port to the result.
			port = convURL.getPort();
			if (port < 0)
			{
				port = convURL.getDefaultPort();
			}
			if (tmpProtocol != null && tmpProtocol.length() > 0)
			{
				protocol = tmpProtocol;
			} // else protocol is kept

		}
		catch (MalformedURLException ex)
		{
			// handled below by prefixing the protocol
		}
		if (convURL == null)
		{
			// check if we have an LOCALHOST protocol already inside
			if (!retVal.startsWith(protocol + PROTOCOL_DEVIDER))
			{
				retVal = protocol + PROTOCOL_DEVIDER + retVal;
			}
			// again the first token is the protocol and it will be separated from the rest
			convURL = new URL(retVal);
			// this should work now (we do not really do the connection)
		}
		// at this point we should have a protocol set and the URL
		// we know all port stuff only if the port is explicitly inputed
		String path = convURL.getPath(); // /C:/Dir or //apacheHost/dir
		String host = convURL.getHost();

		// test the host
		if (host.equals(EMPTY_STRING) || host.length() <= 1)
		{
			host = EMPTY_STRING; // reset to empty
		}
		else
		{
			if (host.equals(LOCALHOST) && path.indexOf(PROTOCOL_DEVIDER) >= 0)
			{
				host = EMPTY_STRING; // we have a windows URL
			}
			else if (host.equals(LOCALHOST) && path.indexOf(PROTOCOL_DEVIDER) < 0)
			{
				if (localhostAddress.equals(LOCALIP))
				{
					// this is bad, we have a network environment with a problem
					// or we have to leave the host string empty
					throw new MalformedURLException("localhost " + LOCALIP + " not allowed - leave host empty");
				}
				host = localhostAddress;
			}
			else if (!host.equals(LOCALHOST) && path.indexOf(PROTOCOL_DEVIDER) >= 0)
			{
				// A named host with a drive path is resolved to its IP and can throw
				// UnknownHostException. A named host without ':' in the path is kept as written.
				InetAddress hostAddress = InetAddress.getByName(host);
				host = hostAddress.getHostAddress();
			}
		}

		String portString = EMPTY_STRING;
		if (port > 0)
		{
			portString = PROTOCOL_DEVIDER + String.valueOf(port);
		}

		// now the thing to determine the final string of the URL
		// <protocol>://<host>:<port><path>
		if (!host.equals(EMPTY_STRING))
		{
			retVal = protocol + PROTOCOL_DEVIDER + PATH_DEVIDER_CHAR + PATH_DEVIDER_CHAR + host + portString + path;
		}
		else
		{ // no host string
			// however, if the path string is like /C:/whatever then we have to assure the extra slash
			if (path.startsWith(String.valueOf(PATH_DEVIDER_CHAR)))
			{
				// we just add the path, we still have to slash in front so we need to start manually
				retVal = protocol + PROTOCOL_DEVIDER + PATH_DEVIDER_CHAR + PATH_DEVIDER_CHAR + path;
			}
			else
			{
				// An empty host with a relative-looking path gets three slashes, so the path
				// starts at the root.
				retVal = protocol + PROTOCOL_DEVIDER + PATH_DEVIDER_CHAR + PATH_DEVIDER_CHAR + PATH_DEVIDER_CHAR + path;
			}

		}
		// Every blank in the whole result, not only in the path, is encoded as %20.
		retVal = retVal.replaceAll(BLANK_STRING, BLANK_ENCODED);
		return retVal;

	}	


	/**
	 * Opens the document at url in a hidden office instance and replaces each &<name>& placeholder
	 * with values from input. It fills unbounded complex tables, saves as .doc or exports to PDF,
	 * and returns the result code of this call.
	 */
	public static int read(String cabname,String url, String input, ResourceBundle rsb, boolean pdfFlag,WorkdeskModel currentworkdesk)
			throws Exception
	{
		String wdgcDebug = currentworkdesk.getIsDebug();
		int maincode = 0;
		XComponentContext xContext = null;
		XComponentLoader xComponentLoader = null;
		PropertyValue[] loadProps = null;
		XMultiComponentFactory xRemoteServiceManager = null;
		XComponent xComp = null;
		XTextDocument xTextDocument = null;
		XStorable xStorable = null;
		XReplaceDescriptor xReplaceDescr = null;
		XSearchDescriptor xSearchDescr = null;
		XReplaceable xReplaceable = null;
		XSearchable xSearchable = null;
		XCloseable xCloseable = null;
		XText xText = null;

		long nResult = 0;
		String REGEX = null;
		String string = null;
		ArrayList Arr1 = new ArrayList();
		ArrayList Arr2 = new ArrayList();
		ArrayList Arr3 = new ArrayList();
		ArrayList Arr4 = new ArrayList();
		int i = 0;
		int j = 0;
		int k = 0;
		int l = 0;
		int ctr1 = 0;
		int ctr2 = 0;
		int ctr3 = 0;
		String str = null;
		String temp = null;
		PropertyValue[] storeProps = null;
		String fileName = null;

		try
		{
			xContext = Bootstrap.createInitialComponentContext(null);
			String openOfficePort = "";
			String openOfficeHost = "";
			try
			{
				// If the config lookup throws, both fall back to port 2001 and host localhost.
				// readHtml instead uses port 8100 and always localhost.
				openOfficePort = WDCabinetList.getConfValue(cabname, "OpenOfficePort", "2001");
				openOfficeHost = WDCabinetList.getConfValue(cabname, "OpenOfficeHost", "localhost");
			}
			catch (Exception ex)
			{
				openOfficePort = "2001";
				openOfficeHost = "localhost";
			}
			// An office process must already be listening on this socket with the urp protocol, or
			// resolve() throws and the call ends with code 2.
			String DefCon = "uno:socket,host="+openOfficeHost+",port=" + openOfficePort + ";urp;StarOffice.ServiceManager";

			xRemoteServiceManager = xContext.getServiceManager();
			Object obj = xRemoteServiceManager.createInstanceWithContext("com.sun.star.bridge.UnoUrlResolver", xContext);
			XUnoUrlResolver xUnoUrlResolver = (XUnoUrlResolver) UnoRuntime
					.queryInterface(XUnoUrlResolver.class, obj);
			obj = xUnoUrlResolver.resolve(DefCon);

			xRemoteServiceManager = (XMultiComponentFactory) UnoRuntime
					.queryInterface(XMultiComponentFactory.class, obj);
			XPropertySet xPropertySet = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
					xRemoteServiceManager);
			// The remote DefaultContext is used so that the Desktop is created inside the remote
			// office, not in the local bootstrap context.
			obj = xPropertySet.getPropertyValue("DefaultContext");
			xContext = (XComponentContext) UnoRuntime.queryInterface(XComponentContext.class, obj);

			Object desktop = xRemoteServiceManager.createInstanceWithContext("com.sun.star.frame.Desktop", xContext);
			xComponentLoader = (XComponentLoader) UnoRuntime.queryInterface(XComponentLoader.class, desktop);
			loadProps = new PropertyValue[1];
			loadProps[0] = new PropertyValue();
			// Hidden keeps the office from opening a window for the loaded document.
			loadProps[0].Name = "Hidden";
			loadProps[0].Value = new Boolean(true);

			xComp = xComponentLoader.loadComponentFromURL(url, "_blank", 0, loadProps);
			xTextDocument = (XTextDocument) UnoRuntime.queryInterface(XTextDocument.class, xComp);
			xText = xTextDocument.getText();
			string = xText.getString();

			xReplaceable = (XReplaceable) UnoRuntime.queryInterface(XReplaceable.class, xTextDocument);
			xReplaceDescr = xReplaceable.createReplaceDescriptor();
			
			xSearchable = (XSearchable) UnoRuntime.queryInterface(XSearchable.class, xTextDocument);
			xSearchDescr = xSearchable.createSearchDescriptor();

			// Captures each name between &< and >& in the document text, for example "amount" from
			// "&<amount>&".
			REGEX = "(?<=&<)(.*?)(?=>&)";
			Pattern p1 = Pattern.compile(REGEX);
			Matcher m1 = p1.matcher(string);
			while (m1.find())
			{
				Arr1.add(m1.group());
			}
	
			
			// Each input token has the form &<name>&value@type, with DOTALL so values may span
			// lines. For example, "&<amount>&100@6" adds "amount" to Arr3, "100" to Arr2 and "6"
			// to Arr4. The three lists stay parallel by index.
			Pattern p = Pattern.compile("&<.*?>&.*?@[\\d]+", Pattern.DOTALL );
			Matcher m = p.matcher(input);
			String strTmp = "";
			
			while (m.find())
			{
				strTmp = m.group();
				int iBegIndex = strTmp.indexOf("&<");
				temp = strTmp.substring(iBegIndex + 2, strTmp.indexOf(">&"));
				Arr3.add(temp);

				strTmp = strTmp.substring(strTmp.indexOf(">&") + 2, strTmp.length());
				temp = strTmp.substring(0, strTmp.lastIndexOf("@"));
				Arr2.add(temp);

				strTmp = strTmp.substring(strTmp.lastIndexOf("@") + 1, strTmp.length());
				Arr4.add(strTmp);
	
			}
			ctr1 = Arr1.size();
			ctr2 = Arr3.size();
			ctr3 = Arr4.size();
			String strDateFormat = "";
			String timeFlag = "false"; 


			try
			{
				// If the lookup throws, only the date format falls back, and timeFlag keeps
				// "false".
				strDateFormat = WDCabinetList.getConfValue(cabname, "DateFormat", "dd/MMM/yyyy");
				timeFlag = WDCabinetList.getConfValue(cabname, "TimeFlag", "false");
			}
			catch (Exception ex)
			{
				strDateFormat = "dd/MMM/yyyy";
			}

			for (j = 0; j < ctr2; j++)
			{
				try
				{
					xReplaceDescr.setSearchString("&<" + Arr3.get(j).toString() + ">&");
					// Type "8" marks a date. It is converted to the configured format, and with
					// TimeFlag "false" everything from the first blank on is cut off.
					boolean flag = "8".equals(Arr4.get(j).toString());
					if (flag)
					{
						String newDate = WDUtility.dateDBtoLocal(Arr2.get(j).toString(), strDateFormat, "/");
						if(timeFlag.equalsIgnoreCase("false") && newDate.indexOf(" ")!= -1){
							newDate=newDate.substring(0, newDate.indexOf(" "));
						}
						Arr2.set(j, newDate);
					}

					xReplaceDescr.setReplaceString(Arr2.get(j).toString());
					// replaceAll changes every occurrence of the placeholder in the document. A
					// failure on one token is logged and the loop continues with the next.
					nResult = xReplaceable.replaceAll(xReplaceDescr);
				}
				catch (Exception ex)
				{	
					WDUtility.printErr("\r\n\r\n Exception" + ex.getMessage(), cabname);
				}

			}

			
			while (m1.find())
			{
				xReplaceDescr.setSearchString("&<" + m1.group() + ">&");
				xReplaceDescr.setReplaceString("**Not known**");
				nResult = xReplaceable.replaceAll(xReplaceDescr);
			}

			XTextTablesSupplier xTablesSupplier = (XTextTablesSupplier) UnoRuntime.queryInterface(
					XTextTablesSupplier.class, xTextDocument);
			XNameAccess xNamedTables = xTablesSupplier.getTextTables();
			String tableName = null;
			String tempTableName = null;
			int index = -1;

			WorkdeskAttribute compWdeskAttrib = null;
			LinkedHashMap wiAttribHashMap = null;
			LinkedHashMap attributeMap = null;
			for (int t = 0; t < Arr4.size(); t++)
			{
				try
				{
					// Type "11" marks a complex variable whose value is written into a document
					// table rather than inline.
					if (Arr4.get(t).toString().equals("11"))
					{
						tableName = Arr3.get(t).toString();
						if ("Y".equalsIgnoreCase(wdgcDebug))
						{
	
						}
						compWdeskAttrib = null;
						wiAttribHashMap = null;
						index = -1;
						attributeMap = currentworkdesk.getAttributeMap();
	
						//REPLACING THE DOT(.) IN THE COMPLEX VARIABLE NAME WITH "-"
						tableName = tableName.replaceAll("\\.", "-");
						// Walks the dotted name through nested attributes. For "a-b-c" it looks up
						// "a" in the workdesk map, then "a-b" and "a-b-c" in each nested value
						// map, so nested keys carry the full prefix. The walk descends only while
						// the attribute is type 11, not unbounded, and more segments remain.
						while (true)
						{
							index = tableName.indexOf("-", index + 1);
							if (index > -1)
								tempTableName = tableName.substring(0, index);
							else
							{
								// no further "-": take the complete name
								tempTableName = tableName.substring(0, tableName.length());
							}
							if (compWdeskAttrib == null)
							{
								compWdeskAttrib = (WorkdeskAttribute) attributeMap.get(tempTableName);
							}
							else
							{
								wiAttribHashMap = (LinkedHashMap) compWdeskAttrib.getAttribValue();
								
								if( wiAttribHashMap == null)
									break;
								
								compWdeskAttrib = (WorkdeskAttribute) wiAttribHashMap.get(tempTableName);
							}
							if (compWdeskAttrib != null
									&& "11".equals(compWdeskAttrib.getVarType())
									&& !"Y".equals(compWdeskAttrib.getUnbounded()) && index > -1)
							{
						
							}
							else
							{
								break;
							}
							
						}
					
						// Only an unbounded attribute fills a table. Its value is a list of maps,
						// one per row.
						if (compWdeskAttrib != null && "Y".equalsIgnoreCase(compWdeskAttrib.getUnbounded()))
						{
							if ("Y".equalsIgnoreCase(wdgcDebug))
							{
	
							}
							List complexList = (ArrayList) compWdeskAttrib.getAttribValue();
							
							// the table in the document is named with "~" in place of "-"
							tempTableName = tableName.replaceAll("-", "~");
							Object table = xNamedTables.getByName(tempTableName);
	
							// Now, access the table.
	
	
							if ("Y".equalsIgnoreCase(wdgcDebug))
							{
	
							}
	
							XTextTable xTable = (XTextTable) UnoRuntime.queryInterface(XTextTable.class, table);
							XTableRows xRows = xTable.getRows();
							XTableColumns xColumns = xTable.getColumns();
							// Row 0 is left alone and row 1 holds the variable names.
							// complexList.size() - 1 rows are inserted at index 2, and each row z
							// from 2 on is filled from list entry z - 1.
							xRows.insertByIndex(2, complexList.size() - 1);
							if ("Y".equalsIgnoreCase(wdgcDebug))
							{
	
							}
	
							List<String> keyList = new ArrayList<String>();
							String Column = "";
							XCellRange xCellRange = (XCellRange) UnoRuntime.queryInterface(XCellRange.class, table);
	
							for (int z = 1; z < xRows.getCount(); z++)
							{
	
								if (z == 1)
								{
									for (int x = 0; x < xColumns.getCount(); x++)
									{
										XCell xCell = xCellRange.getCellByPosition(x, z);
										XText xCellText = (XText) UnoRuntime.queryInterface(XText.class, xCell);
										Column = xCellText.getString();
										// Names are written as table.attr. Only the part after the
										// last '.' is kept, and it is joined below as
										// "<tableName>-<attr>", for example "tbl-v1".
										if (Column.lastIndexOf(".") > -1)
										{
											// This is because for writing values to grid the complete name should look
											// like <table-name>-<attr-name>
											keyList.add(Column.substring(Column.lastIndexOf(".") + 1));
										}
									}
								}
								else
								{
									// get ith hashmap
									Map complexMap = (Map) complexList.get(z - 1);
									for (int y = 0; y < xColumns.getCount(); y++)
									{
	
										// Get yth variable name
										String key = tableName + "-" + keyList.get(y);
										// Get workdesk attribute against the key found
										WorkdeskAttribute wdeskAttrib = (WorkdeskAttribute) complexMap.get(key);
	
										XCell xCell = xCellRange.getCellByPosition(y, z);
										XText xCellText = (XText) UnoRuntime.queryInterface(XText.class, xCell);
										if (wdeskAttrib != null)
										{
											String newDate = wdeskAttrib.getValue();
											if (wdeskAttrib.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE))
											{
												if(timeFlag.equalsIgnoreCase("false") && newDate.indexOf(" ")!= -1){
													newDate=newDate.substring(0, newDate.indexOf(" "));
												}
												xCellText.setString(newDate);
											}
											else
											{
												xCellText.setString(newDate);
											}
										}
										else
										{
											// if wdeskAttrib is null then set its value as variable name e.g.
											// childtbl.v1
											xCellText.setString(Arr3.get(t).toString() + "." + keyList.get(y));
										}
									}
								}
	
							}
	
							// remove the row in which variable names are present in table
							xRows.removeByIndex(1, 1);
	
						} // If attr is unbounded ends here
						if ("Y".equalsIgnoreCase(wdgcDebug))
						{
	
						}
					} // FIRST IF
				}
				catch (Exception Ex)
				{
					WDUtility.printErr(Ex.getMessage(), Ex);
				}
			}

			xStorable = (XStorable) UnoRuntime.queryInterface(XStorable.class, xTextDocument);
			if (!pdfFlag)
			{
				// A .doc source is overwritten in place. Any other extension is exported as "MS
				// Word 97" to the same base name with .doc. A url without '.' throws in the
				// substring and ends with code 2.
				if ((url.substring(url.lastIndexOf('.') + 1)).equalsIgnoreCase("doc"))
				{
					xStorable.store();
				}
				else
				{
					fileName = url.substring(0, url.lastIndexOf('.'));
					storeProps = new PropertyValue[1];
					storeProps[0] = new PropertyValue();
					storeProps[0].Name = "FilterName";
					storeProps[0].Value = "MS Word 97";
					xStorable.storeToURL(fileName + ".doc", storeProps);
				}
			}
			else
			{
				fileName = url.substring(0, url.lastIndexOf('.'));
				storeProps = new PropertyValue[1];
				storeProps[0] = new PropertyValue();
				storeProps[0].Name = "FilterName";
				storeProps[0].Value = "writer_pdf_Export";
				xStorable.storeToURL(fileName + ".pdf", storeProps);
			}
			xCloseable = (XCloseable) UnoRuntime.queryInterface(XCloseable.class, xTextDocument);
			xCloseable.close(false);
		}
		catch (Exception e)
		{
			maincode = 2;
			WDUtility.printErr(e.getMessage(), e);
		}
		finally
		{
			try
			{
				// This close also runs after a successful close above, and after failures where
				// xTextDocument may still be null. Either case only logs.
				xCloseable = (XCloseable) UnoRuntime.queryInterface(XCloseable.class, xTextDocument);
				xCloseable.close(false);
			}
			catch (Exception ex)
			{
				// the document may already have been closed above
				WDUtility.printErr(ex.getMessage(), ex);
				System.err.println("unable to close document");
			}
		}
		
		// maincode is local to this call and starts at 0: 2 is set by a failure here.
		return maincode;

	}

	/**
	 * Converts "yyyy-MM-dd hh:mm:ss.S" text to dd/MMM/yyyy, with the month name in the default
	 * locale. An empty input returns null. A null or unparsable input also returns null and sets
	 * maincode to 3.
	 */
	public static String dateFormat(String inputdate)
	{

		String changedate = null;
		String dateString = null;
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.S");
			changedate = "dd/MMM/yyyy";
			if (!inputdate.equals(""))
			{
				SimpleDateFormat fr = new SimpleDateFormat(changedate);
				Date tempdate = formatter.parse(inputdate);
				dateString = fr.format(tempdate);
			}
		}
		catch (Exception ex)
		{
			System.err.println("some exception occur during changing the date format");
			maincode = 3;
			WDUtility.printErr(ex.getMessage(), ex);
		}

		return dateString;
	}
	
	
	/**
	 * Exports the HTML document at url to a PDF with the same base name, using the web PDF filter.
	 * It needs a current FacesContext whose session holds "wDSession". Failures are only logged,
	 * and the caller gets no result.
	 */
	public static void readHtml(String url, boolean pdfFlag,WorkdeskModel currentworkdesk)
	{			
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest webRequest = (HttpServletRequest) context.getExternalContext().getRequest();
		HttpSession webSession = webRequest.getSession();
		WDSession wfsession = (WDSession) webSession.getAttribute("wDSession");
		XComponentContext xContext = null;
		XComponentLoader xComponentLoader = null;
		PropertyValue[] loadProps = null;
		XMultiComponentFactory xRemoteServiceManager = null;
		XComponent xComp = null;
		XTextDocument xTextDocument = null;
		XStorable xStorable = null;
		
		XCloseable xCloseable = null;
		
		PropertyValue[] storeProps = null;
		String fileName = null;
		
		
		String wdgcDebug = currentworkdesk.getIsDebug();
		try
		{
			String openOfficePort = "";
			try
			{
				openOfficePort = WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "OpenOfficePort", "8100");
			}
			catch (Exception ex)
			{
				openOfficePort = "8100";
			}
			
			String DefCon = "uno:socket,host=localhost,port="+openOfficePort+";urp;StarOffice.ServiceManager";
		
			xContext = Bootstrap.createInitialComponentContext(null);
			xRemoteServiceManager = xContext.getServiceManager();
			Object obj = xRemoteServiceManager.createInstanceWithContext("com.sun.star.bridge.UnoUrlResolver", xContext);
			XUnoUrlResolver xUnoUrlResolver = (XUnoUrlResolver) UnoRuntime
					.queryInterface(XUnoUrlResolver.class, obj);
			obj = xUnoUrlResolver.resolve(DefCon);
			
			xRemoteServiceManager = (XMultiComponentFactory) UnoRuntime
					.queryInterface(XMultiComponentFactory.class, obj);
			XPropertySet xPropertySet = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
					xRemoteServiceManager);
			obj = xPropertySet.getPropertyValue("DefaultContext");
			xContext = (XComponentContext) UnoRuntime.queryInterface(XComponentContext.class, obj);
			Object desktop = xRemoteServiceManager.createInstanceWithContext("com.sun.star.frame.Desktop", xContext);
			xComponentLoader = (XComponentLoader) UnoRuntime.queryInterface(XComponentLoader.class, desktop);
			loadProps = new PropertyValue[1];
			loadProps[0] = new PropertyValue();
			loadProps[0].Name = "Hidden";
			loadProps[0].Value = new Boolean(true);
					
			xComp = xComponentLoader.loadComponentFromURL(url, "_blank", 0, loadProps);
			xTextDocument = (XTextDocument) UnoRuntime.queryInterface(XTextDocument.class, xComp);

			xStorable = (XStorable) UnoRuntime.queryInterface(XStorable.class, xTextDocument);
			
			fileName=url.substring(0,url.lastIndexOf('.'));
			storeProps = new PropertyValue[1];
			storeProps[0] = new PropertyValue();
			storeProps[0].Name = "FilterName";     
			storeProps[0].Value = "writer_web_pdf_Export";
			xStorable.storeToURL(fileName+".pdf", storeProps);
			
			xCloseable = (XCloseable) UnoRuntime.queryInterface(XCloseable.class, xTextDocument);
			xCloseable.close(false);
		
		
		}
		catch (Exception Ex)
		{
			WDUtility.printErr(Ex.getMessage(), Ex);
		}
		finally
		{
			try
			{
				xCloseable = (XCloseable) UnoRuntime.queryInterface(XCloseable.class,
						xTextDocument);
				xCloseable.close(false);
			}
			catch (Exception ex)
			{

			}
		}
		
	}
	
	
	

}
