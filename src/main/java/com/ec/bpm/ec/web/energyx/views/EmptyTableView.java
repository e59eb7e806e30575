/*
 * Table view with no columns and no row mapping. initTable adds nothing, and fromRow and toRow
 * both return null, so it can stand in as a blank table for any model type.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.util.ui.energyx.components.Table;
import com.ec.bpm.util.ui.energyx.components.TableRow;

import java.util.List;

public class EmptyTableView<TModel> extends TableViewBase<TModel>
{

	public EmptyTableView(EcViewRef of)
	{
		super(of);
	}
	
	/**
	 * Protected, so subclasses can pass the initTable flag on to TableViewBase.
	 */
	protected EmptyTableView(EcViewRef of, boolean initTable)
	{
		super(of, initTable);
	}
	
	public EmptyTableView(EcViewRef of, List<TModel> model)
	{
		super(of, model);
	}
	
	@Override
	protected void initTable(Table table)
	{
		
	}
	
	@Override
	protected TModel fromRow(TableRow row)
	{
		return null;
	}

	@Override
	protected TableRow toRow(TModel item)
	{
		return null;
	}

}
