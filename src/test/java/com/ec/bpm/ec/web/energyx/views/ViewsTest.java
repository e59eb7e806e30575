/*
 * Checks that views render their models into dom4j documents and load them back. Documents have a
 * class element with property labels and object elements with property datavalues. AttributeView,
 * NameValueList and TypeListView round-trip through renderDocument, loadObjects and pullData.
 * CellLocation reads a value from a table row or a form. ControllerParameterMappingBuilder turns a
 * request's retrieve arguments and constraints into controller parameters.
 */
package com.ec.bpm.ec.web.energyx.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ec.bpm.ec.EcTestSupport;
import com.ec.bpm.ec.util.daytime.HoursOfProductionDay;
import com.ec.bpm.ec.web.energyx.Constraint;
import com.ec.bpm.ec.web.energyx.ControllerParameterMappingBuilder;
import com.ec.bpm.ec.web.energyx.EcClientInfo;
import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.ec.web.energyx.ObjectRetrieveArg;
import com.ec.bpm.ec.web.energyx.RetrieveArg;
import com.ec.bpm.infrastructure.container.services.ITypeIdService;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.UnsupportedView;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.ui.annotations.DisplayText;

import java.util.List;

import org.dom4j.Document;
import org.junit.jupiter.api.Test;

class ViewsTest {
    /**
     * The view is named "view", the name CellLocation.onRow is given below.
     */
    private static final EcViewRef Ref = new EcViewRef(new String[] { "app" }, new String[] { "view" });
    /**
     * Carries no arguments; the cell-location checks only need a request to pass along.
     */
    private static final Request Request = new Request(Ref, EcClientInfo.screenlet(), PropertyAccessor.empty());

    /**
     * Public, with getters and setters for each attribute, so AttributeView can read and write it
     * by property name.
     */
    public static class Well {
        private String code;
        private int depth;

        /**
         * The label comes from this key, which the test expects to resolve to "Hours of production
         * day".
         */
        @DisplayText(baseName = "LabelsCoreEc", key = "DaytimeRangeStrategy.HoursOfProductionDay.Name")
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public int getDepth() { return depth; }
        public void setDepth(int depth) { this.depth = depth; }
    }

    @Test
    void attributeViewShowsEachAttributeAndLoadsTheModelBack() {
        Well well = new Well();
        well.setCode("W-1");
        well.setDepth(1200);
        // pushData returns the view, so rendering can be chained; the int depth renders as the
        // datavalue "1200".
        Document rendered = new AttributeView<>(Ref, Well.class).pushData(well).renderDocument();
        assertEquals("Hours of production day", rendered.valueOf("/data/class/property[@name='code']/@label"));
        assertEquals("1200", rendered.valueOf("/data/object/property[@name='depth']/@datavalue"));

        AttributeView<Well> loaded = new AttributeView<>(Ref, Well.class);
        // A fresh view built from the rendered root element; pullData gives a new Well with code
        // and depth parsed back.
        loaded.loadObjects(rendered.getRootElement());
        assertEquals("W-1", loaded.pullData().getCode());
        assertEquals(1200, loaded.pullData().getDepth());
    }

    @Test
    void tableViewsRenderAndLoadBackTheirRows() {
        // The third model argument, the value, is not shown in the rendered columns checked here,
        // but it must still survive the round trip.
        NameValueList values = new NameValueList(Ref, List.of(new NameValueListModel("1", "One", "uno"), new NameValueListModel("2", "Two", "dos")));
        NameValueList loadedValues = new NameValueList(Ref);
        loadedValues.loadObjects(values.renderDocument().getRootElement());
        assertEquals(List.of("uno", "dos"), loadedValues.pullData().stream().map(NameValueListModel::getValue).toList());

        // The type id service turns the class into its registered id, and the text is its display
        // name.
        Document rendered = new TypeListView(Ref, List.of(new TypeListViewModel(HoursOfProductionDay.class, "hours")), EcTestSupport.service(ITypeIdService.class)).renderDocument();
        assertEquals("tiLKqZbR-daytime_hours_of_prod_day", rendered.valueOf("/data/object/property[@name='type']/@datavalue"));
        assertEquals("Hours of production day", rendered.valueOf("/data/object/property[@name='text']/@datavalue"));
        TypeListView loadedTypes = new TypeListView(Ref);
        // The one-argument constructor takes no service, so it is set before loadObjects, which
        // needs it to map the id back to the class.
        loadedTypes.setTypeIdService(EcTestSupport.service(ITypeIdService.class));
        loadedTypes.loadObjects(rendered.getRootElement());
        assertEquals(HoursOfProductionDay.class, loadedTypes.pullData().get(0).getKey());
        assertEquals("hours", loadedTypes.pullData().get(0).getTag());
    }

    @Test
    void cellLocationReadsATableCellOrAFormField() {
        NameValueList table = new NameValueList(Ref, List.of(new NameValueListModel("1", "One", "uno"), new NameValueListModel("2", "Two", "dos")));
        // Rows are counted from 1: row 2 is "Two".
        assertEquals("Two", CellLocation.onRow("view", "text", 2).getValue(Request, table));
        // With no row selected, the first row is used; an empty table gives null rather than an
        // error.
        assertEquals("One", CellLocation.onSelectedRow("text").getValue(Request, table));
        assertNull(CellLocation.onSelectedRow("text").getValue(Request, new NameValueList(Ref)));
        // For a form view, the field is read from the form's single object.
        assertEquals("Nothing", CellLocation.onSelectedRow("message").getValue(Request, new EmptyFormView(Ref, "Nothing")));
        // A document view has neither rows nor fields, so reading a cell throws UnsupportedView.
        assertThrows(UnsupportedView.class, () -> CellLocation.onSelectedRow("x").getValue(Request, new EcDocumentView(Ref)));
    }

    @Test
    void controllerParametersComeFromConstraintsAndRetrieveArgsThenLaterMappings() {
        // Retrieve arguments carry the "RetrieveArgs." prefix; "object.code" holds a field of the
        // object argument.
        Request request = new Request(Ref, EcClientInfo.screenlet(), PropertyAccessor.build("RetrieveArgs.well", "W-1", "RetrieveArgs.object.code", "C-1"));
        PropertyAccessor parameters = ControllerParameterMappingBuilder.create()
                .withMapping("kind", new Constraint("WELL"))
                .withMapping("well", new RetrieveArg("well"))
                .withMapping("code", new ObjectRetrieveArg("object", "code"))
                .withMapping(r -> PropertyAccessor.build("kind", "FIELD"))
                .get()
                .map(request);

        // The function mapping added last overrides the constraint's "WELL" with "FIELD".
        assertEquals("FIELD", parameters.requireStr("kind"));
        assertEquals("W-1", parameters.requireStr("well"));
        assertEquals("C-1", parameters.requireStr("code"));
        // findAll lists the request's retrieve arguments in order, with the object field under its
        // dotted name.
        assertEquals(List.of(new RetrieveArg("well"), new RetrieveArg("object.code")), RetrieveArg.findAll(request));
    }
}
