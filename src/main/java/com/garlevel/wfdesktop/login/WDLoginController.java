package com.garlevel.wfdesktop.login;

import com.garlevel.wfdesktop.baseclasses.PMSInfo;
import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.baseclasses.WDOmniAppServerInfo;
import com.garlevel.wfdesktop.baseclasses.WDPreferences;
import com.garlevel.wfdesktop.baseclasses.WDRemoteServerInfo;
import com.garlevel.wfdesktop.baseclasses.WDSourceCabInfo;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.baseclasses.WDWdeskServerInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.session.WFSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.xml.sax.XMLReader;

/**
 * A view-scoped JSF managed bean keeps one instance for a page from its first render through its
 * postbacks. That is how m_bForcedLogin, m_strTempPassword and the prefilled work item fields set
 * on one request are still there when connect() runs on a later postback of the same view.
 * Implementing Serializable lets the container store the instance with the view state.
 */
@ManagedBean
@ViewScoped
public class WDLoginController implements Serializable {

    /**
     * Injected through setM_objWDSession from the bean named wDSession, this shared object
     * receives what the bean gathers. After a successful WMConnect, connect() evaluates the same
     * expression again and replaces this reference, so both paths write into that bean.
     */
    @ManagedProperty("#{wDSession}")
    private WDSession m_objWDSession;
    /**
     * Cabinet details used by the later server calls. The getM_strInit branches replace it with
     * the object WDCabinetList.GetCabinetDetails returns, while connect() keeps this instance and
     * copies fields into it one by one. parseXML_GetPostConnect writes the cabinet type into
     * whichever object the field holds at that moment.
     */
    private WDCabinetInfo m_objCabinetInfo = new WDCabinetInfo();
    /**
     * Has no initial value: it stays null until a getM_strInit branch builds it. connect() reads
     * app-server details from the session, not from here.
     */
    private WDOmniAppServerInfo m_objAppServerInfo;
    /**
     * Filled from the RemoteServerIP, RemoteServerPort and RemoteServerProtocol request
     * parameters. The protocol always has "://" appended before it is stored.
     */
    private WDRemoteServerInfo m_objRemoteServerInfo = new WDRemoteServerInfo();
    /**
     * User identity for the current connection: session id, name and index. The later XML calls
     * read the session id and index from this object, so it must be filled before GetPostConnect
     * and the calls after it run.
     */
    private WDUserInfo m_objDUserInfo = new WDUserInfo();
    /**
     * Keeps its defaults unless the cabinet's IsExportCabinet setting is Y and the source cabinet
     * reply has IsSourceIS set to Y. getM_strInit stores it in the session whether or not it was
     * filled.
     */
    private WDSourceCabInfo m_objSourceCabInfo = new WDSourceCabInfo();
    /**
     * Replaced as a whole by parseXML_GetPreferencesDetails after a successful user-preferences
     * call. The WH call then only sets window position and size on it, so the WH call has to come
     * after the U call or its values would be discarded.
     */
    private WDPreferences objWDPreferences = new WDPreferences();
    /**
     * Value handed back by getM_strInit. It starts as an empty string and becomes "success" or
     * "failure" only in branches that reach the user-preferences call; an early return hands back
     * whatever it holds at that point.
     */
    private String m_strInit = "";
    /**
     * Result of the latest GetPreferencesDetails call, "success" or "failure". An exception in
     * that method leaves the previous value in place.
     */
    private String m_strResponseMsg = "";
    /**
     * Error state for the page. connect(), GetPostConnect and GetObjectProperty clear it on entry,
     * and the system-properties parser can also set it.
     */
    private boolean m_bError = false;
    private String m_strErrorMsg;
    private String m_strUserName = "";
    private String m_strPassword = "";
    /**
     * Set by connect() when the server answers with sub error code -50167. On the next connect()
     * call it skips the empty-field check and sends UserExist N with the password saved in
     * m_strTempPassword. cancelLogin() and a successful login clear it.
     */
    private boolean m_bForcedLogin = false;
    private String m_strCabinetName = "";
    /**
     * Sent as the UserExist tag of WMConnect: "Y" for an ordinary login, "N" for a forced or SSO
     * login.
     */
    private String m_strUserExist = "";
    /**
     * Holds the password between a first login attempt and the forced retry, because the retry
     * copies it back into m_strPassword and then empties it. It starts as null.
     */
    private String m_strTempPassword;
    /**
     * User index and session id taken from a successful WMConnect reply. connect() copies both
     * into the user info and into the wfsession object.
     */
    private int m_iUserIndex;
    private String m_strSessionID = "";
    /**
     * Set in connect() from the UserPasswordExpire and PasswordExpiryDaysLeft reply tags. When
     * true, connect() finishes the session set-up but returns "reconnect" instead of going to the
     * workdesk.
     */
    private boolean m_bPasswordExpiryFlag;
    private String m_strPasswordDaysLeft = "";
    /**
     * Set in the CalledFrom=M branch: the cabinet flag when EngineName was supplied, and the
     * fields flag when a user name was also supplied.
     */
    private boolean m_bDisableFields;
    private boolean m_bDisableCabinetField;
    /**
     * Work item context passed in on the CalledFrom=M link and copied into the workdesk URL that
     * connect() or checkIFSessionExists builds. Each keeps its empty default when its parameter is
     * missing or empty.
     */
    private String m_strPid = "";
    private String m_strWid = "";
    private String m_strTaskid = "";
    private String m_strQueueId = "";
    private String m_strReadMode = "";
    private String m_strActivityType = "";
    private String m_strQueueType = "";
    /**
     * Holds the Auth parameter. The value SSO makes the CalledFrom=M branch log in at once. It
     * also makes connect() send Scope ADMIN and Hook No, take the UserExist N path, and redirect
     * by itself instead of returning an outcome.
     */
    private String m_strAuth = "";

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    /**
     * Each read of the property reruns the start-up work for the current request and returns
     * m_strInit. Branches are tried in this order: FromAppConf=1, then CalledFrom equal (ignoring
     * case) to EXT, M, EXTCREATEWI or OPENWI, and otherwise the final branch, which builds a full
     * session from passed-in ids. Any exception is logged and the method still returns m_strInit.
     * Early returns skip the response headers and cookies written at the end.
     */
    public String getM_strInit() {
        try {
            final FacesContext context = FacesContext.getCurrentInstance();
            final HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
            final HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();

            // Only branches that call request.getSession() set this, and only then is the
            // SessionId response header written.
            HttpSession httpSession = null;
            // True only in the EXT branch, where it gates the redirect chosen by Option.
            boolean m_bCalledFrom = false;
            // Defaults for the EXT branch's calendar URLs. ListType and ProcessID are then read
            // straight from the request, so a missing parameter appears as the text "null" in the
            // URL. CallBack and RegisteredProcess keep these empty defaults when absent.
            String strListType = "B";
            String strProcessID = "";
            String strCallBack = "";
            String strRegisteredProcessFlag = "";

            // Creates the per-session token once: a random UUID string is stored only while the
            // session's token is empty, so later requests reuse it. It is appended as WD_UID to
            // the page URLs built below and sent in the UIdParamValue header at the end. This
            // check requires the stored token to be non-null.
            if (m_objWDSession.getM_strCSRFToken().equalsIgnoreCase("")) {
                UUID uniqueId = UUID.randomUUID();
                m_objWDSession.setM_strCSRFToken(uniqueId.toString());
            }

            // FromAppConf=1: the calling application already holds a login, so cabinet, server and
            // user details come straight from request parameters and the user is sent to the
            // ScreenUrl page. This method makes no WFCallBroker call in this branch.
            if (request.getParameter("FromAppConf") != null && request.getParameter("FromAppConf").equalsIgnoreCase("1")) {
                httpSession = request.getSession();
                String strCabName = request.getParameter("CabinetName");
                m_objCabinetInfo = WDCabinetList.GetCabinetDetails(strCabName);
                // Built from the request. Its domain URL feeds the theme stylesheet and app paths
                // set a few lines below, so it must exist before those lines.
                m_objAppServerInfo = new WDOmniAppServerInfo(request);
                m_objWDSession.setM_objOAServerInfo(m_objAppServerInfo);
                m_objWDSession.setM_objWDeskServerInfo(new WDWdeskServerInfo(m_objAppServerInfo, request));
                m_objWDSession.setM_objCabinetInfo(m_objCabinetInfo);
                // Runs after the cabinet and server info are in the session; every branch and
                // connect() keep that order.
                m_objWDSession.initConfigurations();

                // EDS and ISA are passed through only when present; otherwise the session setters
                // are not called.
                if (request.getParameter("EDS") != null) {
                    m_objWDSession.setM_strEnableDataSecurity(request.getParameter("EDS"));
                }

                if (request.getParameter("ISA") != null) {
                    m_objWDSession.setM_strIsAdmin(request.getParameter("ISA"));
                }

                // The session id, user id and user index come from the caller as they are, with no
                // login call. Missing parameters reach the setters as null.
                m_objDUserInfo.setM_strSessionId(request.getParameter("SessionId"));
                m_objDUserInfo.setM_strUserName(request.getParameter("UserId"));
                m_objDUserInfo.setM_strUserIndex(request.getParameter("UserIndex"));

                if (request.getParameter("ThemeId") != null) {
                    m_objDUserInfo.setM_strThemeId(request.getParameter("ThemeId"));
                }
                // Theme stylesheet address: the app-server domain URL, a fixed resource path, the
                // lowercased locale directory, and "//css". For locale directory Xy the address
                // ends in ?ln=xy//css.
                m_objWDSession.setM_strOmniAppServerDetails(m_objAppServerInfo.getM_strOAPDomainURL()
                        + "/omniapp/javax.faces.resource/themes.css.jsf?ln="
                        + WDUtility.getLocaleDir().toLowerCase() + "//css");

                m_objWDSession.setM_strWebContextPath(request.getContextPath());

                m_objWDSession.setM_objUserInfo(m_objDUserInfo);
                m_objWDSession.setM_strOmniappDetails(m_objAppServerInfo.getM_strOAPDomainURL() + "/omniapp");
                if (request.getParameter("BatchSize") != null) {
                    m_objWDSession.setM_strBatchsize(request.getParameter("BatchSize"));
                }

                // The cabinet-specific session cookie is written only when the container did not
                // take the session id from the URL.
                if (!request.isRequestedSessionIdFromURL()) {
                    WDUtility.setSessionCookie(request, response, m_objCabinetInfo.getM_strCabinetName());
                }
                String strScreenUrl = request.getParameter("ScreenUrl");
                if (strScreenUrl == null || !strScreenUrl.startsWith("/") || strScreenUrl.startsWith("//") || strScreenUrl.startsWith("/\\")) {
                    return m_strInit;
                }
                // Example: ScreenUrl /app/home.jsf with token T gives /app/home.jsf?WD_UID=T. An
                // Action of 1 adds &Action=1.
                String strURL = strScreenUrl + "?WD_UID=" + m_objWDSession.getM_strCSRFToken();
                if (request.getParameter("Action") != null && !request.getParameter("Action").equalsIgnoreCase("") && !request.getParameter("Action").equalsIgnoreCase("null") && request.getParameter("Action").equalsIgnoreCase("1")) {
                    strURL = strURL + "&Action=1";
                }

                // Execution continues after clientRedirect into the common tail below, which logs,
                // sets headers and writes cookies.
                WDUtility.clientRedirect(response, strURL);
            } else if (request.getParameter("CalledFrom") != null && request.getParameter("CalledFrom").equalsIgnoreCase("EXT")) {

                // CalledFrom=EXT: the same pass-through set-up as the FromAppConf branch, followed
                // by a redirect chosen by the Option parameter.
                m_bCalledFrom = true;

                strListType = request.getParameter("ListType");
                strProcessID = request.getParameter("ProcessID");
                if (request.getParameter("CallBack") != null) {
                    strCallBack = request.getParameter("CallBack");
                }
                if (request.getParameter("RegisteredProcess") != null) {
                    strRegisteredProcessFlag = request.getParameter("RegisteredProcess");
                }

                String strCabName = request.getParameter("CabinetName");
                m_objCabinetInfo = WDCabinetList.GetCabinetDetails(strCabName);
                m_objWDSession.setM_objCabinetInfo(m_objCabinetInfo);
                m_objAppServerInfo = new WDOmniAppServerInfo(request);
                m_objWDSession.setM_objOAServerInfo(m_objAppServerInfo);
                m_objWDSession.setM_objWDeskServerInfo(new WDWdeskServerInfo(m_objAppServerInfo, request));

                m_objWDSession.initConfigurations();

                if (request.getParameter("EDS") != null) {
                    m_objWDSession.setM_strEnableDataSecurity(request.getParameter("EDS"));
                }

                if (request.getParameter("ISA") != null) {
                    m_objWDSession.setM_strIsAdmin(request.getParameter("ISA"));
                }

                m_objDUserInfo.setM_strSessionId(request.getParameter("SessionId"));
                m_objDUserInfo.setM_strUserName(request.getParameter("UserId"));
                m_objDUserInfo.setM_strUserIndex(request.getParameter("UserIndex"));
                m_objWDSession.setM_strWebContextPath(request.getContextPath());

                if (request.getParameter("ThemeId") != null) {
                    m_objDUserInfo.setM_strThemeId(request.getParameter("ThemeId"));
                }
                m_objWDSession.setM_objUserInfo(m_objDUserInfo);
                m_objWDSession.setM_strOmniAppServerDetails(m_objAppServerInfo.getM_strOAPDomainURL()
                        + "/omniapp/javax.faces.resource/themes.css.jsf?ln="
                        + WDUtility.getLocaleDir().toLowerCase() + "//css");
                m_objWDSession.setM_strOmniappDetails(m_objAppServerInfo.getM_strOAPDomainURL() + "/omniapp");
                if (request.getParameter("BatchSize") != null) {
                    m_objWDSession.setM_strBatchsize(request.getParameter("BatchSize"));
                }
                if (!request.isRequestedSessionIdFromURL()) {
                    WDUtility.setSessionCookie(request, response, m_objCabinetInfo.getM_strCabinetName());
                }
                if (m_bCalledFrom) {
                    // A null Option means no redirect. An Option that matches none of the five
                    // names leaves strURL as "/webdesktop" and still redirects there, because the
                    // redirect sits after the if-else chain.
                    final String strOption = request.getParameter("Option");
                    // A missing CalID becomes empty, so the DisplayCalendar URL does not carry the
                    // text null.
                    String calID = request.getParameter("CalID");
                    if (calID == null) {
                        calID = "";
                    }

                    String strURL = "/webdesktop";

                    if (strOption != null) {
                        if (strOption.equalsIgnoreCase("NewCalendar")) {
                            // Calendar pages get Launch=1 plus the process id and list type read
                            // above. NewCalendar also passes CallBack, while DisplayCalendar
                            // passes CalID instead.
                            strURL += "/components/calender/newCal.jsf?Launch=1&ProcessID=" + strProcessID + "&ListType=" + strListType + "&CallBack=" + strCallBack + "&WD_UID=" + m_objWDSession.getM_strCSRFToken() + "&RegisteredProcess=" + strRegisteredProcessFlag;
                        } else if (strOption.equalsIgnoreCase("DisplayCalendar")) {
                            strURL += "/components/calender/calendardisplay.jsf?Launch=1&ProcessID=" + strProcessID + "&ListType=" + strListType + "&WD_UID=" + m_objWDSession.getM_strCSRFToken() + "&CalID=" + calID + "&RegisteredProcess=" + strRegisteredProcessFlag;
                        } else if (strOption.equalsIgnoreCase("AuthorizedQueue")) {
                            strURL += "/components/adminoptions/queueprocessauth.jsf?WD_UID=" + m_objWDSession.getM_strCSRFToken() + "&CallBack=" + strCallBack;
                        }else if (strOption.equalsIgnoreCase("Procvar")) {
                            strURL += "/components/process/procvarmapping.jsf?WD_UID=" + m_objWDSession.getM_strCSRFToken();
                        }else if (strOption.equalsIgnoreCase("WdTemplate")) {
                            // ProcessDefId and ActivityId are appended raw, so a missing one
                            // appears as null. TaskId is added only when present and non-empty.
                            strURL += "/components/workitem/view/definelayout.jsf?WD_UID=" + m_objWDSession.getM_strCSRFToken()+"&ProcessDefId=" + request.getParameter("ProcessDefId")+"&ActivityId=" + request.getParameter("ActivityId");
                            if(request.getParameter("TaskId")!=null && !request.getParameter("TaskId").isEmpty()){
                                strURL += "&TaskId=" + request.getParameter("TaskId");
                            }
                        }

                        WDUtility.clientRedirect(response, strURL);
                    }
                }

            } else if (request.getParameter("CalledFrom") != null && request.getParameter("CalledFrom").equalsIgnoreCase("M")) {
                // req comes from the same external context as request, so both refer to the
                // current request.
                final HttpServletRequest req = (HttpServletRequest) context.getExternalContext().getRequest();
                if (req != null) {
                    // CalledFrom=M prefills the login form. UserName takes precedence over
                    // userName, and an empty value counts as absent, so the field keeps its
                    // previous value.
                    if (req.getParameter("UserName") != null && !req.getParameter("UserName").equalsIgnoreCase("")) {
                        m_strUserName = req.getParameter("UserName");
                    } else if (req.getParameter("userName") != null && !req.getParameter("userName").equalsIgnoreCase("")) {
                        m_strUserName = req.getParameter("userName");
                    }

                    if (req.getParameter("EngineName") != null && !req.getParameter("EngineName").equalsIgnoreCase("")) {
                        m_strCabinetName = req.getParameter("EngineName");
                    }

                    // A supplied EngineName locks the cabinet field. If a user name was supplied
                    // as well, m_bDisableFields locks the user fields too.
                    if (m_strCabinetName != null && !m_strCabinetName.equalsIgnoreCase("")) {
                        setM_bDisableCabinetField(true);
                        if (m_strUserName != null && !m_strUserName.equalsIgnoreCase("") && m_strCabinetName != null) {
                            m_bDisableFields = true;
                        }
                    }

                    // These ids are kept in fields because they are used later, when connect() or
                    // checkIFSessionExists builds the workdesk URL.
                    if (req.getParameter("ProcessInstanceId") != null && !req.getParameter("ProcessInstanceId").equalsIgnoreCase("")) {
                        m_strPid = req.getParameter("ProcessInstanceId");
                    }

                    if (req.getParameter("WorkitemId") != null && !req.getParameter("WorkitemId").equalsIgnoreCase("")) {
                        m_strWid = req.getParameter("WorkitemId");
                    }

                    if (req.getParameter("taskid") != null && !req.getParameter("taskid").equalsIgnoreCase("")) {
                        m_strTaskid = req.getParameter("taskid");
                    }

                    if (req.getParameter("QueueId") != null && !req.getParameter("QueueId").equalsIgnoreCase("")) {
                        m_strQueueId = req.getParameter("QueueId");
                    }
                    if (req.getParameter("ReadMode") != null && !req.getParameter("ReadMode").equalsIgnoreCase("")) {
                        m_strReadMode = req.getParameter("ReadMode");
                    }

                    if (req.getParameter("ActivityType") != null && !req.getParameter("ActivityType").equalsIgnoreCase("")) {
                        setM_strActivityType(req.getParameter("ActivityType"));
                    }
                    
                    if (req.getParameter("QueueType") != null && !req.getParameter("QueueType").equalsIgnoreCase("")) {
                        setM_strQueueType(req.getParameter("QueueType"));
                    }
                    
                    String domainHost = "";
                    if (request.getParameter("WDDomHost") != null) {
                        domainHost = request.getParameter("WDDomHost");
                    }

                    String domainProtocol = "http://";
                    String strWDDomainProtocol = "";
                    if (request.getParameter("WDDomPrt") != null) {
                        strWDDomainProtocol = request.getParameter("WDDomPrt");
                    }
                    if (strWDDomainProtocol.length() > 0 && strWDDomainProtocol.equalsIgnoreCase("https:")) {
                        domainProtocol = "https://";
                    }

                    String appServerIP = "";
                    if (request.getParameter("AppServerIP") != null) {
                        appServerIP = request.getParameter("AppServerIP");
                    }

                    String appPort = "";
                    if (request.getParameter("AppServerPort") != null) {
                        appPort = request.getParameter("AppServerPort");
                    }
                    m_objAppServerInfo = new WDOmniAppServerInfo();

                    int index = appServerIP.indexOf("://");
                    if (index > -1) {
                        if (appServerIP.indexOf("http://") > -1) {
                            m_objAppServerInfo.setM_strOAPProtocol("http://");
                        } else if (appServerIP.indexOf("https://") > -1) {
                            m_objAppServerInfo.setM_strOAPProtocol("https://");
                        }

                        m_objAppServerInfo.setM_strOAPDomainHost(appServerIP.substring(m_objAppServerInfo.getM_strOAPProtocol().length()));
                    } else {
                        m_objAppServerInfo.setM_strOAPProtocol(domainProtocol);
                        if ("".equals(appPort)) {
                            m_objAppServerInfo.setM_strOAPDomainHost(appServerIP);
                        } else {
                            m_objAppServerInfo.setM_strOAPDomainHost(appServerIP + ":" + appPort);
                        }
                    }
                    m_objWDSession.setM_objOAServerInfo(m_objAppServerInfo);
                    // Unlike most branches, the desktop server info here is built from WDDomPrt
                    // and WDDomHost rather than from the request.
                    m_objWDSession.setM_objWDeskServerInfo(new WDWdeskServerInfo(domainProtocol, domainHost));

                    if (request.getParameter("EDS") != null) {
                        m_objWDSession.setM_strEnableDataSecurity(request.getParameter("EDS"));
                    }

                    if (request.getParameter("ISA") != null) {
                        m_objWDSession.setM_strIsAdmin(request.getParameter("ISA"));
                    }

                    m_objWDSession.setM_strWebContextPath(request.getContextPath());
                    // Only the user name is known at this point. The session id and index are
                    // filled in by connect() after WMConnect succeeds.
                    m_objDUserInfo.setM_strUserName(m_strUserName);
                    m_objWDSession.setM_objUserInfo(m_objDUserInfo);

                    if (req.getParameter("Auth") != null && !req.getParameter("Auth").equalsIgnoreCase("")) {
                        m_strAuth = req.getParameter("Auth");
                    }
                    // SSO login: CabinetName (or cabinetName) overrides the EngineName value, and
                    // the password goes into both password fields so connect() can restore it on
                    // its UserExist N path. connect() then runs at once. Its outcome is discarded
                    // and "" is returned, which skips checkIFSessionExists and the common tail.
                    if ("SSO".equalsIgnoreCase(m_strAuth)) {
                        if (req.getParameter("CabinetName") != null && !req.getParameter("CabinetName").equals("")) {
                            m_strCabinetName = req.getParameter("CabinetName");
                        } else if (req.getParameter("cabinetName") != null && !req.getParameter("cabinetName").equals("")) {
                            m_strCabinetName = req.getParameter("cabinetName");
                        }

                        if (req.getParameter("Password") != null && !req.getParameter("Password").equals("")) {
                            m_strPassword = req.getParameter("Password");
                            m_strTempPassword = req.getParameter("Password");
                        } else if (req.getParameter("password") != null && !req.getParameter("password").equals("")) {
                            m_strPassword = req.getParameter("password");
                            m_strTempPassword = req.getParameter("password");
                        }

                        connect();
                        return "";
                    }
                }
                // A non-SSO link tries to reuse a login recorded in cookies. If they do not match,
                // no redirect is issued.
                checkIFSessionExists(m_strCabinetName, response);

            } else if (request.getParameter("CalledFrom") != null && request.getParameter("CalledFrom").equalsIgnoreCase("EXTCREATEWI")) {
                // CalledFrom=EXTCREATEWI opens the new work item screen. Mode=Share builds the
                // desktop server info from the request; any other mode uses WDDomPrt and
                // WDDomHost.
                m_objAppServerInfo = new WDOmniAppServerInfo(request);
                m_objWDSession.setM_objOAServerInfo(m_objAppServerInfo);
                String mode = "";
                if (request.getParameter("Mode") != null && "Share".equalsIgnoreCase(request.getParameter("Mode"))) {
                    mode = "Share";
                }

                String strDomainHost = "";
                if (request.getParameter("WDDomHost") != null) {
                    strDomainHost = request.getParameter("WDDomHost");
                }
                String strProtocol = "http://";
                String strDomainProtocol = "";
                if (request.getParameter("WDDomPrt") != null) {
                    strDomainProtocol = request.getParameter("WDDomPrt");
                }

                if (strDomainProtocol.length() > 0 && strDomainProtocol.equalsIgnoreCase("https:")) {
                    strProtocol = "https://";
                }

                if ("Share".equalsIgnoreCase(mode)) {
                    m_objWDSession.setM_objWDeskServerInfo(new WDWdeskServerInfo(m_objAppServerInfo, request));
                } else {
                    m_objWDSession.setM_objWDeskServerInfo(new WDWdeskServerInfo(strProtocol, strDomainHost));
                }

                // The full session set-up runs only when the session lacks cabinet info or user
                // info. A session that already has both goes straight to the redirect.
                if ((m_objWDSession != null && m_objWDSession.getM_objCabinetInfo() == null) || (m_objWDSession != null && m_objWDSession.getM_objUserInfo() == null)) {
                    if (m_objWDSession.getM_strCSRFToken().equalsIgnoreCase("")) {
                        UUID uniqueId = UUID.randomUUID();
                        m_objWDSession.setM_strCSRFToken(uniqueId.toString());
                    }
                    httpSession = request.getSession();
                    String strCabName = request.getParameter("CabinetName");
                    m_objCabinetInfo = WDCabinetList.GetCabinetDetails(strCabName);
                    m_objWDSession.setM_objCabinetInfo(m_objCabinetInfo);

                    m_objWDSession.initConfigurations();


                    m_objWDSession.setM_strOmniAppServerDetails(m_objAppServerInfo.getM_strOAPDomainURL()
                            + "/omniapp/javax.faces.resource/themes.css.jsf?ln=" + WDUtility.getLocaleDir().toLowerCase() + "//css");


                    if (request.getParameter("RemoteServerIP") != null) {
                        m_objRemoteServerInfo.setM_strRemoteServerIP(request.getParameter("RemoteServerIP"));
                    }
                    if (request.getParameter("RemoteServerPort") != null) {
                        m_objRemoteServerInfo.setM_strRemoteServerPort(request.getParameter("RemoteServerPort"));
                    }
                    if (request.getParameter("RemoteServerProtocol") != null) {
                        m_objRemoteServerInfo.setM_strRemoteServerProtocol(request.getParameter("RemoteServerProtocol") + "://");
                    } else {
                        // Without RemoteServerProtocol, WDUtility.getProtocol derives the protocol
                        // from the request's protocol and its isSecure flag.
                        m_objRemoteServerInfo.setM_strRemoteServerProtocol(WDUtility.getProtocol(request.getProtocol(), request.isSecure()) + "://");
                    }

                    if (request.getParameter("EDS") != null) {
                        m_objWDSession.setM_strEnableDataSecurity(request.getParameter("EDS"));
                    }

                    if (request.getParameter("ISA") != null) {
                        m_objWDSession.setM_strIsAdmin(request.getParameter("ISA"));
                    }

                    m_objWDSession.setM_objRemoteServerInfo(m_objRemoteServerInfo);
                    m_objDUserInfo.setM_strSessionId(request.getParameter("SessionId"));
                    m_objDUserInfo.setM_strUserName(request.getParameter("UserName"));
                    m_objDUserInfo.setM_strUserIndex(request.getParameter("UserIndex"));
                    m_objWDSession.setM_strWebContextPath(request.getContextPath());

                    if (request.getParameter("ClientGMTOffset") != null) {
                        // ClientGMTOffset must be an integer. Any other text throws
                        // NumberFormatException, which the outer catch logs, abandoning the rest
                        // of the set-up and the redirect.
                        m_objWDSession.setM_iClientTimeDiff(Integer.parseInt(request.getParameter("ClientGMTOffset")));
                    }
                    // Marks the session as built from a passed-in session id rather than from a
                    // WMConnect login.
                    m_objWDSession.setM_bFromSessionId(true);
                    if (request.getParameter("EncryptedPwd") != null) {
                        m_objWDSession.setM_strEncryptedPwd(request.getParameter("EncryptedPwd"));
                    }
                    if (request.getParameter("BatchSize") != null) {
                        m_objWDSession.setM_strBatchsize(request.getParameter("BatchSize"));
                    }
                    if (!request.isRequestedSessionIdFromURL()) {
                        WDUtility.setSessionCookie(request, response, m_objCabinetInfo.getM_strCabinetName());
                    }
                    WDCabinetList.getConfValue(m_objCabinetInfo.getM_strCabinetName(), "DateFormat", "dd/MMM/yyyy");
                    // The server offset is fetched only when the session has time zones enabled.
                    // An empty or non-numeric answer is stored as 0 by SetServerTZDiff.
                    if (m_objWDSession.isM_bEnableTimeZone()) {
                        final String strServerTZ = GetServerTZDiff(m_objDUserInfo.getM_strSessionId());
                        SetServerTZDiff(strServerTZ);
                    }
                    // IsExportCabinet defaults to N. Y runs the source cabinet lookup, whose
                    // failures are dropped inside getSourceCabinetInfo.
                    String strIsExportCabinet = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "IsExportCabinet", "N");
                    if (strIsExportCabinet.equalsIgnoreCase("Y")) {
                        getSourceCabinetInfo();
                    }

                    // Both checks return true on error. That ends the method with m_strInit as it
                    // stands, before the preferences, the redirect and the response headers.
                    boolean bError = GetPostConnect(m_objCabinetInfo, m_objDUserInfo);
                    if (bError) {
                        return m_strInit;
                    }
                    bError = GetObjectProperty(m_objCabinetInfo, m_objDUserInfo);
                    if (bError) {
                        return m_strInit;
                    }

                    // The U call's "success" or "failure" becomes the getter's return value. It
                    // must come before the WH call, which adds window geometry to the object the U
                    // call created.
                    m_strInit = GetPreferencesDetails(m_objCabinetInfo, m_objDUserInfo, null, "U", "U");
                    GetUserProperty(request);
                    String strResizeWorkItem = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "ResizeWorkitem", "N");
                    if (strResizeWorkItem.equalsIgnoreCase("Y")) {
                        GetPreferencesDetails(m_objCabinetInfo, m_objDUserInfo, null, "", "WH");
                    }
                    // The BatchSize from the request overrides the preference only after the
                    // preferences object has been rebuilt; applied earlier, the rebuild would
                    // discard it.
                    if (request.getParameter("BatchSize") != null && objWDPreferences != null) {
                        objWDPreferences.setBatchSize(request.getParameter("BatchSize"));
                    }
                    
                    m_objWDSession.setM_objPreferences(objWDPreferences);
                    m_objWDSession.setM_objSourceCabInfo(m_objSourceCabInfo);
                    m_objWDSession.setM_objUserInfo(m_objDUserInfo);
                    m_objWDSession.setM_strOmniappDetails(m_objAppServerInfo.getM_strOAPDomainURL() + "/omniapp");
                }
                // Redirect parameters default to empty strings when absent. wdView,
                // allowreassignment and InstrumentListCallFlag are fixed at N, N and Q.
                String ownerIndex = "";
                String ownerName = "";
                String lockInfo = "";
                String strCompHeight = "";
                String strCompWidth = "";
                String PrcDefId = "";
                String PrcVariantId = "";
                String queueId = "";
                String queueType = "";
                String allowReassignment = "N";
                String instrumentListCallFlag = "Q";
                String wdView = "N";
                String instrumentListSortOrder = "";
                String instrumentListOrderBy = "";
                if (request.getParameter("OwnerIndex") != null) {
                    ownerIndex = request.getParameter("OwnerIndex");
                }
                if (request.getParameter("OwnerName") != null) {
                    ownerName = request.getParameter("OwnerName");
                }
                if (request.getParameter("Comp_height") != null) {
                    strCompHeight = request.getParameter("Comp_height");
                }
                if (request.getParameter("Comp_width") != null) {
                    strCompWidth = request.getParameter("Comp_width");
                }
                if (request.getParameter("PrcDefId") != null) {
                    PrcDefId = request.getParameter("PrcDefId");
                }
                if (request.getParameter("PrcVariantId") != null) {
                    PrcVariantId = request.getParameter("PrcVariantId");
                }
                if (request.getParameter("QueueId") != null) {
                    queueId = request.getParameter("QueueId");
                }
                if (request.getParameter("QueueType") != null) {
                    queueType = request.getParameter("QueueType");
                }
                if (request.getParameter("InstrumentListSortOrder") != null) {
                    instrumentListSortOrder = request.getParameter("InstrumentListSortOrder");
                }
                if (request.getParameter("InstrumentListOrderBy") != null) {
                    instrumentListOrderBy = request.getParameter("InstrumentListOrderBy");
                }
                // Example: PrcDefId 5, QueueId 12 and token T give
                // newwi.jsf?WD_UID=T&Action=NewWi&PrcDefId=5&PrcVariantId=&…&QueueId=12…, with
                // absent values kept as empty parameters.
                final String strURL = "/webdesktop/components/workitem/view/newwi.jsf?WD_UID=" + m_objWDSession.getM_strCSRFToken()
                        + "&Action=NewWi"
                        + "&PrcDefId=" + PrcDefId
                        + "&PrcVariantId=" + PrcVariantId
                        + "&InstrumentListSortOrder=" + instrumentListSortOrder
                        + "&InstrumentListOrderBy=" + instrumentListOrderBy
                        + "&CalledFrom=NEW"
                        + "&QueueId=" + queueId
                        + "&QueueType=" + queueType
                        + "&wdView=" + wdView
                        + "&allowreassignment=" + allowReassignment
                        + "&InstrumentListCallFlag=" + instrumentListCallFlag
                        + "&Comp_width=" + strCompWidth
                        + "&Comp_height=" + strCompHeight;

                WDUtility.clientRedirect(response, strURL);
            } else if (request.getParameter("CalledFrom") != null && request.getParameter("CalledFrom").equalsIgnoreCase("OPENWI")) {
                // CalledFrom=OPENWI repeats the EXTCREATEWI set-up step for step. It differs only
                // in the parameters read afterwards and in the workdesk target.
                m_objAppServerInfo = new WDOmniAppServerInfo(request);
                m_objWDSession.setM_objOAServerInfo(m_objAppServerInfo);
                String mode = "";
                if (request.getParameter("Mode") != null && "Share".equalsIgnoreCase(request.getParameter("Mode"))) {
                    mode = "Share";
                }

                String strDomainHost = "";
                if (request.getParameter("WDDomHost") != null) {
                    strDomainHost = request.getParameter("WDDomHost");
                }
                String strProtocol = "http://";
                String strDomainProtocol = "";
                if (request.getParameter("WDDomPrt") != null) {
                    strDomainProtocol = request.getParameter("WDDomPrt");
                }

                if (strDomainProtocol.length() > 0 && strDomainProtocol.equalsIgnoreCase("https:")) {
                    strProtocol = "https://";
                }

                if ("Share".equalsIgnoreCase(mode)) {
                    m_objWDSession.setM_objWDeskServerInfo(new WDWdeskServerInfo(m_objAppServerInfo, request));
                } else {
                    m_objWDSession.setM_objWDeskServerInfo(new WDWdeskServerInfo(strProtocol, strDomainHost));
                }

                if ((m_objWDSession != null && m_objWDSession.getM_objCabinetInfo() == null) || (m_objWDSession != null && m_objWDSession.getM_objUserInfo() == null)) {
                    if (m_objWDSession.getM_strCSRFToken().equalsIgnoreCase("")) {
                        UUID uniqueId = UUID.randomUUID();
                        m_objWDSession.setM_strCSRFToken(uniqueId.toString());
                    }
                    httpSession = request.getSession();
                    String strCabName = request.getParameter("CabinetName");
                    m_objCabinetInfo = WDCabinetList.GetCabinetDetails(strCabName);
                    m_objWDSession.setM_objCabinetInfo(m_objCabinetInfo);

                    m_objWDSession.initConfigurations();
                    m_objWDSession.setM_strOmniAppServerDetails(m_objAppServerInfo.getM_strOAPDomainURL()
                            + "/omniapp/javax.faces.resource/themes.css.jsf?ln=" + WDUtility.getLocaleDir().toLowerCase() + "//css");


                    if (request.getParameter("RemoteServerIP") != null) {
                        m_objRemoteServerInfo.setM_strRemoteServerIP(request.getParameter("RemoteServerIP"));
                    }
                    if (request.getParameter("RemoteServerPort") != null) {
                        m_objRemoteServerInfo.setM_strRemoteServerPort(request.getParameter("RemoteServerPort"));
                    }
                    if (request.getParameter("RemoteServerProtocol") != null) {
                        m_objRemoteServerInfo.setM_strRemoteServerProtocol(request.getParameter("RemoteServerProtocol") + "://");
                    } else {
                        m_objRemoteServerInfo.setM_strRemoteServerProtocol(WDUtility.getProtocol(request.getProtocol(), request.isSecure()) + "://");
                    }

                    if (request.getParameter("EDS") != null) {
                        m_objWDSession.setM_strEnableDataSecurity(request.getParameter("EDS"));
                    }

                    if (request.getParameter("ISA") != null) {
                        m_objWDSession.setM_strIsAdmin(request.getParameter("ISA"));
                    }

                    m_objWDSession.setM_objRemoteServerInfo(m_objRemoteServerInfo);
                    m_objDUserInfo.setM_strSessionId(request.getParameter("SessionId"));
                    m_objDUserInfo.setM_strUserName(request.getParameter("UserName"));
                    m_objDUserInfo.setM_strUserIndex(request.getParameter("UserIndex"));
                    m_objWDSession.setM_strWebContextPath(request.getContextPath());

                    if (request.getParameter("ClientGMTOffset") != null) {
                        m_objWDSession.setM_iClientTimeDiff(Integer.parseInt(request.getParameter("ClientGMTOffset")));
                    }
                    m_objWDSession.setM_bFromSessionId(true);
                    if (request.getParameter("EncryptedPwd") != null) {
                        m_objWDSession.setM_strEncryptedPwd(request.getParameter("EncryptedPwd"));
                    }
                    if (request.getParameter("BatchSize") != null) {
                        m_objWDSession.setM_strBatchsize(request.getParameter("BatchSize"));
                    }
                    if (!request.isRequestedSessionIdFromURL()) {
                        WDUtility.setSessionCookie(request, response, m_objCabinetInfo.getM_strCabinetName());
                    }
                    WDCabinetList.getConfValue(m_objCabinetInfo.getM_strCabinetName(), "DateFormat", "dd/MMM/yyyy");
                    if (m_objWDSession.isM_bEnableTimeZone()) {
                        final String strServerTZ = GetServerTZDiff(m_objDUserInfo.getM_strSessionId());
                        SetServerTZDiff(strServerTZ);
                    }
                    String strIsExportCabinet = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "IsExportCabinet", "N");
                    if (strIsExportCabinet.equalsIgnoreCase("Y")) {
                        getSourceCabinetInfo();
                    }

                    boolean bError = GetPostConnect(m_objCabinetInfo, m_objDUserInfo);
                    if (bError) {
                        return m_strInit;
                    }
                    bError = GetObjectProperty(m_objCabinetInfo, m_objDUserInfo);
                    if (bError) {
                        return m_strInit;
                    }

                    m_strInit = GetPreferencesDetails(m_objCabinetInfo, m_objDUserInfo, null, "U", "U");
                    GetUserProperty(request);
                    String strResizeWorkItem = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "ResizeWorkitem", "N");
                    if (strResizeWorkItem.equalsIgnoreCase("Y")) {
                        GetPreferencesDetails(m_objCabinetInfo, m_objDUserInfo, null, "", "WH");
                    }
                    if (request.getParameter("BatchSize") != null && objWDPreferences != null) {
                        objWDPreferences.setBatchSize(request.getParameter("BatchSize"));
                    }
                    m_objWDSession.setM_objPreferences(objWDPreferences);
                    m_objWDSession.setM_objSourceCabInfo(m_objSourceCabInfo);
                    m_objWDSession.setM_objUserInfo(m_objDUserInfo);
                    m_objWDSession.setM_strOmniappDetails(m_objAppServerInfo.getM_strOAPDomainURL() + "/omniapp");
                }
                String ownerIndex = "";
                String ownerName = "";
                String lockInfo = "";
                String strCompHeight = "";
                String strCompWidth = "";
                String data = "";
                String taskid = "";
                String activityType = "";
                String queueId = "";
                String extData = "";
                if (request.getParameter("OwnerIndex") != null) {
                    ownerIndex = request.getParameter("OwnerIndex");
                }
                if (request.getParameter("OwnerName") != null) {
                    ownerName = request.getParameter("OwnerName");
                }
                if (request.getParameter("LockInfo") != null) {
                    lockInfo = request.getParameter("LockInfo");
                }
                if (request.getParameter("Data") != null) {
                    data = request.getParameter("Data");
                }
                if (request.getParameter("Comp_height") != null) {
                    strCompHeight = request.getParameter("Comp_height");
                }
                if (request.getParameter("Comp_width") != null) {
                    strCompWidth = request.getParameter("Comp_width");
                }
                // ReadMode goes into the field rather than a local variable, so it also holds for
                // a later workdesk URL built in this view.
                if (request.getParameter("ReadMode") != null) {
                    m_strReadMode = request.getParameter("ReadMode");
                }
                if (request.getParameter("taskid") != null) {
                    taskid = request.getParameter("taskid");
                }
                if (request.getParameter("ActivityType") != null) {
                    activityType = request.getParameter("ActivityType");
                }
                if (request.getParameter("QueueId") != null) {
                    queueId = request.getParameter("QueueId");
                }
                if (request.getParameter("ExtData") != null) {
                    extData = request.getParameter("ExtData");
                }
                // pid and wid are read directly, so a missing one appears as null in the URL. Mode
                // carries Share or an empty string from the check above.
                final String strURL = "/webdesktop/components/workitem/view/workdesk.jsf?WD_UID=" + m_objWDSession.getM_strCSRFToken()
                        + "&Action=1"
                        + "&ProcessInstanceID=" + request.getParameter("pid")
                        + "&WorkitemID=" + request.getParameter("wid")
                        + "&taskid=" + taskid
                        + "&wdView=Y"
                        + "&Mode=" + mode
                        + "&OwnerIndex=" + ownerIndex
                        + "&OwnerName=" + ownerName
                        + "&LockInfo=" + lockInfo
                        + "&Data=" + data
                        + "&Comp_width=" + strCompWidth
                        + "&Comp_height=" + strCompHeight
                        + "&ReadMode=" + m_strReadMode
                        + "&ActivityType=" + activityType
                        + "&QueueId=" + queueId
                        + "&extData=" + extData;

                WDUtility.clientRedirect(response, strURL);
            } else {
                // No recognised caller: the session is built from a passed-in session id, user id
                // and index, followed by the full post-connect chain and no redirect.
                // ClientGMTOffset is parsed here without a null check, so a missing value throws
                // and the outer catch ends the set-up. EncryptedPwd and BatchSize are passed on
                // even when null.
                httpSession = request.getSession();
                String strCabName = request.getParameter("CabinetName");
                m_objCabinetInfo = WDCabinetList.GetCabinetDetails(strCabName);

                m_objWDSession.setM_objCabinetInfo(m_objCabinetInfo);
                m_objAppServerInfo = new WDOmniAppServerInfo(request);
                m_objWDSession.setM_objOAServerInfo(m_objAppServerInfo);
                m_objWDSession.setM_objWDeskServerInfo(new WDWdeskServerInfo(m_objAppServerInfo, request));
                m_objWDSession.initConfigurations();

                if (request.getParameter("AppId") != null) {
                    m_objWDSession.setM_strAppId(request.getParameter("AppId"));
                }
                if (request.getParameter("RemoteServerIP") != null) {
                    m_objRemoteServerInfo.setM_strRemoteServerIP(request.getParameter("RemoteServerIP"));
                }
                if (request.getParameter("RemoteServerProtocol") != null) {
                    m_objRemoteServerInfo.setM_strRemoteServerProtocol(request.getParameter("RemoteServerProtocol") + "://");
                }
                if (request.getParameter("RemoteServerPort") != null) {
                    m_objRemoteServerInfo.setM_strRemoteServerPort(request.getParameter("RemoteServerPort"));
                }
                // Scope is stored on the user info and sent later as the Scope tag of
                // WMPostConnect.
                if (request.getParameter("Scope") != null) {
                    m_objDUserInfo.setM_strScope(request.getParameter("Scope"));                    
                }

                if (request.getParameter("EDS") != null) {
                    m_objWDSession.setM_strEnableDataSecurity(request.getParameter("EDS"));
                }

                if (request.getParameter("ISA") != null) {
                    m_objWDSession.setM_strIsAdmin(request.getParameter("ISA"));
                }

                m_objWDSession.setM_objRemoteServerInfo(m_objRemoteServerInfo);
                m_objDUserInfo.setM_strSessionId(request.getParameter("SessionId"));
                m_objDUserInfo.setM_strUserName(request.getParameter("UserId"));
                m_objDUserInfo.setM_strUserIndex(request.getParameter("UserIndex"));
                if (request.getParameter("ThemeId") != null) {
                    m_objDUserInfo.setM_strThemeId(request.getParameter("ThemeId"));
                }
                m_objWDSession.setM_strOmniAppServerDetails(m_objAppServerInfo.getM_strOAPDomainURL()
                        + "/omniapp/javax.faces.resource/themes.css.jsf?ln=" + WDUtility.getLocaleDir().toLowerCase() + "//css");

                m_objWDSession.setM_strWebContextPath(request.getContextPath());

                m_objWDSession.setM_iClientTimeDiff(Integer.parseInt(request.getParameter("ClientGMTOffset")));
                m_objWDSession.setM_bFromSessionId(true);
                m_objWDSession.setM_strEncryptedPwd(request.getParameter("EncryptedPwd"));
                m_objWDSession.setM_strBatchsize(request.getParameter("BatchSize"));
                if (!request.isRequestedSessionIdFromURL()) {
                    WDUtility.setSessionCookie(request, response, m_objCabinetInfo.getM_strCabinetName());
                }
                WDCabinetList.getConfValue(m_objCabinetInfo.getM_strCabinetName(), "DateFormat", "dd/MMM/yyyy");
                // The server offset comes from ServerGMTOffset rather than from a server call. A
                // missing or non-numeric value is stored as 0.
                final String strServerTZ = request.getParameter("ServerGMTOffset");
                SetServerTZDiff(strServerTZ);
                // System properties are loaded with the cabinet info already placed in the
                // session. A parse failure here sets m_bError, which GetPostConnect then clears on
                // entry.
                populateSystemProperties(m_objDUserInfo.getM_strSessionId());

                String strIsExportCabinet = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "IsExportCabinet", "N");
                if (strIsExportCabinet.equalsIgnoreCase("Y")) {
                    getSourceCabinetInfo();
                }

                boolean bError = GetPostConnect(m_objCabinetInfo, m_objDUserInfo);
                if (bError) {
                    return m_strInit;
                }
                bError = GetObjectProperty(m_objCabinetInfo, m_objDUserInfo);
                if (bError) {
                    return m_strInit;
                }

                m_strInit = GetPreferencesDetails(m_objCabinetInfo, m_objDUserInfo, null, "U", "U");
                GetUserProperty(request);

                String strResizeWorkItem = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "ResizeWorkitem", "N");
                if (strResizeWorkItem.equalsIgnoreCase("Y")) {
                    GetPreferencesDetails(m_objCabinetInfo, m_objDUserInfo, null, "", "WH");
                }

                if (request.getParameter("BatchSize") != null && objWDPreferences != null) {
                    objWDPreferences.setBatchSize(request.getParameter("BatchSize"));
                }

                m_objWDSession.setM_objPreferences(objWDPreferences);

                m_objWDSession.setM_objSourceCabInfo(m_objSourceCabInfo);
                m_objWDSession.setM_objUserInfo(m_objDUserInfo);
                m_objWDSession.setM_strOmniappDetails(m_objAppServerInfo.getM_strOAPDomainURL() + "/omniapp");

            }
            // Common tail for branches that did not return early: it logs the container session id
            // with the user name, sends the status, session id and token headers, and writes the
            // login cookies. A null user info in the session throws here and skips the rest.
            WDUtility.printConsole("## " + request.getSession().getId() + " ## SessionAssiciated with User: " + m_objWDSession.getM_objUserInfo().getM_strUserName(), null);

            response.setHeader("CallStatus", "success");
            if (httpSession != null) {
                response.setHeader("SessionId", httpSession.getId());
            }
            response.setHeader("UIdParamName", "WD_UID");
            response.setHeader("UIdParamValue", m_objWDSession.getM_strCSRFToken());

            // Writes the cookies that checkIFSessionExists later compares against a CalledFrom=M
            // request.
            setUserCredentialsInCookie();
        } catch (Exception ex) {
            // Any failure, including a non-numeric offset parameter, is logged, and the page still
            // gets m_strInit.
            WDUtility.printErr(ex.getMessage(), ex);
        }
        return m_strInit;
    }

    /**
     * Overwrites the user's family and personal names only when the request carries them, so
     * existing values survive when the parameters are missing.
     */
    public void GetUserProperty(HttpServletRequest httprequest) {
        if (httprequest.getParameter("FamilyName") != null) {
            m_objDUserInfo.setM_strFamilyName(httprequest.getParameter("FamilyName"));
        }
        if (httprequest.getParameter("PersonalName") != null) {
            m_objDUserInfo.setM_strPersonalName(httprequest.getParameter("PersonalName"));
        }
    }

    /**
     * Login action. It returns "failed" with the error fields set, "reconnect" for a forced-login
     * prompt or an expiring password, "" after an SSO redirect, or a faces-redirect outcome to the
     * workdesk. On success it builds the session much like the getter's final branch: post-connect
     * check, object properties, system properties, preferences, then the wfsession attribute.
     */
    public String connect() {
        try {
            m_bError = false;
            m_strErrorMsg = "";
            // The user name is trimmed first, so a name made only of spaces counts as empty below,
            // and WMConnect receives the trimmed name.
            setM_strUserName(getM_strUserName().trim());
            // An empty user name or password fails at once, except on the forced retry, where the
            // password comes from m_strTempPassword. Example: user "u1" with an empty password
            // gives ENTER_PASSWORD, and an empty user gives INVALID_LOGIN_INFO whatever the
            // password.
            if (!(isM_bForcedLogin()) && ((getM_strUserName().length() == 0) || (getM_strPassword().length() == 0))) {
                m_bError = true;

                if (getM_strPassword().length() == 0 && getM_strUserName().length() > 0) {
                    m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_PASSWORD", "wderror");
                    return "failed";
                } else {
                    m_strErrorMsg = WDUtility.GetRSBMessage("INVALID_LOGIN_INFO", "wderror");
                    return "failed";
                }
            }
            // The server address for WMConnect comes from the configured cabinet list, not from
            // the session.
            WDCabinetInfo objCabInfo = WDCabinetList.GetCabinetDetails(m_strCabinetName);
            final FacesContext context = FacesContext.getCurrentInstance();
            final HttpServletRequest req = (HttpServletRequest) context.getExternalContext().getRequest();
            boolean bCalledFromSSO = false;
            if ("SSO".equalsIgnoreCase(m_strAuth)) {
                bCalledFromSSO = true;
            }
            // ExtData is passed unchanged into the workdesk URL at the end.
            String extData = "";
            if (req.getParameter("ExtData") != null) {
                extData = req.getParameter("ExtData");
            }
            // A forced retry or an SSO login sends UserExist N with the saved password and clears
            // the saved copy. An ordinary attempt sends Y and saves the password for a possible
            // retry. Example: a first try with password P stores P; the server answers -50167; the
            // next call sends P again with UserExist N.
            if (isM_bForcedLogin() || bCalledFromSSO) {
                setM_strUserExist("N");
                setM_strPassword(getM_strTempPassword());
                setM_strTempPassword("");
            } else {
                setM_strUserExist("Y");
                setM_strTempPassword(getM_strPassword());
            }
            // The client's remote address is sent as ApplicationInfo.
            String inXml = generateXML_WMConnect(req.getRemoteAddr(), bCalledFromSSO);
            // Unlike the later calls, this one also passes the cabinet's app-server type to the
            // broker. The port text must parse as an integer, or the catch returns "failed".
            String strOutputXml = WFCallBroker.execute(inXml, objCabInfo.getM_strServerIP(), Integer.parseInt(objCabInfo.getM_strServerPort()), objCabInfo.getM_strAppServerType());
            // On success, parsing stores the session id and user index in fields. The same reply
            // is then read again for the password expiry tags.
            WDCallStatus callStatus = parseXML_WMConnect(strOutputXml);
            //Parsing response xml for password expiry tag
            WFXmlResponse xmlresponse = new WFXmlResponse(strOutputXml);
            String expiryFlag = xmlresponse.getVal("UserPasswordExpire");
            String strDaysLeft = xmlresponse.getVal("PasswordExpiryDaysLeft");

            if (callStatus.getM_iMainCode() == 0) {
                setM_bForcedLogin(false);
                // Expiry warning case: UserPasswordExpire is N and the days-left value is neither
                // empty nor "null". Example: N with 5 sets the flag and keeps 5, while Y, or N
                // with an empty value, clears the flag.
                if (expiryFlag.equals("N") && !strDaysLeft.equals("") && !strDaysLeft.equalsIgnoreCase("null")) {
                    setM_bPasswordExpiryFlag(true);
                    setM_strPasswordDaysLeft(strDaysLeft);
                } else {
                    setM_bPasswordExpiryFlag(false);
                }
                // Fetches the session bean again through the expression language, replacing the
                // injected reference.
                m_objWDSession = (WDSession) context.getApplication().evaluateExpressionGet(context, "#{wDSession}", WDSession.class);
                // Copies connection details into the bean's own cabinet info. The volume id comes
                // from getM_iVolIdRegistered, and the encoding from the cabinet's Encoding
                // setting, with UTF-8 as the default.
                m_objCabinetInfo.setM_strServerIP(objCabInfo.getM_strServerIP());
                m_objCabinetInfo.setM_strServerPort(objCabInfo.getM_strServerPort());
                m_objCabinetInfo.setM_strCabinetName(m_strCabinetName);
                m_objCabinetInfo.setM_strDBType(objCabInfo.getM_strDBType());
                m_objCabinetInfo.setM_strSiteName(objCabInfo.getM_strSiteName());
                m_objCabinetInfo.setM_strVolName(objCabInfo.getM_strVolName());
                m_objCabinetInfo.setM_iSiteId(objCabInfo.getM_iSiteId());
                m_objCabinetInfo.setM_iVolId(objCabInfo.getM_iVolIdRegistered());
                m_objCabinetInfo.setM_strAppServerType(objCabInfo.getM_strAppServerType());
                m_objCabinetInfo.setM_strEncoding(WDCabinetList.getConfValue(m_objCabinetInfo.getM_strCabinetName(), "Encoding", "UTF-8"));
                m_objWDSession.setM_objCabinetInfo(m_objCabinetInfo);

                m_objWDSession.initConfigurations();

                // Uses the app-server info already in the session, which a getM_strInit branch
                // must have stored. If it is null, the exception becomes a failed login.
                m_objWDSession.setM_strOmniAppServerDetails(m_objWDSession.getM_objOAServerInfo().getM_strOAPDomainURL()
                        + "/omniapp/javax.faces.resource/themes.css.jsf?ln=" + WDUtility.getLocaleDir().toLowerCase() + "//css");

                if (req.getParameter("RemoteServerIP") != null) {
                    m_objRemoteServerInfo.setM_strRemoteServerIP(req.getParameter("RemoteServerIP"));
                }
                if (req.getParameter("RemoteServerProtocol") != null) {
                    m_objRemoteServerInfo.setM_strRemoteServerProtocol(req.getParameter("RemoteServerProtocol") + "://");
                } else {

                    m_objRemoteServerInfo.setM_strRemoteServerProtocol(WDUtility.getProtocol(req.getProtocol(), req.isSecure()) + "://");
                }
                if (req.getParameter("RemoteServerPort") != null) {
                    m_objRemoteServerInfo.setM_strRemoteServerPort(req.getParameter("RemoteServerPort"));
                }

                m_objWDSession.setM_objRemoteServerInfo(m_objRemoteServerInfo);
                m_objWDSession.setM_strWebContextPath(req.getContextPath());
                // BatchSize is passed on even when absent, in which case the setter receives null.
                m_objWDSession.setM_strBatchsize(req.getParameter("BatchSize"));
                // The user info must carry the new session id and index before the post-connect
                // chain, because the calls that follow read them from here.
                m_objDUserInfo.setM_strSessionId(m_strSessionID);
                m_objDUserInfo.setM_strUserName(m_strUserName);
                m_objDUserInfo.setM_strUserIndex(m_iUserIndex + "");

                // Either check failing ends the login with "failed"; m_bError and m_strErrorMsg
                // already hold the reason.
                boolean bError = GetPostConnect(m_objCabinetInfo, m_objDUserInfo);
                if (bError) {
                    return "failed";
                }
                bError = GetObjectProperty(m_objCabinetInfo, m_objDUserInfo);
                if (bError) {
                    return "failed";
                }
                // Loads system properties and then user preferences; the preferences result is not
                // checked here.
                populateSystemProperties(m_strSessionID);
                GetPreferencesDetails(m_objCabinetInfo, m_objDUserInfo, null, "U", "U");
                GetUserProperty(req);

                m_objDUserInfo.setM_strSessionId(m_strSessionID);
                m_objDUserInfo.setM_strUserName(m_strUserName);
                m_objDUserInfo.setM_strUserIndex(m_iUserIndex + "");
                m_objWDSession.setM_objUserInfo(m_objDUserInfo);
                m_objWDSession.setM_strOmniappDetails(m_objWDSession.getM_objOAServerInfo().getM_strOAPDomainURL() + "/omniapp");

                String strResizeWorkItem = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "ResizeWorkitem", "N");
                if (strResizeWorkItem.equalsIgnoreCase("Y")) {
                    GetPreferencesDetails(m_objCabinetInfo, m_objDUserInfo, null, "", "WH");
                }
                // The BatchSize override is applied after the preferences object has been rebuilt.
                if (req.getParameter("BatchSize") != null && objWDPreferences != null) {
                    objWDPreferences.setBatchSize(req.getParameter("BatchSize"));
                }
                m_objWDSession.setM_objPreferences(objWDPreferences);
                // the older servlets (fetchTemplate, ngformServlet, uploadResponseTemplate) read the session as "wfsession"
                WFSession wfsession = new WFSession();
                // The wfsession object mirrors the new login. It holds the server IP and port from
                // the cabinet, the WMConnect session id for both session ids, the user index and
                // name, the volume id as text, and the wdgen resource bundle for the view's
                // locale.
                wfsession.setJtsIp(m_objCabinetInfo.getM_strServerIP());
                wfsession.setJtsPort(Integer.parseInt(m_objCabinetInfo.getM_strServerPort()));
                wfsession.setEngineName(m_strCabinetName);
                wfsession.setSessionId(m_strSessionID);
                wfsession.setDMSSessionId(m_strSessionID);
                wfsession.setUserIndex(m_iUserIndex);
                wfsession.setUserName(m_strUserName);
                wfsession.setVolumeId(String.valueOf(m_objCabinetInfo.getM_iVolId()));
                wfsession.setRSB(ResourceBundle.getBundle("wdgen", context.getViewRoot().getLocale()));
                wfsession.setLoggedIn(true);
                // Stored under the wfsession attribute of the container session.
                req.getSession().setAttribute("wfsession", wfsession);

                // An expiring password returns "reconnect" only after the whole session has been
                // set up, and before any workdesk navigation.
                if (isM_bPasswordExpiryFlag()) {
                    return "reconnect";
                }

                // SSO logins redirect by themselves to the full desktop URL and return "". In that
                // case connect() runs inside getM_strInit, where a navigation outcome would be
                // discarded.
                if (bCalledFromSSO) {
                    WDUtility.redirect(m_objWDSession.getM_objWDeskServerInfo().getM_strWDCompleteURL() + "/components/workitem/view/workdesk.jsf?faces-redirect=true&Action=1&CalledFrom=M&UserName=" + m_strUserName + "&EngineName=" + m_strCabinetName + "&ProcessInstanceID=" + m_strPid + "&WorkitemID=" + m_strWid + "&taskid=" + m_strTaskid + "&QueueId=" + m_strQueueId + "&ActivityType=" + m_strActivityType + "&QueueType=" + m_strQueueType + "&WD_UID=" + m_objWDSession.getM_strCSRFToken() + "&Comp_height=250&Comp_width=200&ReadMode=" + m_strReadMode + "&extData=" + extData);
                    return "";
                }
                // Form logins navigate with faces-redirect=true to the workdesk, carrying the
                // prefilled work item fields, a fixed component size of 250 by 200, and the token.
                return "../components/workitem/view/workdesk.jsf?faces-redirect=true&Action=1&CalledFrom=M&UserName=" + m_strUserName + "&EngineName=" + m_strCabinetName + "&ProcessInstanceID=" + m_strPid + "&WorkitemID=" + m_strWid + "&taskid=" + m_strTaskid + "&QueueId=" + m_strQueueId + "&ActivityType=" + m_strActivityType + "&QueueType=" + m_strQueueType + "&WD_UID=" + m_objWDSession.getM_strCSRFToken() + "&Comp_height=250&Comp_width=200&ReadMode=" + m_strReadMode + "&extData=" + extData;
            } else if (callStatus.getM_iSubErrorCode() == -50003 || callStatus.getM_iSubErrorCode() == -50127) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("INVALID_USERNAME_PASSWORD", "omnierror");
                return "failed";
            } else if (callStatus.getM_iSubErrorCode() == -50167) {
                // -50167 is not reported as an error: it sets the forced-login flag and returns
                // "reconnect", so the next connect() takes the forced path.
                m_bForcedLogin = true;
                m_bPasswordExpiryFlag = false;
                return "reconnect";
            } else {
                // Any other failure shows the server's description.
                m_bError = true;
                m_strErrorMsg = callStatus.getM_strDescription();
                return "failed";
            }
        } catch (Exception e) {
            // Exceptions, such as a bad port number or a failed broker call, become a failed login
            // with the exception message.
            m_bError = true;
            m_strErrorMsg = e.getMessage();
            return "failed";
        }
    }

    /**
     * Returns the status parsed from the reply. Only on main code 0 does it clear the error fields
     * and read SessionID (default "0") and ID (default 0) into m_strSessionID and m_iUserIndex.
     */
    public WDCallStatus parseXML_WMConnect(String outXml) {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(outXml);
        WDParser parser = new WDParser(outXml);

        if (objStatus.getM_iMainCode() == 0) {
            m_bError = false;
            m_strErrorMsg = "";

            m_strSessionID = parser.GetStringValueOf("SessionID", "0", true);
            m_iUserIndex = parser.GetIntValueOf("ID", 0, true);

            FacesContext.getCurrentInstance();
        }
        return objStatus;
    }

    /**
     * Builds the WMConnect input: engine name, ApplicationInfo, then a Participant block with
     * name, password, Scope, UserExist, locale and participant type U. An SSO login sets Scope to
     * ADMIN and adds Hook No.
     */
    public String generateXML_WMConnect(String applicationInfo, boolean bCalledFromSSO) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMConnect", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_strCabinetName);
        wfInputXml.appendTagAndValue("ApplicationInfo", applicationInfo);
        wfInputXml.appendTagStart("Participant");
        wfInputXml.appendTagAndValue("Name", m_strUserName);
        wfInputXml.appendTagAndValue("Password", m_strPassword);
        if (bCalledFromSSO) {
            wfInputXml.appendTagAndValue("Scope", "ADMIN");
        } else {
            wfInputXml.appendTagAndValue("Scope", "");
        }
        wfInputXml.appendTagAndValue("UserExist", m_strUserExist);
        wfInputXml.appendTagAndValue("Locale", WDUtility.getLocale());
        wfInputXml.appendTagAndValue("ParticipantType", "U");
        wfInputXml.appendTagEnd("Participant");
        if (bCalledFromSSO) {
            wfInputXml.appendTagAndValue("Hook", "No");
        }
        
        // RemoteInfoFlag is sent only when the cabinet setting is Y. If reading the setting
        // throws, the error is logged and the flag stays N.
        String strRemoteInfoFlag = "N";
        try {
            strRemoteInfoFlag = WDCabinetList.getConfValue(this.m_strCabinetName, "RemoteInfoFlag", "N");
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        if (strRemoteInfoFlag.equalsIgnoreCase("Y")) {
            wfInputXml.appendTagAndValue("RemoteInfoFlag", strRemoteInfoFlag);
        }

        wfInputXml.appendEndCallName("WMConnect", "Input");
        return wfInputXml.toString();
    }

    /**
     * Copies FamilyName and PersonalName from a reply into the user info.
     */
    public void parseXML_GetUserProperty(String strOutXml) {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        WDParser parser = new WDParser(strOutXml);
        m_objDUserInfo.setM_strFamilyName(parser.GetValueOf("FamilyName"));
        m_objDUserInfo.setM_strPersonalName(parser.GetValueOf("PersonalName"));

    }

    /**
     * Fetches preferences of the given object type and returns "success" or "failure". Type U
     * rebuilds objWDPreferences and type WH adds window geometry; any other type leaves the status
     * as a fresh WDCallStatus. Inside this method, the cabinet and user parameters hide the fields
     * of the same name.
     */
    public String GetPreferencesDetails(WDCabinetInfo m_objCabinetInfo, WDUserInfo m_objWDUserInfo, String strObjectId, String strObjectName, String strObjectType) {

        WDCallStatus objStatus = new WDCallStatus();
        try {
            // The session id in the request comes from the m_objDUserInfo field, not from the user
            // parameter; the callers shown pass that same object.
            String strInXml = generateXML_GetPreferncesDetails(m_objCabinetInfo, m_objWDUserInfo, strObjectId, strObjectName, strObjectType);
            String strOutXml = WFCallBroker.execute(strInXml, m_objCabinetInfo.getM_strServerIP(), Integer.parseInt(m_objCabinetInfo.getM_strServerPort()));

            if (strObjectType.equalsIgnoreCase("U")) {
                objStatus = parseXML_GetPreferencesDetails(strOutXml, m_objCabinetInfo.getM_strCabinetName());
            } else if (strObjectType.equalsIgnoreCase("WH")) {
                objStatus = parseXML_GetPrefDetails(strOutXml);
            }

            if (objStatus.getM_iMainCode() == 0) {
                m_strResponseMsg = "success";
            } else {
                m_strResponseMsg = "failure";
            }
        } catch (Exception ex) {
        }
        // On an exception, including the WFException the U parser throws for a positive main code,
        // m_strResponseMsg keeps its previous value, which starts out empty.
        return m_strResponseMsg;
    }

    /**
     * Sends WMPostConnect for the current session and returns true on failure, with the server
     * description or exception message in m_strErrorMsg. Every caller stops its chain when this
     * returns true.
     */
    public boolean GetPostConnect(WDCabinetInfo m_objCabinetInfo, WDUserInfo m_objWDUserInfo) {
        WDCallStatus objStatus = new WDCallStatus();
        m_bError = false;
        m_strErrorMsg = "";
        try {
            final String strInXml = generateXML_GetPostConnect(m_objCabinetInfo, m_objWDUserInfo);
            String strOutXml = WFCallBroker.execute(strInXml, m_objCabinetInfo.getM_strServerIP(), Integer.parseInt(m_objCabinetInfo.getM_strServerPort()));

            objStatus = parseXML_GetPostConnect(strOutXml);

            if (objStatus.getM_iMainCode() == 0) {
                m_bError = false;
            } else {
                m_bError = true;
                m_strErrorMsg = objStatus.getM_strDescription();
            }
        } catch (Exception ex) {
            m_bError = true;
            m_strErrorMsg = ex.getMessage();

        }
        return m_bError;
    }

    /**
     * WMPostConnect input: the engine name, the session id as UserDBId, LoginUserIndex, Scope from
     * the user info, and the cabinet's EnableLoadBalance setting with default N. An exception
     * part-way through still returns the string built so far.
     */
    public String generateXML_GetPostConnect(WDCabinetInfo m_objCabinetInfo, WDUserInfo m_objWDUserInfo) {
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WMPostConnect", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objCabinetInfo.getM_strCabinetName());
            wfInputXml.appendTagAndValue("UserDBId", m_objWDUserInfo.getM_strSessionId());
            wfInputXml.appendTagAndValue("LoginUserIndex", m_objWDUserInfo.getM_strUserIndex());
            wfInputXml.appendTagAndValue("Scope", m_objWDUserInfo.getM_strScope());
            wfInputXml.appendTagAndValue("EnableLoadBalance", WDCabinetList.getConfValue(m_objCabinetInfo.getM_strCabinetName(), "EnableLoadBalance", "N"));
            wfInputXml.appendEndCallName("WMPostConnect", "Input");
        } catch (Exception ex) {
        }
        return wfInputXml.toString();
    }

    /**
     * Records the cabinet type on the m_objCabinetInfo field, and only when the main code is 0.
     * ACTIVE also takes a non-empty ArchivalCabinet, ARCHIVE is kept as is, and an absent, empty
     * or other value falls back to ACTIVE. Example: "archive" gives ARCHIVE, and "" gives ACTIVE.
     */
    public WDCallStatus parseXML_GetPostConnect(String strOutXml) throws WFException, FileNotFoundException, IOException {
        final WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        if (objStatus.getM_iMainCode() == 0) {
            final WDParser parser = new WDParser(strOutXml);
            final String strCabinettype = parser.GetValueOf("CabinetType");
            if ((strCabinettype != null) && (strCabinettype.length() > 0) && (strCabinettype.equalsIgnoreCase("ACTIVE"))) {
                m_objCabinetInfo.setM_strCabinetType("ACTIVE");
                final String strArchivalCabinet = parser.GetValueOf("ArchivalCabinet");
                if ((strArchivalCabinet != null) && (strArchivalCabinet.length() > 0)) {
                    m_objCabinetInfo.setM_strArchivalCabinet(strArchivalCabinet);
                }

            } else if ((strCabinettype != null) && (strCabinettype.length() > 0) && (strCabinettype.equalsIgnoreCase("ARCHIVE"))) {
                m_objCabinetInfo.setM_strCabinetType("ARCHIVE");
            } else {
                m_objCabinetInfo.setM_strCabinetType("ACTIVE");
            }
        }

        return objStatus;
    }

    /**
     * Reads object properties of type P. Main code 18 counts as success like 0, any other code
     * sets the error fields, and the result is true on error.
     */
    public boolean GetObjectProperty(WDCabinetInfo m_objCabinetInfo, WDUserInfo m_objWDUserInfo) {
        WDCallStatus objStatus = new WDCallStatus();
        m_bError = false;
        m_strErrorMsg = "";
        try {
            String strInXml = generateXML_GetObjectProperty(m_objCabinetInfo, m_objWDUserInfo, "P", "", "");
            String strOutXml = WFCallBroker.execute(strInXml, m_objCabinetInfo.getM_strServerIP(), Integer.parseInt(m_objCabinetInfo.getM_strServerPort()));

            objStatus = parseXML_GetObjectProperty(strOutXml);

            if (objStatus.getM_iMainCode() == 0) {
                m_bError = false;
            } else if (objStatus.getM_iMainCode() == 18) {
                m_bError = false;
            } else {
                m_bError = true;
                m_strErrorMsg = objStatus.getM_strDescription();
            }
        } catch (Exception ex) {
            m_bError = true;
            m_strErrorMsg = ex.getMessage();
        }
        return m_bError;
    }

    /**
     * Builds the WFGetObjectProperty input with the session id and the given type, id and property
     * name; GetObjectProperty passes P and two empty strings.
     */
    public String generateXML_GetObjectProperty(WDCabinetInfo m_objCabinetInfo, WDUserInfo m_objWDUserInfo, String objectType, String ObjectId, String propertyName) {
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WFGetObjectProperty", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objCabinetInfo.getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", m_objWDUserInfo.getM_strSessionId());
            wfInputXml.appendTagAndValue("ObjectType", objectType);
            wfInputXml.appendTagAndValue("ObjectId", ObjectId);
            wfInputXml.appendTagAndValue("PropertyName", propertyName);
            wfInputXml.appendEndCallName("WFGetObjectProperty", "Input");
        } catch (Exception ex) {
        }
        return wfInputXml.toString();
    }

    // Builder whose parser rejects DOCTYPE declarations, so no external entities are resolved
    private static Builder createSecureBuilder() throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness is set on the factory before the parser is created, since factory
        // settings apply only to parsers made afterwards.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        // If the underlying parser does not recognise this feature, setFeature throws, and the
        // caller's catch then skips parsing entirely.
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return new Builder(reader);
    }

    /**
     * Parses WFGetObjectProperty replies into the session's context map. The document is built
     * before the status is read, so a reply that is not well-formed XML leaves the status
     * unpopulated and the map untouched.
     */
    public WDCallStatus parseXML_GetObjectProperty(String strOutXml) throws WFException, FileNotFoundException, IOException {
        final WDCallStatus objStatus = new WDCallStatus();
        try {
            final Builder builder = createSecureBuilder();
            Document document;

            document = builder.build(new StringReader(strOutXml));
            objStatus.populateCallStatus(strOutXml);

            if (objStatus.getM_iMainCode() == 0) {
                Element element = document.getRootElement();
                Element ObjectProperties = element.getFirstChildElement("ObjectProperties");

                if (ObjectProperties != null) {
                    Elements ObjectProperty = ObjectProperties.getChildElements("ObjectProperty");

                    if (ObjectProperty != null && ObjectProperty.size() > 0) {
                        Element property = null;

                        // The map is reset only when the reply lists at least one ObjectProperty,
                        // so an empty list keeps the earlier entries.
                        if (m_objWDSession.getContextMap() == null) {
                            m_objWDSession.setContextMap(new HashMap<>());
                        } else {
                            m_objWDSession.getContextMap().clear();
                        }


                        String objectId = "";
                        String propertyValue = "";
                        String propertyName = "";
                        PMSInfo pMSInfo = null;
                        Element temp = null;
                        // Only PMS_CL and PMS_PL entries with a non-empty ObjectId and value are
                        // kept, one PMSInfo per ObjectId. Example: PMS_CL "a" for id 7 creates the
                        // entry, and a later PMS_PL "b" for id 7 calls updatePMSInfo("b") on it. A
                        // missing PropertyName or PropertyValue element leaves the previous
                        // entry's value in the variable. A missing ObjectId element throws, and
                        // the catch below turns that into an early return.
                        for (int i = 0; i < ObjectProperty.size(); i++) {
                            property = ObjectProperty.get(i);
                            objectId = property.getFirstChildElement("ObjectId").getValue();
                            temp = property.getFirstChildElement("PropertyName");
                            if (temp != null) {
                                propertyName = temp.getValue();
                            }
                            temp = property.getFirstChildElement("PropertyValue");
                            if (temp != null) {
                                propertyValue = temp.getValue();
                            }

                            if ("PMS_CL".equalsIgnoreCase(propertyName) || "PMS_PL".equalsIgnoreCase(propertyName)) {
                                if (!"".equals(objectId) && !"".equals(propertyValue)) {
                                    if (m_objWDSession.getContextMap().get(objectId) == null) {
                                        pMSInfo = new PMSInfo(propertyName, propertyValue, objectId);
                                        m_objWDSession.getContextMap().put(objectId, pMSInfo);
                                    } else {
                                        pMSInfo = (PMSInfo) m_objWDSession.getContextMap().get(objectId);
                                        pMSInfo.updatePMSInfo(propertyValue);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return objStatus;
    }

    /**
     * For WH preferences: on main code 0, copies the final height, left, top and width and the
     * object id into objWDPreferences, which must already exist.
     */
    public WDCallStatus parseXML_GetPrefDetails(String strOutXml) {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        WDParser parser = new WDParser(strOutXml);

        if (objStatus.getM_iMainCode() == 0) {
            objWDPreferences.setM_strHeightWI(parser.GetValueOf("FinalHeight"));
            objWDPreferences.setM_strLeftWI(parser.GetValueOf("FinalLeft"));
            objWDPreferences.setM_strResizeObjectID(parser.GetValueOf("ObjectId"));
            objWDPreferences.setM_strTopWI(parser.GetValueOf("FinalTop"));
            objWDPreferences.setM_strWidthWI(parser.GetValueOf("FinalWidth"));

        }
        return objStatus;
    }

    /**
     * WFGetPreferences input: the engine name, the session id from the m_objDUserInfo field, the
     * zip buffer setting, and the object id, name and type. The callers shown pass a null id.
     */
    public String generateXML_GetPreferncesDetails(WDCabinetInfo m_objCabinetInfo, WDUserInfo m_objWDUserInfo, String strObjectId, String strObjectName, String strObjectType) {
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WFGetPreferences", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objCabinetInfo.getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", m_objDUserInfo.getM_strSessionId());
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            wfInputXml.appendTagAndValue("ObjectID", strObjectId);
            wfInputXml.appendTagAndValue("ObjectName", strObjectName);
            wfInputXml.appendTagAndValue("ObjectType", strObjectType);
            wfInputXml.appendEndCallName("WFGetPreferences", "Input");
        } catch (Exception ex) {
        }
        return wfInputXml.toString();
    }

    /**
     * Rebuilds objWDPreferences from a U reply. With an ObjectId, the returned Data block is used;
     * without one, the default preferences.xml under webdesktopconf in the application path is
     * read, and a missing or unreadable file throws WFException 4019. A positive main code throws
     * with the reply's error fields, while a negative one returns the status with nothing changed.
     */
    public WDCallStatus parseXML_GetPreferencesDetails(String strOutXml, String strCabName) throws WFException, FileNotFoundException, IOException {
        final WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        final WDParser parser = new WDParser(strOutXml);

        if (objStatus.getM_iMainCode() == 0) {
            final String strObjectId = parser.GetValueOf("ObjectId");
            final String strNotifyByEmail = parser.GetValueOf("NotifyByEmail");
            final String strPopupReminder = parser.GetValueOf("ReminderPopup");


            final String subXml = parser.GetValueOf("Data");

            if (!strObjectId.equalsIgnoreCase("")) {
                objWDPreferences = new WDPreferences(subXml, strObjectId, strCabName);
            } else {
                final File f = new File(WDUtility.strApplicationPath + "webdesktopconf" + File.separatorChar + "preferences.xml");
                try {
                    if (!f.exists()) {
                        throw new WFException("4019", "", "", "", "", "");
                    }
                    final FileInputStream fis = new FileInputStream(f);
                    // The buffer is sized from the file length, so the file must fit in an
                    // int-sized array.
                    byte[] input = new byte[(int) f.length()];
                    fis.read(input);
                    fis.close();
                    objWDPreferences = new WDPreferences(new String(input), strCabName);
                } catch (FileNotFoundException ex) {
                    throw new WFException("4019", "", "", "", "", "");
                } catch (IOException ex) {
                    throw new WFException("4019", "", "", "", "", "");
                }

            }

            // DefaultQuickSearchVar is copied as given, and is empty when the reply has none.
            if (objWDPreferences != null) {
                if (parser.GetValueOf("DefaultQuickSearchVar").equals("")) {
                    objWDPreferences.setDefaultQuickSearchVar("");
                } else {
                    objWDPreferences.setDefaultQuickSearchVar(parser.GetValueOf("DefaultQuickSearchVar"));
                }
            }
            // The reminder popup and notify-by-email values come from the same reply; the email
            // flag goes to the session, not to the preferences.
            objWDPreferences.setReminderPopup(strPopupReminder);
            m_objWDSession.setM_strNotifyByEmail(strNotifyByEmail);

        } else if (objStatus.getM_iMainCode() > 0) {
            throw new WFException(parser.GetValueOf("MainCode"),
                    parser.GetValueOf("SubErrorCode"),
                    parser.GetValueOf("TypeOfError"),
                    parser.GetValueOf("Subject"),
                    parser.GetValueOf("Description"),
                    ""
            );
        }

        return objStatus;
    }

    /**
     * Asks for the source cabinet of an export cabinet. Any failure, including the WFException the
     * parser throws, is dropped, so m_objSourceCabInfo may keep its defaults.
     */
    public void getSourceCabinetInfo() {
        try {
            final String strInXml = generateXML_SourceCabinetInfo(m_objCabinetInfo.getM_strServerIP(), m_objCabinetInfo.getM_strServerPort(), m_objCabinetInfo.getM_strCabinetName(), m_objDUserInfo.getM_strSessionId());
            final String strOutputXml = WFCallBroker.execute(strInXml, m_objCabinetInfo.getM_strServerIP(), Integer.parseInt(m_objCabinetInfo.getM_strServerPort()));
            parseXML_SourceCabinetInfo(strOutputXml);
        } catch (Exception ex) {
        }
    }

    /**
     * Fills m_objSourceCabInfo only when IsSourceIS is Y (default N), and the port and site id
     * must parse as integers. Main code 18 is ignored, other positive codes throw with the call
     * name attached, and negative codes do nothing.
     */
    public void parseXML_SourceCabinetInfo(String strOutXml) throws WFException {
        final WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        final WDParser parser = new WDParser(strOutXml);

        if (objStatus.getM_iMainCode() == 0) {
            final String strKeepSourceIS = parser.getStringValueOf("IsSourceIS", "N", true);
            if (strKeepSourceIS.equalsIgnoreCase("Y")) {
                m_objSourceCabInfo.setM_strImgDocJtsIp(parser.GetValueOf("AppServerIP"));
                m_objSourceCabInfo.setM_iImgDocJtsPort(Integer.parseInt(parser.GetValueOf("AppServerPort")));
                m_objSourceCabInfo.setM_strImgDocCabinetName(parser.GetValueOf("SourceCabinet"));
                m_objSourceCabInfo.setM_iImgDocSiteId(Integer.parseInt(parser.GetValueOf("SiteId")));
            }
        } else if (objStatus.getM_iMainCode() == 18) {
        } else if (objStatus.getM_iMainCode() > 0) {
            throw new WFException(parser.GetValueOf("MainCode"),
                    parser.GetValueOf("SubErrorCode"),
                    parser.GetValueOf("TypeOfError"),
                    parser.GetValueOf("Subject"),
                    parser.GetValueOf("Description"),
                    "WFGetSourceCabinetInfo"
            );
        }
    }

    /**
     * WFGetSourceCabinetInfo input: the call name is repeated as the Option tag, followed by the
     * engine name and session id.
     */
    public String generateXML_SourceCabinetInfo(String strIP, String strPort, String strCabName, String strSessionId) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetSourceCabinetInfo", "Input");
        wfInputXml.appendTagAndValue("Option", "WFGetSourceCabinetInfo");
        wfInputXml.appendTagAndValue("EngineName", strCabName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendEndCallName("WFGetSourceCabinetInfo", "Input");
        return wfInputXml.toString();
    }

    /**
     * Stores the server offset in the session as an int. Example: "330" stores 330, "-60" stores
     * -60, and null, "" or "abc" store 0. Always returns an empty string.
     */
    public String SetServerTZDiff(String strServerTZ) {
        if ((strServerTZ != null) && (strServerTZ.length() > 0)) {
            try {
                final int iServerTimeDiff = Integer.parseInt(strServerTZ);
                m_objWDSession.setM_iServerTimeDiff(iServerTimeDiff);
            } catch (Exception e) {
                m_objWDSession.setM_iServerTimeDiff(0);
            }
        } else {
            m_objWDSession.setM_iServerTimeDiff(0);
        }
        return "";
    }

    /**
     * Asks the server for its time-zone offset. The session id sent is the one in m_objDUserInfo,
     * which both callers also pass as the argument. Any failure returns "", which SetServerTZDiff
     * turns into 0.
     */
    public String GetServerTZDiff(String strSessionId) {
        String strServerTimeDiff = "";
        try {
            final String strInXml = generateXML_ServerTimeZone(m_objCabinetInfo.getM_strServerIP(), Integer.parseInt(m_objCabinetInfo.getM_strServerPort()), m_objCabinetInfo.getM_strCabinetName(), m_objDUserInfo.getM_strSessionId());
            final String strOutputXml = WFCallBroker.execute(strInXml, m_objCabinetInfo.getM_strServerIP(), Integer.parseInt(m_objCabinetInfo.getM_strServerPort()));
            strServerTimeDiff = parseXML_ServerTimeZone(strOutputXml);

        } catch (Exception ex) {
        }
        return strServerTimeDiff;
    }

    /**
     * On main code 0, takes the DBServer block and reads offset from it, giving "" when offset is
     * missing; any other main code gives "".
     */
    public String parseXML_ServerTimeZone(String strOutXML) {
        String strServerTimeDiff = "";
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);
        WDParser parser = new WDParser(strOutXML);
        WDParser subParser = null;
        if (objStatus.getM_iMainCode() == 0) {
            String subXml = parser.GetValueOf("DBServer");
            subParser = new WDParser(subXml);
            strServerTimeDiff = subParser.GetStringValueOf("offset", "", true);
        } else {
            strServerTimeDiff = "";
        }
        return strServerTimeDiff;
    }

    /**
     * The WFGetServerTimeZone input carries only the engine name and session id.
     */
    public String generateXML_ServerTimeZone(String strJtsIp, int nJtsPort, String strEngineName, String strSessionId) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetServerTimeZone", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendEndCallName("WFGetServerTimeZone", "Input");
        return wfInputXml.toString();
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public WDCabinetInfo getM_objCabinetInfo() {
        return m_objCabinetInfo;
    }

    public void setM_objCabinetInfo(WDCabinetInfo m_objCabinetInfo) {
        this.m_objCabinetInfo = m_objCabinetInfo;
    }

    public WDUserInfo getM_objDUserInfo() {
        return m_objDUserInfo;
    }

    public void setM_objDUserInfo(WDUserInfo m_objDUserInfo) {
        this.m_objDUserInfo = m_objDUserInfo;
    }

    public WDSourceCabInfo getM_objSourceCabInfo() {
        return m_objSourceCabInfo;
    }

    public void setM_objSourceCabInfo(WDSourceCabInfo m_objSourceCabInfo) {
        this.m_objSourceCabInfo = m_objSourceCabInfo;
    }

    public WDPreferences getObjWDPreferences() {
        return objWDPreferences;
    }

    public void setObjWDPreferences(WDPreferences objWDPreferences) {
        this.objWDPreferences = objWDPreferences;
    }

    public String getM_strResponseMsg() {
        return m_strResponseMsg;
    }

    public void setM_strResponseMsg(String m_strResponseMsg) {
        this.m_strResponseMsg = m_strResponseMsg;
    }

    public WDOmniAppServerInfo getM_objAppServerInfo() {
        return m_objAppServerInfo;
    }

    public void setM_objAppServerInfo(WDOmniAppServerInfo m_objAppServerInfo) {
        this.m_objAppServerInfo = m_objAppServerInfo;
    }

    public WDRemoteServerInfo getM_objRemoteServerInfo() {
        return m_objRemoteServerInfo;
    }

    public void setM_objRemoteServerInfo(WDRemoteServerInfo m_objRemoteServerInfo) {
        this.m_objRemoteServerInfo = m_objRemoteServerInfo;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    public String getM_strUserName() {
        return m_strUserName;
    }

    public void setM_strUserName(String m_strUserName) {
        this.m_strUserName = m_strUserName;
    }

    public String getM_strPassword() {
        return m_strPassword;
    }

    public void setM_strPassword(String m_strPassword) {
        this.m_strPassword = m_strPassword;
    }

    public boolean isM_bForcedLogin() {
        return m_bForcedLogin;
    }

    public void setM_bForcedLogin(boolean m_bForcedLogin) {
        this.m_bForcedLogin = m_bForcedLogin;
    }

    public String getM_strCabinetName() {
        return m_strCabinetName;
    }

    public void setM_strCabinetName(String m_strCabinetName) {
        this.m_strCabinetName = m_strCabinetName;
    }

    public String getM_strUserExist() {
        return m_strUserExist;
    }

    public void setM_strUserExist(String m_strUserExist) {
        this.m_strUserExist = m_strUserExist;
    }

    public String getM_strTempPassword() {
        return m_strTempPassword;
    }

    public void setM_strTempPassword(String m_strTempPassword) {
        this.m_strTempPassword = m_strTempPassword;
    }

    public int getM_iUserIndex() {
        return m_iUserIndex;
    }

    public void setM_iUserIndex(int m_iUserIndex) {
        this.m_iUserIndex = m_iUserIndex;
    }

    public String getM_strSessionID() {
        return m_strSessionID;
    }

    public void setM_strSessionID(String m_strSessionID) {
        this.m_strSessionID = m_strSessionID;
    }

    public boolean isM_bPasswordExpiryFlag() {
        return m_bPasswordExpiryFlag;
    }

    public void setM_bPasswordExpiryFlag(boolean m_bPasswordExpiryFlag) {
        this.m_bPasswordExpiryFlag = m_bPasswordExpiryFlag;
    }

    public String getM_strPasswordDaysLeft() {
        return m_strPasswordDaysLeft;
    }

    public void setM_strPasswordDaysLeft(String m_strPasswordDaysLeft) {
        this.m_strPasswordDaysLeft = m_strPasswordDaysLeft;
    }

    public boolean isM_bDisableFields() {
        return m_bDisableFields;
    }

    public void setM_bDisableFields(boolean m_bDisableFields) {
        this.m_bDisableFields = m_bDisableFields;
    }

    public String getM_strPid() {
        return m_strPid;
    }

    public void setM_strPid(String m_strPid) {
        this.m_strPid = m_strPid;
    }

    public String getM_strWid() {
        return m_strWid;
    }

    public void setM_strWid(String m_strWid) {
        this.m_strWid = m_strWid;
    }

    public String getM_strQueueId() {
        return m_strQueueId;
    }

    public void setM_strQueueId(String m_strQueueId) {
        this.m_strQueueId = m_strQueueId;
    }

    /**
     * Writes four one-hour cookies (3600 seconds) scoped to the web context path: session id,
     * cabinet name, user name and user index. checkIFSessionExists reads them back to skip a new
     * login.
     */
    public void setUserCredentialsInCookie() {
        final HttpServletResponse res = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();

        Cookie ck = new Cookie("WEB_Session_ID", m_objDUserInfo.getM_strSessionId());
        ck.setPath(m_objWDSession.getM_strWebContextPath());
        ck.setMaxAge(3600);
        res.addCookie(ck);

        ck = new Cookie("WEB_EngineName", m_objCabinetInfo.getM_strCabinetName());
        ck.setPath(m_objWDSession.getM_strWebContextPath());
        ck.setMaxAge(3600);
        res.addCookie(ck);

        ck = new Cookie("WEB_UserName", m_objDUserInfo.getM_strUserName());
        ck.setPath(m_objWDSession.getM_strWebContextPath());
        ck.setMaxAge(3600);
        res.addCookie(ck);

        ck = new Cookie("WEB_UserId", m_objDUserInfo.getM_strUserIndex());
        ck.setPath(m_objWDSession.getM_strWebContextPath());
        ck.setMaxAge(3600);
        res.addCookie(ck);
    }

    /**
     * Reuses an earlier login when the cookies match the link. The cabinet name and user name must
     * equal the cookie values, ignoring case, and the session id, user name and user id cookies
     * must be non-empty. Example: a link with EngineName CAB1 and UserName user1, against cookies
     * cab1 and USER1, matches. On a match, the cookie's session id goes into the session's user
     * info and the browser is sent to the workdesk; otherwise nothing happens.
     */
    public void checkIFSessionExists(String strCabName, HttpServletResponse response) {
        if (strCabName != null && strCabName.length() > 0) {
            String strSessionId, strCabinetName, strUserName, strUserId;
            strSessionId = WDUtility.getCookie("WEB_Session_ID");
            strCabinetName = WDUtility.getCookie("WEB_EngineName");
            strUserName = WDUtility.getCookie("WEB_UserName");
            strUserId = WDUtility.getCookie("WEB_UserId");
            if ((strCabinetName != null && strCabName.equalsIgnoreCase(strCabinetName))
                    && (strUserName != null && m_strUserName != null && strUserName.equalsIgnoreCase(m_strUserName))
                    && (!strSessionId.isEmpty() && !strUserName.isEmpty() && !strUserId.isEmpty())) {
                m_objWDSession.getM_objUserInfo().setM_strSessionId(strSessionId);
                String strUrl = "/webdesktop/components/workitem/view/workdesk.jsf?faces-redirect=true&Action=1&CalledFrom=M&UserName=" + strUserName + "&EngineName=" + strCabinetName + "&ProcessInstanceID=" + m_strPid + "&ReadMode=" + m_strReadMode + "&WorkitemID=" + m_strWid + "&taskid=" + m_strTaskid + "&QueueId=" + m_strQueueId + "&ActivityType=" + m_strActivityType + "&QueueType=" + m_strQueueType + "&WD_UID=" + m_objWDSession.getM_strCSRFToken() + "&Comp_height=250&Comp_width=200";
                WDUtility.clientRedirect(response, strUrl);
            }
        }
    }

    /**
     * Clears the entered password, the saved copy, and the forced-login and error state, so the
     * next connect() is an ordinary UserExist Y login.
     */
    public String cancelLogin() {
        m_strPassword = "";
        m_strTempPassword = "";
        m_strUserExist = "Y";
        m_bForcedLogin = false;
        m_bError = false;
        m_strErrorMsg = "";
        return "";
    }

    public boolean isM_bDisableCabinetField() {
        return m_bDisableCabinetField;
    }

    public void setM_bDisableCabinetField(boolean m_bDisableCabinetField) {
        this.m_bDisableCabinetField = m_bDisableCabinetField;
    }

    public String getM_strReadMode() {
        return m_strReadMode;
    }

    public void setM_strReadMode(String m_strReadMode) {
        this.m_strReadMode = m_strReadMode;
    }

    public String getM_strTaskid() {
        return m_strTaskid;
    }

    public void setM_strTaskid(String m_strTaskid) {
        this.m_strTaskid = m_strTaskid;
    }

    public String getM_strActivityType() {
        return m_strActivityType;
    }

    public void setM_strActivityType(String m_strActivityType) {
        this.m_strActivityType = m_strActivityType;
    }

    public String getM_strQueueType() {
        return m_strQueueType;
    }

    public void setM_strQueueType(String m_strQueueType) {
        this.m_strQueueType = m_strQueueType;
    }

    public String getM_strAuth() {
        return m_strAuth;
    }

    public void setM_strAuth(String m_strAuth) {
        this.m_strAuth = m_strAuth;
    }
    
    
    /**
     * WFGetSystemProperties input asking for all properties. The engine name comes from the
     * session's cabinet info, which must therefore be set first.
     */
    public String generateXML_WFGetSystemProperties(String sessionId) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetSystemProperties", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", sessionId);
        wfInputXml.appendTagAndValue("FetchAllProperties", "Y");
        wfInputXml.appendEndCallName("WFGetSystemProperties", "Input");
        return wfInputXml.toString();
    }
    
    /**
     * Replaces the session's system-properties map. Once the reply parses, the map is cleared
     * whatever the main code and refilled only on 0, keyed by the upper-cased property name; for
     * example, maxRows becomes MAXROWS. Parse errors set m_bError and m_strErrorMsg, and the
     * return value is always empty.
     */
    public String parseXML_WFGetSystemProperties(String outputXml) {
        WDCallStatus objStatus = new WDCallStatus();
        try {
            Builder builder = createSecureBuilder();
            Document document;
            document = builder.build(new StringReader(outputXml));
            objStatus.populateCallStatus(outputXml);
            Element element = document.getRootElement();
            m_objWDSession.getSystemPropertiesMap().clear();
            if (objStatus.getM_iMainCode() == 0) {
                Elements systemProperty = element.getChildElements("SystemProperty");
                Element property = null;
                if (systemProperty != null && systemProperty.size() > 0) {
                    for (int i = 0; i < systemProperty.size(); i++) {
                        property = systemProperty.get(i);
                        m_objWDSession.getSystemPropertiesMap().put(property.getFirstChildElement("PropertyName").getValue().toUpperCase(),
                                property.getFirstChildElement("PropertyValue").getValue());
                    }
                }
            }
            
        } catch (Exception ex) {
            m_bError = true;
            m_strErrorMsg = ex.getMessage();
        }
        return "";
    }
    
    /**
     * Sends the system-properties request to the server named in the session's cabinet info,
     * including its app-server type. Broker and port errors are dropped, leaving the map as it
     * was.
     */
    public void populateSystemProperties(String sessionId) {
        try {
            String inXml = generateXML_WFGetSystemProperties(sessionId);
            String strOutputXml = WFCallBroker.execute(inXml,
                    m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()),
                    m_objWDSession.getM_objCabinetInfo().getM_strAppServerType());
            parseXML_WFGetSystemProperties(strOutputXml);
        } catch (Exception ex) {
        }
        
    }
    
}
