/*
 * View-scoped JSF bean that builds the message list for one chat window from request parameters
 * and posted JSON. getInit reads the viewer's index, name, room, external flag and title from the
 * request, and any "data" payload. insertMsgInExisting handles a JSON string set through
 * setM_strJSON. Both routes go through handleIncomingData, which passes each message to appendMsg.
 * appendMsg decodes the text, assigns a lasting colour per sender, resolves the sender's image URL
 * and picks width style classes before adding a MessageInfo to msgList.
 */
package com.garlevel.wfdesktop.chat;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.awt.Color;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@ViewScoped
public class ChatApp extends WDBaseBean implements Serializable {

    /**
     * Holds MessageInfo objects in arrival order; a payload whose Msg is an array replaces the
     * whole list, while a single Msg object is appended.
     */
    private ArrayList msgList=new ArrayList();
    private String m_strMessage;
    private String init;
    private String iFrameId;
    private String m_strJSON="";

    /**
     * Maps an Integer sender index to a six-hex-digit colour; an entry is made on a sender's first
     * message, so that sender keeps one colour while this view lives.
     */
    private HashMap userColMap=new HashMap();
    private String m_strExt="N";
    /**
     * The viewer's own index as a string; appendMsg parses it as an int on every message, so a
     * non-numeric value makes each message fail and be dropped in its catch block.
     */
    private String userIndex="-1";
    private String userName="";
    private String m_strChatWindowTitle="";
    private ArrayList storedMsgList=new ArrayList();
    /**
     * Set to true by the first non-empty message and never reset in this class.
     */
    private Boolean m_showAddConversation=false;

    public Color generateRandomColor() {
        // Slightly random - keep most of the colors away from being too light or too dark
        Color color = new Color(randomBetween(80, 180), randomBetween(80, 180), randomBetween(80, 180)).brighter();
        return color;
    }

    private int randomBetween(int min, int max) {

        int range = max - min;
        Random r = new Random();
        // nextInt excludes its bound, so the result lies in [min, max-1], for example 80..179.
        return min + r.nextInt(range);
    }

    public String getInit() {

    	try{  
    		// Runs each time the view reads the init property, so the parameters are read again on
    		// each such read.
    		HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if(request.getParameter("UserIndex")!=null){
                 userIndex=request.getParameter("UserIndex");
            }
            if(request.getParameter("UserName")!=null){
                 userName=request.getParameter("UserName");
            }
            if(request.getParameter("RoomId")!=null){
                 setiFrameId(request.getParameter("RoomId"));
            }
            // The data payload is handled before Ext is read, so an Ext request parameter
            // overrides any "External" value inside the payload.
            if(request.getParameter("data")!=null){
                 handleIncomingData(request.getParameter("data"));
            }
            if(request.getParameter("Ext")!=null){
                 m_strExt=(String)request.getParameter("Ext");
            }
            if(request.getParameter("ChatTitle")!=null){
                 // The substring covers the whole parameter, and += adds it to the existing title;
                 // anything over 20 characters is cut to 20 plus "...", for example 25 characters
                 // become 23.
                 m_strChatWindowTitle+=((String)request.getParameter("ChatTitle")).substring(0,((String)request.getParameter("ChatTitle")).length());
                 if(m_strChatWindowTitle.length()>20){
                     m_strChatWindowTitle=m_strChatWindowTitle.substring(0, 20)+"...";
                 }
                        }
            }
            catch(Exception ex){
                // Errors are only logged; init is still returned.
                WDUtility.printErr(ex.getMessage(), ex);
            }
        return init;
    }

    private void handleIncomingData(String data){

        JSONParser parser=new JSONParser();
        try{
          // Expected shape: optional "External", optional "SaveConversation" ("T" in any case sets
          // the flag), and "Msg" as an object or an array of objects that each repeat this shape.
          JSONObject obj=(JSONObject)parser.parse(new StringReader(data));

          if(obj.get("External")!=null){
              m_strExt=obj.get("External").toString();
          }
          boolean disp_tot_msg=false;
          if(obj.get("SaveConversation")!=null){
              disp_tot_msg=obj.get("SaveConversation").toString().equalsIgnoreCase("T");
          }
          // A payload with no Msg key throws here and is only logged by the catch below.
          if(!"".equalsIgnoreCase(obj.get("Msg").toString())){
              if(obj.get("Msg") instanceof JSONArray){

                    msgList.clear();
                    JSONArray objArr=(JSONArray)obj.get("Msg");
                    for(int iarr=0;iarr<objArr.size();iarr++){
                        JSONObject objtmp=(JSONObject)objArr.get(iarr);
                        appendMsg(objtmp,disp_tot_msg);
                    }
                }
                else if(obj.get("Msg") instanceof JSONObject){
                        // The outer object is passed, not Msg, because appendMsg reads "Msg" and
                        // "FromUserIndex" from the same level.
                        appendMsg(obj,disp_tot_msg);
                }
            }
        }
        catch(Exception ex){
            WDUtility.printErr(ex.getMessage(), ex);
        }
    }

