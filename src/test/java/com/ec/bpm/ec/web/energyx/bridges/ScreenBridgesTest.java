/*
 * Drives the screen bridges as the front end would, against the screenlets of OrdersScreen under
 * /test/orders, which is registered once before any test runs. Retrieve and insert bridges return
 * dom4j documents that are checked with XPath. Save, button-info and button-press bridges return a
 * UserEventResponse whose status code, text and "data" attribute are checked. Saves leave their
 * rows in the static OrdersScreen.saved, which each save test reads straight after its call.
 */
package com.ec.bpm.ec.web.energyx.bridges;

import static com.ec.bpm.ec.EcTestSupport.ec;
import static com.ec.bpm.ec.EcTestSupport.retrieve;
import static com.ec.bpm.ec.EcTestSupport.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.bpm.BpmException;
import com.ec.bpm.ec.EcTestSupport;
import com.ec.bpm.ec.web.energyx.EcOperationScope;
import com.ec.bpm.ec.web.energyx.ScreenRegistry;
import com.ec.bpm.ec.web.energyx.ViewFeatureNotSupported;
import com.ec.bpm.ec.web.energyx.views.EnumListViewController;
import com.ec.bpm.ec.web.energyx.views.NameValueListModel;
import com.ec.bpm.util.ui.energyx.EcPresentationMeta;
import com.ec.eccore.controller.event.UserEventResponse;
import com.ec.eccore.controller.event.ViewEvent;
import com.ec.eccore.model.WebModelInitException;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.dom4j.Document;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * EC's front end played with EC events against the screens of the extension and of a caller.
 */
class ScreenBridgesTest {
    /**
     * Four rows with keys 1 to 4 and states Modified, New, Deleted and no state. The save test
     * expects one key in each of the first three lists. The button tests send the same rows and
     * expect "Approve 4 orders?", a count that takes in all four, including the deleted one.
     */
    private static final String Orders = "<data>"
            + "<object name='name_value_list' state='Modified'><property name='key' datavalue='1'/><property name='text' datavalue='One'/></object>"
            + "<object name='name_value_list' state='New'><property name='key' datavalue='2'/><property name='text' datavalue='Two'/></object>"
            + "<object name='name_value_list' state='Deleted'><property name='key' datavalue='3'/><property name='text' datavalue='Three'/></object>"
            + "<object name='name_value_list'><property name='key' datavalue='4'/><property name='text' datavalue='Four'/></object></data>";

    @BeforeAll
    static void registerScreen() {
        // the bridges find the container that EcExtension was installed in
        EcTestSupport.Container.sandbox();
        // Runs after the sandbox call, once for the class, so every path below starting with
        // /test/orders can be resolved.
        ScreenRegistry.getDefault().register(OrdersScreen.class);
    }

    @Test
    void retrieveRendersTheScreenletsView() throws Exception {
        // The message screenlet renders a single "message" property holding "No orders".
        assertEquals(List.of("No orders"), values(retrieve(new RetrieveRendererModelBridge(), "/test/orders/message", Map.of(), Map.of()), "message"));

        // An empty screenlet still names its class, empty_table_view, but renders no object
        // elements.
        Document empty = retrieve(new RetrieveRendererModelBridge(), "/test/orders/empty", Map.of(), Map.of());
        assertEquals("empty_table_view", empty.valueOf("/data/class/@name"));
        assertTrue(empty.selectNodes("/data/object").isEmpty());
        // The note screenlet gives one message value, the empty string, rather than no value.
        assertEquals(List.of(""), values(retrieve(new RetrieveRendererModelBridge(), "/test/orders/note", Map.of(), Map.of()), "message"));

        // A screenlet that supports no view fails the retrieve, and the ViewFeatureNotSupported
        // sits two causes deep inside the WebModelInitException.
        WebModelInitException silent = assertThrows(WebModelInitException.class, () -> retrieve(new RetrieveRendererModelBridge(), "/test/orders/silent", Map.of(), Map.of()));
        assertInstanceOf(ViewFeatureNotSupported.class, silent.getCause().getCause());
    }

