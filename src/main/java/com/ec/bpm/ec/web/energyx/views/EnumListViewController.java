/*
 * Controller that lists the constants of an enum class, named by a request parameter, in a
 * NameListView. init resolves and checks the class once. On LoadView each constant becomes a row
 * keyed by its ordinal, with display text and description read from annotations on its field.
 * configureAsPopup sets up a field's presentation meta so that the popup passes the enum class
 * name as the enum_type argument. The popup then copies the chosen key into another field.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.BpmException;
import com.ec.bpm.ec.web.energyx.EcController;
import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.ec.web.energyx.screens.ListPopup;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.infrastructure.event.Handles;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.View;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.commands.LoadView;
import com.ec.bpm.infrastructure.web.events.ViewLoaded;
import com.ec.bpm.infrastructure.web.events.ViewModelUpdated;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.ui.annotations.UiAnnotations;
import com.ec.bpm.util.ui.energyx.EcPresentationMeta;
import com.ec.bpm.util.ui.energyx.components.PopupDependencyBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class EnumListViewController extends EcController<List<NameListViewModel>>
{
	protected static final Logger logger = Logger.getLogger(EnumListViewController.class);
	
	/**
	 * Controller id from which configureAsPopup builds the popup URL.
	 */
	public static final String Id = "controller/Uzkgl+pX";
	/**
	 * Request parameter that carries the fully qualified name of the enum class.
	 */
	public static final String ArgEnumType = "enum_type";
	
	private Class<?> enumClass;
	
	public EnumListViewController(Request request)
	{
		super(request);
	}

	/**
	 * The popup caches its results, returns the 'text' column and assigns the selected 'key' to
	 * returnSelectionTo. The key is the ordinal as text, so picking the first constant sends '0'.
	 */
	public static void configureAsPopup(EcPresentationMeta fieldMeta, Class<? extends Enum> enumClass, String returnSelectionTo)
	{
		fieldMeta.setPopupCache(true);
		fieldMeta.setPopupUrl(ListPopup.getPopupUrl(Id));
		fieldMeta.setPopupReturnColumn("text"); 
		fieldMeta.setPopupDependency(PopupDependencyBuilder.join(
			PopupDependencyBuilder.offerRetrieveArg(ArgEnumType, enumClass.getName()),
			PopupDependencyBuilder.assignSelection("key", returnSelectionTo)
		));
	}
	
	@Override
	public void init(ViewScope scope)
	{
		super.init(scope);
		
		String className = request().getParameters().requireStr(ArgEnumType);
		try
		{
			// Loads the class without initializing it, through this class's loader. A missing
			// class or a class that is not an enum fails init with a BpmException.
			enumClass = Class.forName(className, false, EnumListViewController.class.getClassLoader());
		} catch (ClassNotFoundException e)
		{
			throw new BpmException("Cannot find enumeration class '"+className+"'", e);
		}
		if (!enumClass.isEnum())
			throw new BpmException("Class '"+className+"' is not an enumeration");
	}
	
	@Override
	public View<List<NameListViewModel>> createView()
	{
		return new NameListView((EcViewRef)request().viewRef());
	}
	
	@Handles(LoadView.class)
	public List<Event> handle(LoadView event)
	{
		// Constants come in declaration order, so the ordinals run 0, 1, 2 and so on.
		Object[] enums = enumClass.getEnumConstants();
		List<NameListViewModel> model = new ArrayList<>(enums.length);
		for (Object e : enums)
		{
			Enum typedE = (Enum)e;
			Field enumField = null;
			try
			{
				// Each enum constant is a public static field of the same name, and the display
				// annotations are read from that field.
				enumField = enumClass.getField(typedE.name());
			} catch (NoSuchFieldException ex)
			{
				throw new BpmException("Cannot find enumeration field '"+typedE.name()+"' in enumeration '"+enumClass.getName()+"'", ex);
			}
			String textStr = UiAnnotations.displayTextOn(enumField);
			String descriptionStr = UiAnnotations.descriptionOn(enumField);
			// The key is the ordinal, so reordering the enum constants changes each key.
			model.add(new NameListViewModel(Strings.toString(typedE.ordinal()), textStr, descriptionStr));
		}
		
		View<List<NameListViewModel>> view = createView();
		view.pushData(model);

		return Arrays.asList(
			new ViewModelUpdated(request().viewRef(), model),
			new ViewLoaded(view)
		);
	}
}