    public String getUserImageUrlExt(String userIndex){

    String strImagePath="";
        // Any ShowUserImage setting other than "Y" (default "Y") returns the bundled default image
        // path.
        boolean bShowUserImage=WDCabinetList.getConfValue("ShowUserImage","Y").equalsIgnoreCase("Y");
        if(!bShowUserImage){
            return "/webdesktop/javax.faces.resource/defaultuser.jpg.jsf?ln=images";
        }
        ServletContext servletContext = (ServletContext) FacesContext.getCurrentInstance().getExternalContext().getContext();
        // An application-wide map from user index to a known image path; it is checked first.
        HashMap urlMap=(HashMap)servletContext.getAttribute("UserImageUrlMap");

        if(urlMap!=null && urlMap.get(userIndex)!=null){
            strImagePath=(String)urlMap.get(userIndex);
        }
        else{

            WDSession wDSession = (WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);

            // When no entry exists, a servlet URL is built from the session's server, cabinet and
            // user data; this result is returned but not stored in the map.
            String imageServlet=wDSession.getM_objOAServerInfo().getM_strOAPDomainURL()+"/omniapp"+"/UserImageServlet";
            imageServlet+="?Operation="+"GetImageUrl";
            // Only the user index is URL-encoded; the other values are appended as they are.
            imageServlet+="&UserIndex="+encodeQueryValue(userIndex);
            imageServlet+="&CallerAppContext="+"webdesktop";
            imageServlet+="&JTSIP="+wDSession.getM_objCabinetInfo().getM_strServerIP();
            imageServlet+="&JTSPort="+wDSession.getM_objCabinetInfo().getM_strServerPort();
            imageServlet+="&AppServerType="+wDSession.getM_objCabinetInfo().getM_strAppServerType();
            imageServlet+="&SessionId="+wDSession.getM_objUserInfo().getM_strSessionId();
            imageServlet+="&CabinetName="+wDSession.getM_objCabinetInfo().getM_strCabinetName();

            return imageServlet;
        }
        return strImagePath;
    }

    private static String encodeQueryValue(String value){
        try{
            // String.valueOf turns a null index into the text "null"; UTF-8 is always supported by
            // the JVM, so the empty-string fallback is not expected to run.
            return URLEncoder.encode(String.valueOf(value),"UTF-8");
        }
        catch(UnsupportedEncodingException ex){
            WDUtility.printErr(ex.getMessage(), ex);
            return "";
        }
    }

    public String getUserImageUrl(String userIndex){

        String strImagePath=getUserImageUrlExt(userIndex);
         // A timestamp rid parameter makes each URL distinct; the separator depends on whether a
         // query exists, so the default path "...?ln=images" gets "&rid=...".
         if(strImagePath.indexOf("?")>-1){
            strImagePath+="&rid="+System.currentTimeMillis();
        }
        else{
            strImagePath+="?rid="+System.currentTimeMillis();
        }
        return strImagePath;
    }

    private void appendMsg(JSONObject obj,boolean displayTotal){
        JSONObject msgObject=(JSONObject)obj.get("Msg");
        MessageInfo tmp=new MessageInfo();

        try{

            // A missing or empty "message" is skipped and adds nothing to the list.
            if(msgObject.get("message")!=null && !"".equalsIgnoreCase(msgObject.get("message").toString())){

                if(!m_showAddConversation){
                    m_showAddConversation=true;
                }


                // The message arrives URL-encoded as UTF-8; decoding also turns '+' into a space.
                tmp.setM_strMessage(URLDecoder.decode(msgObject.get("message").toString(),"UTF-8"));

                tmp.setM_strUserName(msgObject.get("by").toString());
                tmp.setM_objJson(obj);
                // A non-numeric FromUserIndex throws here, and the message is dropped by the
                // catch.
                tmp.setM_iUserIndex(Integer.parseInt(obj.get("FromUserIndex").toString()));
                tmp.setM_strUserImage(getUserImageUrl(obj.get("FromUserIndex").toString()));

                if(!userColMap.containsKey(tmp.getM_iUserIndex())){
                    // getRGB packs alpha as ff in the top byte, so substring(2) leaves RRGGBB; for
                    // example RGB(142,200,114) gives "ff8ec872", which becomes "8ec872".
                    userColMap.put(tmp.getM_iUserIndex(), Integer.toHexString(generateRandomColor().getRGB()).substring(2));
                }

                tmp.setM_strColor("#"+(String)userColMap.get(tmp.getM_iUserIndex()));
                tmp.setM_objTime(msgObject.get("sendTime").toString());
                int len1=-1;
                int len2=-1;

                // The viewer's own messages and other senders' messages get different width
                // layouts.
                if(tmp.getM_iUserIndex()==Integer.parseInt(userIndex)){

                    // A space is inserted at character 25 in one long unbroken word so it can
                    // wrap; the length check below sees the lengthened text.
                    if(!tmp.getM_strMessage().contains(" ") && tmp.getM_strMessage().length()>25){
                        tmp.setM_strMessage(tmp.getM_strMessage().substring(0,25)+" "+tmp.getM_strMessage().substring(25));
                    }
                    if(tmp.getM_strMessage().length()>25){
                        len1=70;
                        len2=100-len1-5;
                        tmp.setM_strMyClass("oawidth"+len1+",oawidth"+len2);
                    }
                    else{
                        // Width grows with length using integer division; for 10 characters, len1
                        // = 90*10/40 = 22 and len2 = 100-22-5 = 73, giving "oawidth22,oawidth73".
                        len1=90*tmp.getM_strMessage().length()/40;
                        len2=100-len1-5;
                        tmp.setM_strMyClass("oawidth"+len1+",oawidth"+len2);
                    }
                }
                else{

                    // Other senders' unbroken text is split at character 30 instead of 25.
                    if(!tmp.getM_strMessage().contains(" ") && tmp.getM_strMessage().length()>30){
                        tmp.setM_strMessage(tmp.getM_strMessage().substring(0,30)+" "+tmp.getM_strMessage().substring(30));
                    }
                    if(tmp.getM_strMessage().length()>25){
                        len1=65;
                        len2=15;
                        tmp.setM_strUserClass("oawidth"+len2+",oawidth"+len1+",oawidth18");
                    }
                    else{
                        // For 10 characters, len1 = 82*10/30 = 27 and len2 = 100-27-21 = 52,
                        // giving "oawidth52,oawidth27,oawidth18".
                        len1=82*tmp.getM_strMessage().length()/30;
                        len2=100-len1-21;
                        tmp.setM_strUserClass("oawidth"+len2+",oawidth"+len1+",oawidth18");
                    }
                }
                     msgList.add(tmp);
            }
        }
       catch(Exception ex){
            WDUtility.printErr(ex.getMessage(), ex);
        }
    }

