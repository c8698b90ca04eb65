package com.drarinor.cryptoadmin.appserver.ejb;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *   Helper class that provides all DB interface functionality.
 *
 */
public class DB {

    //   database connection
    Connection con;

    //   SQL statement
    Statement stmt;

    /**
     * Creates a new InitialContext and looks up the DataSource on every call; the connection it
     * returns is not stored, so the caller owns and must close it, unlike setConnection which
     * keeps it in con.
     */
    public Connection  getConnection()
        throws NamingException, SQLException {
        InitialContext ctx = new InitialContext();
        DataSource ds = (DataSource) ctx.lookup("java:/DrariNor/1");
        return ds.getConnection();
    }

    public void setConnection() throws NamingException, SQLException {
        this.con = getConnection();
    }

    public Statement getStatement() throws SQLException {
        return this.con.createStatement();
    }

    public Statement getStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return this.con.createStatement(resultSetType, resultSetConcurrency);
    }
    
    public void closeConnection() throws SQLException {
        con.close();
    }

    /**
     * Does not close the Statement; the returned ResultSet belongs to it and is only usable while
     * the caller keeps the Statement open.
     */
    public ResultSet executeQuery(String sql, Statement s)
        throws NamingException, SQLException {
        return s.executeQuery(sql);
    }


    /**
     * For a row with columns ID=7 and NAME=x the result is
     * "<rowset><row><id><![CDATA[7]]></id><name><![CDATA[x]]></name></row></rowset>"; an empty
     * result gives "<rowset></rowset>".
     */
    public String executeXmlQuery(String sql)
        throws NamingException, SQLException {
        
        Statement stmt = con.createStatement();
        ResultSet rs = null;
        String result;
        try {
            rs = executeQuery(sql, stmt);
            result = formatXmlQuery(rs);
        } finally {
            stmt.close();
            if (rs != null) rs.close();
        }
        return result;
    }

    public String formatXmlQuery(ResultSet rows)
        throws SQLException {

        StringBuffer xml = new StringBuffer(1000);
        xml.append("<rowset>");
        
        while (rows.next()) {
            xml.append(formatXmlRow(rows));
        }
            
        xml.append("</rowset>");
        return xml.toString();
    }
    
    public static String formatXmlRow(ResultSet rs)
        throws SQLException {

        ResultSetMetaData rsmd = rs.getMetaData();
        int columns = rsmd.getColumnCount();
        StringBuffer sb = new StringBuffer(500);
        sb.append("<row>");
        
        // Sized columns+1 so index i matches the 1-based JDBC column number; slot 0 stays unused.
        String[] columnNames = new String[columns+1];
        
        for(int i=1; i<columns+1 ; i++) {
            columnNames[i] = rsmd.getColumnName(i).toLowerCase();
        }
            
        for (int i = 1; i < columns+1; i++) {
            // Write the data associated with this row; ccproperties is written as raw XML
            sb.append("<").append(columnNames[i]).append(">");
            if(!columnNames[i].equalsIgnoreCase("ccproperties"))
                sb.append("<![CDATA[");
            // A SQL NULL comes back as a null String, which StringBuffer appends as the text
            // "null".
            sb.append(rs.getString(i));
            
            if(!columnNames[i].equalsIgnoreCase("ccproperties"))
                sb.append("]]>");
            
            sb.append("</").append(columnNames[i]).append(">");
        }
        sb.append("</row>");
        return sb.toString();
    }
    
    /**
     * Same flow as executeXmlQuery, but formatXrow names each element table.column from the result
     * set metadata and wraps every value, ccproperties included, in CDATA.
     */
    public String executeXQuery(String sqlQuery)
        throws NamingException, SQLException {
        
        Statement stmt = con.createStatement();
        ResultSet rs = null;
        String xml;
        try {
            rs = executeQuery(sqlQuery, stmt);
            xml = formatXquery(rs);
        } finally {
            if (rs != null) rs.close();
            stmt.close();
        }
        return xml;
    }

    public String executeXQuery(String sqlClause1, String sqlQuery1,
                                String sqlClause2, String sqlQuery2)
        throws NamingException, SQLException {
        
        // Both queries run on separate statements on the same connection so their result sets stay
        // open together while rows are paired.
        Statement stmt = con.createStatement();
        ResultSet rs = executeQuery(sqlQuery1, stmt);
        
        Statement stmt1 = con.createStatement();
        ResultSet rs1 = executeQuery(sqlQuery2, stmt1);
        
        String xml = formatXquery(sqlClause1, rs, sqlClause2, rs1);
        rs.close();
        stmt.close();
        rs1.close();
        stmt1.close();
        return xml;
    }

    public String formatXquery(ResultSet rows)
        throws SQLException {
        
        StringBuffer xml = new StringBuffer();
        xml.append("<rowset>");
        while (rows.next()) {
            xml.append(formatXrow(rows));
        }
        
        xml.append("</rowset>");
        return xml.toString();
    }    

    public String formatXquery(String sql1, ResultSet rows1, String sql2,
                               ResultSet rows2)
        throws SQLException {
        
        StringBuffer xml = new StringBuffer();
        xml.append("<rowset>");
        // Rows are paired by position and the loop stops once either set runs out, so 3 rows
        // against 5 give 3 row elements.
        while (rows1.next() && rows2.next()) {
            xml.append(formatXrow(sql1, rows1, sql2, rows2));
        }
        
        xml.append("</rowset>");
        return xml.toString();
    }
    
    public String formatXrow(ResultSet rs)
        throws SQLException {
        
        String tableName;
        String columnName;
        
        ResultSetMetaData rsmd = rs.getMetaData();
        int columns = rsmd.getColumnCount();
        StringBuffer sb = new StringBuffer(100);
        sb.append("<row>");
        
        for (int i = 1; i < columns+1; i++) {

            // A column ID from table ORDERS gives the element <orders.id>.
            tableName = rsmd.getTableName(i).toLowerCase();
            columnName = rsmd.getColumnName(i).toLowerCase();

            // Write the data associated with this row
            sb.append("<").append(tableName).append(".").append(columnName).append("><![CDATA[");
            sb.append(rs.getString(i));
            sb.append("]]></").append(tableName).append(".").append(columnName).append(">");
        }
        sb.append("</row>");
        return sb.toString();
    }

    /**
     * sql1 and sql2 serve only as element name prefixes, not as queries: sql1 "Users" with column
     * "ID" gives <users.id>. Each output row holds every column of rs1 followed by every column of
     * rs2.
     */
    public String formatXrow(String sql1, ResultSet rs1, String sql2,
                             ResultSet rs2)
        throws SQLException {

        ResultSetMetaData rsmd = rs1.getMetaData();
        int columns = rsmd.getColumnCount();
        
        ResultSetMetaData rsmd1 = rs2.getMetaData();
        int columns1 = rsmd1.getColumnCount();
        
        StringBuffer sb = new StringBuffer(100);
        sb.append("<row>");
        
        for (int i = 1; i < columns+1; i++) {
            // Write the data associated with this row
            sb.append("<").append(sql1.toLowerCase()).append(".").append(rsmd.getColumnName(i).toLowerCase()).append("><![CDATA[");
            sb.append(rs1.getString(i));
            sb.append("]]></").append(sql1.toLowerCase()).append(".").append(rsmd.getColumnName(i).toLowerCase()).append(">");
        }

        for (int i = 1; i < columns1+1; i++) {
            // Write the data associated with this row
            sb.append("<").append(sql2.toLowerCase()).append(".").append(rsmd1.getColumnName(i).toLowerCase()).append("><![CDATA[");
            sb.append(rs2.getString(i));
            sb.append("]]></").append(sql2.toLowerCase()).append(".").append(rsmd1.getColumnName(i).toLowerCase()).append(">");
        }
        
        sb.append("</row>");
        return sb.toString();
    }

    /**
     * Returns the JDBC update count and closes its Statement on both the success and failure
     * paths.
     */
    public int executeUpdate(String sql) throws SQLException {
        int result = 0;
        Statement s = con.createStatement();
        
        // The bytes are written and read back as ISO-8859-1, one char per byte, so "é" stays
        // one char on any platform.
        byte[] utf8 = sql.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        String newSql = null;
        
        try {
            newSql = new String(utf8, "ISO-8859-1");
        }catch(UnsupportedEncodingException e) {
            System.out.println(e.getMessage());
        }
        
        try {
            result =  s.executeUpdate(newSql);
        } catch (SQLException e) {
            s.close();
            throw e;
        }

        if (sql.indexOf("delete")>= 0) {
            s.close();
            return result;
        } 
        s.close();
        return result;
    }

    /**
     * Treats each child node of the root element as one statement whose first child's text is the
     * SQL. It uses a fresh DB with its own connection rather than this instance's con, so
     * setConnection is not needed here; the helper connection is closed in finally, and the first
     * failing statement ends the loop so later ones are not run.
     */
    public void executeSql(Document xsql) throws NamingException, SQLException {
        Node root = xsql.getDocumentElement();
        // normalize merges adjacent text nodes, so each statement's SQL is read as a single first
        // child.
        root.normalize();
        NodeList nl = root.getChildNodes();
        if (nl != null) {
            DB helper = new DB();
            helper.setConnection();
            try {
                for(int i=0; i < nl.getLength(); i++) {
                    //   executeUpdate for each statement in the xsql
                    helper.executeUpdate(nl.item(i).getFirstChild().getNodeValue());
                }
            } finally {
                helper.closeConnection();
            }
            
        }
    }

    /**
     * Parses by running an identity Transformer from the string into a DOMResult wrapped around an
     * empty Document from the builder, so the returned Document holds the parsed tree; malformed
     * XML surfaces as a TransformerException.
     */
    public Document toDocument(String xml)
        throws ParserConfigurationException, TransformerException {
        
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        
        StreamSource source = new StreamSource(new StringReader(xml));
        
        Document doc = builder.newDocument();
        DOMResult result = new DOMResult(doc);
        
        TransformerFactory tf = TransformerFactory.newInstance();
        // keep the parser from fetching external entities and DTDs
        tf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        Transformer xformer = tf.newTransformer();
        xformer.transform(source, result);
        
        return doc;
    }
}
