package com.garlevel.wfdesktop.components.workitemlist;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable {
	private ArrayList m_arrQuickSearchCombo = new ArrayList();
	private WDSession m_objWDSession = null;

	/**
	 * Parses the queue list output xml and adds a quick search entry for each queue.
	 * @param strOutXml - output XML of the queue list call.
	 */
	public void parseXML_GetQueueList ( String strOutXml)
	{
		Builder builder = new Builder();
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutXml);
		try {

			String strQueueName = "", strQueueId = "", strQueueType = "";
			String strOrderBy = "", strSortOrder = "", strAllowReassignment = "";
			String strPendingActions = "", strQueueAssignment = "";
			String strShortQueueName = "", strQProcessName = "";

			WDQueueInfo objQueueInfo = null;

			// Start positions after existing entries so repeated calls keep extending the list.
			int iQueueSize = m_arrQuickSearchCombo.size();

			Document tempDocument = builder.build(new StringReader(strOutXml));
			Element tempRootElement = tempDocument.getRootElement();

			Element tempQueueList;
			Element tempCount;

			tempQueueList = tempRootElement.getFirstChildElement("QueueList");
			tempCount =  tempRootElement.getFirstChildElement("TotalCount");

			// Entries are added only when the main code is 0. Code 18 is accepted without adding
			// anything, and any other code is ignored.
			if( objStatus.getM_iMainCode() == 0 ){

				int iTotalQueues =0;

				// This assumes QueueList is present whenever the main code is 0. If it is missing,
				// the resulting exception is caught below and no entries are added.
				Elements alQueueList = tempQueueList.getChildElements("QueueInfo");

				iTotalQueues = alQueueList.size();

				for( int iCount = 0; iCount < iTotalQueues; iCount++ ){

					Element tempQueueInfo	=	alQueueList.get(iCount);

					Element tempQueueId	=	tempQueueInfo.getFirstChildElement("ID");
					strQueueId = tempQueueId.getValue();

					Element tempQueueName	=	tempQueueInfo.getFirstChildElement("Name");
					strQueueName = tempQueueName.getValue().trim();

					Element tempQueueAssignment	=	tempQueueInfo.getFirstChildElement("AssignmentInfo");
					if ( tempQueueAssignment != null ) {
						strQueueAssignment = tempQueueAssignment.getValue();
					}

					if ( strQueueAssignment != null && !strQueueAssignment.equalsIgnoreCase(""))
					{
						try {
							// A conversion failure is only logged, so the raw assignment value is
							// still shown after the "TILL" prefix.
							strQueueAssignment = WDUtility.reverseDate(strQueueAssignment, 
									WDUtility.getGenRSB(),
									m_objWDSession.getM_strDateFormat());
						} catch (Exception e) {
							WDUtility.printErr(e.getMessage(), e);
						}
						strQueueAssignment = WDUtility.GetRSBMessage("TILL", "WDGEN") + "  " + strQueueAssignment;
					}
					else
						strQueueAssignment = WDUtility.GetRSBMessage("PERMANENT", "WDGEN");


					Element tempQueueType	=	tempQueueInfo.getFirstChildElement("Type");
					strQueueType = tempQueueType.getValue();

					Element tempAllowReassignment	=	tempQueueInfo.getFirstChildElement("AllowReassignment");
					// AllowReassignment, PendingActions, OrderBy and SortOrder are not reset per
					// queue, so a queue lacking one of them keeps the previous queue's value.
					if ( tempAllowReassignment != null )
						strAllowReassignment = tempAllowReassignment.getValue();

					Element tempPendingActions	=	tempQueueInfo.getFirstChildElement("PendingActions");
					if ( tempPendingActions != null )
						strPendingActions = tempPendingActions.getValue();

					Element tempOrderBy	=	tempQueueInfo.getFirstChildElement("OrderBy");
					if ( tempOrderBy != null )
						strOrderBy = tempOrderBy.getValue();

					Element tempSortOrder	=	tempQueueInfo.getFirstChildElement("SortOrder");
					if ( tempSortOrder != null )
						strSortOrder = tempSortOrder.getValue();

					// The queue info is filled in but never stored; only the select item below is
					// kept.
					objQueueInfo = new WDQueueInfo();
					objQueueInfo.setM_strQueueName(strQueueName);
					objQueueInfo.setM_strShortQueueName(strShortQueueName);
					objQueueInfo.setM_strQueueId(strQueueId);
					objQueueInfo.setM_strQueueType(strQueueType);
					objQueueInfo.setM_strOrderBy(strOrderBy);
					objQueueInfo.setM_strSortOrder(strSortOrder);
					objQueueInfo.setM_strAllowReassignment(strAllowReassignment);
					objQueueInfo.setM_strPendingAction(strPendingActions);
					objQueueInfo.setM_strAssignmentType(strQueueAssignment);
					objQueueInfo.setM_strQProcessName(strQProcessName);

					// New entries are appended after any already present, and each entry's value
					// is its list position, so with 3 existing items the first new queue gets
					// index 3. The label is the trimmed queue name and the description carries the
					// queue id after "QuickSearchQV:".
					m_arrQuickSearchCombo.add(iQueueSize, new SelectItem(iQueueSize,strQueueName,"QuickSearchQV:" +strQueueId));
					iQueueSize++;
					// Reset here because AssignmentInfo is optional. Otherwise a queue without it
					// would inherit the previous queue's expiry text instead of showing as
					// permanent.
					strQueueAssignment = "";
				}
			}
			else if (objStatus.getM_iMainCode() == 18){
			}
			
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
		}
	}
}