    @Test
    void enumPopupOfAFieldRetrievesOneRowPerConstant() throws Exception {
        EcPresentationMeta meta = new EcPresentationMeta();
        EnumListViewController.configureAsPopup(meta, EcOperationScope.class, "scope");
        // The dependency holds the enum class as a retrieve argument, followed by "key>scope",
        // which ties the popup's key column to the field.
        assertEquals("RetrieveArgs.enum_type=" + EcOperationScope.class.getName() + ";key>scope", meta.getPopupDependency());

        // the front end opens the popup URL and offers the dependency's retrieve argument
        String url = meta.getPopupUrl();
        // Strips the "/FrontController" prefix and the query, so "/FrontController/p?a=b" gives
        // "/p".
        String path = url.substring("/FrontController".length(), url.indexOf('?'));
        Map<String, Object> data = new java.util.HashMap<>();
        // Each query argument "a=b" becomes data "RetrieveArgs.a" = "b", split at its first '=';
        // an argument without '=' makes substring throw.
        for (String arg : url.substring(url.indexOf('?') + 1).split("&")) {
            data.put("RetrieveArgs." + arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        // Put after the loop, so it overrides any enum_type the query carried.
        data.put("RetrieveArgs.enum_type", EcOperationScope.class.getName());

        Document popup = retrieve(new RetrieveRendererModelBridge(), path + "/item_list", data, Map.of());
        // One row per constant, in declaration order, keyed "0", "1" and "2".
        assertEquals(List.of("SelectedRows", "ChangedRows", "All"), values(popup, "text"));
        assertEquals(List.of("0", "1", "2"), values(popup, "key"));

        data.put("RetrieveArgs.enum_type", String.class.getName());
        // The same popup with a class that is not an enum fails with a BpmException naming the
        // class.
        BpmException notEnum = assertThrows(BpmException.class, () -> retrieve(new RetrieveRendererModelBridge(), path + "/item_list", data, Map.of()));
        assertEquals("Class 'java.lang.String' is not an enumeration", notEnum.getMessage());
    }

    @Test
    void newRowComesMarkedNew() throws Exception {
        // The insert bridge gives a single new row, pre-filled with "New order" and state New.
        Document row = retrieve(new InsertRendererModelBridge(), "/test/orders/orders", Map.of(), Map.of());
        assertEquals(List.of("New order"), values(row, "text"));
        assertEquals("New", row.valueOf("/data/object/@state"));
    }

    @Test
    void saveGivesTheControllerTheRowsByState() throws Exception {
        // Status 0 means the save succeeded; the row with no state (key 4) is in none of the three
        // lists.
        assertEquals(0, ec(SaveEventBridge.class, "/test/orders/orders", Orders).getStatusCode());
        assertEquals(List.of("1"), keys(OrdersScreen.saved.modified()));
        assertEquals(List.of("2"), keys(OrdersScreen.saved.added()));
        assertEquals(List.of("3"), keys(OrdersScreen.saved.deleted()));

        // A second save replaces OrdersScreen.saved; for a form view, the modified list holds the
        // edited message string itself rather than a row model.
        ec(SaveEventBridge.class, "/test/orders/message", "<data><object name='empty_form_view'><property name='message' datavalue='edited'/></object></data>");
        assertEquals(List.of("edited"), OrdersScreen.saved.modified());
        assertTrue(OrdersScreen.saved.added().isEmpty());
    }

    @Test
    void buttonInfoIsTheParentOperationAtTheButtonsIndex() throws Exception {
        // The info is read from the "data" attribute; the access level comes back as the string
        // "60", not a number.
        Map<?, ?> approve = (Map<?, ?>) ec(ButtonActionInfoRetrievalBridge.class, "/test/orders/approve", Orders).getAttribute("data");
        assertEquals("approve", approve.get("action_name"));
        assertEquals("Approve 4 orders?", approve.get("action_confirm_text"));
        assertEquals("60", approve.get("action_required_access_level"));
        assertEquals("changed_rows", approve.get("action_scope"));

        Map<?, ?> open = (Map<?, ?>) ec(ButtonActionInfoRetrievalBridge.class, "/test/orders/open", Orders).getAttribute("data");
        assertEquals("Open the order", open.get("action_description"));
        assertEquals("40", open.get("action_required_access_level"));
        assertEquals("selected_rows", open.get("action_scope"));
        // A button without a confirmation gives null for the key rather than an empty string.
        assertNull(open.get("action_confirm_text"));

        // An unknown button gives no data at all instead of an error.
        assertNull(ec(ButtonActionInfoRetrievalBridge.class, "/test/orders/missing", Orders).getAttribute("data"));
    }

    @Test
    void buttonPressPerformsTheActionAndRelaysWhatItAsks() throws Exception {
        UserEventResponse approved = ec(ButtonActionInvocationBridge.class, "/test/orders/approve", Orders, "action_name", "approve");
        // Status 1 goes with a warning text, and the action's relay request travels in the data
        // map.
        assertEquals(1, approved.getStatusCode());
        assertEquals("Approved with warnings", approved.getText());
        assertEquals("retrieve_parent", ((Map<?, ?>) approved.getAttribute("data")).get("relay_action"));

        Map<?, ?> opened = (Map<?, ?>) ec(ButtonActionInvocationBridge.class, "/test/orders/open", Orders, "action_name", "open").getAttribute("data");
        assertEquals("navigate_ec_modal", opened.get("relay_action"));
        // Map equality makes the id the Integer 4, not the string "4".
        assertEquals(Map.of("id", 4, "key", "/orders/detail", "title", "Order"), opened.get("relay_action_param"));

        UserEventResponse mismatch = ec(ButtonActionInvocationBridge.class, "/test/orders/approve", Orders, "action_name", "open");
        // Naming a different action than the button's own gives status 2; the full text is passed
        // as the failure message.
        assertEquals(2, mismatch.getStatusCode());
        assertTrue(mismatch.getText().startsWith("Operation 'open' is not supported"), mismatch.getText());
    }

    @Test
    void parentScreenletOfAButton() {
        ViewEvent event = new ViewEvent();
        event.setViewID("/test/orders");
        // From the view id "/test/orders", the parent screenlet of button approve is "orders".
        assertEquals("orders", new EcScreenValues(event, "approve").getParentScreenlet());
    }

    /**
     * Casts every model to NameValueListModel, so it only suits table saves; the form save's
     * string list would throw ClassCastException.
     */
    private static List<String> keys(List<?> models) {
        return models.stream().map(m -> ((NameValueListModel) m).getKey()).collect(Collectors.toList());
    }
}
