/*
 * Holds one shared, application-wide set of lookup tables and settings that requests read and
 * write through getters and setters. The constructor fills three maps from WFConfiguration. The
 * getters for the preference table, app object, work items and volume ids create an empty
 * container on first read. Per-user WorkdeskModel entries live in a separate map whose add, remove
 * and lookup methods are synchronized on this bean.
 */
package com.garlevel.wfdesktop.application;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;

/**
 * The <code>WDApplication</code> class stores various application level 
 * information which can be used across the application during a operational
 * process
 */

@ManagedBean
@ApplicationScoped
public class WDApplication implements Serializable{
	
	/**
	 * Keyed by engine name. getGlobalIndex returns null for a name never set, and setGlobalIndex
	 * throws NullPointerException on a null name or value, as Properties rejects nulls.
	 */
	private Properties props = new Properties();

	private WFXmlList preferenceList;
	
	private Hashtable ProcessPrefTable = new Hashtable();
	
	private Hashtable ProcessRulesTable = new Hashtable();
	
	/**
	 * Transient, so it is not serialized. After deserialization it is null until getAppObject
	 * builds a new empty table.
	 */
	transient Hashtable appObject = null;
	
	private HashMap fileTypeMap = null;
	
	private HashMap processVolumeIds = null;
	
	private HashMap uploadMimeType = null;
	
	private HashMap allowedFilesMap = null;
	
	private Map<String, WorkdeskModel> wdmodelUserMap;
	
	private byte[] m_objDataKey = null;
	
	private String m_strRId = "";
	
	private LinkedHashMap workItems;

	
	public WDApplication(){
		try{
			// If one of these calls throws, the exception is dropped and that map and any later
			// ones stay null, so their getters can return null.
			fileTypeMap = WFConfiguration.getFileTypeMap();
			uploadMimeType = WFConfiguration.getUploadMimeTypeMap();
			allowedFilesMap = WFConfiguration.getAllowedFilesMap();
		} catch(Exception e){

		}
	}
	
	public void setProcessPrefTable(Hashtable ProcessPrefTable){
		this.ProcessPrefTable = ProcessPrefTable;
	}
	
	public Hashtable getProcessPrefTable(){
		// A table set to null is replaced here by a new empty one on the next read; the other lazy
		// getters behave the same way.
		if(this.ProcessPrefTable==null){
			this.ProcessPrefTable = new Hashtable();
		}
		return this.ProcessPrefTable;
	}
	
	public void setGlobalIndex(String strEngineName, String strGlobalIndex){
		props.setProperty(strEngineName, strGlobalIndex);
	}
	
	public String getGlobalIndex(String strEngineName){
		return props.getProperty(strEngineName);
	}
	
	public WFXmlList getViewPreferences(){
		return this.preferenceList;
	}

	public void setViewPreferences(WFXmlList preferenceList){
		this.preferenceList = preferenceList;
	}
	
	public void setAppObject(Hashtable appObject){
		this.appObject = appObject;
	}
	
	public Hashtable getAppObject(){
		if(appObject==null){
			appObject = new Hashtable();
		}
		return appObject;
	}

	/**
	 * Unlike the lazy getters, this returns whatever was last set, including null.
	 */
	public Hashtable getProcessRulesTable() {
		return ProcessRulesTable;
	}

	public void setProcessRulesTable(Hashtable processRulesTable) {
		ProcessRulesTable = processRulesTable;
	}
	
	public HashMap geFileTypeMap(){
		return this.fileTypeMap;
	}
	
	public HashMap getUploadMimeTypeMap(){
		return this.uploadMimeType;
	}

	public LinkedHashMap getWorkItems() {
		if (null == workItems)
			workItems = new LinkedHashMap();
		return workItems;
	}

	public void setWorkItems(LinkedHashMap workItems) {
		this.workItems = workItems;
	}
	
	/**
	 * Adds and removes are synchronized on this application-scoped bean. Reads in
	 * getWDModelFromMap are synchronized as well.
	 */
	public synchronized void addInWDmodelUserMap(String strKey, WorkdeskModel wdmodel){
		// Created on the first add; until then remove does nothing and lookup returns null.
		if (wdmodelUserMap == null){
			wdmodelUserMap = new LinkedHashMap<String, WorkdeskModel>();
		}
		wdmodelUserMap.put(strKey, wdmodel);
	}

	public synchronized void removeFromWDModelUserMap(String strKey){
		if (wdmodelUserMap != null){
			wdmodelUserMap.remove(strKey);
		}
	}
	
	public synchronized WorkdeskModel getWDModelFromMap(String strKey){
		WorkdeskModel wdmodel = null;
		
		// An absent key and a key mapped to null both give null.
		if (wdmodelUserMap != null && wdmodelUserMap.containsKey(strKey)){
			wdmodel = wdmodelUserMap.get(strKey);
		}
		return wdmodel;
	}

	public HashMap getProcessVolumeIds() {
		if(processVolumeIds==null){
			processVolumeIds = new HashMap();
		}
		return processVolumeIds;
	}

	public void setProcessVolumeIds(HashMap processVolumeIds) {
		this.processVolumeIds = processVolumeIds;
	}
	public HashMap getAllowedFilesMap() {
		return allowedFilesMap;
	}

	public void setAllowedFilesMap(HashMap allowedFilesMap) {
		this.allowedFilesMap = allowedFilesMap;
	}
	public byte[] getM_objDataKey() {
		return m_objDataKey;
	}

	public void setM_objDataKey(byte[] m_objDataKey) {
		this.m_objDataKey = m_objDataKey;
	}

	public String getM_strRId() {
		// A random UUID is generated only while the value is the empty string. Once made it is
		// kept, and a value set to null is returned as null.
		if("".equals(m_strRId)){
			m_strRId = UUID.randomUUID().toString();
		}
		return m_strRId;
	}

	public void setM_strRId(String m_strRId) {
		this.m_strRId = m_strRId;
	}
	
}
