// Stand-in for the EC server's generic DAO web model.
package com.ec.eccommon.genericmodel.model.web;

import com.ec.eccommon.dao.model.ejb.util.DAOUtil;
import com.ec.eccore.model.AbstractWebModel;
import com.ec.eccore.model.DocumentModel;
import com.ec.eccore.util.sql.ConnectionFactory;
import com.ec.eccore.util.xml.XMLFormatHelper;
import com.ec.eccore.util.xml.XMLResolveArgs;
import com.ec.eccore.view.web.ViewEventException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Configuration: arg daoQueryXml (value = query XML text; nested args NAME replace $NAME$ in it)
 * and optional arg xmlMerge (value = layout XML text whose class and property attributes are
 * merged onto the answer's matching class and property elements).
 */
public class GenericDaoModel extends AbstractWebModel implements DocumentModel {
    @Override
    public Document toDocument() throws ViewEventException {
        try {
            Element queryArg = arg("daoQueryXml");
            if (queryArg == null) {
                throw new IllegalStateException("No daoQueryXml configured");
            }
            Map<String, Object> arguments = new HashMap<>();
            for (Element nested : queryArg.elements("arg")) {
                arguments.put("$" + nested.attributeValue("name") + "$", new XMLResolveArgs().resolveArgumentValue(nested, getViewEvent()));
            }
            XMLFormatHelper query = new XMLFormatHelper(DocumentHelper.parseText(queryArg.attributeValue("value")));
            query.replaceArguments(arguments);
            Document answer;
            try (Connection connection = ConnectionFactory.getConnection()) {
                answer = DAOUtil.getDAO().getObjects(query.getDocument(), connection);
            }
            Element layoutArg = arg("xmlMerge");
            if (layoutArg != null) {
                merge(DocumentHelper.parseText(layoutArg.attributeValue("value")), answer);
            }
            return answer;
        } catch (Exception e) {
            throw new ViewEventException("Cannot query EC data: " + e.getMessage(), e);
        }
    }

    private Element arg(String name) {
        return getConfiguration() == null ? null : (Element) getConfiguration().selectSingleNode("arg[@name='" + name + "']");
    }

    private static void merge(Document layout, Document answer) {
        for (Node node : layout.selectNodes("//class")) {
            Element layoutClass = (Element) node;
            for (Element answerClass : answer.getRootElement().elements("class")) {
                if (answerClass.attributeValue("name").equalsIgnoreCase(layoutClass.attributeValue("name"))) {
                    layoutClass.attributes().forEach(a -> answerClass.addAttribute(a.getName(), a.getValue()));
                    for (Element layoutProperty : layoutClass.elements("property")) {
                        for (Element answerProperty : answerClass.elements("property")) {
                            if (answerProperty.attributeValue("name").equalsIgnoreCase(layoutProperty.attributeValue("name"))) {
                                layoutProperty.attributes().forEach(a -> answerProperty.addAttribute(a.getName(), a.getValue()));
                            }
                        }
                    }
                }
            }
        }
    }
}
