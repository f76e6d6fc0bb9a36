// Stand-in for the workflow server's OA_ExecuteQuery (part of wfstub): runs the call's query on the cabinet's
// database, here an in-memory H2 database loaded at the stand-in's start from <wfstub.data>/query.sql. NGDBServlet's
// call (the query in <QueryString>) gets the rows as <DataList Columns="n"><Data><Value1>..; the form engine's
// (WDVFormPickListView.CFExecuteQuery, the query in <Query>) as a table of <th> and <tr><td> rows. A statement that is
// not a query, or that fails, gets an error reply.
package wfstub;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class QueryHandler implements WFStubHandler
{
    private final Connection db;

    public QueryHandler()
    {
        try
        {
            db = DriverManager.getConnection("jdbc:h2:mem:");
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
        String query = AdminHandler.un(call.val(dataList ? "QueryString" : "Query"));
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
}
