/*
 * Base for classes that read EC data through the EC DAO. A subclass builds a query document,
 * either from an XML resource or with the static getQuery builders. query() then substitutes
 * placeholders, runs the document through the DAO on the connection given at construction, and
 * loads the result into a ScreenDom. The constructor's functional object id is injected into every
 * query as the $FUNCTIONAL_OBJECT_ID$ argument.
 */
package com.ec.bpm.ec.infrastructure.data;

import com.ec.bpm.BpmException;
import com.ec.bpm.util.Dates;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.model.Pair;
import com.ec.bpm.util.ui.energyx.dom.ScreenDom;
import com.ec.eccommon.dao.model.ejb.util.DAO;
import com.ec.eccommon.dao.model.ejb.util.DAOUtil;
import com.ec.eccore.util.xml.XMLFormatHelper;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.time.ZonedDateTime;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.io.SAXReader;

public abstract class EcDaoDataProvider {
    protected static final Logger logger = Logger.getLogger(EcDaoDataProvider.class);
    private Connection connection;
    private DAO dao;
    private String functionalObjectId;

    /**
     * Both arguments are checked before the DAO lookup. A NamingException from DAOUtil.getDAO() is
     * rethrown as BpmException, so construction fails rather than leaving dao null.
     */
    public EcDaoDataProvider(Connection connection, String functionalObjectId) {
        Guard.argNotNull("connection", connection);
        Guard.argNotEmpty("functionalObjectId", functionalObjectId);

        this.connection = connection;
        this.functionalObjectId = functionalObjectId;

        try {
            dao = DAOUtil.getDAO();
        } catch (NamingException e) {
            throw new BpmException("Cannot obtain EC DAO object", e);
        }
    }


