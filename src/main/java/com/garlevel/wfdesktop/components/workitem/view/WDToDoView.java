package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.controller.ajax.handler.HandlerHelper;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ToDoList;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.model.SelectItem;

// Start Normal view todo Panel

public class WDToDoView extends WDBaseBean {
	/**
	 * Supplies the to-do map, the view mode and the variable-id map that every builder below
	 * reads.
	 */
	WorkdeskModel wdmodel = null;
	String servletPath = "";

	private HtmlPanelGrid todoPanel;

	/** Creates a new instance of WDToDoView */
	public WDToDoView(WorkdeskModel wdmodel) {
		this.wdmodel = wdmodel;
		// genRSB is declared below the constructor, but its null initializer runs before the
		// constructor body, so this assignment is not overwritten.
		genRSB = this.getRSB();
	}

	ResourceBundle genRSB = null;

	public HtmlPanelGrid getTodoPanel() {
		// The panel is built only on first access and then cached; calling setTodoPanel(null)
		// makes the next call rebuild it from the model.
		if (todoPanel == null) {
			todoPanel = new HtmlPanelGrid();
			// Marked transient, so JSF does not save this subtree in the view state.
			todoPanel.setTransient(true);
			todoPanel.setCellpadding("0");
			todoPanel.setCellspacing("0");
			todoPanel.setColumns(1);
			LinkedHashMap todoMap = wdmodel.getToDoMap();
			Set toDoNames = todoMap.keySet();
			// With an empty map, the grid is returned with no children and no width style.
			if (toDoNames.size() != 0) {
				todoPanel.setStyle("width:100%;text-align:center;");
				todoPanel.setColumnClasses("ColumnSpc3");

				HtmlPanelGrid additionalPanel = new HtmlPanelGrid();

				additionalPanel
						.setColumnClasses("wdwidth50 wdalignleft,wdwidth50 wdalignleft");
				additionalPanel.setStyleClass("PANEL");
				additionalPanel.setRowClasses("rowHeight");
				additionalPanel.setColumns(2);
				additionalPanel.setWidth("100%");
				additionalPanel.setStyleClass("");
				additionalPanel.setCellpadding("0");
				additionalPanel.setCellspacing("0");
				additionalPanel.setId("todoListTable");

				HtmlOutputText additionalHeader = new HtmlOutputText();
				additionalHeader.setValue(genRSB
						.getString("LABEL_WIVIEW_ENTIRE"));
				
				additionalHeader.setStyleClass("wdlabelstyleblackbold");
				
				additionalPanel
						
						.setHeaderClass("wdheaderclass1 wdalignleft wdleftpadding5");

				// Keys come back in the map's insertion order, so rows appear in the order the
				// model filled the map.
				Iterator it = toDoNames.iterator();
				while (it.hasNext()) {
					ToDoList todoListItem = (ToDoList) todoMap
							.get(it.next());
					if (todoListItem.isbVisible()) {
						// Each branch adds exactly two components, label then value, which keeps
						// the two-column grid aligned row by row. Items that are invisible, whose
						// additional flag is not "N", or that are non-trigger items with a null or
						// empty pick-list count add nothing.
						if (todoListItem.getViewType().equalsIgnoreCase("T")) {
							// Trigger ToDo items are shown in the entire view as well
							if (todoListItem.getAdditionalToDoItem()
									.equalsIgnoreCase("N")) {
								additionalPanel.getChildren().addAll(
										triggerToDoList(todoListItem));
							}
						}
						else if (todoListItem.getPickListCount() != null
								&& !todoListItem.getPickListCount().equals("")
								&& todoListItem.getAdditionalToDoItem()
										.equalsIgnoreCase("N")) {
							additionalPanel.getChildren().add(
									displayToDoItem(todoListItem));
							additionalPanel.getChildren().add(
									getValueComponent(todoListItem));
						}
					}
				}

				if (additionalPanel.getChildren().size() > 0) {
					todoPanel.getChildren().add(additionalPanel);
				}
			}
		}
		return todoPanel;
	}

