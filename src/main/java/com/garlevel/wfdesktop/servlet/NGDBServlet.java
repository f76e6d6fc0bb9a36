/*
 * Runs an XML query against a server through WFCallBroker and answers with the resulting rows as a
 * serialized Vector of Vectors of strings. service reads the XML either from the inputXML
 * parameter or from the request body, depending on the IsNGDBQueryAsPostRequest setting. It then
 * either serves the rows from the JCS region or calls getDataFromDatabase directly.
 * getDataFromDatabase checks the requested server, runs the query and hands the reply to
 * getRowVector, which turns its DataList into rows. The JCS region is static, so every servlet
 * instance and request shares one cache, keyed by session id plus input text.
 */
package com.garlevel.wfdesktop.servlet;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NGDBServlet extends HttpServlet
{

    /**
     * Region named NGCache, looked up by the constructor while it is still null, so later
     * instances reuse the same region.
     */
    private static JCS _jcsCache = null;

    public NGDBServlet()
    {
        super();
        try
        {
            if (_jcsCache == null)
            {
                _jcsCache = JCS.getInstance("NGCache");
            }
        } catch (CacheException e)
        {
            WDUtility.printErr(e.getMessage() ,e);
        }
    }

    /**
     * Returns the rows stored under the key, or null when there are none.
     */
    private Vector getData(String pKey)
    {
        return (Vector) _jcsCache.get(pKey);
    }

    /**
     * A CacheException from the put is dropped, so the request still returns the rows it fetched
     * even when they could not be cached.
     */
    private void setData(String pKey, Vector pData)
    {
        try
        {
            _jcsCache.put(pKey, pData);
        } catch (CacheException ce)
        {

        }
    }

    // Builder for client supplied XML that rejects DOCTYPE declarations
    private static Builder createSafeBuilder() throws SAXException
    {
        // Forbidding DOCTYPE makes the parser reject any document that declares a DTD or entities,
        // so posted XML cannot pull in outside content.
        XMLReader objReader = XMLReaderFactory.createXMLReader();
        objReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return new Builder(objReader);
    }

    /**
     * Overriding service means every HTTP method reaches this code. Any exception is only logged
     * and no body is written, so a failure reaches the client as an empty response.
     */
    @Override
    public void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {
        HttpSession session = request.getSession(false);
        try
        {
            Vector vectData = null;
            // With Y, the XML comes in the inputXML form field, where the client writes _lt; and
            // _gt; in place of the escaped entities; these are turned back into &lt; and &gt;
            // before parsing. Any other value reads the raw UTF-8 body instead.
            String isPostRequest = WDCabinetList.getConfValue(
                    "IsNGDBQueryAsPostRequest", "N");
            String strInput = "";
            if (isPostRequest.equalsIgnoreCase("Y"))
            {
                strInput = request.getParameter("inputXML");
                strInput = strInput.replaceAll("_lt;", "&lt;");
                strInput = strInput.replaceAll("_gt;", "&gt;");
            }
            else
            {
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(request.getInputStream(), "UTF-8"));

                StringBuffer sbInput = new StringBuffer();
                String strLine = null;
                // readLine strips line ends, so lines are joined with nothing between them; the
                // joined text is both what gets parsed and what forms the cache key.
                while ((strLine = bufferedReader.readLine()) != null)
                {
                    sbInput.append(strLine);
                }

                strInput = sbInput.toString();
                WDUtility.writeLog(sbInput.toString(),"",null,"NGDBServlet");
            }
            // These headers keep browsers and proxies from storing the serialized rows.
            response.setHeader("Cache-Control", "no-store");
            response.setHeader("Pragma", "no-cache");
            response.setDateHeader("Expires", -1);

            // Input XML
            Builder objBuilder = createSafeBuilder();
            // Parsing here only requires well-formed input and gives access to the root; the
            // original string, not the parsed tree, is what gets sent to the server.
            Document docInput = objBuilder.build(new StringReader(strInput));
            Element rootNode = docInput.getRootElement();

            // Check if From Cache is requested.
            String strFromCache = request.getParameter("FromCache");

            // Only the exact value 1 selects the cache path; the trim check just rules out blank
            // values, and a value such as " 1" still fails the comparison.
            if (strFromCache != null && strFromCache.trim().length() != 0
                    && strFromCache.equalsIgnoreCase("1"))
            {
                WDUtility.writeLog("\r\n\r\n Call Type: Cache" ,"",null,"NGDBServlet");
                String strQuery = rootNode.getFirstChildElement("QueryString")
                        .getValue();
                // The key is the session id, a bar, then the whole input, so the same query from
                // two sessions makes two entries. Example: session ABC and input <X/> give
                // ABC|<X/>; without a session, the key starts with the bar.
                String strCacheKey = (session != null ? session.getId() : "") + "|" + strInput;

                // Double-checked lookup: the first get skips the lock on a hit, and the second
                // get, made while holding the lock on the shared region, stops two threads that
                // missed together from both querying the server.
                vectData = getData(strCacheKey);
                if (vectData == null)
                {
                    synchronized (_jcsCache)
                    {
                        vectData = getData(strCacheKey);
                        if (vectData == null)
                        {
                            WDUtility.writeLog("\r\n\r\n Cache call : Cache entry not found." ,"",null,"NGDBServlet");
                            vectData = getDataFromDatabase(request, strInput);
                            // A null result is not stored, so a failed or empty query is sent to
                            // the server again on the next request.
                            if (vectData != null)
                            {
                                setData(strCacheKey,
                                        vectData);
                            }
                        }
                    }
                }
                else
                {
                    WDUtility.writeLog("\r\n\r\n Cache call : Data returned from Cache.","",null,"NGDBServlet");
                }
            }
            else
            { // Database call
            	WDUtility.writeLog("\r\n\r\n Call Type: Database","",null,"NGDBServlet");
                vectData = getDataFromDatabase(request, strInput);
            }

            // With no rows nothing is written, so the client has to read an empty body as no data.
            if (vectData != null)
            {
                // The client must read the body with ObjectInputStream to get back a Vector whose
                // elements are Vectors of strings.
                ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
                out.writeObject(vectData);
                out.flush();
                out.close();
                out = null;
            }
        } catch (Exception ex)
        {
        	WDUtility.writeLog(ex.getMessage(),"",null,"NGDBServlet");
        }
    }

    /**
     * JTSPORT is parsed only when JTSIP is present and not blank; otherwise port 3333 is kept. A
     * missing or non-numeric JTSPORT then throws NumberFormatException up to service.
     */
    private Vector getDataFromDatabase(HttpServletRequest request, String pInput)
            throws Exception
    {
        Vector vectRows = null;

        String strResponse = null;
        String strJtsIp = request.getParameter("JTSIP");
        String strAppServer = request.getParameter("AppServerType");
        int iJtsPort = 3333;

        if (strJtsIp != null && strJtsIp.trim().length() != 0)
        {
            iJtsPort = Integer.parseInt(request.getParameter("JTSPORT"));
        }
        // a server that the request names is used only when the settings name it
        HttpSession session = request.getSession(false);
        // The requested host and port are compared with the cabinet server IP and port of the
        // session's WDSession; without a session or WDSession, both are passed as null. A failed
        // check throws before any call is made.
        WDSession wdSession = session == null ? null : (WDSession) session.getAttribute("wDSession");
        if (!ExternalServlet.isNamedServer(strJtsIp, iJtsPort,
                wdSession == null ? null : wdSession.getM_objCabinetInfo().getM_strServerIP(),
                wdSession == null ? null : wdSession.getM_objCabinetInfo().getM_strServerPort()))
        {
            throw new Exception("Server not named in the settings: " + strJtsIp + ":" + iJtsPort);
        }
        WDUtility.writeLog("\r\n strJtsIp 2 : " + strJtsIp + "   nJtsPort 2 = "
                + iJtsPort,"",null,"NGDBServlet");

        try
        {
            // Without AppServerType the executeEx form is used; with it, the type is passed to
            // execute. A failure in either call is replaced by a reply with MainCode -1, which
            // getRowVector turns into null.
            if (strAppServer == null)
            {
                strResponse = WFCallBroker.executeEx(pInput, strJtsIp, iJtsPort , "");
            }
            else
            {
                strResponse = WFCallBroker.execute(pInput, strJtsIp, iJtsPort,
                        strAppServer , "");
            }
        }
        catch(Exception ex)
        {
            strResponse = "<NGDBCache>"
                    + "<Exception><MainCode>-1</MainCode><Error>Error in performing the operation</Error>"
                    + "</Exception></NGDBCache>";
        }
        WDUtility.writeLog("\r\n Database call : Output XML : " + strResponse ,"",null,"NGDBServlet");
        vectRows = getRowVector(strResponse);

        return vectRows;
    }

    /**
     * Only a reply whose Exception/MainCode is 0 yields rows; any other code, or no Exception
     * element, returns null. Each Data element becomes one row of exactly Columns strings, read
     * from Value1, Value2 and so on. Example: Columns=3 and a Data holding Value1=a and Value3=c
     * give [a, "", c], and a Value4 element would be ignored.
     */
    private Vector getRowVector(String pXmlData) throws Exception
    {
        Vector vectRows = null;

        Builder objBuilder = new Builder();
        Document docDBOut = objBuilder.build(new StringReader(pXmlData));
        Element rootNode = docDBOut.getRootElement();
        Element nodeExp = rootNode.getFirstChildElement("Exception");

        if (nodeExp != null
                && nodeExp.getFirstChildElement("MainCode").getValue()
                        .equals("0"))
        {
            Element nodeDataList = rootNode.getFirstChildElement("DataList");
            int iColCount = 0;
            try
            {
                iColCount = Integer.parseInt(nodeDataList
                        .getAttributeValue("Columns"));
            }
            catch (NumberFormatException ex)
            {
                // The message is itself error XML, but service only writes it to the log.
                throw new Exception(
                        "<NGDBCache><Exception><MainCode>-1</MainCode><Error>Invalid column count.</Error>"
                                + "</Exception></NGDBCache>");
            }

            Elements nodeDatas = nodeDataList.getChildElements("Data");

            // A DataList with no Data children leaves the result null, the same as an error reply.
            if (nodeDatas != null && nodeDatas.size() > 0)
            {
                vectRows = new Vector(nodeDatas.size());

                Vector vectRow;
                Element nodeValue;
                for (int iRow = 0; iRow < nodeDatas.size(); iRow++)
                {
                    vectRow = new Vector(iColCount);

                    for (int iCol = 0; iCol < iColCount; iCol++)
                    {
                        nodeValue = nodeDatas.get(iRow).getFirstChildElement(
                                "Value" + (iCol + 1));

                        if (nodeValue != null)
                        {
                            vectRow.add(nodeValue.getValue());
                        }
                        else
                            vectRow.add("");
                    }
                    vectRows.add(vectRow);
                }
            }
        }

        return vectRows;
    }
}