    protected ScreenDom query(String xmlFile, PropertyAccessor params) {
        // The path resolves relative to the concrete subclass's package unless it starts with "/".
        InputStream xmlStream = this.getClass().getResourceAsStream(xmlFile);
        if (xmlStream == null) throw new BpmException("Cannot find query file on path '" + xmlFile + "'");

        SAXReader reader = new SAXReader();

        try {
            // Turning this off stops the reader from fetching a DTD named in the query file. If
            // the parser rejects the feature, reading continues with only a warning.
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (Exception e) {
            logger.warn("Unable to turn off loading of external DTD" + e);
        }

        reader.setMergeAdjacentText(true);
        reader.setStripWhitespaceText(true);

        Document oriQuery = null;
        try (xmlStream) {
            oriQuery = reader.read(xmlStream);
        } catch (DocumentException | IOException e) {
            throw new BpmException("Cannot read query file '" + xmlFile + "'", e);
        }

        // Any failure from the document overload, including its own BpmException, is wrapped again
        // so that the message names the query file.
        try {
            return query(oriQuery, params);
        } catch (Exception e) {
            throw new BpmException("Cannot load data from EC DAO with query file '" + xmlFile + "'", e);
        }
    }

    protected ScreenDom query(Document oriQuery, PropertyAccessor params) {
        XMLFormatHelper queryHelper = new XMLFormatHelper(oriQuery);

        // The key matches the placeholder text getQuery writes into <functionalobject>, so
        // replaceArguments puts the id there. It must be set before toMap() is taken.
        params.set("$FUNCTIONAL_OBJECT_ID$", functionalObjectId);
        queryHelper.replaceArguments(params.toMap());

        Document objects = null;
        try {
            // The DAO runs on the constructor's connection; this class neither commits nor closes
            // it.
            objects = dao.getObjects(queryHelper.getDocument(), connection);
        } catch (Exception e) {
            throw new BpmException("Cannot load data from EC DAO with query", e);
        }

        ScreenDom screenDom = new ScreenDom();
        screenDom.load(objects);

        return screenDom;
    }


    protected static Document getQueryForAll(String ecClassName, boolean appendRecordStatus) {
        return getQuery(ecClassName, appendRecordStatus, Collections.emptyList(), Collections.emptyList(), PropertyAccessor.empty(), null, null);
    }

    protected static Document getQueryForId(String ecClassName, boolean appendRecordStatus, Collection<String> properties, String objectId, ZonedDateTime version) {
        return getQuery(ecClassName, appendRecordStatus, properties, Collections.emptyList(), PropertyAccessor.build("OBJECT_ID", objectId), null, version);
    }

    /**
     * This overload uses the same object filter, but the date range goes into <fromdate>/<todate>
     * of the query header instead of an SQL where clause.
     */
    protected static Document getQueryForId(String ecClassName, boolean appendRecordStatus, Collection<String> properties, String objectId, Pair<ZonedDateTime, ZonedDateTime> dateRange) {
        return getQuery(ecClassName, appendRecordStatus, properties, Collections.emptyList(), PropertyAccessor.build("OBJECT_ID", objectId), dateRange, null);
    }

    /**
     * Builds the DAO request as text and then parses it. For example, class "C", properties
     * ["CODE"] and values OBJECT_ID="42" give <class name="C"><property name="CODE"/></class> and
     * <object name="C"><property name="OBJECT_ID" datavalue="42" operator="="/></object>. The
     * <sort> element is left empty when no sort properties are given.
     */
    protected static Document getQuery(String ecClassName, boolean appendRecordStatus, Collection<String> properties, Collection<String> sortByProperties, PropertyAccessor propertyValues, Pair<ZonedDateTime, ZonedDateTime> dateRange, ZonedDateTime version) {
        final StringBuilder query = new StringBuilder("<data>");

        query.append("<query>");
            query.append("<recordstatus>" + appendRecordStatus + "</recordstatus>");
            query.append("<functionalobject>$FUNCTIONAL_OBJECT_ID$</functionalobject>");
            if(dateRange != null) {
                query.append("<fromdate>" + Dates.getLongIso(Dates.asDate(dateRange.first().toInstant())) + "</fromdate>");
                query.append("<todate>" + Dates.getLongIso(Dates.asDate(dateRange.second().toInstant())) + "</todate>");
            }
        query.append("</query>");

        query.append("<class name=\"" + ecClassName + "\">");
        for (String p : properties)
            query.append("<property name=\"" + p + "\"/>");
        query.append("</class>");

        query.append("<object name=\"" + ecClassName + "\">");
        for (Pair<String, Object> p : propertyValues) {
            String operator;
            String value;
            // A List value becomes an in-filter. ["a","b"] is formatted per element with '%s' and
            // joined with commas, giving datavalue="('a','b')" and operator "in". Any other value
            // uses its toString() with "=".
            if(p.second() instanceof List) {
                operator = "in";
                value =  "(" + Strings.join((Iterable<?>)p.second(), ",", "'%s'") + ")";
            } else {
                operator = "=";
                value = p.second().toString();
            }

            query.append("<property name=\"" + p.first() + "\" datavalue=\"" + value + "\" operator=\"" + operator + "\"/>");
        }
        if(version != null) {
            query.append("<sql>");
                query.append("<where>");
                    final String versionStr = Dates.getLongIso(Dates.asDate(version.toInstant()));
                    // The signs are written as &lt; and &gt; because the whole string is parsed as
                    // XML below. The clause keeps rows whose DAYTIME is at or before the version
                    // and whose END_DATE is null or after it.
                    query.append("DAYTIME &lt;= to_date('" + versionStr + "','YYYY-MM-DD\"T\"HH24:MI:SS')");
                    query.append("    AND (END_DATE IS NULL OR END_DATE &gt; to_date('" + versionStr + "','YYYY-MM-DD\"T\"HH24:MI:SS'))");
                query.append("</where>");
            query.append("</sql>");
        }
        query.append("</object>");

        query.append("<sort name=\"" + ecClassName + "\">");
        for (String p : sortByProperties)
            query.append("<property name=\"" + p + "\"/>");
        query.append("</sort>");

        query.append("</data>");

        Document document = null;
        try {
            // Parsing here turns malformed generated text into a BpmException at build time,
            // before the DAO sees it.
            document = DocumentHelper.parseText(query.toString());
        } catch (DocumentException e) {
            throw new BpmException("Failed to generate EC query xml", e);
        }

        return document;
    }
}