    /**
     * Action that handles the JSON set through setM_strJSON, then clears that JSON and the typed
     * message so the next postback starts empty.
     */
    public void insertMsgInExisting(){
        if(!m_strJSON.equalsIgnoreCase("")){
            this.handleIncomingData(m_strJSON);
        }
        m_strJSON="";
        m_strMessage="";
    }
    /**
     * @param init the init to set
     */
    public void setInit(String init) {
        this.init = init;
    }

    /**
     * @return the m_strMessage
     */
    public String getM_strMessage() {
        return m_strMessage;
    }

    /**
     * @param m_strMessage the m_strMessage to set
     */
    public void setM_strMessage(String m_strMessage) {
        this.m_strMessage = m_strMessage;
    }

    /**
     * @return the m_strJSON
     */
    public String getM_strJSON() {
        return m_strJSON;
    }

    /**
     * @param m_strJSON the m_strJSON to set
     */
    public void setM_strJSON(String m_strJSON) {
        this.m_strJSON = m_strJSON;
    }

    /**
     * @return the m_strExt
     */
    public String getM_strExt() {
        return m_strExt;
    }

    /**
     * @param m_strExt the m_strExt to set
     */
    public void setM_strExt(String m_strExt) {
        this.m_strExt = m_strExt;
    }

    /**
     * @return the userIndex
     */
    public String getUserIndex() {
        return userIndex;
    }

    /**
     * @param userIndex the userIndex to set
     */
    public void setUserIndex(String userIndex) {
        this.userIndex = userIndex;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the m_strChatWindowTitle
     */
    public String getM_strChatWindowTitle() {
        return m_strChatWindowTitle;
    }

    /**
     * @param m_strChatWindowTitle the m_strChatWindowTitle to set
     */
    public void setM_strChatWindowTitle(String m_strChatWindowTitle) {
        this.m_strChatWindowTitle = m_strChatWindowTitle;
    }

    /**
     * @return the m_bstoredMsgAvail
     */
    public boolean isM_bstoredMsgAvail() {
        return storedMsgList.size()>0;
    }

    /**
     * @return the msgList
     */
    public ArrayList<MessageInfo> getMsgList() {
        // Returns the live list, so changes by the caller change this bean's messages.
        return msgList;
    }

    /**
     * @param msgList the msgList to set
     */
    public void setMsgList(ArrayList<MessageInfo> msgList) {
        this.msgList = msgList;
    }

    /**
     * @return the iFrameId
     */
    public String getiFrameId() {
        return iFrameId;
    }

    /**
     * @param iFrameId the iFrameId to set
     */
    public void setiFrameId(String iFrameId) {
        this.iFrameId = iFrameId;
    }

    /**
     * @return the m_showAddConversation
     */
    public Boolean getM_showAddConversation() {
        return m_showAddConversation;
    }

    /**
     * @param m_showAddConversation the m_showAddConversation to set
     */
    public void setM_showAddConversation(Boolean m_showAddConversation) {
        this.m_showAddConversation = m_showAddConversation;
    }
}
