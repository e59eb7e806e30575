// Stand-in for the EC server's scheduler action that stores a trigger (table SCHEDULE).
package com.ec.frmw.scheduler.action;

import com.ec.eccore.controller.ejb.BusinessActionExecuteException;
import com.ec.eccore.controller.ejb.UnableToMakeBusinessAction;
import com.ec.eccore.controller.event.AbstractBusinessAction;
import com.ec.eccore.controller.event.BusinessActionConfig;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.UserEventResponse;
import com.ec.frmw.scheduler.Scheduler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Own args: name, description, job, group (constant = group name, or valuetype function
 * FUNCTIONAL_AREA_FUNCTION with child arg code = function area). Parameter TRIGGER_ACTION_OBJECT:
 * a document whose action element holds the action the trigger runs. Answers attribute schedule_no.
 */
public class CreateTriggerAction extends AbstractBusinessAction {
    public static final String TRIGGER_ACTION_OBJECT = "TRIGGER_ACTION_OBJECT";
    public static final String FUNCTIONAL_AREA_FUNCTION = "com.ec.frmw.scheduler.action.CreateScheduleAction.getFunctionalAreaId";

    private String name;
    private String description;
    private String job;
    private String groupName;
    private String functionArea;
    private Element triggerAction;

    @Override
    public void init(UserEvent userEvent) throws UnableToMakeBusinessAction {
        super.init(userEvent);
        validateRequiredParameter(TRIGGER_ACTION_OBJECT);
        for (BusinessActionConfig config : userEvent.getAction().getBusinessActionClassConfigs()) {
            if (getClass().getName().equals(config.getBusinessActionClassName())) {
                for (Element arg : config.getScreenArgXml().elements("arg")) {
                    readArg(arg);
                }
            }
        }
        Object document = userEvent.getParameter(TRIGGER_ACTION_OBJECT);
        if (!(document instanceof Document) || ((Document) document).getRootElement() == null) {
            throw new UnableToMakeBusinessAction(TRIGGER_ACTION_OBJECT + " is not an action document");
        }
        triggerAction = ((Document) document).getRootElement().element("action");
        if (triggerAction == null) {
            throw new UnableToMakeBusinessAction("The trigger has no action to run");
        }
        if (Scheduler.resolveAction(triggerAction.attributeValue("name")) == null) {
            throw new UnableToMakeBusinessAction("Unknown business action '" + triggerAction.attributeValue("name") + "'");
        }
    }

    private void readArg(Element arg) throws UnableToMakeBusinessAction {
        String value = arg.attributeValue("value");
        switch (String.valueOf(arg.attributeValue("name"))) {
            case "name" -> name = value;
            case "description" -> description = value;
            case "job" -> job = value;
            case "group" -> {
                if ("function".equalsIgnoreCase(arg.attributeValue("valuetype"))) {
                    Element code = (Element) arg.selectSingleNode("arg[@name='code']");
                    if (!FUNCTIONAL_AREA_FUNCTION.equals(value) || code == null) {
                        throw new UnableToMakeBusinessAction("Cannot resolve the trigger group from function '" + value + "'");
                    }
                    functionArea = code.attributeValue("value");
                } else {
                    groupName = value;
                }
            }
            default -> { }
        }
    }

    @Override
    public Object execute(Connection connection) throws BusinessActionExecuteException {
        try (PreparedStatement next = connection.prepareStatement("SELECT SCHEDULE_SEQ.NEXTVAL FROM DUAL");
             PreparedStatement insert = connection.prepareStatement("INSERT INTO SCHEDULE (SCHEDULE_NO, JOB_NAME, NAME, "
                     + "DESCRIPTION, GROUP_NAME, FUNCTION_AREA, RUN_AS_USER, TRIGGER_ACTION) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
             ResultSet rs = next.executeQuery()) {
            rs.next();
            long scheduleNo = rs.getLong(1);
            Object[] values = {scheduleNo, job, name, description, groupName, functionArea,
                    userEvent.getUserPrincipal() == null ? null : userEvent.getUserPrincipal().getName(), triggerAction.asXML()};
            for (int i = 0; i < values.length; i++) {
                insert.setObject(i + 1, values[i]);
            }
            insert.executeUpdate();
            UserEventResponse response = new UserEventResponse();
            response.setText("Trigger " + scheduleNo + " created");
            response.setAttribute("schedule_no", scheduleNo);
            return response;
        } catch (SQLException e) {
            throw new BusinessActionExecuteException("Cannot store trigger: " + e.getMessage(), e);
        }
    }
}
