package com.garlevel.wfdesktop.components.workitemlist;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDProcessInfo;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.list.WDProcessList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDProcess;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable {
	
	private WDSession m_objWDSession;	
	private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();

	// Process List related fields
	private boolean m_bPrcListError = false;
	private String m_strPrcListErrorMsg = "";
	private ArrayList m_alProcessList;
	private String m_strPDefIdNewWi = "";
	private boolean m_bMultiplePrc = false;	
	/**
	 * "0" means no variant has been chosen for the new workitem.
	 */
	private String m_strPVariantIdNewWi = "0";
	private HashMap<String, WDProcessInfo> hmProcessInfo = new HashMap<String, WDProcessInfo>();
	
	
	/**
	 * The result replaces the process combo through parseXml_Processlist.
	 */
	public void getProcesslist() throws Exception {
        String strOutProcesslist = WDProcess.WMGetProcessList(
                m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1,
                m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),
                m_objWDSession.getM_objUserInfo().getM_strSessionId(), "N", "", "B", "", "", "A", "2", "", "", "", "Y",
                "010000", "", "");

        parseXml_Processlist(strOutProcesslist);
    }

    /**
     * Quick-search variables are loaded first. The queue list is fetched only when the cabinet
     * setting IsAliasInQS is "Y", which defaults to "N".
     */
    public void getProcessListAndQSVar() throws Exception {
        setM_arrQuickSearchCombo(getQuickSearchVariablesMapping());
        boolean bAliasInQS = WDCabinetList.getConfValue(
                getCabinetName(), "IsAliasInQS", "N")
                .equalsIgnoreCase("Y");
        if (bAliasInQS) {
            getQueueList();
        }
        getProcesslist();
    }
    
    public boolean PopulateQProcessList(){
    	
    	WDProcessList objProcessList = new WDProcessList();
    	objProcessList.setM_strOpenedFor("PM");
    	
    	// All new-workitem state is reset first, so values from a previously selected queue never
    	// survive a failed fetch.
    	m_bPrcListError = false;
    	m_strPrcListErrorMsg = "";
    	m_strPDefIdNewWi = "";
    	m_strPVariantIdNewWi = "0";
    	m_bMultiplePrc = false;
    	m_alProcessList = new ArrayList();
    	boolean bStatus = false;
    	// Processes are fetched only for a selected queue of type "I"; for any other queue the
    	// method returns false with the list left empty and no error flag.
    	if (m_objWDQueueInfo.getM_strQueueId().length() > 0 && m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("I")) {
    		ArrayList<WDProcessInfo> arrTmpProcList = null;
    		bStatus = objProcessList.FetchProcessList(m_objWDSession, "N", "E",
    				m_objWDQueueInfo.getM_strQueueId(), m_objWDQueueInfo.getM_strQueueName(), false,false);		
			
    		if(bStatus){
				arrTmpProcList = new ArrayList<WDProcessInfo>();
				arrTmpProcList = objProcessList.getM_ListProcessList();				
				// With more than one process the entries are copied into the fresh list; otherwise
				// the fetched list itself becomes m_alProcessList, so it can be null or empty and
				// is checked just below.
				if(arrTmpProcList.size() > 1){
					for (int iCount=0; iCount<arrTmpProcList.size(); iCount++){
						m_alProcessList.add((WDProcessInfo)arrTmpProcList.get(iCount));
					}
				}else{
					m_alProcessList = arrTmpProcList;
				}
			} else {
				m_bPrcListError = true;
				m_strPrcListErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_PROCESSES", "WDGEN");
			}
    		// Null, empty and failed-fetch cases all end with the same "no processes" message, so
    		// the page only has to test m_bPrcListError.
    		if (m_alProcessList == null) {
    			m_bPrcListError = true;
    			m_strPrcListErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_PROCESSES", "WDGEN");
    		} else if (m_alProcessList.size() < 1) {
    			m_bPrcListError = true;
    			m_strPrcListErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_PROCESSES", "WDGEN");
    		} else if (m_alProcessList.size() == 1) {
    			WDProcessInfo objProcessInfo = (WDProcessInfo) m_alProcessList.get(0);
    			m_strPDefIdNewWi = objProcessInfo.getM_strProcessId();
    			if (objProcessInfo.getM_strProcessType().equalsIgnoreCase("M")) {
    				populateVariantInfo(objProcessInfo);
    				if (objProcessInfo.getM_arrVariantInfo() != null && objProcessInfo.getM_arrVariantInfo().size() == 1) {
    					// Exactly one enabled variant is chosen automatically;
    					// m_strPVariantIdNewWi otherwise keeps its reset value "0".
    					m_strPVariantIdNewWi = ((WDVariantInfo) objProcessInfo.getM_arrVariantInfo().get(0)).getVariantId();
    					m_bMultiplePrc = false;
    				} else if (objProcessInfo.getM_arrVariantInfo() != null && objProcessInfo.getM_arrVariantInfo().size() > 1) {
    					m_bMultiplePrc = true;
    					// A single process with several enabled variants is shown as one expanded
    					// row, and m_bMultiplePrc is set so the user still picks a variant rather
    					// than starting directly.
    					m_alProcessList.clear();
    					objProcessInfo.setM_bExpanded(true);
    					m_alProcessList.add(objProcessInfo);
    				}
    			} else {
    				m_bMultiplePrc = false;
    			}
    		} else if (m_alProcessList.size() > 1) {
    			// With several processes only the first one has its variants loaded and is
    			// expanded.
    			WDProcessInfo objProcessInfo = (WDProcessInfo) m_alProcessList.get(0);
    			if (objProcessInfo.getM_strProcessType().equalsIgnoreCase("M")) {
    				populateVariantInfo(objProcessInfo);
    				objProcessInfo.setM_bExpanded(true);
    			}
    			m_bMultiplePrc = true;
    		}
    	}
		return bStatus;
    }

    /**
     * Failures are only logged, so the process keeps its earlier variant list, or none.
     */
    public void populateVariantInfo(WDProcessInfo objWDProcessInfo) {
        try {
            String strInXml = generateXML_GetProcessVariantList(objWDProcessInfo.getM_strProcessId());
            String strOutPutXml = WFCallBroker.execute(strInXml.toString(),
                    m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            parseVariantInfoXML(objWDProcessInfo, strOutPutXml);
        } catch (Exception ex) {
            WDUtility.printErr("Exception", ex, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        }
    }

    /**
     * Builds the WFGetProcessVariantList input for the current cabinet and session.
     */
    public String generateXML_GetProcessVariantList(String strProcessDefId) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetProcessVariantList", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessDefId", strProcessDefId);
        wfInputXml.appendEndCallName("WFGetProcessVariantList", "Input");
        return wfInputXml.toString();
    }

    /**
     * Fills the variants of objWDProcessInfo from a WFGetProcessVariantList response and records
     * any failure in the process-list error fields rather than throwing.
     */
    public void parseVariantInfoXML(WDProcessInfo objWDProcessInfo, String strVariantXML) {
        try {
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strVariantXML);
            if (objStatus.getM_iMainCode() == 0) {
                Builder build = new Builder();
                Document doc = build.build(new StringReader(strVariantXML));
                Element rootNode = doc.getRootElement();
                Element processVarlist = rootNode.getFirstChildElement("ProcessVariantList");
                Elements variantsList = processVarlist.getChildElements();
                Element variantElement = null;
                WDVariantInfo objVariantInfo = null;
                for (int index = 0; index <= variantsList.size() - 1; index++) {
                    variantElement = variantsList.get(index);
                    // Only variants whose state is "Enabled" (any case) are kept; others are
                    // skipped silently.
                    if (variantElement.getFirstChildElement("VariantState").getValue().equalsIgnoreCase("Enabled")) {
                        objVariantInfo = new WDVariantInfo();
                        objVariantInfo.setVariantId(variantElement.getFirstChildElement("VariantId").getValue());
                        objVariantInfo.setVariantName(variantElement.getFirstChildElement("VariantName").getValue());
                        objVariantInfo.setVariantCode(variantElement.getFirstChildElement("VariantCode").getValue());
                        objVariantInfo.setVariantState(variantElement.getFirstChildElement("VariantState").getValue());
                        if (objWDProcessInfo.getM_arrVariantInfo() == null) {
                            objWDProcessInfo.setM_arrVariantInfo(new ArrayList<WDVariantInfo>());
                        }
                        // Variants are appended to whatever list the process already holds; the
                        // list is created on first use.
                        objWDProcessInfo.getM_arrVariantInfo().add(objVariantInfo);
                    }
                }
                // The "no variants" error is raised only when the list holds exactly one process,
                // because then there is nothing else the user could choose.
                if (getM_alProcessList().size() == 1
						&& (variantsList.size() == 0
						|| objWDProcessInfo.getM_arrVariantInfo() == null || objWDProcessInfo
						.getM_arrVariantInfo().isEmpty())) {
					m_bPrcListError = true;
					m_strPrcListErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_VARIANTS", "WDGEN");
				}
            } else if (objStatus.getM_iMainCode() == 18) {
				m_bPrcListError = true;
				m_strPrcListErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "wdgen");
			} else if (objStatus.getM_iMainCode() == 11) {
				m_bPrcListError = true;
				m_strPrcListErrorMsg = objStatus.getM_strSubject();
			} else {
				m_bPrcListError = true;
				m_strPrcListErrorMsg = objStatus.getM_strErrorMsg();
			}
        } catch (Exception ex) {
            WDUtility.printErr("Exception", ex, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        }
    }

    public void parseXml_Processlist(String strOutXML) {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);
        if (objStatus.getM_iMainCode() == 0) {
            Builder build = new Builder();
            Document doc = null;
            try {
                doc = build.build(new StringReader(strOutXML));
            } catch (Exception ex) {
            }
            Element rootNode = doc.getRootElement();
            Element processlist = null;
            Elements processInfo = null;
            processlist = rootNode.getFirstChildElement("ProcessList");
            if (processlist != null) {
                processInfo = processlist.getChildElements("ProcessInfo");
                int iListCount = processInfo.size();
                ArrayList tempProcessList = new ArrayList();
                if (iListCount > 1) {
                    tempProcessList.add(0, new SelectItem("-1", WDUtility.GetRSBMessage("LABEL_SELECT_PROCESS", "WDGEN")));
                }
                for (int iCount = 0; iCount < processInfo.size(); iCount++) {
                    WDProcessInfo objProcessInfo = new WDProcessInfo();
                    objProcessInfo.setM_strProcessId(processInfo.get(iCount).getFirstChildElement("ID").getValue());
                    objProcessInfo.setM_strProcessName(processInfo.get(iCount).getFirstChildElement("Name").getValue());
                    objProcessInfo.setM_strVersionNumber(processInfo.get(iCount).getFirstChildElement("Version").getValue());
                    objProcessInfo.setM_strProcessState(processInfo.get(iCount).getFirstChildElement("State").getValue());
                    objProcessInfo.setM_strLoclizedName(processInfo.get(iCount).getFirstChildElement("EntityName").getValue());
					objProcessInfo.setM_strProcessType(processInfo.get(iCount).getFirstChildElement("ProcessType").getValue());
					// In "PM" mode the process is shown by its plain name, not its localized name.
					if ("PM".equalsIgnoreCase(getM_strCompInputWLMode())) {
						objProcessInfo.setM_bShowLocalized(false);
					}
					// Processes are also indexed by id, and a repeated id replaces the earlier
					// entry.
					hmProcessInfo.put(objProcessInfo.getM_strProcessId(), objProcessInfo);
                    if (iListCount > 1) {
                        // When more than one process exists, index 0 holds the "-1" select prompt,
                        // so every process shifts by one; with a single process there is no prompt
                        // and it sits at index 0.
                        tempProcessList.add(iCount + 1, new SelectItem(objProcessInfo.getM_strProcessId(), objProcessInfo.getM_strProcessName()));
                    } else {
                        tempProcessList.add(iCount, new SelectItem(objProcessInfo.getM_strProcessId(), objProcessInfo.getM_strProcessName()));
                    }
                }
                setM_arrProcessList(tempProcessList);
            }
        } else if (objStatus.getM_iMainCode() == 11) {
            setM_bError(true);
            setM_strErrorMsg(objStatus.getM_strErrorMsg());
            setM_strMainCode(String.valueOf(objStatus.getM_iMainCode()));
        }

    }
    
	public boolean isStaleCache(String cachefileName, String cacheInfoTagName, String currentCacheInfoTagValue, String appendToFile) throws Exception {
		// An empty current value always counts as stale, so the cache is rebuilt whenever the
		// server gives no marker to compare.
		if ("".equals(currentCacheInfoTagValue)) {
			return true;
		}
		boolean staleCache = false;
		String strLastModifiedOn = "";

		// The folder is temp dir / locale / cabinet + "_qvarm_" + suffix, for example
		// "<temp>/en_US/cab1_qvarm_Q5". writeCacheFile and readCacheFile build the same path, and
		// all three must stay in step or the cache is never found.
		String strQVarMappingFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + this.m_objWDSession.getM_objCabinetInfo().getM_strCabinetName() + "_" + "qvarm" + "_" + appendToFile;
		File fQVarMapping = new File(strQVarMappingFolder);
		if (!fQVarMapping.exists() || !fQVarMapping.isDirectory()) {
			// The folder is created here so a later writeCacheFile into it succeeds.
			fQVarMapping.mkdirs();
		}
		File qVarMappingFile = new File(fQVarMapping, cachefileName);
		if (qVarMappingFile.exists()) {
			String strqVarMappingXml = "";
			StringBuilder strqVarMappingBuff = new StringBuilder(1000);
			int nRead = -1;
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(qVarMappingFile), GeneralFns.getEncoding()));
			char[] buffer = new char[1024];
			while (true) {
				nRead = br.read(buffer, 0, 1024);
				if (nRead == -1) {
					strqVarMappingXml = strqVarMappingBuff.toString();
					break;
				}
				strqVarMappingBuff.append(buffer, 0, nRead);
				buffer = new char[1024];
			}
			br.close();
			// An empty cache file is treated as stale rather than parsed.
			if (strqVarMappingXml.equals(""))
				return true;
			Builder build = new Builder();
			Document doc = build.build(new StringReader(strqVarMappingXml));
			Element rootNode = (Element) doc.getRootElement();
			if (rootNode.getFirstChildElement(cacheInfoTagName) != null) {
				strLastModifiedOn = rootNode.getFirstChildElement(cacheInfoTagName).getValue();
			}
			// The check is case-insensitive. A cached file without the tag yields "", which
			// differs from any non-empty current value, so the cache is treated as stale.
			if (!strLastModifiedOn.equalsIgnoreCase(currentCacheInfoTagValue)) {
				staleCache = true;
			}
		} else {
			// No cache file yet also counts as stale.
			staleCache = true;
		}
		return staleCache;
	}
	
	/**
	 * Overwrites the whole file using the shared application encoding; IO failures are logged, not
	 * thrown.
	 */
	public void writeCacheFile(String cachefileName, String fileContent, String appendToFile) {
		String strQVarMappingFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + this.m_objWDSession.getM_objCabinetInfo().getM_strCabinetName() + "_" + "qvarm" + "_" + appendToFile;
		File fQVarMapping = new File(strQVarMappingFolder);
		if (!fQVarMapping.exists() || !fQVarMapping.isDirectory()) {
			fQVarMapping.mkdirs();
		}
		File qVarMappingFile = new File(fQVarMapping, cachefileName);		
		try {
			FileOutputStream fosQVarMapping = new FileOutputStream(qVarMappingFile);
			BufferedWriter bwa = new BufferedWriter(new OutputStreamWriter(fosQVarMapping, GeneralFns.getEncoding()));
			bwa.write(fileContent, 0, fileContent.length());
			bwa.flush();
			bwa.close();

			fosQVarMapping.flush();
			fosQVarMapping.close();
		} catch (IOException ex) {
			WDUtility.printErr(ex.getMessage(), ex);
		}
	}

	/**
	 * Returns "" when the file does not exist or cannot be read, so callers cannot tell a missing
	 * cache from an empty one.
	 */
	public String readCacheFile(String cachefileName, String appendToFile) {
		String strReturn = "";
		String strQVarMappingFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + this.m_objWDSession.getM_objCabinetInfo().getM_strCabinetName() + "_" + "qvarm" + "_" + appendToFile;
		File fQVarMapping = new File(strQVarMappingFolder);
		File qVarMappingFile = new File(fQVarMapping, cachefileName);
		if (qVarMappingFile.exists()) {
			String strqVarMappingXml = "";
			StringBuilder strqVarMappingBuff = new StringBuilder(1000);
			int nRead = -1;
			BufferedReader br;
			try {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(qVarMappingFile), GeneralFns.getEncoding()));
				char[] buffer = new char[1024];
				try {
					while (true) {
						nRead = br.read(buffer, 0, 1024);
						if (nRead == -1) {
							strqVarMappingXml = strqVarMappingBuff.toString();
							break;
						}
						strqVarMappingBuff.append(buffer, 0, nRead);
						buffer = new char[1024];
					}
					br.close();
				} catch (IOException e) {
				}
				strReturn = strqVarMappingXml;
			} catch (Exception e) {
			}
		}
		return strReturn;
	}
}
