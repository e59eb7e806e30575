/*
 * Binds a list of T to a Table component, one row per item. Subclasses define the columns in
 * initTable and convert between items and rows with toRow and fromRow. pushData replaces all rows
 * from a list, and pullData reads them back. Event handlers first load the submitted XML root into
 * the table with loadObjects, then turn its rows into items, either all of them or grouped by row
 * state for saving.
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
import com.ec.bpm.util.ui.energyx.components.IRootScreenXmlComponent;
import com.ec.bpm.util.ui.energyx.components.Table;
import com.ec.bpm.util.ui.energyx.components.TableRow;
import com.ec.eccore.controller.event.UserEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public abstract class TableViewBase<T> extends EcView<List<T>> implements IRootScreenXmlComponent {

	private Table tableComp;

	public TableViewBase(EcViewRef of) {
		this(of, true);
	}

	/**
	 * initTable runs before tableComp is assigned, so it must work on its parameter, because
	 * table() still returns null at that point. Passing false leaves the table without columns.
	 */
	protected TableViewBase(EcViewRef of, boolean initTable) {
		super(of);
		Table table = new Table(ecDataClass(), ValueState.Normal);
		if (initTable)
			initTable(table);
		tableComp = table;
	}

	public TableViewBase(EcViewRef of, List<T> model) {
		this(of);
		pushData(model);
	}

	protected String ecDataClass() {
		return Strings.toDelimiterSeparated(getClass().getSimpleName(), "_", LetterCase.Lower);
	}

	protected abstract void initTable(Table table);

	@Override
	public final Document renderDocument() {
		return tableComp.renderDocument();
	}

	public final void render(Element containerElement) {
		tableComp.render(containerElement);
	}

	protected final Table table() {
		return tableComp;
	}

	@Override
	public final boolean loadObjects(Element containerElement) {
		return tableComp.loadObjects(containerElement);
	}

	@Override
	public final void beforeRendering() {
		this.tableComp.beforeRendering();
	}

	@Override
	public final List<T> pullData() {
		// Rows for which fromRow returns null are skipped, so the result can be shorter than
		// size().
		List<T> items = new ArrayList<>(tableComp.rows().size());
		for (TableRow row : tableComp.rows()) {
			T data = fromRow(row);
			if (data == null)
				continue;
			items.add(data);
		}
		return items;
	}

	protected abstract T fromRow(TableRow row);

	@Override
	public final TableViewBase<T> pushData(List<T> data) {
		Guard.argNotNull("data", data);
		// Existing rows are cleared first. Because a null from toRow is replaced by an empty row,
		// the table ends up with exactly one row per item.
		tableComp.rows().clear();

		for (T item : data) {
			TableRow row = toRow(item);
			if (row == null)
				row = new TableRow();

			tableComp.addRow(row);
		}

		return this;
	}

	public final int size() {
		return tableComp.rows().size();
	}

	protected abstract TableRow toRow(T item);

	@Override
	public final SaveTableViewModel createSaveCommand(UserEvent event) {
		super.createSaveCommand(event);
		List<T> added = new LinkedList<>();
		List<T> deleted = new LinkedList<>();
		List<T> modified = new LinkedList<>();

		loadObjects(event.getDocument().getRootElement());

		// Only Modified, New and Deleted rows are collected. Rows in any other state, such as
		// Normal, are left out of the command.
		for (TableRow row : tableComp.rows()) {

			switch (row.state()) {
			case Modified:
				modified.add(fromRow(row));
				break;
			case New:
				added.add(fromRow(row));
				break;

			case Deleted:
				deleted.add(fromRow(row));
				break;
			}
		}
		return new SaveTableViewModel(modified, deleted, added);
	}

	@Override
	@Deprecated
	public final ExecuteControllerAction createExecuteControllerAction(UserEvent event, String actionName,
			String groupName) {
		// Unlike pullData, this keeps every row's result, including null ones.
		List<T> items = new LinkedList<>();

		loadObjects(event.getDocument().getRootElement());
		for (TableRow row : tableComp.rows()) {
			items.add(fromRow(row));
		}

		return new ExecuteControllerAction(of(), actionName, groupName, items);
	}

	public final void pushRowDataAsNew(T newRow) {
		TableRow row = toRow(newRow);
		// Marking the row New makes a later createSaveCommand report it among the added items.
		row.setState(ValueState.New);
		table().addRow(row);
		onNewRowPushed(newRow, row);
	}

	/**
	 * A hook subclasses can override to react to a row added through pushRowDataAsNew. It does
	 * nothing by default.
	 */
	protected void onNewRowPushed(T model, TableRow row) {
		return;
	}
}
