/*
 * Lists Java types in a table with a hidden tag column, a hidden type-id column, and read-only
 * Name and Description columns. The hidden object column converts between a Class and its string
 * id through typeIdService. Its lambdas read that field when they run, not when initTable runs, so
 * the service can be set after construction. It must be set before rows are written or loaded,
 * which is why the three-argument constructor sets it before calling pushData.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.infrastructure.container.services.ITypeIdService;
import com.ec.bpm.util.ui.annotations.UiAnnotations;
import com.ec.bpm.util.ui.energyx.components.ObjectColumn;
import com.ec.bpm.util.ui.energyx.components.Table;
import com.ec.bpm.util.ui.energyx.components.TableColumn;
import com.ec.bpm.util.ui.energyx.components.TableColumnFactory;
import com.ec.bpm.util.ui.energyx.components.TableRow;

import java.util.List;

public class TypeListView extends TableViewBase<TypeListViewModel> {
  public static final String ColTag = "tag";
  public static final String ColId = "type";
  public static final String ColText = "text";
  private ObjectColumn<Class> classColumn;
  private TableColumn textColumn;
  private TableColumn descriptionColumn;
  private TableColumn tagColumn;
  private ITypeIdService typeIdService;

  public TypeListView(EcViewRef of) {
    super(of);
  }

  public TypeListView(EcViewRef of, List<TypeListViewModel> model, ITypeIdService typeIdService) {
    super(of);
    setTypeIdService(typeIdService);
    pushData(model);
  }

  public void setTypeIdService(ITypeIdService typeIdService) {
    this.typeIdService = typeIdService;
  }


  @Override
  protected void initTable(Table table) {
    tagColumn = TableColumnFactory.createHidden(ColTag);
    // Decoding maps a string id to a Class with typeOf, and encoding maps a Class to its id with
    // idOf. An unknown id or class gives null instead of an exception.
    classColumn = TableColumnFactory.createHiddenObject(ColId, str -> (Class) typeIdService.typeOf(str).orElse(null), c -> typeIdService.idOf(c).orElse(null));
    textColumn = TableColumnFactory.createReadOnly(ColText, "Name", 170);
    descriptionColumn = TableColumnFactory.createReadOnly("description", "Description", 170);
    table.addColumn(classColumn);
    table.addColumn(tagColumn);
    table.addColumn(textColumn);
    table.addColumn(descriptionColumn);
  }

  @Override
  protected TypeListViewModel fromRow(TableRow row) {
    // Only the type and tag are read back. Name and description are display text that toRow
    // recomputes from the class.
    return new TypeListViewModel(classColumn.getValueOnRow(row), tagColumn.getStringOnRow(row));
  }

  @Override
  protected TableRow toRow(TypeListViewModel item) {
    // The displayed name and description come from UiAnnotations on the key class, not from the
    // model.
    String name = UiAnnotations.displayTextOn(item.getKey());
    String description = UiAnnotations.descriptionOn(item.getKey());

    TableRow row = new TableRow();
    row.addCell(tagColumn.createCell(item.getTag()));
    row.addCell(classColumn.createCell(item.getKey()));
    row.addCell(textColumn.createCell(name));
    row.addCell(descriptionColumn.createCell(description));
    return row;
  }
}
