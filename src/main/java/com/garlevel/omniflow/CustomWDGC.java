/*
 * Fills a text template through the UNO API of a running office process and saves it as a Word or
 * PDF file. The read method first replaces each "&<key>&" placeholder with a value parsed from the
 * input string, converting date-typed values. It then marks any placeholder left unfilled as
 * "**Not known**". Next it expands named tables with rows taken from repeating complex attributes
 * in the workdesk attribute map. Finally it stores and closes the document. The other three
 * methods return fixed defaults.
 */
package com.garlevel.omniflow;

import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomWDGC {

    /**
     * Starts at 0 and is not set; read keeps its own status for each call.
     */
    private static int maincode;

    /**
     * Always false, whatever the model or document type.
     */
    public boolean isGenerateResponseOnly(WorkdeskModel currentworkdesk, String docType) {
        return false;
    }

    /**
     * The custom file name is the document type unchanged, so "Invoice" yields "Invoice".
     */
    public String getCustomFileName(WorkdeskModel currentworkdesk, String docType) {
        String strCustomFileName = docType;
        return strCustomFileName;
    }
    
    /**
     * Always false for every input.
     */
    public boolean isCustomWDGC(String cabname,String url,String input,ResourceBundle rsb,boolean pdfFlag,WorkdeskModel currentworkdesk) {
    	return false;
    }
    
    /**
     * Fills the template document at url from the tagged input string, then saves it as Word or
     * PDF. Returns 0 on success and 2 when this call fails.
     */
    public static int read(String cabname,String url,String input,ResourceBundle rsb,boolean pdfFlag,WorkdeskModel currentworkdesk) throws Exception {
        String wdgcDebug = currentworkdesk.getIsDebug();
        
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
        int maincode = 0;
        String REGEX = null;
        String docText = null;
        ArrayList templateNames = new ArrayList();
        ArrayList fieldValues = new ArrayList();
        ArrayList fieldKeys = new ArrayList();
        ArrayList fieldTypes = new ArrayList();
        
        int i=0;
		int replaceIdx = 0;
		int k = 0;
		int l = 0;
		int ctr1=0;
		int ctr2=0;
		int ctr3=0;
		String str = null;
		String temp = null;
        PropertyValue[] storeProps = null;
        String fileName = null;
        try {
            // This local context is used only to reach the office process; it is replaced below by
            // the remote default context.
            xContext = Bootstrap.createInitialComponentContext(null);
            String openOfficePort = "";
            try{
            	// The port comes from the cabinet configuration with "2001" as default, and any
            	// lookup failure also falls back to "2001".
            	openOfficePort = WDCabinetList.getConfValue(cabname,"OpenOfficePort","2001");  //To get the port for connection from configuration file
            }catch(Exception ex){
            	openOfficePort = "2001"; // By default the connection port
            }   	
            String DefCon = "uno:socket,host=localhost,port="+openOfficePort+";urp;StarOffice.ServiceManager";
            xRemoteServiceManager = xContext.getServiceManager();
            Object obj = xRemoteServiceManager.createInstanceWithContext("com.sun.star.bridge.UnoUrlResolver",xContext); 
            XUnoUrlResolver xUnoUrlResolver =(XUnoUrlResolver)UnoRuntime.queryInterface(XUnoUrlResolver.class, obj);
            // Resolving the socket URL yields the remote service manager, so the Desktop below is
            // created inside the office process and not in this JVM.
            obj = xUnoUrlResolver.resolve(DefCon);
            xRemoteServiceManager = (XMultiComponentFactory)UnoRuntime.queryInterface(XMultiComponentFactory.class, obj);
            XPropertySet xPropertySet = (XPropertySet)UnoRuntime.queryInterface(XPropertySet.class, xRemoteServiceManager);
            obj = xPropertySet.getPropertyValue("DefaultContext");
            // The remote default context has to replace the local one, because remote services are
            // created with a context from the same process.
            xContext = (XComponentContext)UnoRuntime.queryInterface(XComponentContext.class, obj);            
            Object desktop = xRemoteServiceManager.createInstanceWithContext("com.sun.star.frame.Desktop",xContext);
            xComponentLoader = (XComponentLoader) UnoRuntime.queryInterface(XComponentLoader.class, desktop);
            loadProps = new PropertyValue[1];
            loadProps[0] = new PropertyValue();
            // Hidden keeps the office from showing a window, and "_blank" opens the template in a
            // new frame.
            loadProps[0].Name = "Hidden";
            loadProps[0].Value = new Boolean(true); //true for hiding the doc
            xComp = xComponentLoader.loadComponentFromURL(url, "_blank", 0, loadProps); //Giving Url For docs
            xTextDocument = (XTextDocument)UnoRuntime.queryInterface(XTextDocument.class, xComp); //Document
            xText = xTextDocument.getText(); //All text in the document retrieved
            // The plain text snapshot is taken before any replacement, so the leftover-placeholder
            // pass further down scans the original template text.
            docText = xText.getString();
            xReplaceable = (XReplaceable) UnoRuntime.queryInterface(XReplaceable.class, xTextDocument);
            xReplaceDescr = xReplaceable.createReplaceDescriptor(); 
            xSearchable = (XSearchable) UnoRuntime.queryInterface(XSearchable.class, xTextDocument);
            xSearchDescr = xSearchable.createSearchDescriptor();          
			// The lookbehind and lookahead capture only the name between the markers, lazily and
			// within one line, so "Dear &<Name>&," yields "Name".
			REGEX = "(?<=&<)(.*?)(?=>&)";
            Pattern templatePattern = Pattern.compile(REGEX);
            Matcher templateMatcher = templatePattern.matcher(docText);
            while (templateMatcher.find()) {				
                templateNames.add(templateMatcher.group());
            }   
			// Input tokens have the form "&<key>&value@type". DOTALL lets a value span lines, and
			// the lazy value stops at the first "@" followed by digits. For example,
			// "&<Name>&John@10&<DOB>&2020-01-05@8" gives two matches.
			Pattern tagPattern = Pattern.compile("&<.*?>&.*?@[\\d]+",Pattern.DOTALL);
			Matcher tagMatcher = tagPattern.matcher(input);
			String strTmp = "";
			while(tagMatcher.find()) {
					strTmp = tagMatcher.group();
					int iBegIndex = strTmp.indexOf("&<");
					// Continuing that example, the first match "&<Name>&John@10" splits into key
					// "Name", value "John" (text before the last "@") and type "10". The three
					// lists stay index-aligned.
					temp = strTmp.substring(iBegIndex+2,strTmp.indexOf(">&"));
					fieldKeys.add(temp);
					strTmp = strTmp.substring(strTmp.indexOf(">&")+2,strTmp.length());
					temp = strTmp.substring(0,strTmp.lastIndexOf("@"));
					fieldValues.add(temp);                                   
					strTmp = strTmp.substring(strTmp.lastIndexOf("@")+1, strTmp.length());                        
					fieldTypes.add(strTmp);                    
			}
			
			ctr1 = templateNames.size(); 
			ctr2 = fieldKeys.size(); 
			ctr3 = fieldTypes.size();
				boolean flag=false;
				String strDateFormat = "";
				String timeFlag = "false";
				try{
					// If either lookup throws, the date format becomes "dd/MMM/yyyy" and the time
					// flag stays "false", because its assignment did not run.
					strDateFormat = WDCabinetList.getConfValue(cabname,"DateFormat","dd/MMM/yyyy");  //To get the Date Format from the configuration file
					timeFlag = WDCabinetList.getConfValue(cabname,"TimeFlag","false");  				//To get the Has Time flag from the configuration file
				}catch(Exception ex){						
					strDateFormat = "dd/MMM/yyyy";
				}
				// Each field is replaced in input order, and replaceAll changes every occurrence
				// in the whole document. A failure on one field is logged and the loop moves on to
				// the next.
				for(replaceIdx=0; replaceIdx<ctr2; replaceIdx++){
					try {
						xReplaceDescr.setSearchString("&<"+fieldKeys.get(replaceIdx).toString()+">&");
						 // Any type ending in "8" counts as a date. The value is converted from
						 // database form to the configured format with "/" as separator.
						 flag = fieldTypes.get(replaceIdx).toString().endsWith("8");
						 if(flag){
							 String newDate = WDUtility.dateDBtoLocal(fieldValues.get(replaceIdx).toString(),strDateFormat,"/"); //To change the date fom db format to local format 
							 // Without the time flag, only the text before the first space is
							 // kept, so "05/Jan/2020 10:30" becomes "05/Jan/2020".
							 if(timeFlag.equalsIgnoreCase("false") && newDate.indexOf(" ")!=-1){
								 newDate = newDate.substring(0, newDate.indexOf(" ")); //If has time flag is false then only date will be displayed so if any space is there then part of data will be taken before the space.
							 }
							 // The converted value is written back so the replace step below and
							 // later reads use it.
							 fieldValues.set(replaceIdx,newDate);
						 }
						xReplaceDescr.setReplaceString(fieldValues.get(replaceIdx).toString());
						nResult = xReplaceable.replaceAll(xReplaceDescr);      //Replaces all the word in the xReplaceDescr
					} catch (Exception ex) {
						WDUtility.printErr("\r\n\r\n Exception"+ex.getMessage(),cabname); 
					}
				}
			// Rescanning the original text finds every template placeholder again. Those already
			// replaced no longer match in the document, so only names absent from the input turn
			// into "**Not known**".
			templateMatcher.reset();
			while (templateMatcher.find()) {				
				xReplaceDescr.setSearchString("&<"+templateMatcher.group()+">&");			// Del all the word if regex wl find in doc
				xReplaceDescr.setReplaceString("**Not known**");
				nResult = xReplaceable.replaceAll(xReplaceDescr);
            }  
			com.sun.star.table.XCellRange xCellRange=null;
	         
	        String Column = "";
	        XTextTablesSupplier xTablesSupplier = (XTextTablesSupplier) UnoRuntime.queryInterface(XTextTablesSupplier.class, xTextDocument);         
	        XTextTable xTable = null;
	        XNameAccess xNamedTables = xTablesSupplier.getTextTables();
	        String tableName=null,tempTableName=null;
	        int index=-1;
	        WorkdeskAttribute compWdeskAttrib = null;
	        LinkedHashMap wiAttribHashMap = null;
	        WorkdeskAttribute wdeskAttrib = null;
	        LinkedHashMap attributeMap = null;
	        // Fields whose type is exactly "11" name a complex attribute path to expand into a
	        // document table. Errors for one field are logged and the next field is tried.
	        for (int t = 0; t < fieldTypes.size(); t++) {                                   //Checking whether field type is 11 or not
	            try{
	            if (fieldTypes.get(t).toString().equals("11")) {                                            
	                tableName=fieldKeys.get(t).toString();  
	                if ("Y".equalsIgnoreCase(wdgcDebug)) {                                    
	                }
	                compWdeskAttrib = null;
	                wiAttribHashMap = null;
	                index=-1;
	                attributeMap = currentworkdesk.getAttributeMap();            
	                // Dots become dashes because nested attribute maps key their entries by the
	                // dash-joined path, so "Order.Items" becomes "Order-Items".
	                tableName=tableName.replaceAll("\\.","-");
	                 //To get the value from the hashmap
	                 while(true) {
	                     // Each pass takes the next longer path prefix. For "Order-Items" the
	                     // first pass looks up "Order" in the top-level map, and the second pass
	                     // looks up "Order-Items" in the value map of "Order".
	                     index=tableName.indexOf("-",index+1);
	                     if(index>-1){
	                             tempTableName=tableName.substring(0,index);
	                     }else{
	                             tempTableName=tableName.substring(0,tableName.length());
	                     }
	                     if(compWdeskAttrib==null){
	                    	 compWdeskAttrib = (WorkdeskAttribute)attributeMap.get(tempTableName); 
	                     }else{
	                    	 wiAttribHashMap = (LinkedHashMap)(compWdeskAttrib.getAttribValue()); 
	                         if(wiAttribHashMap==null){
	                             break;
	                         }
	                         compWdeskAttrib=(WorkdeskAttribute)wiAttribHashMap.get(tempTableName);
	                     }
	                     // The walk goes deeper only through bounded complex ("11") attributes
	                     // while dashes remain. It stops at a missing entry, a non-complex or
	                     // unbounded attribute, or the last segment.
	                     if(compWdeskAttrib!=null && "11".equals(compWdeskAttrib.getVarType()) && !"Y".equals(compWdeskAttrib.getUnbounded())){
	                         if(index>-1){
	                             continue;
	                         }
	                     }
	                     break;
	                 }
	                 //To check whether attribute is unbounded or not
	                 if(compWdeskAttrib!=null && "Y".equalsIgnoreCase(compWdeskAttrib.getUnbounded())){
	                     if ("Y".equalsIgnoreCase(wdgcDebug)) {                                            
	                     }
	                     // The value of an unbounded attribute is a list of maps, one map per data
	                     // row.
	                     List complexList = (ArrayList) compWdeskAttrib.getAttribValue();
	                     // The document names tables with "~" in place of "-", so "Order-Items" is
	                     // looked up as "Order~Items". A missing table throws and is logged by the
	                     // catch below.
	                     tempTableName=tableName.replaceAll("-","~");
	                     Object table = xNamedTables.getByName(tempTableName);
	                     if ("Y".equalsIgnoreCase(wdgcDebug)) {                                            
	                     }
	                     xTable = (XTextTable) UnoRuntime.queryInterface(XTextTable.class, table);
	                     XTableRows xRows = xTable.getRows();
	                     XTableColumns xColumns = xTable.getColumns();
	                     // New rows go in after row 1, the template row whose cells hold dotted
	                     // field names. This gives one row fewer than there are list entries,
	                     // because the template row is counted until it is removed.
	                     xRows.insertByIndex(2, complexList.size()-1);
	                     if ("Y".equalsIgnoreCase(wdgcDebug)) {                            
	                     }
	                     List<String> keyList = new ArrayList<String>();
	                     Column = "";
	                     xCellRange = (XCellRange) UnoRuntime.queryInterface(XCellRange.class, table);
	                     for (int z = 1; z < xRows.getCount(); z++) {   
	                         // Row 1 supplies the column keys, taken as the text after the last
	                         // dot, so a cell reading "Order.Items.Qty" gives the key "Qty".
	                         if (z == 1) {
	                             for (int x = 0; x < xColumns.getCount(); x++) {
	                                 XCell xCell = xCellRange.getCellByPosition(x, z);
	                                 XText xCellText = (XText) UnoRuntime.queryInterface(XText.class, xCell);
	                                 Column = xCellText.getString();                                              
	                                 if(Column.lastIndexOf(".")>-1){
	                                     keyList.add(Column.substring(Column.lastIndexOf(".")+1));
	                                 }
	 
	                                 }  
	                         } else {
	                                 //To get the hashmap 
	                                 Map complexMap = (Map)complexList.get(z-1);                                        
	                                 for (int y = 0; y < xColumns.getCount(); y++) {   
	                                     // Each entry map is keyed by the dash path plus the
	                                     // column key, for example "Order-Items-Qty".
	                                     String key=tableName+"-"+keyList.get(y);                                           
	                                     wdeskAttrib=(WorkdeskAttribute)complexMap.get(key);
	                                     XCell xCell = xCellRange.getCellByPosition(y, z);
	                                     XText xCellText = (XText) UnoRuntime.queryInterface(XText.class, xCell);
	                                     if(wdeskAttrib!=null){	                                    
	                                    	 xCellText.setString(wdeskAttrib.getValue());
	                                     }else{              	                                    	 	
	                                     	// When the entry has no value for a column, the cell
	                                     	// shows the dotted field name, such as
	                                     	// "Order.Items.Qty".
	                                     	xCellText.setString(fieldKeys.get(t).toString()+"."+keyList.get(y));                                                
	                                     	}
	                                 }
	                             }
	                     }
	                     // The template row is dropped once every data row has been filled.
	                     xRows.removeByIndex(1, 1);
	                 } else {
	                     if ("Y".equalsIgnoreCase(wdgcDebug)) {                                            
	                     }
	                 }                                
	             }
	         } catch (Exception Ex) {
	             WDUtility.printErr(Ex.getMessage(), Ex);
	         }
	         }          
	        xStorable = (XStorable) UnoRuntime.queryInterface(XStorable.class, xTextDocument);
	         // For Word output, a ".doc" template is saved in place. Any other extension is stored
	         // beside it with the "MS Word 97" filter, so ".../letter.odt" also produces
	         // ".../letter.doc".
	         if (!pdfFlag) {
	             String urlExt=url.substring(url.lastIndexOf('.') + 1);
	             if(urlExt.equalsIgnoreCase("doc")){
	                 xStorable.store();                       
	             }else{
	                 fileName = url.substring(0, url.lastIndexOf('.'));                     
	                 storeProps = new PropertyValue[1];
	                 storeProps[0] = new PropertyValue();
	                 storeProps[0].Name = "FilterName";
	                 storeProps[0].Value = "MS Word 97";
	                 xStorable.storeToURL(fileName + ".doc", storeProps);
	             }             
	         } else {                   
	             // PDF output goes to the same path with its extension replaced by ".pdf", written
	             // by the Writer PDF export filter.
	             fileName = url.substring(0, url.lastIndexOf('.'));                
	             storeProps = new PropertyValue[1];
	             storeProps[0] = new PropertyValue();
	             storeProps[0].Name = "FilterName";
	             storeProps[0].Value = "writer_pdf_Export";
	             xStorable.storeToURL(fileName + ".pdf", storeProps);
	         }
	         xCloseable = (XCloseable) UnoRuntime.queryInterface(XCloseable.class, xTextDocument);
	         // Closing with false asks the document to close without forcing it. The finally block
	         // closes it again so that a failed run also releases the document.
	         xCloseable.close(false);
	     } catch (Exception e) {                
	         // Any exception outside the per-field and per-table catches ends processing here and
	         // sets the result to 2; failures caught by those inner handlers leave the result at
	         // 0.
	         maincode = 2;
	         WDUtility.printErr(e.getMessage(), e);
	     } finally {
	         try {
	             xCloseable = (XCloseable) UnoRuntime.queryInterface(XCloseable.class, xTextDocument);
	             xCloseable.close(false);
	         } catch (Exception ex) {
	             // A failed close is only logged and never changes the returned code.
	             WDUtility.printErr(ex.getMessage(),ex);
	             System.err.println("unable to close document");
	         }
	     }

	     // The result is 0 unless the outer catch ran.
	     return maincode;
	 }
 }
