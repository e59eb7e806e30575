/*
 * Popup screen with a single screenlet. The screenlet reads a controller id from the retrieve
 * arguments, looks up that id's provider in the controller registry, and builds the real
 * controller from a request whose parameters also hold the retrieve arguments. It wraps that
 * controller in a bridge that initialises both controllers and takes its view from the wrapped
 * one. getPopupUrl builds the front-controller address that opens this popup for a given id.
 */
package com.ec.bpm.ec.web.energyx.screens;

import com.ec.bpm.ec.web.energyx.EcController;
import com.ec.bpm.ec.web.energyx.EcScreen;
import com.ec.bpm.ec.web.energyx.EcScreenRef;
import com.ec.bpm.ec.web.energyx.RetrieveArg;
import com.ec.bpm.ec.web.energyx.ScreenPath;
import com.ec.bpm.ec.web.energyx.ScreenletInfo;
import com.ec.bpm.ec.web.energyx.ViewScreenletInfo;
import com.ec.bpm.infrastructure.web.Controller;
import com.ec.bpm.infrastructure.web.ControllerRegistry;
import com.ec.bpm.infrastructure.web.IControllerProvider;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.View;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.util.PropertyAccessor;

import java.util.Arrays;
import java.util.Collection;

/**
 * Popup screen that shows the view of the controller given by the
 * controller id argument.
 *
 */
@ScreenPath("/com.ec.bpm.ext.ec.web/ecbpm_popup")
public class ListPopup extends EcScreen {

  /**
   * Name of the popup's only screenlet.
   */
  public static final String ViewList = "item_list";

  /**
   * Retrieve argument that holds the id of the controller to show; getPopupUrl uses its name as
   * the query key.
   */
  public static final RetrieveArg ArgControllerId = new RetrieveArg("controller_id");

  /**
   * When this field is null, controllers() falls back to the default registry.
   */
  private ControllerRegistry controllers;

  public ListPopup(EcScreenRef ref) {
    super(ref);
  }

  @Override
  protected Collection<ScreenletInfo> getScreenlets() {
    return Arrays.asList(
            ViewScreenletInfo.<Controller>of(ViewList, (v, r) -> {
              String controllerId = ArgControllerId.getValue(r);
              IControllerProvider controllerProvider = controllers().getProvider(controllerId);
              // The bridged request is built so that the wrapped controller sees the retrieve
              // arguments as ordinary parameters.
              Request actRequest = BridgedController.bridgeRequest(r);
              // The cast below requires the registered controller to be an EcController; any other
              // type fails with a ClassCastException.
              Controller actCtrl = controllerProvider.getController(v, actRequest);

              // The popup has no controller of its own; it wraps the controller
              // registered under the given id and delegates to it.
              return new BridgedController(r, (EcController) actCtrl);
            })
    );
  }

  public ControllerRegistry controllers() {
    return controllers == null ? ControllerRegistry.getDefault() : controllers;
  }

  /**
   * For the id "abc", the URL is the popup path, then the argument name with "=abc", then the
   * fixed view id and a screen type of "popup", joined with "&". The id is appended exactly as
   * given.
   */
  public static String getPopupUrl(String controllerId) {
    return "/FrontController/com.ec.bpm.ext.ec.web/ecbpm_popup?"
            + ArgControllerId.name() + "=" + controllerId
            + "&" + "ecbpm_ec_view_id" + "=" + "/com.ec.bpm.ext.ec.web/ecbpm_popup/"
            + "&" + "ecbpm_ec_screen_type" + "=" + "popup";
  }

  private static final class BridgedController extends EcController {

    final EcController actualController;

    public BridgedController(Request request, EcController actualController) {
      super(request);
      this.actualController = actualController;
    }

    @Override
    public void init(ViewScope scope) {
      // The bridge's own state is initialised first, and the wrapped controller then gets the same
      // scope.
      super.init(scope);
      actualController.init(scope);
    }

    @Override
    public View createView() {
      return actualController.createView();
    }

    // Copies the retrieve arguments into the parameters of a new request.
    static Request bridgeRequest(Request request) {
      // The cloned parameters are reused, and each retrieve argument overwrites any parameter that
      // has the same name.
      PropertyAccessor newRequestParms = request.getParameters().clone();
      for (RetrieveArg a : RetrieveArg.findAll(request)) {
        newRequestParms.set(a.name(), a.getValue(request));
      }
      return new Request(request.viewRef(), request.getClient(), newRequestParms);
    }
  }

  private static final class MockController extends EcController {

    public MockController(Request request) {
      super(request);
    }

    @Override
    public View createView() {
      throw new UnsupportedOperationException();
    }
  }
}
