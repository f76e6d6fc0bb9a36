/*
 * Resolves a cabinet's data key from the key management service and uses it to encrypt and decrypt
 * text when data security is enabled in the session. The constructor chooses where the key is kept
 * from the cabinet's KMSEncryptionMode setting, and getEncryptedText and getDecryptedText pass
 * that key to JTSSecurity along with the cabinet's encoding. With data security off, no key is
 * fetched and both methods return their input unchanged.
 */
package com.garlevel.wfdesktop.util;

import com.garlevel.omni.jts.kms.KeyManagementServiceProvider;
import com.garlevel.omni.jts.security.JTSSecurity;
import com.garlevel.wfdesktop.application.WDApplication;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;

import java.io.Serializable;

public class WDDataEncryption extends WDBaseBean implements Serializable{
    /**
     * Stays null when data security is off or the mode is not 1, 2 or 3.
     */
    private  byte[]        m_objDataKey = null;
    
   
    public WDDataEncryption() throws WFException{
        WDSession m_objWDSession = getWDSession();
        if("Y".equals(m_objWDSession.getM_strEnableDataSecurity())) {
            
            // Mode defaults to "1" when the cabinet has no KMSEncryptionMode value.
            String m_strKMSEncryptionMode = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "KMSEncryptionMode", "1");
            
            // Mode 1 asks the service for the key on every construction and keeps it only in this
            // object.
            if("1".equals(m_strKMSEncryptionMode)) {
                try {
                    m_objDataKey = KeyManagementServiceProvider.getReference().getDecryptedDataKey(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()).array();
                } catch(Exception e) {
                    // Any failure is rethrown as a WFException with code 10000, the generic admin
                    // message and the cause's message; every catch in this class uses the same
                    // shape.
                    throw new WFException("10000","1","1",WDUtility.GetRSBMessage("ADMIN_ERROR_MSG", "WDGEN"),e.getMessage(),"");
                }
            } else if("2".equals(m_strKMSEncryptionMode)) {
                try {
                    // Mode 2 caches the key in the WDSession, so only the first instance in a
                    // session calls the service.
                    if(m_objWDSession.getM_objDataKey() == null) {
                        m_objDataKey = KeyManagementServiceProvider.getReference().getDecryptedDataKey(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()).array();
                        m_objWDSession.setM_objDataKey(m_objDataKey);
                    } else {
                        m_objDataKey = m_objWDSession.getM_objDataKey();
                    }
                } catch(Exception e) {
                    throw new WFException("10000","1","1",WDUtility.GetRSBMessage("ADMIN_ERROR_MSG", "WDGEN"),e.getMessage(),"");
                }
            } else if("3".equals(m_strKMSEncryptionMode)){
                WDApplication m_objWDApplication = getWDApplication();
                try {
                    // Mode 3 caches the key in WDApplication rather than the session, so one fetch
                    // serves later instances that share it.
                    if(m_objWDApplication.getM_objDataKey() == null) {
                        m_objDataKey = KeyManagementServiceProvider.getReference().getDecryptedDataKey(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()).array();
                        m_objWDApplication.setM_objDataKey(m_objDataKey);
                    } else {
                        m_objDataKey = m_objWDApplication.getM_objDataKey();
                    }
                } catch(Exception e) {
                    throw new WFException("10000","1","1",WDUtility.GetRSBMessage("ADMIN_ERROR_MSG", "WDGEN"),e.getMessage(),"");
                }
            }
        }
    }
    
    public String getEncryptedText(String plaintText) throws WFException {
        String encryptedText = plaintText;
        WDSession m_objWDSession = getWDSession();
        if("Y".equals(m_objWDSession.getM_strEnableDataSecurity())) {
            String encoding = m_objWDSession.getM_objCabinetInfo().getM_strEncoding();
            try {
                // The text is turned into bytes in the cabinet's encoding first; a null input
                // throws here and surfaces as a WFException.
                encryptedText = JTSSecurity.encode(plaintText.getBytes(encoding),encoding,getM_objDataKey());
            } catch(Exception e) {
                throw new WFException("10000","1","1",WDUtility.GetRSBMessage("ADMIN_ERROR_MSG", "WDGEN"),e.getMessage(),"");
            }
        }
        return encryptedText;
    }
    
    public String getDecryptedText(String encryptedText) throws WFException {
       String decryptedText = encryptedText;
       WDSession m_objWDSession = getWDSession();
       if("Y".equals(m_objWDSession.getM_strEnableDataSecurity())) {
           String encoding = m_objWDSession.getM_objCabinetInfo().getM_strEncoding();
           try {
               // Mirror of getEncryptedText: the stored text is read as bytes in the cabinet's
               // encoding and decoded with the same key.
               decryptedText = JTSSecurity.decode(encryptedText.getBytes(encoding),encoding,getM_objDataKey());
           } catch(Exception e) {
               throw new WFException("10000","1","1",WDUtility.GetRSBMessage("ADMIN_ERROR_MSG", "WDGEN"),e.getMessage(),"");
           }
       }
       return decryptedText;
    }

    public byte[] getM_objDataKey() {
        return m_objDataKey;
    }

    public void setM_objDataKey(byte[] m_objDataKey) {
        this.m_objDataKey = m_objDataKey;
    }
}
