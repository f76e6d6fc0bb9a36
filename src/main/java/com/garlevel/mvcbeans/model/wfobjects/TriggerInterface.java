/*
 * Contract for workflow triggers: each fires against a workdesk model and returns a JSON array,
 * with an overload taking a document index and change event, plus document-type generation and
 * type lookup.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;

public interface TriggerInterface {

	public JSONArray fireTrigger(WorkdeskModel currentworkdesk) throws WFException;
	public JSONArray fireTrigger(WorkdeskModel currentworkdesk,String genDocIndex, String changeEvt) throws WFException;
	public JSONArray genDocType(WorkdeskModel currentworkdesk) throws WFException;
	public String getTriggerType();
}
