package com.garlevel.wfdesktop.components.adminoptions;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds one authorization record together with its list of actions. Every String field starts as
 * "" (the operation flag as "000"), so getters return non-null values until a setter stores null.
 */
public class WDAuthorization_Base implements Serializable
{
    private String m_strAuthorizationID = "";
    private String m_strEntityType = "";
    private String m_strEntityTypeDisplay = "";
    private String m_strEntityID = "";
    private String m_strEntityName = "";
    /**
     * Kept alongside m_strEntityName and m_strShortNameEntityName as a separate value; this class
     * does not derive any of the three from the others.
     */
    private String m_strOrgEntityName = "";
    private String m_strActionDateTime = "";
    private String m_strMakerUserName = "";
    private String m_strCheckerUserName = "";
    private String m_strComments = "";
    private String m_strShortNameComments = "";
    private String m_strShortNameEntityName = "";
    private String m_strStatus = "";
    private String m_strActionDesc = "";
    /**
     * A three-character default; the meaning of each position is not fixed by this class, which
     * only stores and returns the string.
     */
    private String m_strOperationFlag = "000";
    /**
     * Raw Vector with no element type; code in this class never reads its elements, so nothing
     * here checks that they are WFAuthAction_Base instances.
     */
    private Vector m_vectActions;
    /**
     * False until setM_bConfNameSelected is called; not included in any other field's value.
     */
    private boolean m_bConfNameSelected = false;
    private String m_strApprovalStatus = "";
    private String m_strStatusComments = "";
    
    public WDAuthorization_Base ()
    {
        // The action list starts empty rather than null, so getM_vectActions returns a usable
        // Vector on a new object until setM_vectActions replaces it.
        m_vectActions = new Vector();
        // This repeats the field initializer of m_strOperationFlag, so the flag is "000" after construction
        // either way; changing one default without the other changes nothing visible until the
        // initializer is removed.
        m_strOperationFlag = "000";
    }
    
    public boolean isM_bConfNameSelected() {
		return m_bConfNameSelected;
	}

	public void setM_bConfNameSelected(boolean mBConfNameSelected) {
		m_bConfNameSelected = mBConfNameSelected;
	}
	
	
	public String getM_strShortNameComments() {
		return m_strShortNameComments;
	}

	public void setM_strShortNameComments(String mStrShortNameComments) {
		m_strShortNameComments = mStrShortNameComments;
	}

	public String getM_strShortNameEntityName() {
		return m_strShortNameEntityName;
	}

	public void setM_strShortNameEntityName(String mStrShortNameEntityName) {
		m_strShortNameEntityName = mStrShortNameEntityName;
	}

	public String getM_strOrgEntityName() {
		return m_strOrgEntityName;
	}

	public void setM_strOrgEntityName(String mStrOrgEntityName) {
		m_strOrgEntityName = mStrOrgEntityName;
	}

	/**
	 * Serializable like its enclosing class, because instances can sit inside m_vectActions and
	 * must serialize along with it. Being static, it holds no reference to an outer
	 * WDAuthorization_Base.
	 */
	public static class WFAuthAction_Base implements Serializable
    {
        /**
         * Unlike the display and value fields below, these four start as null, so callers must
         * handle null until a setter has run.
         */
        private String m_strActionID;
        private String m_strAssociationType;
        private String m_strUserName;
        private String m_strProcessState;
        private String m_strActionDisplay = "";
        private String m_strActionValue = "";
        
        /**
         * @return the m_strActionID
         */
        public String getM_strActionID() {
            return m_strActionID;
        }
        /**
         * @param m_strActionID the m_strActionID to set
         */
        public void setM_strActionID(String m_strActionID) {
            this.m_strActionID = m_strActionID;
        }
        /**
         * @return the m_strAssociationType
         */
        public String getM_strAssociationType() {
            return m_strAssociationType;
        }
        /**
         * @param m_strAssociationType the m_strAssociationType to set
         */
        public void setM_strAssociationType(String m_strAssociationType) {
            this.m_strAssociationType = m_strAssociationType;
        }
        /**
         * @return the m_strUserName
         */
        public String getM_strUserName() {
            return m_strUserName;
        }
        /**
         * @param m_strUserName the m_strUserName to set
         */
        public void setM_strUserName(String m_strUserName) {
            this.m_strUserName = m_strUserName;
        }
        /**
         * @return the m_strProcessState
         */
        public String getM_strProcessState() {
            return m_strProcessState;
        }
        /**
         * @param m_strProcessState the m_strProcessState to set
         */
        public void setM_strProcessState(String m_strProcessState) {
            this.m_strProcessState = m_strProcessState;
        }
        /**
         * @return the m_strActionDisplay
         */
        public String getM_strActionDisplay() {
            return m_strActionDisplay;
        }
        /**
         * @param m_strActionDisplay the m_strActionDisplay to set
         */
        public void setM_strActionDisplay(String m_strActionDisplay) {
            this.m_strActionDisplay = m_strActionDisplay;
        }
        /**
         * @return the m_strActionValue
         */
        public String getM_strActionValue() {
            return m_strActionValue;
        }
        /**
         * @param m_strActionValue the m_strActionValue to set
         */
        public void setM_strActionValue(String m_strActionValue) {
            this.m_strActionValue = m_strActionValue;
        }
        
        
    }

