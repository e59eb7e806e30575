package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.container.Container;
import com.ec.bpm.infrastructure.container.ContainerManager;
import com.ec.bpm.infrastructure.identity.UserPrincipal;
import com.ec.bpm.infrastructure.sandbox.DocumentedScopeException;
import com.ec.bpm.infrastructure.web.ViewException;
import com.ec.bpm.util.LetterCase;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.Strings;
import com.ec.eccore.controller.event.ViewEvent;
import com.ec.eccore.model.AbstractWebModel;
import com.ec.eccore.model.DocumentModel;
import com.ec.eccore.model.WebModelInitException;
import com.ec.eccore.util.xml.XMLFormatHelper;
import com.ec.eccore.util.xml.XMLResolveArgs;

import java.io.IOException;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Screen VM, also view model in a MVVM architecture, is the data representation/format that is sent to the web
 * frontend.
 *
 * This VM is essentially just a special DOM that represents the screen setup and other data that is
 * required to build the screen.
 *
 * The DOM is initialized during {@link #init(ViewEvent)} via {@link #loadDom()}.
 */
public abstract class WebModelBase extends AbstractWebModel implements DocumentModel {
    /**
     * Stays null unless setRuntimeContainer is called; container() then falls back to any
     * registered container.
     */
    private Container runtimeContainer;
    /**
     * Starts empty, never null, so setParameter and parameters() work before init runs.
     */
    private PropertyAccessor configArgs = PropertyAccessor.empty();

    // current user
    private UserPrincipal currentUser;

    // the EC resultset document
    private Document screenDom;

    // the screen registry
    private ScreenRegistry screens;

    // the screenlet ID
    private String screenletId;

    /**
     * Gets the data class name, derived from the simple class name in upper case, separated by underscores.
     */
    protected String getDataClassName() {
        // The simple class name is split into words and joined with underscores in upper case,
        // then prefixed, so a subclass renamed changes its data class name.
        return "ecbpm_" + Strings.toDelimiterSeparated(
                this.getClass().getSimpleName(),
                "_",
                LetterCase.Upper
        );
    }

    /**
     * Loads the screen DOM.
     */
    protected abstract Document loadDom();

    /**
     * Not supported.
     *
     * @param container
     */
    public final void load(Container container) {
        // Loading goes through init and setRuntimeContainer instead; this entry point always
        // fails.
        throw new UnsupportedOperationException();
    }

    /**
     * The container in which this instance is loaded.
     *
     * If this instance is not loaded with this container, the application's default container is used.
     *
     * @return the container the resource is loaded in
     */
    public final Container container() {
        // the container passed on upon creation
        return runtimeContainer == null ? ContainerManager.instance().requireAny() : runtimeContainer;
    }

    /**
     * Sets the runtime container for this resource.
     */
    public final void setRuntimeContainer(Container runtimeContainer) {
        // Passing null reverts container() to the application's default container.
        this.runtimeContainer = runtimeContainer;
    }

    /**
     * Gets the screen registry, or the default registry if none is set.
     *
     * @return the screen registry
     */
    public ScreenRegistry screens() {
        // A null registry is never stored as the answer; callers always get a registry, the
        // default one when none was set.
        return screens == null ? ScreenRegistry.getDefault() : screens;
    }

    /**
     * Sets the screen registry.
     */
    public void setScreens(ScreenRegistry screens) {
        this.screens = screens;
    }

    /**
     * Returns the active user principal.
     */
    protected UserPrincipal currentUser() {
        return currentUser;
    }

    /**
     * Gets the screenlet id.
     */
    public String screenletId() {
        return screenletId;
    }

    // <editor-fold desc="bridge foundation">

    /**
     * Gets the related ec view event of this instance.
     */
    @Deprecated
    public ViewEvent ecViewEvent() {
        return getViewEvent();
    }

    /**
     * Initializes the webmodel and loads the screen DOM.
     *
     * @param viewEvent
     * @throws WebModelInitException
     */
    @Override
    public final void init(ViewEvent viewEvent) throws WebModelInitException {
        // The base init must run first so getConfiguration and getViewEvent are available to the
        // steps below.
        super.init(viewEvent);

        // grab the xml resolve arg ahead
        collectArgs(viewEvent);

        // the screenlet id is the view id
        screenletId = viewEvent.getViewID();

        // remove the empty items
        parameters().removeEmptyItems();

        // Args, screenlet id and parameter cleanup must all be in place before loadDom, since
        // subclasses read them while building the DOM.
        try {
            screenDom = loadDom();
        } catch (DocumentedScopeException ex) {
            // rethrow with the short UI message
            throw new WebModelInitException(ex.getDoc().toShortUiString(), ex);
        }
    }

    /**
     * Collects the view event data values and the configured args into the parameters.
     */
    private void collectArgs(ViewEvent viewEvent) {

        // collect temp data values
        for (Object e : viewEvent.getDataValueObjects().entrySet()) {
            // The data value map is raw, so keys are turned into strings before they become
            // parameter names.
            Map.Entry entry = (Map.Entry) e;
            // record in the internal members
            setParameter(Strings.toString(entry.getKey()), entry.getValue());
        }

        XMLResolveArgs xmlResolveArgs = new XMLResolveArgs();
        Element modelConfig = getConfiguration();

        // The principal is rebuilt from the name only; when the event has no principal,
        // currentUser stays null.
        if (viewEvent.getUserPrincipal() != null) this.currentUser = new UserPrincipal(viewEvent.getUserPrincipal().getName());
        // Configured args are applied after the event data values, so an arg with the same name
        // overwrites the event value.
        if (modelConfig != null) {
            for (Node node : modelConfig.selectNodes("arg")) {
                Element e = (Element) node;
                // resolve the actual value
                Object value = xmlResolveArgs.resolveArgumentValue(e, viewEvent);
                // record in the internal members
                setParameter(e.attributeValue("name"), value);
            }
        }
    }

    /**
     * Gets the dom representation of this model.
     */
    public Document dom() {
        // Null until init has run loadDom successfully.
        return screenDom;
    }

    /**
     * Transforms the current model into an XML input document.
     *
     * @return the xml
     */
    public final String toXml() {
        Document dom = dom();
        try {
            return XMLFormatHelper.toXml(dom);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked so toXml can be called without a
            // throws clause.
            throw new ViewException("Cannot generate XML from screen DOM", null, e);
        }
    }

    /**
     * Transforms the current model into an document object and returns it.
     *
     * This base implementation returns what is available in {@link #dom()}.
     */
    public Document toDocument() {
        return dom();
    }

    // </editor-fold>

    /**
     * Not supported.
     *
     * @param name
     */
    @Deprecated
    public final Object getParameter(String name) {
        // Reads go through parameters() instead; this inherited accessor always fails.
        throw new UnsupportedOperationException();
    }

    /**
     * Sets the parameter value.
     *
     * @param name
     * @param value
     */
    public final void setParameter(String name, Object value) {
        // Writes into the same accessor returned by parameters(), so later calls with the same
        // name overwrite earlier ones.
        configArgs.set(name, value);
    }

    /**
     * Gets the parameters.
     */
    public final PropertyAccessor parameters() {
        return configArgs;
    }

}
