/*
 * Shows NameListViewModel items as a table with a hidden key column and read-only Name and
 * Description columns, each 170 wide. The base constructor calls initTable before pushData, so the
 * column fields already exist when toRow and fromRow use them.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.ui.energyx.components.Table;
import com.ec.bpm.util.ui.energyx.components.TableColumn;
import com.ec.bpm.util.ui.energyx.components.TableColumnFactory;
import com.ec.bpm.util.ui.energyx.components.TableRow;

import java.util.List;

public class NameListView extends TableViewBase<NameListViewModel> {
	public static final String ColKey = "key";
	public static final String ColText = "text";
	private TableColumn keyColumn;
	private TableColumn textColumn;
	private TableColumn descriptionColumn;

	public NameListView(EcViewRef of) {
		super(of);
	}

	public NameListView(EcViewRef of, List<NameListViewModel> model) {
		super(of, model);
	}

	@Override
	protected void initTable(Table table) {
		keyColumn = TableColumnFactory.createHidden(ColKey);
		textColumn = TableColumnFactory.createReadOnly(ColText, "Name", 170);
		descriptionColumn = TableColumnFactory.createReadOnly("description", "Description", 170);
		table.addColumn(keyColumn);
		table.addColumn(textColumn);
		table.addColumn(descriptionColumn);
	}

	@Override
	protected NameListViewModel fromRow(TableRow row) {
		// Rebuilds a model from the key, text and description cells, which are looked up by column
		// name rather than by position.
		return new NameListViewModel(row.cell(keyColumn.name()).value(),
				row.cell(textColumn.name()).value(),
				row.cell(descriptionColumn.name()).value());
	}

	@Override
	protected TableRow toRow(NameListViewModel item) {
		TableRow row = new TableRow();
		// The key is passed through Strings.toString because the cell takes text, while text and
		// description are stored as they are.
		row.addCell(keyColumn.createCell(Strings.toString(item.getKey())));
		row.addCell(textColumn.createCell(item.getText()));
		row.addCell(descriptionColumn.createCell(item.getDescription()));
		return row;
	}
}