    /**
     * @return the m_strAuthorizationID
     */
    public String getM_strAuthorizationID() {
        return m_strAuthorizationID;
    }

    /**
     * @param m_strAuthorizationID the m_strAuthorizationID to set
     */
    public void setM_strAuthorizationID(String m_strAuthorizationID) {
        this.m_strAuthorizationID = m_strAuthorizationID;
    }

    /**
     * @return the m_strEntityType
     */
    public String getM_strEntityType() {
        return m_strEntityType;
    }

    /**
     * @param m_strEntityType the m_strEntityType to set
     */
    public void setM_strEntityType(String m_strEntityType) {
        this.m_strEntityType = m_strEntityType;
    }

    /**
     * @return the m_strEntityID
     */
    public String getM_strEntityID() {
        return m_strEntityID;
    }

    /**
     * @param m_strEntityID the m_strEntityID to set
     */
    public void setM_strEntityID(String m_strEntityID) {
        this.m_strEntityID = m_strEntityID;
    }

    /**
     * @return the m_strEntityName
     */
    public String getM_strEntityName() {
        return m_strEntityName;
    }

    /**
     * @param m_strEntityName the m_strEntityName to set
     */
    public void setM_strEntityName(String m_strEntityName) {
        this.m_strEntityName = m_strEntityName;
    }

    /**
     * @return the m_strActionDateTime
     */
    public String getM_strActionDateTime() {
        return m_strActionDateTime;
    }

    /**
     * @param m_strActionDateTime the m_strActionDateTime to set
     */
    public void setM_strActionDateTime(String m_strActionDateTime) {
        this.m_strActionDateTime = m_strActionDateTime;
    }

    /**
     * @return the m_strMakerUserName
     */
    public String getM_strMakerUserName() {
        return m_strMakerUserName;
    }

    /**
     * @param m_strMakerUserName the m_strMakerUserName to set
     */
    public void setM_strMakerUserName(String m_strMakerUserName) {
        this.m_strMakerUserName = m_strMakerUserName;
    }

    /**
     * @return the m_strCheckerUserName
     */
    public String getM_strCheckerUserName() {
        return m_strCheckerUserName;
    }

    /**
     * @param m_strCheckerUserName the m_strCheckerUserName to set
     */
    public void setM_strCheckerUserName(String m_strCheckerUserName) {
        this.m_strCheckerUserName = m_strCheckerUserName;
    }

    /**
     * @return the m_strComments
     */
    public String getM_strComments() {
        return m_strComments;
    }

    /**
     * @param m_strComments the m_strComments to set
     */
    public void setM_strComments(String m_strComments) {
        this.m_strComments = m_strComments;
    }

    /**
     * @return the m_strStatus
     */
    public String getM_strStatus() {
        return m_strStatus;
    }

    /**
     * @param m_strStatus the m_strStatus to set
     */
    public void setM_strStatus(String m_strStatus) {
        this.m_strStatus = m_strStatus;
    }

    /**
     * @return the m_vectActions
     */
    public Vector getM_vectActions() {
        // Returns the stored Vector itself, not a copy, so adding or removing through the result
        // changes this object's list.
        return m_vectActions;
    }

    /**
     * @param m_vectActions the m_vectActions to set
     */
    public void setM_vectActions(Vector m_vectActions) {
        // Stores the given reference as is; passing null makes later getM_vectActions calls return
        // null instead of the empty Vector set up by the constructor.
        this.m_vectActions = m_vectActions;
    }

    /**
     * @return the m_strActionDesc
     */
    public String getM_strActionDesc() {
        return m_strActionDesc;
    }

    /**
     * @param m_strActionDesc the m_strActionDesc to set
     */
    public void setM_strActionDesc(String m_strActionDesc) {
        this.m_strActionDesc = m_strActionDesc;
    }
    /**
     * @return the m_strOperationFlag
     */
    public String getM_strOperationFlag() {
        return m_strOperationFlag;
    }

    /**
     * @param m_strOperationFlag the m_strOperationFlag to set
     */
    public void setM_strOperationFlag(String m_strOperationFlag) {
        // Accepts any string, including null or a value of a different length; no check keeps the
        // "000" form.
        this.m_strOperationFlag = m_strOperationFlag;
    }

    /**
     * @return the m_strEntityTypeDisplay
     */
    public String getM_strEntityTypeDisplay() {
        return m_strEntityTypeDisplay;
    }

    /**
     * @param m_strEntityTypeDisplay the m_strEntityTypeDisplay to set
     */
    public void setM_strEntityTypeDisplay(String m_strEntityTypeDisplay) {
        this.m_strEntityTypeDisplay = m_strEntityTypeDisplay;
    }

	public String getM_strApprovalStatus() {
		return m_strApprovalStatus;
	}

	public void setM_strApprovalStatus(String mStrApprovalStatus) {
		m_strApprovalStatus = mStrApprovalStatus;
	}

	public String getM_strStatusComments() {
		return m_strStatusComments;
	}

	public void setM_strStatusComments(String mStrStatusComments) {
		m_strStatusComments = mStrStatusComments;
	}
    
}
