/*
 * Defines a test screen at /test/orders whose screenlets are reached through the bridges. It holds
 * a form and an orders table that both record the last SaveTableViewModel in the static field
 * saved, plus empty table and form views and a controller with only a createView. It also holds
 * three action buttons aimed at the orders screenlet, numbered 0, 1 and 5, while the orders
 * controller offers two contextual operations, approve and open. The orders controller answers a
 * new-row request with one default row.
 */
package com.ec.bpm.ec.web.energyx.bridges;

import com.ec.bpm.ec.web.energyx.ActionButtonScreenletInfo;
import com.ec.bpm.ec.web.energyx.EcController;
import com.ec.bpm.ec.web.energyx.EcOperationScope;
import com.ec.bpm.ec.web.energyx.EcScreen;
import com.ec.bpm.ec.web.energyx.EcScreenRef;
import com.ec.bpm.ec.web.energyx.EcViewOperation;
import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.ec.web.energyx.ScreenPath;
import com.ec.bpm.ec.web.energyx.ScreenletInfo;
import com.ec.bpm.ec.web.energyx.ViewScreenletInfo;
import com.ec.bpm.ec.web.energyx.views.CreateDefaultTableViewRowModel;
import com.ec.bpm.ec.web.energyx.views.EmptyFormView;
import com.ec.bpm.ec.web.energyx.views.EmptyFormViewController;
import com.ec.bpm.ec.web.energyx.views.EmptyTableViewController;
import com.ec.bpm.ec.web.energyx.views.NameValueList;
import com.ec.bpm.ec.web.energyx.views.NameValueListModel;
import com.ec.bpm.ec.web.energyx.views.TableViewRowModelCreated;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.infrastructure.event.Handles;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.UserNotificationType;
import com.ec.bpm.infrastructure.web.View;
import com.ec.bpm.infrastructure.web.ViewEvent;
import com.ec.bpm.infrastructure.web.ViewOperation;
import com.ec.bpm.infrastructure.web.ViewOperationContext;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.commands.SaveTableViewModel;
import com.ec.bpm.infrastructure.web.events.NavigationRequested;
import com.ec.bpm.infrastructure.web.events.UserNotificationAvailable;
import com.ec.bpm.infrastructure.web.events.ViewRefreshRequired;
import com.ec.bpm.util.PropertyAccessor;

import java.util.Collection;
import java.util.List;

/**
 * A screen of a caller: a message form, an empty table, an empty form, a table of orders with two buttons, and a
 * view whose controller never loads.
 */
@ScreenPath("/test/orders")
public class OrdersScreen extends EcScreen {
    /**
     * The field is shared by both save handlers and keeps the most recent command until another
     * save overwrites it. Nothing here resets it.
     */
    static SaveTableViewModel saved;

    public OrdersScreen(EcScreenRef ref) {
        super(ref);
    }

    @Override
    protected Collection<ScreenletInfo> getScreenlets() {
        // The first argument of each entry is the screenlet id used as the last element of a
        // request path under /test/orders.
        return List.of(
                ViewScreenletInfo.of("message", FormController.class),
                ViewScreenletInfo.of("empty", EmptyTableViewController.class),
                ViewScreenletInfo.of("note", EmptyFormViewController.class),
                ViewScreenletInfo.of("orders", OrdersController.class),
                ViewScreenletInfo.of("silent", SilentController.class),
                new ActionButtonScreenletInfo("approve", "orders", 0),
                new ActionButtonScreenletInfo("open", "orders", 1),
                new ActionButtonScreenletInfo("missing", "orders", 5));
    }

    public static class FormController extends EmptyFormViewController {
        public FormController(Request request) {
            super(request, "No orders");
        }

        @Handles(SaveTableViewModel.class)
        public List<Event> save(SaveTableViewModel command) {
            saved = command;
            return null;
        }
    }

    /**
     * This controller only creates a view and declares no handlers.
     */
    public static class SilentController extends EcController<String> {
        public SilentController(Request request) {
            super(request);
        }

        @Override
        public View<String> createView() {
            return new EmptyFormView((EcViewRef) request().viewRef());
        }
    }

    public static class OrdersController extends EcController<List<NameValueListModel>> {
        public OrdersController(Request request) {
            super(request);
        }

        @Override
        public View<List<NameValueListModel>> createView() {
            return new NameValueList((EcViewRef) request().viewRef());
        }

        @Handles(CreateDefaultTableViewRowModel.class)
        public List<Event> newRow(CreateDefaultTableViewRowModel command) {
            // The new row is always the same default: "0", "New order", "10".
            return List.of(new TableViewRowModelCreated(request().viewRef(), new NameValueListModel("0", "New order", "10")));
        }

        @Handles(SaveTableViewModel.class)
        public List<Event> save(SaveTableViewModel command) {
            saved = command;
            return null;
        }

        @Override
        protected List<ViewOperation> getContextualActions(String group, List<NameValueListModel> orders) {
            EcViewOperation approve = EcViewOperation.build("approve")
                    .withDisplayText("Approve")
                    .withScope(EcOperationScope.ChangedRows)
                    .withConfirmText("Approve " + orders.size() + " orders?")
                    .withRequiredAccessLevel(60)
                    .withPerformer((scope, context) -> List.of(
                            new UserNotificationAvailable(context.viewRef(), UserNotificationType.Warning, "Approved with warnings"),
                            new ViewRefreshRequired(context.viewRef())))
                    .get();
            // open takes the group passed in, while approve is built without a group.
            ViewOperation open = new ViewOperation("open", group, "Open", "Open the order") {
                @Override
                public List<ViewEvent> perform(ViewScope scope, ViewOperationContext context) {
                    // The id is the row count of the context model, so a model of 2 rows navigates
                    // with id 2. The cast requires the model to be a List.
                    return List.of(new NavigationRequested(context.viewRef(), NavigationRequested.Target.NewModel, "/orders/detail", "Order",
                            PropertyAccessor.build("id", ((List<?>) context.model()).size())));
                }
            };
            // The operations are returned with approve first and open second.
            return List.of(approve, open);
        }
    }
}
