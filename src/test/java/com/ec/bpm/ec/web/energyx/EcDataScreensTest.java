/*
 * Registers a test screen at /test/days that holds a generic DAO list and a navigator. The tests
 * retrieve each screenlet through RetrieveRendererModelBridge and read the values out of the
 * returned XML document. The navigator controller keeps its model in a field:
 * ApplyNavigatorDaytimeStrategy fills it with the default codes and the strategy's class name,
 * UpdateViewModel replaces it, and LoadView pushes it into a fresh view. Each test starts from a
 * sandboxed container with the screen registered and T_CUSTOMISE_PROPERTY emptied, so the defaults
 * come from code unless a test inserts rows.
 */
package com.ec.bpm.ec.web.energyx;

import static com.ec.bpm.ec.EcTestSupport.values;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ec.bpm.ec.EcTestSupport;
import com.ec.bpm.ec.util.daytime.EcCustomiseDateCode;
import com.ec.bpm.ec.web.energyx.bridges.RetrieveRendererModelBridge;
import com.ec.bpm.ec.web.energyx.bridges.SaveEventBridge;
import com.ec.bpm.ec.web.energyx.views.ApplyNavigatorDaytimeStrategy;
import com.ec.bpm.ec.web.energyx.views.EcGenericDaoViewController;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.infrastructure.event.Handles;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.View;
import com.ec.bpm.infrastructure.web.commands.LoadView;
import com.ec.bpm.infrastructure.web.events.ViewLoaded;
import com.ec.bpm.util.ui.energyx.components.FormField;
import com.ec.bpm.util.ui.energyx.components.FormGroup;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.dom4j.Document;
import org.dom4j.Node;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Screenlets that read EC's data: a generic DAO view and a navigator with its default daytimes.
 */
class EcDataScreensTest {
    /**
     * The annotated path is the prefix that retrieve adds to each screenlet id.
     */
    @ScreenPath("/test/days")
    public static class DaysScreen extends EcScreen {
        public DaysScreen(EcScreenRef ref) {
            super(ref);
        }

        @Override
        protected Collection<ScreenletInfo> getScreenlets() {
            // The ids "list" and "navigator" are the last path elements the tests retrieve.
            return List.of(ViewScreenletInfo.of("list", EcGenericDaoViewController.class), NavigatorScreenletInfo.of("navigator", NavigatorController.class));
        }
    }

    /**
     * A caller's navigator: from, to and the strategy it was given.
     */
    public static class NavigatorView extends NavigatorViewBase<String[]> {
        /**
         * The group holds three fields in a fixed order, and fromForm and fillForm both rely on
         * that order matching the String[] model: from, to, strategy.
         */
        private FormGroup group;

        public NavigatorView(EcViewRef of) {
            super(of);
        }

        @Override
        protected void initComponents() {
            super.initComponents();
            group = form().addGroup("default");
            group.addField("from_daytime", "");
            group.addField("to_daytime", "");
            group.addField("strategy", "");
        }

        @Override
        protected String[] fromForm() {
            // Values are read in field order, so the result always has three entries.
            return group.fields().stream().map(FormField::value).toArray(String[]::new);
        }

        @Override
        protected void fillForm(String[] data) {
            // Values are written by index, so data must have at most three entries. A shorter
            // array leaves the remaining fields as they were.
            for (int i = 0; i < data.length; i++) {
                group.fields().get(i).setValue(data[i]);
            }
        }
    }

    public static class NavigatorController extends EcController<String[]> {
        /**
         * The model stays null until UpdateViewModel or ApplyNavigatorDaytimeStrategy sets it, and
         * load pushes whatever is there at that moment.
         */
        private String[] model;

        public NavigatorController(Request request) {
            super(request);
        }

        @Override
        public View<String[]> createView() {
            return new NavigatorView((EcViewRef) request().viewRef());
        }

        @Handles(UpdateViewModel.class)
        public List<Event> update(UpdateViewModel command) {
            // The whole array is replaced; it is not merged with the existing one.
            model = (String[]) command.getModel();
            return null;
        }

        @Handles(ApplyNavigatorDaytimeStrategy.class)
        public List<Event> apply(ApplyNavigatorDaytimeStrategy command) {
            // The context holds two codes: index 0 gives the from value and index 1 gives the to
            // value.
            EcCustomiseDateCode[] codes = (EcCustomiseDateCode[]) command.getContext();
            // The codes become the from and to values only when there is no model yet. A model
            // that is already set keeps its dates, and only its strategy slot changes.
            if (model == null) {
                model = new String[] { codes[0].getName(), codes[1].getName(), "" };
            }
            // Only the simple class name is stored, for example EcCustomiseDateCodeStrategy as
            // asserted below.
            model[2] = command.getStrategy().getClass().getSimpleName();
            return null;
        }

