// Stand-in for the workflow server's OA_ExecuteQuery (part of wfstub): runs the call's query on the cabinet's
// database, here an in-memory H2 database loaded at the stand-in's start from <wfstub.data>/query.sql. NGDBServlet's
// call (the query in <QueryString>) gets the rows as <DataList Columns="n"><Data><Value1>..; the form engine's
// (WDVFormPickListView.CFExecuteQuery, the query in <Query>) as a table of <th> and <tr><td> rows. A statement that is
// not a query, or that fails, gets an error reply.
package wfstub;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

public class QueryHandler implements WFStubHandler
{
    private final Connection db;

    public QueryHandler()
    {
        try
        {
            // H2 from the build's classpath, else from the local Maven repository (the stand-in's main runs on the classes alone)
            File jar = new File(System.getProperty("maven.repo.local", System.getProperty("user.home") + "/.m2/repository"),
                "com/h2database/h2/2.2.224/h2-2.2.224.jar");
            ClassLoader cl = new URLClassLoader(new URL[] { jar.toURI().toURL() }, QueryHandler.class.getClassLoader());
            Driver d = (Driver) Class.forName("org.h2.Driver", true, cl).getDeclaredConstructor().newInstance();
            db = d.connect("jdbc:h2:mem:", new Properties());
            try (Statement st = db.createStatement())
            {
                st.execute("RUNSCRIPT FROM '" + new File(System.getProperty("wfstub.data", "stubs/data"), "query.sql").getAbsolutePath() + "'");
            }
        }
        catch (Exception e)
        {
            throw new IllegalStateException("wfstub: the query database did not start: " + e, e);
        }
    }

    public String[] options()
    {
        return new String[] { "OA_ExecuteQuery" };
    }

    public synchronized String handle(WFStubCall call, WFStubStore store) throws Exception
    {
        if (store.session(call.val("UserDBId")) == null)
            return call.error(11, 0, "Invalid session", "The session is not valid.");
        boolean dataList = call.xml.contains("<QueryString>");
        String query = unesc(call.val(dataList ? "QueryString" : "Query"));
        StringBuilder rows = new StringBuilder();
        int n = 0, cols;
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(query))
        {
            cols = rs.getMetaData().getColumnCount();
            if (!dataList)
            {
                rows.append("<th>");
                for (int c = 1; c <= cols; c++)
                    rows.append("<td>").append(WFStubCall.esc(rs.getMetaData().getColumnLabel(c))).append("</td>");
                rows.append("</th>");
            }
            for (; rs.next(); n++)
            {
                rows.append(dataList ? "<Data>" : "<tr>");
                for (int c = 1; c <= cols; c++)
                {
                    String v = WFStubCall.esc(rs.getString(c));
                    rows.append(dataList ? "<Value" + c + ">" + v + "</Value" + c + ">" : "<td>" + v + "</td>");
                }
                rows.append(dataList ? "</Data>" : "</tr>");
            }
        }
        catch (java.sql.SQLException e)
        {
            return call.error(400, e.getErrorCode(), "Query failed", e.getMessage());
        }
        return call.ok("<Exception><MainCode>0</MainCode></Exception>" + (dataList
            ? "<DataList Columns=\"" + cols + "\">" + rows + "</DataList>"
            : "<Results>" + rows + "</Results><TotalNoOfRecords>" + n + "</TotalNoOfRecords>"));
    }

    private static String unesc(String s)
    {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
