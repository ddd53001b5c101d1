// Stand-in for the app's .NET web service (mahila_samvad_app_webservice/webservice.asmx) and its
// SQL Server database, neither of which can be had here: a small SOAP 1.1 server on 127.0.0.1 that
// runs each query for real on HSQLDB (SQL Server syntax mode, catalog CP, schema DBO), loaded with
// the schema that ships in src/main/sql. send_sms stands in for the SMS gateway.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebServiceStandIn {
    public static final String PATH = "/mahila_samvad_app_webservice/webservice.asmx";
    private static final AtomicInteger DATABASES = new AtomicInteger();
    // convert(varchar(n), x, 105) and convert(varchar(n), x, 23), which HSQLDB lacks
    private static final Pattern CONVERT = Pattern.compile(
            "convert\\s*\\(\\s*varchar\\s*\\(\\s*\\d+\\s*\\)\\s*,\\s*([\\w.]+)\\s*,\\s*(105|23)\\s*\\)", Pattern.CASE_INSENSITIVE);
    private static final Pattern STATEMENT_START = Pattern.compile("(?i)(insert|update|delete)\\b");

    private final Connection db;
    private final HttpServer server;

    public WebServiceStandIn() throws Exception {
        db = DriverManager.getConnection("jdbc:hsqldb:mem:ms" + DATABASES.incrementAndGet() + ";sql.syntax_mss=true", "SA", "");
        try (Statement st = db.createStatement()) {
            st.execute("ALTER CATALOG PUBLIC RENAME TO CP");
            st.execute("ALTER SCHEMA PUBLIC RENAME TO DBO");
        }
        try (InputStream in = WebServiceStandIn.class.getResourceAsStream("/schema.sql")) {
            runScript(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() throws SQLException {
        server.stop(0);
        try (Statement st = db.createStatement()) {
            st.execute("SHUTDOWN");
        }
    }

    /** Runs statements separated by ';' at the ends of lines; lines starting with -- are comments. */
    public synchronized void runScript(String script) throws SQLException {
        try (Statement st = db.createStatement()) {
            for (String sql : script.replaceAll("(?m)^\\s*--.*$", "").split(";\\s*(\\r?\\n|$)")) {
                if (sql.trim().length() > 0) {
                    st.execute(sql);
                }
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String answer;
        int status = 200;
        try {
            Element call = null;
            Node body = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()))
                    .getDocumentElement().getFirstChild();
            for (Node n = body.getFirstChild(); n != null && call == null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    call = (Element) n;
                }
            }
            Map<String, String> args = new LinkedHashMap<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                args.put(n.getNodeName(), n.getTextContent());
            }
            String method = call.getNodeName();
            String result = answer(method, args);
            answer = "<" + method + "Response xmlns=\"" + call.getAttribute("xmlns") + "\"><" + method + "Result>"
                    + escape(result) + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            answer = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e)) + "</faultstring></soap:Fault>";
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String method, Map<String, String> args) {
        if (method.equals("send_sms")) {
            String[] sms = args.get("str").split("__", 2);
            System.out.println("SMS to " + sms[0] + ": " + (sms.length > 1 ? sms[1] : ""));
            return "1";
        }
        List<String> values = new ArrayList<>();
        for (int i = 1; args.containsKey("p" + i); i++) {
            values.add(args.get("p" + i));
        }
        switch (method) {
            case "save_record_sql":
                return save(args.get("qry"), values);
            case "get_all_records_sql":
                return query(args.get("qry"), values, ":::", Integer.MAX_VALUE, Integer.MAX_VALUE);
            case "get_one_row_sql":
                return query(args.get("qry"), values, "", 1, Integer.MAX_VALUE);
            case "get_one_record_sql":
                return query(args.get("qry"), values, "", 1, 1);
            default:
                throw new IllegalArgumentException("No such method: " + method);
        }
    }

    private synchronized String query(String qry, List<String> values, String rowSeparator, int maxRows, int maxColumns) {
        StringBuilder sb = new StringBuilder();
        try (PreparedStatement ps = prepare(convert(qry), values.iterator()); ResultSet rs = ps.executeQuery()) {
            int columns = Math.min(maxColumns, rs.getMetaData().getColumnCount());
            for (int row = 0; row < maxRows && rs.next(); row++) {
                sb.append(row > 0 ? rowSeparator : "");
                for (int c = 1; c <= columns; c++) {
                    String v = rs.getString(c);
                    sb.append(c > 1 ? "__" : "").append(v == null ? "" : v);
                }
            }
            return sb.toString();
        } catch (SQLException e) {
            return e.getMessage();
        }
    }

    /** Runs a batch of statements, with or without separators, as one; answers the rows changed. */
    private synchronized String save(String qry, List<String> values) {
        Iterator<String> it = values.iterator();
        int total = 0;
        try {
            db.setAutoCommit(false);
            for (String sql : split_batch(convert(qry))) {
                try (PreparedStatement ps = prepare(sql, it)) {
                    total += ps.executeUpdate();
                }
            }
            db.commit();
            return String.valueOf(total);
        } catch (SQLException e) {
            try {
                db.rollback();
            } catch (SQLException ignored) {
            }
            return e.getMessage();
        } finally {
            try {
                db.setAutoCommit(true);
            } catch (SQLException ignored) {
            }
        }
    }

    private PreparedStatement prepare(String sql, Iterator<String> values) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        int marks = ps.getParameterMetaData().getParameterCount();
        for (int i = 1; i <= marks; i++) {
            ps.setString(i, values.hasNext() ? values.next() : null);
        }
        return ps;
    }

    private static String convert(String qry) {
        Matcher m = CONVERT.matcher(qry);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Only styles 105 and 23 whose argument is a bare or dotted name are rewritten, to the
            // dd-mm-yyyy and yyyy-mm-dd text that SQL Server gives for them, and the varchar
            // length is dropped, so no truncation happens; any other CONVERT reaches HSQLDB
            // unchanged.
            m.appendReplacement(sb, "TO_CHAR(" + m.group(1) + ",'" + (m.group(2).equals("105") ? "DD-MM-YYYY" : "YYYY-MM-DD") + "')");
        }
        return m.appendTail(sb).toString();
    }

    /** Splits before each insert, update or delete (and at ';') that stands outside a quoted literal. */
    static List<String> split_batch(String qry) {
        List<String> out = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        // SQL Server runs a batch of several statements sent as one command, while each prepared
        // statement here holds one, so the text is split; only an insert, update or delete start
        // or a ';' splits it, so a statement of another kind stays joined to the one before it.
        for (int i = 0; i <= qry.length(); i++) {
            char c = i < qry.length() ? qry.charAt(i) : ';';
            if (c == '\'') {
                quoted = !quoted;
            }
            boolean boundary = !quoted && (c == ';' || (i > 0 && !Character.isLetterOrDigit(qry.charAt(i - 1)) && qry.charAt(i - 1) != '_'
                    && STATEMENT_START.matcher(qry).region(i, qry.length()).lookingAt()));
            if (boundary) {
                if (qry.substring(start, i).trim().length() > 0) {
                    out.add(qry.substring(start, i).trim());
                }
                start = c == ';' ? i + 1 : i;
            }
        }
        return out;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
