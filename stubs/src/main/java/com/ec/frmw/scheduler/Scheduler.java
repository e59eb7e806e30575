// Stand-in for the EC server's scheduler, which fires stored triggers (table SCHEDULE).
package com.ec.frmw.scheduler;

import com.ec.eccore.controller.ejb.BusinessController;
import com.ec.eccore.controller.event.BusinessAction;
import com.ec.eccore.controller.event.BusinessActionConfig;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.UserEventResponse;
import com.ec.eccore.controller.model.Action;
import com.ec.eccore.util.sql.ConnectionFactory;

import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jboss.security.SimplePrincipal;

public final class Scheduler {
    /** Classpath resources mapping EC action names to action classes: {@code <action name>=<class name>}. */
    public static final String ACTION_NAMES = "ec-business-actions.properties";

    private Scheduler() {
    }

    /**
     * Fires trigger scheduleNo: its action runs in BusinessController as the trigger's RUN_AS_USER,
     * with the action's args as event parameters.
     */
    public static UserEventResponse fire(long scheduleNo) {
        UserEventResponse response = new UserEventResponse();
        response.setStatusCode(2);
        UserEvent event = new UserEvent();
        try (Connection c = ConnectionFactory.getConnection();
             PreparedStatement s = c.prepareStatement("SELECT RUN_AS_USER, TRIGGER_ACTION FROM SCHEDULE WHERE SCHEDULE_NO = ?")) {
            s.setLong(1, scheduleNo);
            try (ResultSet rs = s.executeQuery()) {
                if (!rs.next()) {
                    response.setText("No schedule " + scheduleNo);
                    return response;
                }
                event.setUserPrincipal(new SimplePrincipal(rs.getString(1)));
                Element action = DocumentHelper.parseText(rs.getString(2)).getRootElement();
                Class<?> type = resolveAction(action.attributeValue("name"));
                if (type == null) {
                    response.setText("Unknown business action '" + action.attributeValue("name") + "'");
                    return response;
                }
                for (Element arg : action.elements("arg")) {
                    event.setParameterObject(arg.attributeValue("name"), arg.attributeValue("value"));
                }
                action.addAttribute("class", type.getName());
                event.setAction(new Action());
                event.getAction().setBusinessActionClassConfigs(List.of(new BusinessActionConfig(action)));
                event.setDocument(DocumentHelper.createDocument());
            }
        } catch (Exception e) {
            response.setText("Cannot read schedule " + scheduleNo + ": " + e.getMessage());
            return response;
        }
        return new BusinessController().handleEvent(event);
    }

    /** The BusinessAction class EC runs for an action name (a mapped name or a class name); null when unknown. */
    public static Class<?> resolveAction(String name) {
        if (name == null) {
            return null;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        loader = loader != null ? loader : Scheduler.class.getClassLoader();
        String className = name;
        try {
            for (Enumeration<URL> urls = loader.getResources(ACTION_NAMES); urls.hasMoreElements(); ) {
                Properties names = new Properties();
                try (InputStream in = urls.nextElement().openStream()) {
                    names.load(in);
                }
                if (names.containsKey(name)) {
                    className = names.getProperty(name).trim();
                    break;
                }
            }
            Class<?> type = Class.forName(className, false, loader);
            return BusinessAction.class.isAssignableFrom(type) ? type : null;
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
