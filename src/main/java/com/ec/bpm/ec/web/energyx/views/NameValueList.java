/*
 * Maps NameValueListModel items to and from table rows. initTable fills the column fields before
 * the base constructor pushes any model, and the same three columns serve both directions. toRow
 * writes the key as a string, and fromRow reads every cell back as a string through its column.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.ui.energyx.components.Table;
import com.ec.bpm.util.ui.energyx.components.TableColumn;
import com.ec.bpm.util.ui.energyx.components.TableColumnFactory;
import com.ec.bpm.util.ui.energyx.components.TableRow;

import java.util.List;

/**
 * Table of key, name and value rows; the key column is hidden.
 */
public class NameValueList extends TableViewBase<NameValueListModel> {
	public static final String ColKey = "key";
	public static final String ColText = "text";
	private TableColumn keyColumn;
	private TableColumn textColumn;
	private TableColumn valueColumn;

	public NameValueList(EcViewRef of) {
		super(of);
	}

	public NameValueList(EcViewRef of, List<NameValueListModel> model) {
		super(of, model);
	}

	@Override
	protected void initTable(Table table) {
		keyColumn = TableColumnFactory.createHidden(ColKey);
		textColumn = TableColumnFactory.createReadOnly(ColText, "Name", 170);
		valueColumn = TableColumnFactory.createReadOnly("value", "Value", 170);
		table.addColumn(keyColumn);
		table.addColumn(textColumn);
		table.addColumn(valueColumn);
	}

	@Override
	protected NameValueListModel fromRow(TableRow row) {
		// Each value is read with the column's getStringOnRow helper, in key, text and value
		// order.
		return new NameValueListModel(keyColumn.getStringOnRow(row),
				textColumn.getStringOnRow(row),
				valueColumn.getStringOnRow(row));
	}

	@Override
	protected TableRow toRow(NameValueListModel item) {
		TableRow row = new TableRow();
		// Strings.toString turns the key into the text the hidden cell stores.
		row.addCell(keyColumn.createCell(Strings.toString(item.getKey())));
		row.addCell(textColumn.createCell(item.getText()));
		row.addCell(valueColumn.createCell(item.getValue()));
		return row;
	}
}
