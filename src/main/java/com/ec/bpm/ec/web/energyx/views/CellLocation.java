/*
 * Value reference to one cell of a screenlet, given by screenlet id, row and column, that reads
 * the cell's current text from a view. The row is either the literal 'currentRow' or a 1-based row
 * number as text. getIndicator renders the reference as a dot-joined path. getValue resolves it
 * against a table view by row, or against a form view through the fields of its first group.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.ec.web.energyx.EcView;
import com.ec.bpm.ec.web.energyx.IViewValue;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.UnsupportedView;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.ui.energyx.components.FormGroup;
import com.ec.bpm.util.ui.energyx.components.Table;
import com.ec.bpm.util.ui.energyx.components.TableRow;

public class CellLocation implements IViewValue
{
	private String screenletId;
	private String rowIndicator;
	private String columnName;
	
	public CellLocation(String screenletId, String rowIndicator, String columnName)
	{
		Guard.argNotNull("screenletId", screenletId);
		// The screenlet id only has to be non-null, while the row and column must be non-empty.
		Guard.argNotEmpty("rowIndicator", rowIndicator);
		Guard.argNotEmpty("columnName", columnName);
		this.screenletId = screenletId;
		this.rowIndicator = rowIndicator;
		this.columnName = columnName;
	}
	
	public String screenletId()
	{
		return screenletId;
	}
	
	public String rowIndicator()
	{
		return rowIndicator;
	}

	public String columnName()
	{
		return columnName;
	}
	
	public static CellLocation onSelectedRow(String columnName)
	{
		// Passes the literal 'this' as the screenlet id.
		return new CellLocation("this", "currentRow", columnName);
	}
	
	public static CellLocation onSelectedRow(String screenletId, String columnName)
	{
		return new CellLocation(screenletId, "currentRow", columnName);
	}
	
	/**
	 * rowNumber is 1-based; getValue subtracts one from it.
	 */
	public static CellLocation onRow(String screenletId, String columnName, int rowNumber)
	{
		return new CellLocation(screenletId, Strings.toString(rowNumber), columnName);
	}
	
	@Override
	public boolean isConstraint()
	{
		return false;
	}

	@Override
	public String getIndicator()
	{
		// Example: screenlet 'this', row 'currentRow' and column 'NAME' give
		// 'Screen.this.currentRow.NAME'.
		return Strings.join(new String[] { "Screen", screenletId, rowIndicator, columnName}, ".");
	}

	@Override
	public String getValue(Request request, EcView view)
	{
		Guard.argNotNull("request", request);
		Guard.argNotNull("view", view);
		
		if (view instanceof TableViewBase<?>)
		{
			// An empty table yields null instead of an index failure.
			if (((TableViewBase<?>)view).size() == 0)
				return null;
			
			int rowIdx = 0; // 0 based row index (first row)
			// 'currentRow' keeps index 0. Any other indicator is parsed as a 1-based number, so
			// '3' gives index 2. Non-numeric text throws NumberFormatException, and a number past
			// the row count fails in get.
			if (!rowIndicator.equals("currentRow"))
			{ 
				rowIdx = Integer.parseInt(rowIndicator) - 1;
			}
			Table tableComp = ((TableViewBase<?>)view).table();
			TableRow row = tableComp.rows().get(rowIdx);
			return row.cell(columnName).value();
		}
		else if (view instanceof FormViewBase<?>)
		{
			// Forms ignore the row indicator and look the column up as a field name in the first
			// group.
			return ((FormViewBase<?>)view).form().groups().get(0).field(columnName).value();
		}
		
		// Any view that is neither a table view nor a form view is rejected.
		throw new UnsupportedView(view, "Cannot get value '"+getIndicator()+"' from view of type '"+view.getClass().getName()+"'");
	}

}
