/*
 * Records how a process is integrated: the context names, whether client script and custom form
 * come from the process-specific or the custom side, and two bulk-operation types. prepareObject
 * parses a "#"-separated value into these fields, and the flag setters let each process-specific
 * flag override its custom counterpart. The has* and context getters derive their answers from the
 * flags.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class PMSInfo implements Serializable{

	public String m_strPSContext = "";
	private String m_strCustomContext = "custom";
	public boolean m_bPSClientJs = false;
	public boolean m_bPSCustomForm = false;
	public boolean m_bCustomClientJs = false;
	private boolean m_bCustomCustomForm = false;
	public String m_strProcessDefId = "";
	
	private String m_strPMSType = "";
	private int m_iBulkDoneType = 0;
	private int m_iBulkInitiateType = 0;

	
	public PMSInfo() {
		
	}

	/**
	 * The type is set before parsing because approach 0 in prepareObject picks its target context
	 * from m_strPMSType.
	 */
	public PMSInfo(String pmsType, String propertyValue, String objectId) {
		m_strPMSType = pmsType;
		m_strProcessDefId = objectId;
		prepareObject(propertyValue);
	}
	
	/**
	 * Prepares the pms properties on the basis of the integration approach contained in the given value
	 * @param propertyValue format "CS_TYPE#CONTEXT#BULK_INITIATE#BULK_DONE"
	 */
	public void prepareObject(String propertyValue) {
		// Null or empty input leaves every field unchanged. Otherwise it needs at least four
		// parts, with integers in the first, third and fourth. If it gets fewer parts, split
		// leaves an array too short and ArrayIndexOutOfBoundsException is thrown; a non-integer in
		// those parts makes parseInt throw NumberFormatException.
		if (null != propertyValue && propertyValue.length() > 0) {
			String[] propertyValues = propertyValue.split("#");
			int integrationApproach = Integer.parseInt(propertyValues[0]);
			String pmsContext = propertyValues[1];
			int bulkOpInitiateApproach = Integer.parseInt(propertyValues[2]);
			int bulkOpDoneApproach = Integer.parseInt(propertyValues[3]);
			
			// Fields are only set, never reset, so repeated calls accumulate flags. After
			// "1#a#0#0", a later "4#b#0#0" sets m_strCustomContext to "b" but the custom client js
			// flag stays false, because setM_bCustomClientJs yields to the set process-specific
			// flag. Approaches outside 0 to 6 change nothing.
			switch (integrationApproach) {
			case 0:
				if ("PMS_PL".equalsIgnoreCase(m_strPMSType))
					m_strPSContext = pmsContext;
				else if ("PMS_CL".equalsIgnoreCase(m_strPMSType))
					m_strCustomContext = pmsContext;
				break;
			case 1:
				//process specific client js
				m_strPSContext = pmsContext;
				setM_bPSClientJs(true);
				break;
			case 2:
				//process specific custom form
				m_strPSContext = pmsContext;
				setM_bPSCustomForm(true);
				break;
			case 3:
				//process specific client js with process Specific custom form
				m_strPSContext = pmsContext;
				setM_bPSClientJs(true);
				setM_bPSCustomForm(true);
				break;
			case 4:
				//custom client js
				m_strCustomContext = pmsContext;
				setM_bCustomClientJs(true);
				break;
			case 5:
				//custom custom form
				m_strCustomContext = pmsContext;
				setM_bCustomCustomForm(true);
				break;
			case 6:
				//custom client js with custom custom form
				m_strCustomContext = pmsContext;
				setM_bCustomClientJs(true);
				setM_bCustomCustomForm(true);
				break;
			}
			
			// Values outside 0 to 3 keep the previous type. For example, "3#ctx#2#5" sets initiate
			// type 2 and leaves done type at its earlier value, which is 0 on a new object.
			switch (bulkOpInitiateApproach) {
			case 0:
			case 1:
			case 2:
			case 3:
				m_iBulkInitiateType = bulkOpInitiateApproach;
				break;
			default:
				break;
			}
			
			switch (bulkOpDoneApproach) {
			case 0:
			case 1:
			case 2:
			case 3:
				m_iBulkDoneType = bulkOpDoneApproach;
				break;
			default:
				break;
			}
		}
	}
	
	public void updatePMSInfo(String propertyValue) {
		prepareObject(propertyValue);
	}
	
	public boolean hasCustomForm() {
		return (m_bPSCustomForm || m_bCustomCustomForm);
	}
	
	public boolean hasClientJs() {
		return (m_bPSClientJs || m_bCustomClientJs);
	}
	
	public boolean hasBulkIntiate() {
		// Type 0 means no bulk initiate, so only 1 to 3 count.
		return (m_iBulkInitiateType > 0);
	}
	
	public boolean hasBulkDone() {
		return (m_iBulkDoneType > 0);
	}
	
	public boolean isPSClientJs() {
		return m_bPSClientJs;
	}

	public boolean isCustomClientJs() {
		return m_bCustomClientJs;
	}

	public boolean isPSCustomForm() {
		return m_bPSCustomForm;
	}

	public boolean isCustomCustomForm() {
		return m_bCustomCustomForm;
	}

	public boolean isProcessSpecific() {
		return (m_bPSClientJs || m_bPSCustomForm);
	}
	
	public boolean isCustom() {
		return (m_bCustomClientJs || m_bCustomCustomForm);
	}
	
	public String getPSContext() {
		return m_strPSContext;
	}

	public String getClientJSContext() {
		String context = "";
		// Process-specific script wins over custom. The custom branch returns the literal
		// "custom", not m_strCustomContext, and with neither flag the result is "".
		if (isM_bPSClientJs())
		{
			context = m_strPSContext;
		}
		else if(isM_bCustomClientJs())
		{
			context = "custom";
		}
		return context;
	}
	
	public String getCustomFormContext() {
		String context = "";
		if (isM_bPSCustomForm())
		{
			context = m_strPSContext;
		}
		else if(isM_bCustomCustomForm())
		{
			context = "custom";
		}
		return context;
	}
	
	public boolean isM_bPSClientJs() {
		return m_bPSClientJs;
	}

	public void setM_bPSClientJs(boolean bPSClientJs) {
		// Setting the process-specific flag true clears the custom one. Through these setters, at
		// most one of the two script flags is true.
		m_bPSClientJs = bPSClientJs;
		if(m_bPSClientJs)
			m_bCustomClientJs = false;
	}

	public boolean isM_bPSCustomForm() {
		return m_bPSCustomForm;
	}

	public void setM_bPSCustomForm(boolean bPSCustomForm) {
		m_bPSCustomForm = bPSCustomForm;
		if(m_bPSCustomForm)
			setM_bCustomCustomForm(false);
	}

	public String getM_strPSContext() {
		return m_strPSContext;
	}

	public void setM_strPSContext(String psContext) {
		m_strPSContext = psContext;
	}

	public boolean isM_bCustomClientJs() {
		return m_bCustomClientJs;
	}

	public void setM_bCustomClientJs(boolean customClientJs) {
		// While the process-specific flag is true, the custom flag is forced false whatever is
		// passed.
		if(m_bPSClientJs)
			m_bCustomClientJs = false;
		else
			m_bCustomClientJs = customClientJs;
	}

	public boolean isM_bCustomCustomForm() {
		return m_bCustomCustomForm;
	}

	public void setM_bCustomCustomForm(boolean customCustomForm) {
		if(m_bPSCustomForm)
			m_bCustomCustomForm = false;
		else
			m_bCustomCustomForm = customCustomForm;
	}

	public String getM_strProcessDefId() {
		return this.m_strProcessDefId;
	}

	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}

	public String getM_strCustomContext() {
		return m_strCustomContext;
	}

	public void setM_strCustomContext(String m_strCustomContext) {
		this.m_strCustomContext = m_strCustomContext;
	}

	public String getM_strPMSType() {
		return m_strPMSType;
	}

	public void setM_strPMSType(String m_strPMSType) {
		this.m_strPMSType = m_strPMSType;
	}

	public int getM_iBulkDoneType() {
		return m_iBulkDoneType;
	}

	public void setM_iBulkDoneType(int m_iBulkDoneType) {
		this.m_iBulkDoneType = m_iBulkDoneType;
	}

	public int getM_iBulkInitiateType() {
		return m_iBulkInitiateType;
	}

	public void setM_iBulkInitiateType(int m_iBulkInitiateType) {
		this.m_iBulkInitiateType = m_iBulkInitiateType;
	}
}
