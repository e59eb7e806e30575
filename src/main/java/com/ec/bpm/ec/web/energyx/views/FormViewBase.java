/*
 * Binds one model object of type T to a Form component so it can be rendered as an XML document
 * and read back from a user event. Subclasses supply fillForm to copy a model into the form and
 * fromForm to build a model from it, and pushData and pullData route through these two hooks. The
 * form is created in initComponents before any pushData call, because fillForm writes into it.
 * Event handlers first load the submitted root element into the form with loadObjects and only
 * then read the model back.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.ec.web.energyx.EcView;
import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.infrastructure.web.commands.ExecuteControllerAction;
import com.ec.bpm.infrastructure.web.commands.SaveTableViewModel;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.LetterCase;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.ui.energyx.ValueState;
import com.ec.bpm.util.ui.energyx.components.Form;
import com.ec.bpm.util.ui.energyx.components.FormField;
import com.ec.bpm.util.ui.energyx.components.FormGroup;
import com.ec.bpm.util.ui.energyx.components.IRootScreenXmlComponent;
import com.ec.eccore.controller.event.UserEvent;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public abstract class FormViewBase<T> extends EcView<T> implements IRootScreenXmlComponent {
  private Form formComp;
  private boolean actionEnabled;

  public FormViewBase(EcViewRef of) {
    super(of);
    initComponents();
  }

  public FormViewBase(EcViewRef of, T model) {
    super(of);
    initComponents();
    pushData(model);
  }

  /**
   * The form name comes from the runtime subclass's simple name, turned into a lower-case string
   * delimited by underscores, so each subclass gets its own name without overriding this method.
   */
  protected String className() {
    return Strings.toDelimiterSeparated(getClass().getSimpleName(), "_", LetterCase.Lower);
  }

  protected Form form() {
    return formComp;
  }

  public boolean isActionEnabled() {
    return actionEnabled;
  }

  public void setActionEnabled(boolean actionEnabled) {
    this.actionEnabled = actionEnabled;
  }

  protected void initComponents() {
    // A new view starts with actions disabled and a form in the Normal value state.
    this.actionEnabled = false;
    formComp = new Form(className(), ValueState.Normal);
  }

  @Override
  public Document renderDocument() {
    return formComp.renderDocument();
  }

  public void render(Element containerElement) {
    formComp.render(containerElement);
  }

  @Override
  public boolean loadObjects(Element containerElement) {
    return formComp.loadObjects(containerElement);
  }

  @Override
  public void beforeRendering() {
    this.formComp.beforeRendering();
  }

  @Override
  public final T pullData() {
    return fromForm();
  }

  protected abstract T fromForm();

  @Override
  public final FormViewBase<T> pushData(T data) {
    // A null model is rejected here, so fillForm is never called with null.
    Guard.argNotNull("data", data);
    fillForm(data);
    return this;
  }

  protected abstract void fillForm(T data);

  @Override
  public ExecuteControllerAction createExecuteControllerAction(
      UserEvent event, String actionName, String groupName) {
    // Loading must come before pullData, or fromForm would read the values last pushed instead of
    // the ones the user submitted.
    loadObjects(event.getDocument().getRootElement());
    final T model = pullData();
    return new ExecuteControllerAction(of(), actionName, groupName, model);
  }

  @Override
  public SaveTableViewModel createSaveCommand(UserEvent event) {
    // The base result is not used; the command is built below.
    super.createSaveCommand(event);
    List<T> added = new LinkedList<>();
    List<T> deleted = new LinkedList<>();
    List<T> modified = new LinkedList<>();

    loadObjects(event.getDocument().getRootElement());

    // A form holds a single record, so the save command reports that one object as modified and
    // leaves the added and deleted lists empty.
    modified.add(fromForm());

    return new SaveTableViewModel(modified, deleted, added);
  }

  /**
   * Each field in every group takes its value from the map entry under its own name and its popup
   * text from the entry under that name plus "_POPUP". For example, a field named code reads
   * "code" and "code_POPUP". The filled form is then read back through pullData.
   */
  public final T fromMap(Map formMap) {
    for (FormGroup g : form().groups()) {
      for (FormField f : g.fields()) {
        f.setValue(Strings.toString(formMap.get(f.name())));
        f.setPopupText(Strings.toString(formMap.get(f.name() + "_POPUP")));
      }
    }

    return pullData();
  }
}
