// Stand-in for the workflow server's database: the in-memory records of the stand-in workflow server (wfstub),
// loaded at start from the users file and the cabinet data file, then created and changed by the calls.
package wfstub;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Records kept in memory, by table name: each record is a map of field name to text, in insertion order.
 * Tables loaded at start: "user" (users file: name, password, index, personalName, admin, rights records),
 * "cabinet", "process", "activity", "queue", "variable" (cabinet data file: one record per element, its
 * attributes as fields, plus the id of the enclosing process as ProcessDefId). Handlers add their own tables.
 * "session": one record per connected session (SessionId, UserName, UserIndex).
 */
public class WFStubStore
{
    private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    /** A table's records (created empty on first use); lock the store while changing or walking it. */
    public synchronized List<Map<String, String>> table(String name)
    {
        List<Map<String, String>> t = tables.get(name);
        if (t == null)
        {
            t = Collections.synchronizedList(new ArrayList<Map<String, String>>());
            tables.put(name, t);
        }
        return t;
    }

    /** Adds a record to a table and returns it. */
    public Map<String, String> add(String table, Map<String, String> rec)
    {
        table(table).add(rec);
        return rec;
    }

    /** The first record of the table whose field equals value (case-insensitively), or null. */
    public Map<String, String> find(String table, String field, String value)
    {
        synchronized (table(table))
        {
            for (Map<String, String> r : table(table))
                if (value != null && value.equalsIgnoreCase(r.get(field)))
                    return r;
        }
        return null;
    }

    /** Every record of the table whose field equals value (case-insensitively). */
    public List<Map<String, String>> findAll(String table, String field, String value)
    {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        synchronized (table(table))
        {
            for (Map<String, String> r : table(table))
                if (value != null && value.equalsIgnoreCase(r.get(field)))
                    out.add(r);
        }
        return out;
    }

    /** A new number, unique in this server's run. */
    public int nextId()
    {
        return ids.incrementAndGet();
    }

    /** The session record of a session id, or null when it is not connected. */
    public Map<String, String> session(String sessionId)
    {
        return find("session", "SessionId", sessionId);
    }

    public static Map<String, String> rec(String... fieldsAndValues)
    {
        Map<String, String> r = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2)
            r.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
        return r;
    }

    /**
     * Users file: one line a user, name=password,userIndex,Personal Name,admin flag (Y/N), then the user's rights
     * records, each ObjectType:RightString (WDWLMNU the worklist menu, WDGENMNU the general menu, Document the
     * documents), kept as fields of the user record named by the object type.
     */
    public void loadUsers(File f) throws Exception
    {
        Properties p = new Properties();
        InputStream in = new FileInputStream(f);
        try { p.load(in); } finally { in.close(); }
        List<String> names = new ArrayList<String>(p.stringPropertyNames());
        Collections.sort(names);
        for (String name : names)
        {
            String[] v = p.getProperty(name).split(",", -1);
            Map<String, String> u = add("user", rec("UserName", name, "Password", v[0].trim(), "UserIndex", v.length > 1 ? v[1].trim() : String.valueOf(nextId()),
                "PersonalName", v.length > 2 ? v[2].trim() : name, "Admin", v.length > 3 ? v[3].trim() : "N"));
            for (int i = 4; i < v.length; i++)
                if (v[i].indexOf(':') > 0)
                    u.put(v[i].substring(0, v[i].indexOf(':')).trim(), v[i].substring(v[i].indexOf(':') + 1).trim());
        }
    }

    /** A user's rights record of an object type (users file), or dflt when the user has none. */
    public String rights(String userName, String objectType, String dflt)
    {
        Map<String, String> u = find("user", "UserName", userName);
        String r = u == null || objectType.isEmpty() ? null : u.get(objectType);
        return r == null ? dflt : r;
    }

    /**
     * Cabinet data file: &lt;Cabinet Name=".."&gt; holding &lt;Process&gt; elements, each holding &lt;Activity&gt;,
     * &lt;Queue&gt; and &lt;Variable&gt; elements. Every element becomes a record of the table of its lower-cased name.
     */
    public void loadCabinet(File f) throws Exception
    {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
        load(root, null);
    }

    private void load(Element e, String processId)
    {
        Map<String, String> r = new LinkedHashMap<String, String>();
        NamedNodeMap at = e.getAttributes();
        for (int i = 0; i < at.getLength(); i++)
            r.put(at.item(i).getNodeName(), at.item(i).getNodeValue());
        if (processId != null)
            r.put("ProcessDefId", processId);
        add(e.getTagName().toLowerCase(), r);
        String pid = e.getTagName().equals("Process") ? r.get("Id") : processId;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                load((Element) n, pid);
    }
}