	/**
	 * Returns a read-only label when the view is in read mode, the item is additional ("Y"), or
	 * its right flag is anything but "M". Only when none of these holds does it return an editable
	 * select menu.
	 */
	UIComponent getValueComponent(ToDoList list) {

		String viewType = list.getViewType();
		if (wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
				|| (list.getAdditionalToDoItem().equalsIgnoreCase("Y"))
				|| (!list.getRightFlag().equalsIgnoreCase("M"))) {

			HtmlOutputText valueText = new HtmlOutputText();
			valueText.setId("value" + list.getToDoIndex());
			String currentValue = list.getCurrentValue();

			// For view type "M", the stored values Yes, No and Not Applicable are shown through
			// their bundle labels. These are the same strings getTodoListMap assigns as option
			// values; other values pass through unchanged.
			if (viewType.equalsIgnoreCase("M")) {
				if (currentValue.equalsIgnoreCase("Yes")) {
					currentValue = genRSB
							.getString("PICKLIST_VAL_YES");
				} else if (currentValue.equalsIgnoreCase("No")) {
					currentValue = genRSB
							.getString("PICKLIST_VAL_NO");
				} else if (currentValue.equalsIgnoreCase("Not Applicable")) {
					currentValue = genRSB.getString("PICKLIST_VAL_NA");
				}
			}
			// If the value is empty, show a hidden "." placeholder
			if (currentValue.equalsIgnoreCase("")) {
				currentValue = ".";
				valueText.setStyle("visibility: hidden");
			}
			valueText.setValue(currentValue);
			// Additional items are greyed with EWLabelDis; all others use EWLabel3.
			if (list.getAdditionalToDoItem().equalsIgnoreCase("Y")) {
				valueText.setStyleClass("EWLabelDis");
			} else {
				valueText.setStyleClass("EWLabel3");
			}
			return valueText;
		} else {
			HtmlSelectOneMenu todoCombo = new HtmlSelectOneMenu();
			todoCombo.setStyleClass("EWFixWCombo");
			// The name is escaped for the JavaScript string it is placed in.
			todoCombo.setOnchange("toDoValueChange('" + list.getToDoIndex()
					+ "','" + HandlerHelper.escapeJs(list.getName()) + "')");
			todoCombo.setId("todo" + list.getToDoIndex());
			UISelectItems todoVal = new UISelectItems();
			String elString = "wDWorkdeskView.m_objToDoView.todoListMap.todo"
					+ list.getToDoIndex();
			todoVal.setValueBinding("value", this.getApplication()
					.createValueBinding("#{" + elString + "}"));
			// JSF preselects the option whose value equals this, which for "M" items is one of the
			// mapped real values rather than the display text.
			todoCombo.setValue(list.getCurrentValue());

			if (!list.getAssociatedField().equalsIgnoreCase("<None>")
					&& wdmodel.getVariableIdMap().containsKey(
							list.getTodoVariableId())) {
				WorkdeskAttribute attribute = (WorkdeskAttribute) wdmodel
						.getVariableIdMap().get(list.getTodoVariableId());
				if (!attribute.isSysVariable() && !attribute.isreadOnly()
						&& !wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)) {
					todoCombo
							.setOnchange("setFormData('"
									+ attribute.getName()
									+ "',this.value,'m','todopick')");
				}
			}

			todoCombo.getChildren().add(todoVal);
			return todoCombo;
		}
	}

	/**
	 * Produces the two grid cells for a trigger item, a label and a value cell, using the same
	 * editability test as getValueComponent. When editable, the value cell is a nowrap group
	 * holding the current value plus either a "..." button that calls fireTrigger (additional flag
	 * "N") or a span showing the raw value. Otherwise it falls back to displayToDoItem and a plain
	 * label.
	 */
	ArrayList triggerToDoList(ToDoList todoListItem) {
		String[] triggerValue = { "", "Success", "Fail" };
		ArrayList triggerList = new ArrayList();
		// Success and Fail are swapped for bundle text for display; the span below still encodes
		// the raw stored value.
		String currentValue = todoListItem.getCurrentValue();
		if (currentValue.equalsIgnoreCase("Success")) {
			currentValue = genRSB.getString("SUCCESS");
		} else if (currentValue.equalsIgnoreCase("Fail")) {
			currentValue = genRSB.getString("FAIL");
		}
		if (!(wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
				|| todoListItem.getAdditionalToDoItem().equalsIgnoreCase("Y") || (!todoListItem
				.getRightFlag().equalsIgnoreCase("M")))) {
			HtmlOutputText discriptionText = new HtmlOutputText();
			discriptionText.setStyleClass("wdFontWeightNormal");
			discriptionText.setId("discriptionText"
					+ todoListItem.getToDoIndex());
			// Escaping is off so the leading <B> tag renders; the name itself is encoded, so any
			// markup in it shows as text.
			discriptionText.setEscape(false);
			if (todoListItem.getMandatory().equalsIgnoreCase("Y")) {
				discriptionText.setValue("<B>" + encodeHtml(todoListItem.getName()));
			} else {
				discriptionText.setValue(encodeHtml(todoListItem.getName()));
			}
			discriptionText.setTitle(todoListItem.getDescription());

			String trigDis = "";
			
			HtmlPanelGroup enabledTrigDiv = new HtmlPanelGroup();
			enabledTrigDiv.setId("div" + todoListItem.getToDoIndex());
			enabledTrigDiv.setStyle("white-space: nowrap;");
			if (todoListItem.getAdditionalToDoItem().equalsIgnoreCase("N")) {
				HtmlInputText todoValue = new HtmlInputText();
				todoValue.setId("todo" + todoListItem.getToDoIndex());
				todoValue.setDisabled(true);
				todoValue.setStyleClass("EWDisTextField");
				trigDis = "false";
				// When the item is bound to a known workdesk variable, the disabled field's
				// tooltip and alt text show that variable's name.
				if (!todoListItem.getAssociatedField()
						.equalsIgnoreCase("<none>")
						&& wdmodel.getVariableIdMap().containsKey(
								todoListItem.getTodoVariableId())) {
					WorkdeskAttribute attribute = (WorkdeskAttribute) wdmodel
							.getVariableIdMap().get(
									todoListItem.getTodoVariableId());
					todoValue.setTitle(attribute.getName());
					todoValue.setAlt(attribute.getName());
				}
				todoValue.setValue(currentValue);
				enabledTrigDiv.getChildren().add(todoValue);
			} else {
				HtmlOutputText todoOutputValue = new HtmlOutputText();
				todoOutputValue.setId("todoOutputValue"
						+ todoListItem.getToDoIndex());
				todoOutputValue.setValue(currentValue);
				trigDis = "true";
				enabledTrigDiv.getChildren().add(todoOutputValue);
			}
			HtmlOutputText buttonoutputText = new HtmlOutputText();
			buttonoutputText.setId("buttonoutputText"
					+ todoListItem.getToDoIndex());
			buttonoutputText.setEscape(false);
			if (trigDis.equalsIgnoreCase("true")) {
				buttonoutputText.setValue("<span class=EWLabel3 >"
						+ encodeHtml(todoListItem.getCurrentValue()) + " </span>");
			} else {
				buttonoutputText
						.setValue("<input type='button' class='buttonstyle' style='margin-left:2px; height: 20px;' id = 'raisebtn' value='...' onclick = fireTrigger('todo','"
								+ todoListItem.getToDoIndex()
								+ "') ; return false;>");
								enabledTrigDiv.setStyleClass("oa-picklist");
			}
			enabledTrigDiv.getChildren().add(buttonoutputText);
			triggerList.add(discriptionText);
			triggerList.add(enabledTrigDiv);
		} else {
			HtmlOutputText valueText = new HtmlOutputText();
			valueText.setId("value" + todoListItem.getToDoIndex());
			
			triggerList.add(displayToDoItem(todoListItem));
			if (currentValue.equalsIgnoreCase("")) {
				currentValue = ".";
				valueText.setStyle("visibility: hidden");
			}
			valueText.setValue(currentValue);
			if (todoListItem.getAdditionalToDoItem().equalsIgnoreCase("Y")) {
				valueText.setStyleClass("EWLabelDis");
			} else {
				valueText.setStyleClass("EWLabel3");
			}
			triggerList.add(valueText);
		}
		return triggerList;
	}

	public void setTodoPanel(HtmlPanelGrid todoPanel) {
		this.todoPanel = todoPanel;
	}

	private LinkedHashMap todoListMap;

	public LinkedHashMap getTodoListMap() {
		if (todoListMap == null) {
			LinkedHashMap todoMap = wdmodel.getToDoMap();
			LinkedHashMap wrappedMap = new LinkedHashMap();
			Set toDoNames = todoMap.keySet();
			String markTodo[] = new String[4];
			String todoPickListValues=null;
        	todoPickListValues = WDCabinetList.getConfValue(getCabinetName(), "TodoPickListValues","YES,NO,NA");
 	    	StringTokenizer todoValuesToken = new StringTokenizer(todoPickListValues,",");
			markTodo[0] = "";
			for(int i=0; i < 3; i++)
	        {
	          String pickListValue = todoValuesToken.nextToken();
	          if(pickListValue.equalsIgnoreCase("YES"))
	          {
	            markTodo[i+1] = "Yes";
	          }
	          else
	          {
	            if(pickListValue.equalsIgnoreCase("NO"))
	            {
	              markTodo[i+1] = "No";
	            }
	            else
	            {
	              if(pickListValue.equalsIgnoreCase("NA"))
	              {
	                markTodo[i+1] = "Not Applicable";
	              }
	            }
	          }
	        }
			int i = 0;
			Iterator multipleToDoIterator = toDoNames.iterator();
			while (multipleToDoIterator.hasNext()) {
				// The counter restarts for each item, so an "M" item's i-th display value takes
				// markTodo[i]. For example, display values "", "Y", "N" get real values "", "Yes",
				// "No" under the default setting.
				i = 0;
				ToDoList todoListItem = (ToDoList) todoMap
						.get(multipleToDoIterator.next());
				String viewType = todoListItem.getViewType();
				ArrayList valList = todoListItem.getValueList();
				if (valList != null) {
					Iterator valueIterator = valList.iterator();
					ArrayList selectItemVal = new ArrayList();
					while (valueIterator.hasNext()) {
						String displayValue = (String) valueIterator.next();
						String realValue = "";
						
						
						if (viewType.equalsIgnoreCase("M")) {
							realValue = markTodo[i++];
						} else {

							// For every view type other than "M", the option's value is its
							// display text.
							realValue = displayValue;
						}
						selectItemVal.add(new SelectItem(realValue, displayValue));
					}
					wrappedMap.put("todo" + todoListItem.getToDoIndex(),
							selectItemVal);
				}
			}
			todoListMap = wrappedMap;
		}
		return todoListMap;
	}

	public void setTodoListMap(LinkedHashMap todoListMap) {
		this.todoListMap = todoListMap;
	}

	HtmlOutputText displayToDoItem(ToDoList list) {
		HtmlOutputText displayText = new HtmlOutputText();
		displayText.setId("displayText" + list.getToDoIndex());
		displayText.setEscape(false);
		displayText.setStyleClass("wdFontWeightNormal");
		// Non-additional mandatory items are prefixed with <B>; additional items are styled
		// EWLabelDis and never bolded.
		if (list.getAdditionalToDoItem().equalsIgnoreCase("N")) {
			if (list.getMandatory().equalsIgnoreCase("Y")) {
				displayText.setValue("<B>" + encodeHtml(list.getName()));
			} else {
				displayText.setValue(encodeHtml(list.getName()));
			}
		} else {
			displayText.setStyleClass("EWLabelDis");
			displayText.setValue(encodeHtml(list.getName()));
		}
		displayText.setTitle(list.getDescription());
		return displayText;
	}

	/**
	 * Replaces the five characters <, >, &, " and ' with entities and copies everything else; null
	 * stays null. For example, "A<B & 'C'" becomes "A&lt;B &amp; &#39;C&#39;".
	 */
	private static String encodeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// End Normal view todo Panel
}