        @Handles(LoadView.class)
        public List<Event> load(LoadView command) {
            // Each load builds a new view and fills it from the current model.
            return Arrays.asList(new ViewLoaded(createView().pushData(model)));
        }
    }

    @BeforeEach
    void registerScreen() {
        // The container is sandboxed first, so the registration and table clearing happen inside
        // it.
        EcTestSupport.Container.sandbox();
        ScreenRegistry.getDefault().register(DaysScreen.class);
        // Clearing this table makes the first navigator check see the built-in defaults.
        EcTestSupport.clear("T_CUSTOMISE_PROPERTY");
    }

    private static Document retrieve(String screenlet, Map<String, Object> data, Map<String, Object> session) throws Exception {
        return EcTestSupport.retrieve(new RetrieveRendererModelBridge(), "/test/days/" + screenlet, data, session);
    }

    @Test
    void genericDaoViewShowsEcRowsReadOnly() throws Exception {
        EcTestSupport.clear("PRODUCTION_DAY");
        String insert = "insert into PRODUCTION_DAY (OBJECT_ID, CODE, DAY_OFFSET, DAYTIME) values (?, ?, ?, sysdate)";
        // Two rows with different offsets: PD1 with 6 and PD2 with 0.
        EcTestSupport.sql(insert, "P1", "PD1", 6);
        EcTestSupport.sql(insert, "P2", "PD2", 0);
        // The $CODE$ placeholder is filled from the CODE entry of the data map, so with "PD2" only
        // the second row matches.
        String query = "<data><class name='PRODUCTION_DAY'><property name='CODE'/><property name='DAY_OFFSET'/></class>"
                + "<object name='PRODUCTION_DAY'><property name='CODE' datavalue='$CODE$' operator='='/></object></data>";

        Document days = retrieve("list", Map.of(EcGenericDaoViewController.ArgQueryXml, query, "CODE", "PD2"), Map.of());

        // Only PD2's offset comes back, which shows that the filter was applied.
        assertEquals(List.of("0"), values(days, "DAY_OFFSET"));
        // Both declared properties, CODE and DAY_OFFSET, are marked as not editable.
        assertEquals(List.of("false", "false"), days.selectNodes("/data/class/property/@vieweditable").stream().map(Node::getText).collect(Collectors.toList()));
    }

    @Test
    void navigatorGetsItsDefaultDaytimesFromCustomiseOrMondayToTomorrow() throws Exception {
        // With no customise rows and no session defaults, the navigator falls back to MONDAY and
        // TOMORROW.
        assertEquals(List.of("MONDAY", "TOMORROW", "EcCustomiseDateCodeStrategy"), fields(retrieve("navigator", Map.of(), Map.of())));

        String insert = "insert into T_CUSTOMISE_PROPERTY (PROPERTY_NAME, PROPERTY_VALUE) values (?, ?)";
        EcTestSupport.sql(insert, "/test/days/navigator/defaultvalue/from_daytime", "YESTERDAY");
        // The stored "today" comes back as TODAY, so the value is parsed into a code and shown by
        // its name.
        EcTestSupport.sql(insert, "/test/days/navigator/defaultvalue/to_daytime", "today");
        assertEquals(List.of("YESTERDAY", "TODAY", "EcCustomiseDateCodeStrategy"), fields(retrieve("navigator", Map.of(), Map.of())));

        // The session defaults win over the customise rows, which are still present from the
        // previous step, and they are shown exactly as given.
        Map<String, Object> defaults = Map.of("from_daytime", "2024-01-01", "to_daytime", "2024-02-01");
        assertEquals(List.of("2024-01-01", "2024-02-01", "EcCustomiseDateCodeStrategy"),
                fields(retrieve("navigator", Map.of(), Map.of("SESSION_DEFAULT_VALUES", defaults))));
    }

    @Test
    void navigatorRefusesToSave() throws Exception {
        // Saving an empty data document to the navigator, whose controller has no
        // SaveTableViewModel handler, is expected to give status code 2.
        assertEquals(2, EcTestSupport.ec(SaveEventBridge.class, "/test/days/navigator", "<data/>").getStatusCode());
    }

    private static List<String> fields(Document navigator) {
        // Takes the first value of each field, in the same from, to, strategy order that the form
        // uses.
        return List.of("from_daytime", "to_daytime", "strategy").stream().map(f -> values(navigator, f).get(0)).collect(Collectors.toList());
    }
}
