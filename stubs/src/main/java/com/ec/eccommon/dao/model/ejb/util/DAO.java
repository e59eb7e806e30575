// Stand-in for the EC server's generic DAO, which answers data XML queries from EC classes (tables).
package com.ec.eccommon.dao.model.ejb.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Query: data/query (recordstatus, functionalobject, fromdate, todate on DAYTIME), data/class
 * (the properties to return; none = all), data/object (property filters, operator "=" or "in",
 * and sql/where appended as given), data/sort. Class = table, property = column.
 * Answer: data (attribute functionalobject), its class element, one object element per row.
 */
public class DAO {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern QUOTED = Pattern.compile("'((?:[^']|'')*)'");

    public Document getObjects(Document query, Connection connection) throws Exception {
        Element data = query.getRootElement();
        Element q = data.element("query");
        Element objectEl = data.element("object");
        String table = identifier(data.element("class").attributeValue("name"));
        List<String> columns = names(data.element("class"));
        if (!columns.isEmpty() && q != null && Boolean.parseBoolean(q.elementTextTrim("recordstatus"))
                && columns.stream().noneMatch("RECORD_STATUS"::equalsIgnoreCase)) {
            columns.add("RECORD_STATUS");
        }

        StringBuilder sql = new StringBuilder("SELECT ").append(columns.isEmpty() ? "*" : String.join(", ", columns))
                .append(" FROM ").append(table).append(" WHERE 1 = 1");
        List<Object> values = new ArrayList<>();
        if (objectEl != null) {
            for (Element p : objectEl.elements("property")) {
                String column = identifier(p.attributeValue("name"));
                String value = p.attributeValue("datavalue");
                String operator = p.attributeValue("operator", "=").trim();
                if (operator.equals("=")) {
                    sql.append(" AND ").append(column).append(" = ?");
                    values.add(value);
                } else if (operator.equalsIgnoreCase("in")) {
                    List<String> items = new ArrayList<>();
                    for (Matcher m = QUOTED.matcher(value); m.find(); ) {
                        items.add(m.group(1).replace("''", "'"));
                    }
                    sql.append(" AND ").append(items.isEmpty() ? "1 = 0" : column + " IN (" + "?, ".repeat(items.size() - 1) + "?)");
                    values.addAll(items);
                } else {
                    throw new IllegalArgumentException("Unsupported operator '" + operator + "'");
                }
            }
            String where = objectEl.element("sql") == null ? null : objectEl.element("sql").elementTextTrim("where");
            if (where != null && !where.isEmpty()) {
                sql.append(" AND (").append(where).append(")");
            }
        }
        if (q != null && q.element("fromdate") != null) {
            sql.append(" AND DAYTIME >= ?");
            values.add(Timestamp.valueOf(LocalDateTime.parse(q.elementTextTrim("fromdate"))));
        }
        if (q != null && q.element("todate") != null) {
            sql.append(" AND DAYTIME < ?");
            values.add(Timestamp.valueOf(LocalDateTime.parse(q.elementTextTrim("todate"))));
        }
        List<String> sort = names(data.element("sort"));
        if (!sort.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", sort));
        }

        Document answer = DocumentHelper.createDocument();
        Element root = answer.addElement("data");
        root.addAttribute("functionalobject", q == null ? null : q.elementTextTrim("functionalobject"));
        try (PreparedStatement s = connection.prepareStatement(sql.toString())) {
            for (int i = 0; i < values.size(); i++) {
                s.setObject(i + 1, values.get(i));
            }
            try (ResultSet rs = s.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                List<String> names = new ArrayList<>();
                Element classEl = root.addElement("class").addAttribute("name", table);
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    names.add(columns.isEmpty() ? md.getColumnLabel(i) : columns.get(i - 1));
                    classEl.addElement("property").addAttribute("name", names.get(i - 1));
                }
                while (rs.next()) {
                    Element o = root.addElement("object").addAttribute("name", table);
                    for (int i = 1; i <= names.size(); i++) {
                        o.addElement("property").addAttribute("name", names.get(i - 1)).addAttribute("datavalue", text(rs, md, i));
                    }
                }
            }
        }
        return answer;
    }

    private static String text(ResultSet rs, ResultSetMetaData md, int i) throws Exception {
        int type = md.getColumnType(i);
        if (type == Types.DATE || type == Types.TIMESTAMP) {
            Timestamp t = rs.getTimestamp(i);
            return t == null ? null : ISO.format(t.toLocalDateTime());
        }
        return rs.getString(i);
    }

    private static List<String> names(Element element) {
        List<String> names = new ArrayList<>();
        if (element != null) {
            for (Element p : element.elements("property")) {
                names.add(identifier(p.attributeValue("name")));
            }
        }
        return names;
    }

    private static String identifier(String name) {
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_$#]*")) {
            throw new IllegalArgumentException("Not a plain identifier: '" + name + "'");
        }
        return name;
    }
}
