/*
 * Backs a month-calendar page. It keeps a list of calendar rules: fixed dates, weekly rules, and
 * rules for the nth weekday of a month. doModel applies them to one item per day of the shown
 * month, and setEffectiveRule picks one rule per day. setDisplayData loads the hours of the
 * selected day or weekday into an editable five-row vector, and displayCalendar rebuilds the JSF
 * grid. updateCalendar turns the edited hours and working mode of the previous selection into
 * rules to add, update or flag. Operation codes "I", "U" and "D" record pending changes: unsaved
 * rules are removed outright, saved ones are flagged.
 */
package com.garlevel.wfdesktop.components.calender;

import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;

/**
 * This class is a model of internal data.
 * method doModel() -> Create Internal data according to data stored in the form
 *
 */

public class WDCalendarModel implements Serializable {
	
	// Vector for calendar items
	
	private Vector m_vectCalendarItems;
	/**
	 * Hours that apply when no rule covers a day; modifyDefaultWorkingHourRange refills this same
	 * Vector in place, so anyone holding it sees the change.
	 */
	private Vector m_vectDefaultHourRange;
	
	
	// Month and Year
	private int m_iMonth;
	private int m_iYear;
	/**
	 * Day of month shown highlighted in the grid, and the first cell position used by
	 * displayCalendar.
	 */
	private int m_iDate;
	
	// Calendar vector stores Rule differently, according to the require
	// purpose it can be used
	private Vector m_vectRuleDef;
	
	
	/**
	 * Grid rebuilt by displayCalendar: the view's "calendar:thirdgrid" component when found,
	 * otherwise a new, unattached grid.
	 */
	private HtmlPanelGrid m_panelgrid;
	// Hour range for current date for all the working mode except default working
	private Vector m_vectCurrentHourRange;

	// iSelectedWeek is only active for Week selection i.e., for applying rule for whole week.
	private int m_iSelectedWeek;
	/**
	 * The selected week and date are what the page has just set. The previous values are the
	 * selection whose edits are still pending, and setDisplayData, updateCalendar and
	 * CreateRuleForUpdation read only those.
	 */
	private int m_iSelectedDate;
	/**
	 * A nonzero weekday (1 to 7, Calendar.DAY_OF_WEEK numbering with 1 = Sunday) together with a
	 * zero date means a whole weekday column is selected.
	 */
	private int m_iPreviousSelectedWeek;
	/**
	 * A nonzero date together with a zero weekday means a single day is selected; updateCalendar
	 * copies the selected pair into these fields after committing.
	 */
	private int m_iPreviousSelectedDate;
	// 1: Default working 2: Fixed Non Working 3: Periodic Non Working  
	private int m_iSelectedWorkingMode;
	// Month year text
	private String m_strMonthYear;
		
	// Rules for the weeks in calendar
	private int[] m_arrRulesIDForWeeks;
	
	/**
	 * Copy of the default hours padded to five rows for the page; refreshed on every
	 * setDisplayData call.
	 */
	private Vector m_vectDefaultHourRangeForPage;
	

	/**
	 * Constructor
	 * initializes the model with today's date selected
	 */
	public WDCalendarModel() {
		// Starts on today's month and date, with no weekday selected.
		Calendar objCalendar = Calendar.getInstance();
		m_iMonth = objCalendar.get(Calendar.MONTH);
		m_iYear = objCalendar.get(Calendar.YEAR);
		m_iDate = objCalendar.get(Calendar.DATE);
		
		// Seven slots indexed by DAY_OF_WEEK - 1, each holding the id of that weekday's weekly
		// rule (occurrence 0), or 0 when there is none.
		m_arrRulesIDForWeeks = new int[7];
		
		m_vectCurrentHourRange = new Vector(); 		
		m_vectDefaultHourRangeForPage = new Vector();
		
		m_iPreviousSelectedWeek = 0; 
		m_iSelectedWeek = 0; 
		// Today counts as the pending selection, so the first update or display treats it as a
		// selected day.
		m_iPreviousSelectedDate = m_iDate; 
		m_iSelectedDate = m_iDate; 		
	}

	
	/**
	 * Requires setM_vectRuleDef (and, for display, setM_vectDefaultHourRange) to have been called,
	 * since the rule list is read without a null check.
	 */
	public void doModel() {
		Calendar objCalendar = Calendar.getInstance();
		// Set to the 1st so that DAY_OF_WEEK below gives the weekday of day 1 (1 = Sunday to 7 =
		// Saturday).
		objCalendar.set(m_iYear,m_iMonth,1);
		int iMonthDays = Month_Days(objCalendar); 
		int iFirstDayOfMonth = (objCalendar).get(Calendar.DAY_OF_WEEK);
		
		m_vectCalendarItems = new Vector();	
		
		// Weekly-rule table is rebuilt along with the items, so a rule deleted since the last call
		// no longer appears in it.
		m_arrRulesIDForWeeks = new int[7];
		
		// Filling date in the vector
		for(int iLoop = 0; iLoop < iMonthDays; iLoop++)
		{
			WDCalendarItem objCalendarItem = new WDCalendarItem();
            objCalendarItem.setM_iDateValue(iLoop+1);
            // An empty id array and an effective id of -1 mean no rule applies; setEffectiveRule
            // relies on this to pick the normal style.
            int[] aRuleId = new int[0];
            objCalendarItem.setM_aRuleId(aRuleId);
            objCalendarItem.setM_iEffectiveRuleId(-1);
			m_vectCalendarItems.add(objCalendarItem);
		}
		
		for(int iInner = 0; iInner < m_vectRuleDef.size(); iInner++)
		{
			WDCalendarRule objCalendarRule = (WDCalendarRule) m_vectRuleDef.elementAt(iInner);
			// Rules flagged "D" are pending deletion and affect neither the day items nor the
			// weekly table.
			if(objCalendarRule.getM_strOperation().equals("D"))
				continue;
			
			// Occurrence -1 marks a fixed-date rule; its date string is parsed and applied only
			// when it falls in the displayed year and month.
			if(objCalendarRule.getM_iOccurence() == -1)
			{
				Calendar calDate = getDateObject(objCalendarRule.getM_strCalDate());
				if((calDate.get(Calendar.YEAR) == objCalendar.get(Calendar.YEAR))
					&& (calDate.get(Calendar.MONTH) == objCalendar.get(Calendar.MONTH))
					&& (calDate.get(Calendar.DATE) <= iMonthDays))
				{					
					int iRuleForDay = (calDate.get(Calendar.DATE) - 1);
					WDCalendarItem objCalendarItem = (WDCalendarItem) m_vectCalendarItems.elementAt(iRuleForDay);
					int[] arrRuleId = objCalendarItem.getM_aRuleId();
					// Rule-id arrays grow by one per matching rule, in list order, with no check
					// for duplicates; the same append pattern repeats for weekly and nth-weekday
					// rules below.
					int[] arrRuleIdTemp = new int[arrRuleId.length + 1];
					int ilooping;
					for(ilooping = 0; ilooping < arrRuleId.length; ilooping++)
					{
						arrRuleIdTemp[ilooping] = arrRuleId[ilooping];
					}
					
					arrRuleIdTemp[arrRuleId.length] = objCalendarRule.getM_iCalRuleId();
					objCalendarItem.setM_aRuleId(arrRuleIdTemp);
					
					
				}
			}
			else
			{
				try
				{
					//to keep track of weekly rule
					if(objCalendarRule.getM_iOccurence() == 0)
					{
						// Any exception here, such as a weekday outside 1 to 7, is swallowed and
						// leaves the weekly table unchanged.
						m_arrRulesIDForWeeks[objCalendarRule.getM_iDayOfWeek() - 1 ] = objCalendarRule.getM_iCalRuleId();
					}
				}
				catch(Exception e)
				{
					
				}
				// Logic to compare when no effective date is given
				int iWeekOfDay = objCalendarRule.getM_iDayOfWeek();
				// Computes the zero-based index of the first date in the month that falls on the
				// rule's weekday. Example: the month starts on Wednesday (4) and the rule is for
				// Monday (2): 7 + 2 - 4 = 5, so index 5, the 6th.
				int iRuleForDay = iFirstDayOfMonth;
								
				// Update calendar item if Occurence is 'x'th week of day
				// In other cases week date is set in if-else for Occurence calculation  
				 
				if(iRuleForDay < iWeekOfDay)
				{
						iRuleForDay = iWeekOfDay - iRuleForDay;
				}
				else
				if(iRuleForDay > iWeekOfDay)
				{
					iRuleForDay = 7 + iWeekOfDay - iRuleForDay;
				}
				
				else // if(iRuleForDay == iWeekOfDay)
				{
					iRuleForDay = 0;
				}
                
				// A weekly rule is added to every matching date by stepping 7. Example: first
				// index 5 in a 30-day month gives indexes 5, 12, 19 and 26.
				while(iRuleForDay < iMonthDays && objCalendarRule.getM_iOccurence() == 0)
				{
					if(objCalendarRule.getM_iOccurence() == 0)
					{
						WDCalendarItem objCalendarItem = (WDCalendarItem) m_vectCalendarItems.elementAt(iRuleForDay);
						int[] arrRuleId = objCalendarItem.getM_aRuleId();
						int[] arrRuleIdTemp = new int[arrRuleId.length + 1];
						int ilooping;
						for(ilooping = 0; ilooping < arrRuleId.length; ilooping++)
						{
							arrRuleIdTemp[ilooping] = arrRuleId[ilooping];
						}
						
						arrRuleIdTemp[arrRuleId.length] = objCalendarRule.getM_iCalRuleId();
						objCalendarItem.setM_aRuleId(arrRuleIdTemp);
					}
					
					iRuleForDay = iRuleForDay + 7;
				}
				
				if(objCalendarRule.getM_iOccurence() != 0)
				{
					// Occurrence 6 means the last such weekday: try the 5th (offset 28) and fall
					// back to the 4th (offset 21). Example: first index 5 in a 30-day month: 33 is
					// out of range, so index 26, date 27.
					if(objCalendarRule.getM_iOccurence() == 6)
					{
						//if occurence is last of current weekday
						//Check whether the last week have the day or not
						int iRuleForDayNew =  iRuleForDay + 7 * (objCalendarRule.getM_iOccurence() - 2); 
						if(iRuleForDayNew < iMonthDays)
						{
							iRuleForDay = iRuleForDayNew;
						}
						else
						{
							iRuleForDay = iRuleForDay + 7 * (objCalendarRule.getM_iOccurence() - 3);
						}
					}
					else
					{
						// Occurrence n from 1 to 5 lands at first index + 7 * (n - 1); for example
						// the 2nd Monday with first index 5 is index 12, date 13.
						iRuleForDay = iRuleForDay + 7 * (objCalendarRule.getM_iOccurence() - 1);
					}
					//	Checking for only days of the current month and not the next.
					if(iRuleForDay < iMonthDays) 
					{
						WDCalendarItem objCalendarItem = (WDCalendarItem) m_vectCalendarItems.elementAt(iRuleForDay);

						int[] arrRuleId = objCalendarItem.getM_aRuleId();
						int[] arrRuleIdTemp = new int[arrRuleId.length + 1];
						int ilooping;
						for(ilooping = 0; ilooping < arrRuleId.length; ilooping++)
						{
							arrRuleIdTemp[ilooping] = arrRuleId[ilooping];
						}
						
						arrRuleIdTemp[arrRuleId.length] = objCalendarRule.getM_iCalRuleId();
						objCalendarItem.setM_aRuleId(arrRuleIdTemp);
					}
				}
			}	
		}
		
		// Order matters: effective rules and styles must exist before setDisplayData reads
		// effective ids and displayCalendar reads styles.
		setEffectiveRule();
		setDisplayData();
		displayCalendar();
	}
	
	
	/**
	 * Loads the working mode and editable hours for the pending selection: 1 is default working, 2
	 * is fixed, 3 is periodic, and -1 is a weekday without a weekly rule.
	 */
	public void setDisplayData()
	{
		int iRuleId = 0;
		if(!(m_iPreviousSelectedWeek==0) && (m_iPreviousSelectedDate==0))
		{
			// Weekday selection uses the weekly-rule table; 0 there means no weekly rule.
			iRuleId = m_arrRulesIDForWeeks[m_iPreviousSelectedWeek - 1];
		}
		else if(m_iPreviousSelectedWeek==0 && !(m_iPreviousSelectedDate==0))
		{
			// Day selection also moves the highlighted date to the pending date and takes that
			// day's effective rule, which is -1 when there is none.
			m_iDate = m_iPreviousSelectedDate;
			WDCalendarItem objCalendarItem = (WDCalendarItem) m_vectCalendarItems.elementAt(m_iPreviousSelectedDate-1);
			iRuleId = objCalendarItem.getM_iEffectiveRuleId();
		}
		
		// Weekly rules and nth-weekday rules show as periodic (3); other rules, such as fixed-date
		// ones, show as fixed (2).
		if(iRuleId > 0)
		{
			WDCalendarRule objSelectedRule = findRule(iRuleId);
			if(objSelectedRule.getM_iOccurence() == 0)
				m_iSelectedWorkingMode = 3;
			else 
				if(objSelectedRule.getM_iOccurence() > 0 && objSelectedRule.getM_iDayOfWeek() > 0)
				{
					m_iSelectedWorkingMode = 3;						
				}
				else
				{
					m_iSelectedWorkingMode = 2;						
				}
			
			// Editing works on copies padded to five rows, so the rule's own hour vector changes
			// only when updateCalendar commits.
			m_vectCurrentHourRange = copyHourRangeToCurrentHourRange(objSelectedRule.getM_vectHourDefinition());
		}
		else
		{
			// week selected without a week rule: offer empty hour ranges
			if(!(m_iPreviousSelectedWeek==0) && (m_iPreviousSelectedDate==0))
			{
				// Mode -1 with five blank "I" rows; updateCalendar skips any commit while the mode
				// is -1.
				m_iSelectedWorkingMode = -1;				
				m_vectCurrentHourRange.clear();
				WDHourDefinition objCalenderHourDefCopy = null;
				for(int iLoop = 0; iLoop < 5; iLoop++)
				{
					objCalenderHourDefCopy = new WDHourDefinition(); 
					objCalenderHourDefCopy.setM_strOperation("I");
					m_vectCurrentHourRange.add(objCalenderHourDefCopy);
				}
			}
			else			
			{
				// This branch also covers a day with no effective rule, and the case where both or
				// neither of the previous week and date are set: default working with the default
				// hours.
				m_iSelectedWorkingMode = 1;
				m_vectCurrentHourRange = copyHourRangeToCurrentHourRange(this.getM_vectDefaultHourRange());
			}
		}
		
		m_vectDefaultHourRangeForPage = copyHourRangeToCurrentHourRange(this.getM_vectDefaultHourRange());
	}

	/**
	 * Copies the rows not flagged "D" through copyHourRange, without padding.
	 */
	public Vector copyHourRangeVector(Vector vectHourDefinition)
	{
		Vector copyHourDef = new Vector();
		WDHourDefinition objCalenderHourDef, objCalenderHourDefCopy = null;
		
		for(int iLoop = 0; iLoop < vectHourDefinition.size(); iLoop ++)
		{
			objCalenderHourDef = (WDHourDefinition) vectHourDefinition.get(iLoop);
			if(objCalenderHourDef.getM_strOperation().equals("D"))
			{
				continue;
			}
			objCalenderHourDefCopy = objCalenderHourDef.copyHourRange();
			copyHourDef.add(objCalenderHourDefCopy);
		}

		return copyHourDef;
	}
	/**
	 * Like copyHourRangeVector, but pads the result with blank "I" rows up to five. Example: two
	 * live ranges gain three blanks; six or more live ranges are left as they are.
	 */
	public Vector copyHourRangeToCurrentHourRange(Vector vectHourDefinition)
	{
		Vector copyHourDef = new Vector();WDHourDefinition objCalenderHourDef, objCalenderHourDefCopy = null;
		
		for(int iLoop = 0; iLoop < vectHourDefinition.size(); iLoop ++)
		{
			objCalenderHourDef = (WDHourDefinition) vectHourDefinition.get(iLoop);
			if(objCalenderHourDef.getM_strOperation().equals("D"))
			{
				continue;
			}
			objCalenderHourDefCopy = objCalenderHourDef.copyHourRange();
			copyHourDef.add(objCalenderHourDefCopy);
		}
		
		// pad with empty hour ranges up to five entries
		if(copyHourDef.size() < 5)
		{
			for(int iLoop = copyHourDef.size(); iLoop < 5; iLoop++)
			{
				objCalenderHourDefCopy = new WDHourDefinition();
				objCalenderHourDefCopy.setM_strOperation("I");
				copyHourDef.add(objCalenderHourDefCopy);
			}
		}

		return copyHourDef;
	}

	/**
	 * Commits the pending edits, then rebuilds the items and the grid from the updated rule list.
	 */
	public String updateChangesInBean()
	{
		updateCalendar();
		doModel();
		return "";
	}
		
	/**
	 * Turns the edits of the pending selection into rule changes: a weekday branch and a
	 * single-day branch. A selection with both or neither value set, or mode -1, changes nothing,
	 * but the selection is still promoted at the end.
	 */
	public String updateCalendar()
	{
		// Built first because it reads the previous selection, which is overwritten at the end of
		// this method.
		WDCalendarRule objCalendarRuleForUpdation = CreateRuleForUpdation();
		if(!(m_iPreviousSelectedWeek==0) && (m_iPreviousSelectedDate==0) && !(m_iSelectedWorkingMode == -1))
		{
			int iRuleId = m_arrRulesIDForWeeks[m_iPreviousSelectedWeek - 1];
			
			if(iRuleId > 0) 
			{
				WDCalendarRule objSelectedWeekRule = findRule(iRuleId);
				
				// Default working ("W") on a weekday removes its weekly rule, so those dates fall
				// back to the default hours or to any remaining rules.
				if(objCalendarRuleForUpdation.getM_strWorkingMode().equals("W"))
				{
					deleteRule(iRuleId);
				}
				else
                if(!objCalendarRuleForUpdation.compareRule(objSelectedWeekRule) && !objCalendarRuleForUpdation.getM_strWorkingMode().equals("W"))
	            {
                	// Updates the weekly rule only when the edited rule differs from it according
                	// to compareRule.
                	updateRule(objCalendarRuleForUpdation,iRuleId);
	            }
            }
			else if (iRuleId  == 0)
			{
				// Day rule is not present and new rule will be generated
				
				if(objCalendarRuleForUpdation.getM_strWorkingMode().equals("W"))
				{
					// With no weekly rule, "W" clears that weekday's nth-occurrence rules and only
					// changes the default hours when some hours were entered and they differ.
					if(objCalendarRuleForUpdation.getM_iDayOfWeek() != -1)
						deleteAllRulesOfWeek(objCalendarRuleForUpdation.getM_iDayOfWeek());
					
					// Compare with the default working hour range
					WDCalendarRule objCalendarRuleOld = new WDCalendarRule();
					// Both hour lists are wrapped in temporary rules so that compareRule can
					// compare them.
					objCalendarRuleOld.setM_vectHourDefinition(objCalendarRuleForUpdation.getM_vectHourDefinition());
					
					WDCalendarRule objCalendarRuleNew = new WDCalendarRule(); 
					objCalendarRuleNew.setM_vectHourDefinition(m_vectDefaultHourRange);
					
					// Updation is required
					if((objCalendarRuleForUpdation.getM_vectHourDefinition().size() > 0) && !(objCalendarRuleNew.compareRule(objCalendarRuleOld)))
					{
						modifyDefaultWorkingHourRange(objCalendarRuleForUpdation.getM_vectHourDefinition());	
					}
				}
				else
				{
					// A non-working or partial edit for a weekday first removes its nth-occurrence
					// rules, then adds the new weekly rule.
					deleteAllRulesOfWeek(objCalendarRuleForUpdation.getM_iDayOfWeek());
					addRule(objCalendarRuleForUpdation);
				}
			}
			
		}
		// Case for day selection
		else if(!(m_iPreviousSelectedDate==0) && (m_iPreviousSelectedWeek==0) && (m_iSelectedWorkingMode != -1))
		{
			// Get Rule id for Effectiveness
			WDCalendarItem objCalendarItem = (WDCalendarItem) m_vectCalendarItems.elementAt(m_iPreviousSelectedDate - 1);
            
			// The day's effective rule, as chosen by the last setEffectiveRule, decides which
			// existing rule the edit is merged with.
			int iRuleId = objCalendarItem.getM_iEffectiveRuleId();
	
			if(iRuleId > 0) 
			{
				WDCalendarRule objSelectedRule = findRule(iRuleId);
				// When a weekly rule is in effect, a fixed-date edit (non-empty date, occurrence
				// -1) is simply added, because setEffectiveRule lets a fixed-date rule win for its
				// day.
				if(objSelectedRule.getM_iOccurence() == 0) // Week rule is applied
	            {
					//Case to add new rule
					if(objCalendarRuleForUpdation.getM_strCalDate().length() > 0 && 
							objCalendarRuleForUpdation.getM_iOccurence() == -1)
					{
						// Add Rule
						addRule(objCalendarRuleForUpdation);
					}
					
					// Case to modify Day rule for week rule
					else if(objCalendarRuleForUpdation.getM_iOccurence() != -1)
					{
						// The weekly rule is narrowed to the edited occurrence for comparison. If
						// the edit differs, the weekly rule is replaced by per-occurrence rules
						// for the other occurrences, and the edit is added unless it is "W".
						// Example: a weekly Monday rule and an edit on the 2nd Monday yield rules
						// for occurrences 1, 3, 4 and 6.
						WDCalendarRule objModfiedToDayRule = objSelectedRule.copyCalendarRule();
						objModfiedToDayRule.setM_iOccurence(objCalendarRuleForUpdation.getM_iOccurence());
						objModfiedToDayRule.setM_iDayOfWeek(objCalendarRuleForUpdation.getM_iDayOfWeek());
						
						if(!objCalendarRuleForUpdation.compareRule(objModfiedToDayRule)) 
						{
							WDCalendarRule objweekRule = objSelectedRule.copyCalendarRule();
							deleteRule(iRuleId);
							// Generate new days rule for all other dates
							splitAndAddWeekRule(objweekRule, objCalendarRuleForUpdation.getM_iOccurence());
							// Create new day rule with new working mode
							if(!objCalendarRuleForUpdation.getM_strWorkingMode().equals("W"))
								addRule(objCalendarRuleForUpdation);
						}						
					}
	            }
				// Day rule selected
				else 
				{
					// "W" deletes the effective rule only when it is a fixed-date rule or has the
					// same occurrence as the edited day.
					if(objCalendarRuleForUpdation.getM_strWorkingMode().equals("W"))
                	{
						if(objSelectedRule.getM_iOccurence() == objCalendarRuleForUpdation.getM_iOccurence() || 
								objSelectedRule.getM_iOccurence() == -1)
							deleteRule(iRuleId);										    
                	}
					else
	                if(!objCalendarRuleForUpdation.compareRule(objSelectedRule) && !objCalendarRuleForUpdation.getM_strWorkingMode().equals("W"))
		            {
						// Changing a periodic day to fixed adds a fixed-date rule that overrides
						// the periodic one for this date only.
						if((objSelectedRule.getM_iOccurence() != -1) && 
								(objCalendarRuleForUpdation.getM_iOccurence() == -1))
						{
							addRule(objCalendarRuleForUpdation);
						} 
						else 
							if((objSelectedRule.getM_iOccurence() == -1) && 
									(objCalendarRuleForUpdation.getM_iOccurence() != -1))
							{
								// A fixed-date rule is being replaced by a periodic edit; when it
								// is the day's only rule, the periodic rule is just added.
								if(objCalendarItem.getM_aRuleId().length == 1)
								{
									addRule(objCalendarRuleForUpdation);
								}
								else
								{
									// Pick the periodic rule with the lowest occurence for this day
									int[] arrRule = objCalendarItem.getM_aRuleId(); 
									WDCalendarRule objNextCalenderRule = null;
									WDCalendarRule objRuleToModified = new WDCalendarRule();
									// Scans the day's rule ids for the periodic rule (occurrence
									// other than -1) with the lowest occurrence; for example, a
									// weekly rule (0) beats a 2nd-weekday rule.
									for(int iNoOfRules = 0; iNoOfRules < objCalendarItem.getM_aRuleId().length; iNoOfRules++)
									{
										objNextCalenderRule = findRule(arrRule[iNoOfRules]);
										if(objNextCalenderRule.getM_iOccurence() != -1)
										{
											if(objRuleToModified.getM_iOccurence()==-1)
											{
												objRuleToModified = objNextCalenderRule;
											}
											else
												if(objNextCalenderRule.getM_iOccurence() < objRuleToModified.getM_iOccurence())
												{
													objRuleToModified = objNextCalenderRule;
												}
										}
									}
									// A weekly match is split as above. A same-occurrence match is
									// updated in place. Otherwise the edit is added as a new rule.
									if(objRuleToModified.getM_iOccurence() == 0)
									{
										WDCalendarRule objModfiedToDayRule = objRuleToModified.copyCalendarRule();
										objModfiedToDayRule.setM_iOccurence(objCalendarRuleForUpdation.getM_iOccurence());
										objModfiedToDayRule.setM_iDayOfWeek(objCalendarRuleForUpdation.getM_iDayOfWeek());
										
										if(!objCalendarRuleForUpdation.compareRule(objModfiedToDayRule)) 
										{
											WDCalendarRule objweekRule = objRuleToModified.copyCalendarRule();
											deleteRule(objRuleToModified.getM_iCalRuleId());
											// Generate new days rule for all other dates
											splitAndAddWeekRule(objweekRule, objCalendarRuleForUpdation.getM_iOccurence());
											// Create new day rule with new working mode
											addRule(objCalendarRuleForUpdation);
										}
									}
									else 
										if(objRuleToModified.getM_iOccurence() == objCalendarRuleForUpdation.getM_iOccurence())
									{
										// update the existing rule of the same occurence
										updateRule(objCalendarRuleForUpdation, objRuleToModified.getM_iCalRuleId());
									}
									else
									{
										addRule(objCalendarRuleForUpdation);
									}
								}
							}
						
						else 
							if((objSelectedRule.getM_iOccurence() == 6) && 
									(objCalendarRuleForUpdation.getM_iOccurence() != 6))
							{
								// The edit is recast as a last-weekday rule (6) to test whether
								// only the occurrence differs from the selected rule.
								WDCalendarRule objModfiedRuleForUpdation = objCalendarRuleForUpdation.copyCalendarRule();
								objModfiedRuleForUpdation.setM_iOccurence(6);
								
								if(!objModfiedRuleForUpdation.compareRule(objSelectedRule))
								{
									if(objCalendarItem.getM_aRuleId().length == 1)
									{
										addRule(objCalendarRuleForUpdation);
									}
									else
									{
										// Pick the last rule for this day that is not a "last week" rule
										int[] arrRule = objCalendarItem.getM_aRuleId();
										WDCalendarRule objNextCalenderRule = null;
										WDCalendarRule objRuleToModified = new WDCalendarRule();
										// Keeps the last id in the day's list whose rule is not a
										// last-weekday rule, and updates that rule with the edit.
										for(int iNoOfRules = 0; iNoOfRules < objCalendarItem.getM_aRuleId().length; iNoOfRules++)
										{
											objNextCalenderRule = findRule(arrRule[iNoOfRules]);
											if(objNextCalenderRule.getM_iOccurence() != 6)
											{
												objRuleToModified = objNextCalenderRule; 
											}
										}
										
										updateRule(objCalendarRuleForUpdation, objRuleToModified.getM_iCalRuleId());
									}
								}
							}
							else
							{
								// Any other combination updates the effective rule in place.
								updateRule(objCalendarRuleForUpdation, iRuleId);
							}
		            }
	            }
			}
			else
			{
				// A day without rules: "W" changes the default hours only if they differ, and any
				// other mode adds a new rule.
				if(objCalendarRuleForUpdation.getM_strWorkingMode().equals("W"))
				{
					// Compare with the default working hour range
					WDCalendarRule objCalendarRuleOld = new WDCalendarRule();
					objCalendarRuleOld.setM_vectHourDefinition(objCalendarRuleForUpdation.getM_vectHourDefinition());
					
					WDCalendarRule objCalendarRuleNew = new WDCalendarRule(); 
					objCalendarRuleNew.setM_vectHourDefinition(m_vectDefaultHourRange);
					
					if(!(objCalendarRuleNew.compareRule(objCalendarRuleOld)))
					{
						modifyDefaultWorkingHourRange(objCalendarRuleForUpdation.getM_vectHourDefinition());	
					}
				}
				else
				{
					addRule(objCalendarRuleForUpdation);
				}
			}
		}
		
        // The new selection becomes the pending one only after the commit, so the next
        // setDisplayData loads the hours of the newly chosen day or weekday.
        m_iPreviousSelectedWeek = m_iSelectedWeek;
        m_iPreviousSelectedDate = m_iSelectedDate;

		
		return "";
	}

	/**
	 * Merges the edited rows against the current defaults, so saved ranges that were removed come
	 * back flagged "D", then refills the default Vector in place.
	 */
	private void modifyDefaultWorkingHourRange(
			Vector objModifiedWorkingHourRange) {
		// update WDCalendarRule to setup m_strOperation properly
		// and replace the default working hour range
		
		Vector vectTempDefaultHourRange = updateHourRuleDefination(objModifiedWorkingHourRange, m_vectDefaultHourRange);

		// Cleared only after the merge, because updateHourRuleDefination reads and removes entries
		// from the old defaults.
		m_vectDefaultHourRange.clear();
		WDHourDefinition objHourDef = null; 
		for(int i=0;i < objModifiedWorkingHourRange.size();i++)
		{
			objHourDef = (WDHourDefinition) vectTempDefaultHourRange.elementAt(i); 
		}
		
		for(int iLoop=0;iLoop < vectTempDefaultHourRange.size(); )
		{  
			objHourDef = (WDHourDefinition) vectTempDefaultHourRange.elementAt(iLoop);
			m_vectDefaultHourRange.add(objHourDef);					
			iLoop++;
		}
		
		for(int i=0;i < m_vectDefaultHourRange.size();i++)
		{
			objHourDef = (WDHourDefinition) m_vectDefaultHourRange.elementAt(i); 
		}
	}

	private WDCalendarRule CreateRuleForUpdation()
	{
		WDCalendarRule objCalendarRuleForUpdation = new WDCalendarRule();
				
	    //Making new Vector to take care of all the HOUR ranges with null with Start Date/Time and End Date/Time elimintated 
	    Vector vectCalenderHourDefForUpdation = new Vector();
		
		WDHourDefinition objCalenderHourDefForUpdation = null;
		// Only rows with both a start and an end time are kept, so blank padding rows drop out;
		// the kept rows are the same objects as in the current hour range.
		for(int iLoop = 0; iLoop < m_vectCurrentHourRange.size(); iLoop++)
		{
			objCalenderHourDefForUpdation = (WDHourDefinition) m_vectCurrentHourRange.get(iLoop);
			if(objCalenderHourDefForUpdation.getM_strStartTime().length() > 0 && 
			   objCalenderHourDefForUpdation.getM_strEndTime().length() > 0	)
				{
					vectCalenderHourDefForUpdation.add(objCalenderHourDefForUpdation);
				}
			
		}
		objCalendarRuleForUpdation.setM_vectHourDefinition(vectCalenderHourDefForUpdation);
		
						
		//2: Fixed Non Working 3: Periodic Non Working  1: Default working
		
		if(m_iSelectedWorkingMode==1)
		{
			// Mode 1 becomes "W". Any other mode becomes "P" when hours remain and "N" when none
			// do, so a fixed or periodic day with hours is partial working.
			objCalendarRuleForUpdation.setM_strWorkingMode("W");
		}
		else if(objCalendarRuleForUpdation.getM_vectHourDefinition().size()>0)
		{
			objCalendarRuleForUpdation.setM_strWorkingMode("P");
		}
		else if(objCalendarRuleForUpdation.getM_vectHourDefinition().size()==0)
		{
			objCalendarRuleForUpdation.setM_strWorkingMode("N");
		}
		
		if(!(m_iPreviousSelectedWeek==0) && (m_iPreviousSelectedDate==0))
		{
			// A weekday selection yields a weekly rule: occurrence 0, no date, and the selected
			// weekday.
			objCalendarRuleForUpdation.setM_iOccurence(0);
			objCalendarRuleForUpdation.setM_strCalDate("");
			objCalendarRuleForUpdation.setM_iDayOfWeek(m_iPreviousSelectedWeek);
		}
		else if(!(m_iPreviousSelectedDate==0) && (m_iPreviousSelectedWeek==0))
		{
			//If user selected FIXED day
			if(m_iSelectedWorkingMode==2)
			{
				// A fixed day stores the date from WDUtility with a " 00:00:00" time suffix;
				// getDateObject strips the text after the first space when reading it back.
				GregorianCalendar gc = new GregorianCalendar(m_iYear, m_iMonth, m_iPreviousSelectedDate);
				String strDate = WDUtility.convertDateToString(gc);
				strDate = strDate + " 00:00:00";

				objCalendarRuleForUpdation.setM_strCalDate(strDate);
				
			}
			//If user selected PERIODIC
			else if(m_iSelectedWorkingMode==3||m_iSelectedWorkingMode==1)
			{
				//find Occurence
				Calendar objCalendar = Calendar.getInstance();
				objCalendar.set(m_iYear,m_iMonth,m_iPreviousSelectedDate);
				// The week of the month is date / 7 rounded up. Example: date 15 gives 3, date 14
				// gives 2, and date 7 gives 1.
				int iWeekOfMonth = 1;
				
				if(m_iPreviousSelectedDate%7 != 0)
				{
					iWeekOfMonth = (m_iPreviousSelectedDate/7)+1;
				}
				else
				{
					iWeekOfMonth = m_iPreviousSelectedDate/7;
				}
				// A fifth week is stored as 6, the "last weekday" occurrence; for example date 30
				// gives 5, which is stored as 6.
				if(iWeekOfMonth == 5)
				{
					objCalendarRuleForUpdation.setM_iOccurence(iWeekOfMonth + 1);
				}
				else
				{
					objCalendarRuleForUpdation.setM_iOccurence(iWeekOfMonth);	
				}
				
				
				// The weekday of the edited date, in Calendar.DAY_OF_WEEK numbering.
				int iDayOfWeek = objCalendar.get(Calendar.DAY_OF_WEEK);
				objCalendarRuleForUpdation.setM_iDayOfWeek(iDayOfWeek);
			}
		}
		
		return objCalendarRuleForUpdation;
		
	}
	
	public String nextMonth()
	{
		// Commits before the month changes, because CreateRuleForUpdation builds dates from the
		// current year and month.
		updateCalendar();
		
		if(m_iMonth!=11)
			m_iMonth =m_iMonth+1;
		else
		{
			m_iYear =m_iYear+1;
			m_iMonth = 0;
		}
		Calendar objCalendar = Calendar.getInstance();
		objCalendar.set(m_iYear,m_iMonth,1);
		
		// Keeps the same date number when the new month has it. Otherwise date 1 becomes both
		// selected and pending; for example, 31 moving into a 30-day month resets to 1.
		if((m_iPreviousSelectedDate<=Month_Days(objCalendar)) && (m_iDate<=Month_Days(objCalendar)))
		{
			m_iDate = m_iPreviousSelectedDate;
		}
		else
		{
			m_iDate = 1;
		      m_iPreviousSelectedDate = 1;
			m_iSelectedDate = 1;
		}
		
		doModel();
		return "";
	}
	
	public String previousMonth()
	{
		// Commits first for the same reason as nextMonth, and wraps January back to December of
		// the previous year.
		updateCalendar();
		
		if(m_iMonth!=0)
			m_iMonth = m_iMonth-1;
		else
		{
			m_iYear =m_iYear-1;
			m_iMonth = 11;
		}
		
Calendar objCalendar = Calendar.getInstance();
		
		objCalendar.set(m_iYear,m_iMonth,1);
		
		// Same clamping as nextMonth: a date the new month lacks resets both selections to 1.
		if((m_iPreviousSelectedDate<=Month_Days(objCalendar)) && (m_iDate<=Month_Days(objCalendar)))
		{
			m_iDate = m_iPreviousSelectedDate;
		}
		else
		{
			m_iDate = 1;
			m_iPreviousSelectedDate = 1;
			m_iSelectedDate = 1;
		}

		doModel();
		return "";
	}
	

	// function to get the rule with the rule id passed in parameter
	public WDCalendarRule findRule(int iRuleId)
	{
		// Linear search that also matches rules flagged "D"; returns null when the id is absent.
		// Callers use the result directly, so the ids they pass must be in the list.
		for(int iLoop = 0; iLoop < m_vectRuleDef.size(); iLoop++)
		{
			WDCalendarRule objRule = (WDCalendarRule) m_vectRuleDef.elementAt(iLoop);
			if(objRule.getM_iCalRuleId() == iRuleId)
			return objRule;
		}
		return null;
	}
	
	//Function for applying rule
	public String applyRule()
	{
		return "";
	}
	
	//Function for adding rule
	private boolean addRule(WDCalendarRule objCalenderRule)
	{	
		// The passed object itself is stored, not a copy, with a fresh id and the "I" flag.
		int iRuleId = getNewRuleId();
		WDCalendarRule objRule = objCalenderRule;
		objRule.setM_iCalRuleId(iRuleId);
		objRule.setM_strOperation("I");
		
		for(int iLoop=0;iLoop < objCalenderRule.getM_vectHourDefinition().size();iLoop++)
		{
			WDHourDefinition objHourDef = (WDHourDefinition) objCalenderRule.getM_vectHourDefinition().elementAt(iLoop);
			objHourDef.setM_iCalRuleId(iRuleId);
			// Range id -1 marks each hour row as new; updateHourRuleDefination passes such rows
			// through unmatched.
			objHourDef.setM_iHourRangeId(-1);
			objHourDef.setM_strOperation("I");
		}
		
		m_vectRuleDef.add(objRule);
		
		return true;
	}

	
	/**
	 * Returns one more than the highest id in the list, flagged rules included, or 1 when the list
	 * is empty. Example: ids 3 and 7 give 8.
	 */
	private int getNewRuleId()
	{
		int iRuleId = 1;
		for(int iLoop = 0; iLoop < m_vectRuleDef.size(); iLoop++)
		{
			WDCalendarRule objRule = (WDCalendarRule) m_vectRuleDef.elementAt(iLoop);
			if(objRule.getM_iCalRuleId() >= iRuleId)
				iRuleId = objRule.getM_iCalRuleId() + 1; 
		}
		return iRuleId;
	}
	
	
	//Function for updating rule
	private boolean updateRule(WDCalendarRule objCalenderRule, int RuleId)
	{
		// Scalar fields are copied only when compareOnlyRule reports a difference; a rule still
		// flagged "I" keeps that flag so it is inserted rather than updated.
		WDCalendarRule objRuleForUpdation = findRule(RuleId);
		
		if(!objRuleForUpdation.compareOnlyRule(objCalenderRule)) 
		{
			if(!objRuleForUpdation.getM_strOperation().equals("I"))
			{
				objRuleForUpdation.setM_strOperation("U");
			}
			
			objRuleForUpdation.setM_iDayOfWeek(objCalenderRule.getM_iDayOfWeek());
			objRuleForUpdation.setM_iOccurence(objCalenderRule.getM_iOccurence());
			objRuleForUpdation.setM_strCalDate(objCalenderRule.getM_strCalDate());
			objRuleForUpdation.setM_strWorkingMode(objCalenderRule.getM_strWorkingMode());

		}
		
		// The hours are merged every time, whether or not the scalar fields changed.
		objRuleForUpdation.setM_vectHourDefinition(updateHourRuleDefination(objCalenderRule.getM_vectHourDefinition(), objRuleForUpdation.getM_vectHourDefinition()));
			
		
		return true;
	}
	
	private boolean compareHourRuleDefination(Vector newRuleVector, 
			Vector oldRuleVector)
	{
		// Compares by position, so the same ranges in a different order count as different.
		if(newRuleVector.size()!=oldRuleVector.size())
		{
			return false;
		}
		for(int iLoop = 0; iLoop < newRuleVector.size(); iLoop++)
		{
			WDHourDefinition olddef = (WDHourDefinition) oldRuleVector.get(iLoop);
			WDHourDefinition newdef = (WDHourDefinition) newRuleVector.get(iLoop);
			if(!(olddef.compareHourDefination(newdef)))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Merges edited hour rows into the saved ones and returns the result. New rows (range id -1)
	 * pass through. A row with a known id is matched, flagged "U" if changed, and removed from
	 * oldRuleVector, which the caller's Vector loses too. A row whose id is not found is dropped.
	 */
	private Vector updateHourRuleDefination(Vector newRuleVector, 
			Vector oldRuleVector)
	{
		Vector finalRuleVector = new Vector();

		for(int iLoop = 0; iLoop < newRuleVector.size(); iLoop++)
		{
			WDHourDefinition objHourDefNew = (WDHourDefinition) newRuleVector.elementAt(iLoop);
			
			
			if(objHourDefNew.getM_iHourRangeId() != -1)
			{
				for(int iInner = 0; iInner < oldRuleVector.size(); iInner++)
				{
					
					WDHourDefinition objHourDefOld = (WDHourDefinition) oldRuleVector.elementAt(iInner);
					if(objHourDefOld.getM_iHourRangeId() == objHourDefNew.getM_iHourRangeId())
					{
						if(!objHourDefOld.compareHourDefination(objHourDefNew))
						{
							objHourDefNew.setM_strOperation("U");
						}
						
						finalRuleVector.add(objHourDefNew);
						oldRuleVector.remove(iInner);
						
						break;
					}
				}
			}
			else
				finalRuleVector.add(objHourDefNew);
			
		}
		
		// Leftover old rows are flagged "D" and kept for deletion, unless they were never saved
		// ("I"). Example: old {10, 11} with new {10 changed, new row} gives {10 "U", new row, 11
		// "D"}.
		for(int iLoop = 0; iLoop < oldRuleVector.size(); iLoop++)
		{
			WDHourDefinition objHourDefOld = (WDHourDefinition) oldRuleVector.elementAt(iLoop);
			if(!(objHourDefOld.getM_strOperation().equals("I")))
			{
				objHourDefOld.setM_strOperation("D");
				finalRuleVector.add(objHourDefOld);
			}

		}
		return finalRuleVector;
	}
	
	//Function for delete rule
	private boolean deleteRule(int ruleId) {
		// Removes an unsaved ("I") rule outright and flags any other rule "D"; returns false when
		// the id is not found.
		for(int iLoop = 0; iLoop < m_vectRuleDef.size(); iLoop++)
		{
			WDCalendarRule objRule = (WDCalendarRule) m_vectRuleDef.elementAt(iLoop);
			if(objRule.getM_iCalRuleId() == ruleId)
			{
				if(objRule.getM_strOperation().equals("I"))
				{
					m_vectRuleDef.remove(iLoop);
				}
				else
					objRule.setM_strOperation("D");
				
				return true;
			}
		}
		return false;
	}	
	
	public WDCalendarItem getDateInfo()
	{
		WDCalendarItem objItem = null;
		
		return objItem;
	}
	
	public boolean updateModel()
	{
		boolean bRetValue  = false;
		
		return bRetValue;
	}
	
	public int getNextRuleId()
	{
		int iRuleId = 0;
		
		return iRuleId;
	}

	public void displayCalendar() {

		// Needs an active FacesContext, so this can only run during a JSF request.
		FacesContext context = FacesContext.getCurrentInstance();
		UIViewRoot viewRoot = null;
		viewRoot = context.getViewRoot();
		m_panelgrid = (HtmlPanelGrid) viewRoot.findComponent("calendar:thirdgrid");
	
		if (m_panelgrid != null) {
			// Children are cleared so that each call rebuilds the header row and the 42 day cells
			// from scratch.
			m_panelgrid.getChildren().clear();
		} else {
			m_panelgrid = new HtmlPanelGrid();
		}
	    String[] days_week = {"SUNDAY","MONDAY","TUESDAY","WEDNESDAY","THURSDAY","FRIDAY","SATURDAY"};
	    String[] strmonth_names = {"MN_JANUARY","MN_FEBURARY","MN_MARCH",
	    		"MN_APRIL","MN_MAY","MN_JUNE","MN_JULY","MN_AUGUST",
	    		"MN_SEPTEMBER","MN_OCTOBER","MN_NOVEMBER","MN_DECEMDER"};
	    
	    // Month and weekday names come from the "WDGEN" resource bundle, looked up by the keys in
	    // these arrays.
	    m_strMonthYear = WDUtility.GetRSBMessage(strmonth_names[m_iMonth],"WDGEN") + " " + m_iYear;
		
		m_panelgrid.setColumns(7);
		m_panelgrid
				.setColumnClasses("PMWIDTH14ALIGNMIDDLE,PMWIDTH14ALIGNMIDDLE,PMWIDTH14ALIGNMIDDLE,PMWIDTH14ALIGNMIDDLE,PMWIDTH14ALIGNMIDDLE,PMWIDTH14ALIGNMIDDLE,PMWIDTH14ALIGNMIDDLE");
		m_panelgrid.setWidth("100%");

		// Header labels call selectedWeek(index) with 1 = Sunday, matching the numbering used for
		// weekday selection.
		for (int index = 1; index <=7; index++) {
			String day_week = WDUtility.GetRSBMessage(days_week[index-1],"WDGEN");
            HtmlOutputLabel out_lavel = new HtmlOutputLabel();
            out_lavel.setId("Week"+index);
            out_lavel.setStyleClass("CalendarDaysOfWeek");
			out_lavel.setOnclick("selectedWeek("+index+");");
            out_lavel.setValue(day_week);
            out_lavel.setStyle("display:block");
            out_lavel.setOnmouseover("CalendarStyleWeekLink(this)");
         	m_panelgrid.getChildren().add(out_lavel);
		}

		Calendar objCalendar = Calendar.getInstance();
		objCalendar.set(m_iYear, m_iMonth, 1);
		
		
		int iMonthDays = Month_Days(objCalendar); 
		int iFirstDayOfMonth = (objCalendar).get(Calendar.DAY_OF_WEEK);
		
		// Cells 1 to 42 form six rows of seven, and date d sits in cell firstDay + d - 1. Example:
		// a month starting Wednesday (4) puts date 10 in cell 13.
		int current_day_boxposition = (iFirstDayOfMonth) + m_iDate- 1;

		int other_day_boxposition = iMonthDays + iFirstDayOfMonth - 1;
		for (int loop = 1; loop <= 42; loop++) {
			// Date shown in a cell; it is zero or negative before the 1st and above the month
			// length after the last day.
			int date_selected = loop + 1 - iFirstDayOfMonth;
			// The highlighted date is marked only while no weekday is selected.
			if (loop == current_day_boxposition && m_iPreviousSelectedWeek == 0) {
				HtmlOutputLabel out_lavel = new HtmlOutputLabel();
                out_lavel.setId("out_lavel"+date_selected);
				out_lavel.setOnclick("selectedDate("+date_selected+");");
                out_lavel.setValue(String.valueOf(date_selected));
                
				out_lavel.setOnmouseover("CalendarStyleLink(this)");
				out_lavel.setStyle("display:block");

				String strStyle = findStyle(date_selected);
				if(strStyle.equals("CalendarPartialWorking"))
					out_lavel.setOnmouseout("CalendarStylePartialWorkingCurrent(this)");
				else
					out_lavel.setOnmouseout("CalendarStyleNormal(this)");
					
				// Selected cells use the day's style class with "Selected" appended.
				strStyle = strStyle + "Selected";
				out_lavel.setStyleClass(strStyle);
				m_panelgrid.getChildren().add(out_lavel);
			} else if (loop <= other_day_boxposition &&  date_selected > 0) {

				Calendar.getInstance();
				// Reuses objCalendar to get each date's weekday; it is set again before any later
				// month-length lookup.
				objCalendar.set(m_iYear, m_iMonth, date_selected);
				int iweek = objCalendar.get(Calendar.DAY_OF_WEEK);
				
				HtmlOutputLabel out_lavel = new HtmlOutputLabel();
                out_lavel.setId("out_lavel"+date_selected);
				out_lavel.setOnclick("selectedDate("+date_selected+");");
                out_lavel.setValue(String.valueOf(date_selected));
                
				out_lavel.setOnmouseover("CalendarStyleLink(this)");
				out_lavel.setStyle("display:block");
				
				
				String strStyle = findStyle(date_selected);
/* Check For All Selected Day Must be Selected Style Class*/
				if (m_iPreviousSelectedWeek == iweek) {
					if (strStyle.equals("CalendarPartialWorking")) {
						out_lavel
								.setOnmouseout("CalendarStylePartialWorkingCurrent(this)");
					} else {
						out_lavel.setOnmouseout("CalendarStyleNormal(this)");
					}

					strStyle = strStyle + "Selected";

				} else {
					if (strStyle.equals("CalendarPartialWorking")) {
						out_lavel
								.setOnmouseout("CalendarStylePartialWorking(this)");
					} else {
						out_lavel.setOnmouseout("CalendarStyleNormal(this)");
					}

				}

				out_lavel.setStyleClass(strStyle);

				m_panelgrid.getChildren().add(out_lavel);
	

			} else {
				// Cells outside the month show the neighbouring month's dates with no click
				// handler.
				int inactiveDate = 0; int iMaxDay = 0;
				if (date_selected > iMonthDays) {
					// Trailing cells count from 1 again, for example date_selected 32 in a 31-day
					// month shows 1.
					inactiveDate = date_selected - iMonthDays;
				} else {
					// Leading cells add the previous month's length to a date of 0 or less; for
					// example, -2 after a 30-day month shows 28. For January, January itself is
					// measured, which has the same 31 days as December.
					if(m_iMonth==0)
					{
						objCalendar.set(m_iYear, m_iMonth, 1);
						
					}
					else
					{
						objCalendar.set(m_iYear, m_iMonth - 1, 1);
					}
					iMaxDay = Month_Days(objCalendar);
					inactiveDate = iMaxDay + date_selected;
				}
				HtmlOutputLabel out_lavel = new HtmlOutputLabel();
                out_lavel.setId("out_lavel"+date_selected+m_iMonth);
				out_lavel.setStyleClass("CalendarInactiveDay");
				out_lavel.setStyle("display:block");
				out_lavel.setValue(String.valueOf(inactiveDate));
				m_panelgrid.getChildren().add(out_lavel);
			}
		}

	}
	
	/* This function goes through the dateRules vector and check for most effective rule for 
	   a particular date and put the rule id and Style into Date object*/
	
	private void setEffectiveRule()
	{
		for(int iLoop = 0; iLoop < m_vectCalendarItems.size(); iLoop++)
		{
			// A fixed date rule wins; otherwise partial working beats non working,
			// then the lower occurence wins
			WDCalendarItem objCalendarItem = (WDCalendarItem) m_vectCalendarItems.elementAt(iLoop);
			
			// A day with no rules gets effective id -1 and the "CalendarNormal" style.
			if(objCalendarItem.getM_aRuleId().length	 != 0)
			{
				int[] arrRule = objCalendarItem.getM_aRuleId();
				// Priority 1 is partial and 2 is non-working. The starting values 4 and 8 sit
				// above every real priority and occurrence, so the first periodic rule checked is
				// accepted.
				int iPriorityOld = 4;
				int iPriorityNew = 3;
				int iOccuranceOld = 8;
				int iOccuranceNew = 7;
				for(int iInner = 0; iInner < arrRule.length; iInner++)
				{
					WDCalendarRule objCalendarRule = findRule(arrRule[iInner]);
					//if occurence is normal date
					if(objCalendarRule.getM_iOccurence() == -1)
					{
					    if(objCalendarRule.getM_strCalDate().length() == 0)
					    {
					    }
				        // The first fixed-date rule in the day's list ends the scan whatever its
				        // mode, so later rules for that day are ignored.
				        objCalendarItem.setM_iEffectiveRuleId(objCalendarRule.getM_iCalRuleId());
					    if(objCalendarRule.getM_strWorkingMode().equals("P"))
					    {
					        objCalendarItem.setM_strStyle("CalendarPartialWorking");
					        break;
					    }
					    else if(objCalendarRule.getM_strWorkingMode().equals("N"))
				    	{
					        objCalendarItem.setM_strStyle("CalendarAbsoluteNonWorking");
				    	}
	                    break;
					}
					else
					{
						if(objCalendarRule.getM_strWorkingMode().equals("P"))
						iPriorityNew = 1;
					else if(objCalendarRule.getM_strWorkingMode().equals("N"))
						iPriorityNew = 2;
					
					iOccuranceNew = objCalendarRule.getM_iOccurence();
					
					// Example: a Monday with a weekly "N" rule (occurrence 0) and a 2nd-Monday "P"
					// rule: "P" has priority 1, below 2, so the 2nd-Monday rule wins. With two "N"
					// rules, the weekly one wins on its lower occurrence.
					if((iPriorityNew < iPriorityOld) || 
							((iPriorityNew == iPriorityOld) && (iOccuranceNew < iOccuranceOld)))
					{
						objCalendarItem.setM_iEffectiveRuleId(objCalendarRule.getM_iCalRuleId());
					    if(objCalendarRule.getM_strWorkingMode().equals("P"))
						    objCalendarItem.setM_strStyle("CalendarPartialWorking");
					    else if(objCalendarRule.getM_strWorkingMode().equals("N"))
					    {
					        objCalendarItem.setM_strStyle("CalendarPeriodicNonWorking");
					    }
					
					    iPriorityOld = iPriorityNew;
					    iOccuranceOld = iOccuranceNew;
					}
				}
				}
			}
			else
			{
				objCalendarItem.setM_iEffectiveRuleId(-1);
				objCalendarItem.setM_strStyle("CalendarNormal");
			}
		}
		
	}
	private int Month_Days(Calendar dateVariable) {
		int year = dateVariable.get(Calendar.YEAR);
		int month = dateVariable.get(Calendar.MONTH);
		int arrmonth[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30,
				31, 30, 31 };
		// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; so 2000 is a
		// leap year and 1900 is not.
		if ((year % 4 == 0) && !(year % 100 == 0) || (year % 400 == 0))
			arrmonth[1] = 29;
		return arrmonth[month];
	}
	
	
	private Calendar getDateObject(String tempDate)
	{
		// strip the time part if present
		try
		{
			// Without a space, indexOf gives -1 and substring throws; the catch keeps the whole
			// string, so a date with no time part is accepted too.
			tempDate = tempDate.substring(0,tempDate.indexOf(" "));
		}
		catch(Exception ex)
		{

		}
		
		
		int q,q1,q2;

		// Expects year-month-day separated by "-" and makes the month zero-based; a non-numeric
		// part throws NumberFormatException, which is not caught.
		q = Integer.parseInt(tempDate.substring(0,tempDate.indexOf("-")));
		q1 = Integer.parseInt(tempDate.substring(tempDate.indexOf("-")+1,tempDate.lastIndexOf("-")))-1;
		q2 = Integer.parseInt(tempDate.substring(tempDate.lastIndexOf("-")+1,tempDate.length()));
		
		Calendar cal = Calendar.getInstance();
		// Only year, month and date are set, so the time fields keep the current time; callers
		// compare only the date fields.
		cal.set(q,q1,q2);
		
		return cal;
	}
	
	private String findStyle(int date_selected)
	{
		// The date is 1-based; the style comes from setEffectiveRule.
		WDCalendarItem objCalendarItem = (WDCalendarItem) m_vectCalendarItems.elementAt(date_selected - 1);
		return objCalendarItem.getM_strStyle();
		
	}
	/* This function takes week id for which all rules are to be deleted */
	private void deleteAllRulesOfWeek(int iDayOfWeek)
	{
		int iInner = 0;
		while(iInner < m_vectRuleDef.size())
		{
			WDCalendarRule objCalendarRule = (WDCalendarRule) m_vectRuleDef.elementAt(iInner);
			// Only numbered-week rules (occurence above 0) on the weekday are removed. A rule never
			// saved ("I") is removed outright; a saved one is flagged "D". Weekly (0) and
			// fixed-date (-1) rules are untouched.
			if((objCalendarRule.getM_iDayOfWeek() == iDayOfWeek) && (objCalendarRule.getM_iOccurence() > 0))
			{
				if(objCalendarRule.getM_strOperation().equals("I"))
				{
					// The index is not advanced after a removal, because remove shifts the next
					// rule into this slot.
					m_vectRuleDef.remove(iInner);
				}
				else
				{
					objCalendarRule.setM_strOperation("D");
					iInner++;
				}
			}
			else
			{
				iInner++;
			}
		}
	}
	
	/*
	 * This function takes a week rule, splits it and adds a rule
	 * for every occurence of the day except for the given occurence
	 */ 
	private void splitAndAddWeekRule(WDCalendarRule objWeekRule, int dayOfWeek)
	{
		// The parameter is the occurrence to leave out. The loop turns 5 into 6, so the
		// occurrences produced are 1, 2, 3, 4 and 6, less the one skipped.
		for(int iLoop = 1; iLoop <= 5; iLoop++)
		{
			if(iLoop==5)
				iLoop++;	
			
			WDCalendarRule objCalendarRule = objWeekRule.copyCalendarRule();
			
			if(iLoop == dayOfWeek)
			{
				continue;
			}			
			else
			{
				// Each copy asks getNewRuleId after the previous copy was added, so the new ids
				// are unique and ascending.
				int iRuleId = getNewRuleId();
				objCalendarRule.setM_iCalRuleId(iRuleId);
				objCalendarRule.setM_iOccurence(iLoop);
				objCalendarRule.setM_strCalRuleName("");
				objCalendarRule.setM_strOperation("I");
				objCalendarRule.setM_strWithEffectFrom("");
				WDHourDefinition objCalenderHourDefCopy = null;
				for(int iInner=0; iInner < objCalendarRule.getM_vectHourDefinition().size(); iInner++)
				{
					objCalenderHourDefCopy = (WDHourDefinition) objCalendarRule.getM_vectHourDefinition().elementAt(iInner);
					objCalenderHourDefCopy.setM_iCalRuleId(iRuleId);
					// The hour rows of each copy are relabelled as new rows of that copy, so they
					// are inserted together with it.
					objCalenderHourDefCopy.setM_iHourRangeId(-1);
					objCalenderHourDefCopy.setM_strOperation("I");
				}
				m_vectRuleDef.add(objCalendarRule);
			}
		}
	}
	
	public int getM_iDate() {
		return m_iDate;
	}
	public void setM_iDate(int m_iDate) {
		this.m_iDate = m_iDate;
	}
	public HtmlPanelGrid getM_panelgrid() {
		return m_panelgrid;
	}
	public void setM_panelgrid(HtmlPanelGrid m_panelgrid) {
		this.m_panelgrid = m_panelgrid;
	}
	public Vector getM_vectCalendarItems() {
		return m_vectCalendarItems;
	}
	public void setM_vectCalendarItems(Vector m_vectCalendarItems) {
		this.m_vectCalendarItems = m_vectCalendarItems;
	}
	public int getM_iMonth() {
		return m_iMonth;
	}
	public void setM_iMonth(int m_iMonth) {
		this.m_iMonth = m_iMonth;
	}
	public int getM_iYear() {
		return m_iYear;
	}
	public void setM_iYear(int m_iYear) {
		this.m_iYear = m_iYear;
	}
	/**
	 * The model adds, removes and flags entries in this same Vector, so the caller sees every
	 * pending change in it.
	 */
	public void setM_vectRuleDef(Vector m_vectRuleDef) {
		this.m_vectRuleDef = m_vectRuleDef;
	}

	public Vector getM_vectDefaultHourRange() {
		return m_vectDefaultHourRange;
	}

	public void setM_vectDefaultHourRange(Vector m_vectDefaultHourRange) {
		this.m_vectDefaultHourRange = m_vectDefaultHourRange;
	}

	public int getM_iSelectedWeek() {
		return m_iSelectedWeek;
	}

	/**
	 * Takes effect only after updateCalendar promotes it to the pending selection.
	 */
	public void setM_iSelectedWeek(int m_iSelectedWeek) {
		this.m_iSelectedWeek = m_iSelectedWeek;
	}


	public int getM_iSelectedDate() {
		return m_iSelectedDate;
	}


	public void setM_iSelectedDate(int m_iSelectedDate) {
		this.m_iSelectedDate = m_iSelectedDate;
	}


	public int getM_iSelectedWorkingMode() {
		return m_iSelectedWorkingMode;
	}


	public void setM_iSelectedWorkingMode(int m_iSelectedWorkingMode) {
		this.m_iSelectedWorkingMode = m_iSelectedWorkingMode;
	}


	public String getM_strMonthYear() {
		return m_strMonthYear;
	}


	public void setM_strMonthYear(String m_strMonthYear) {
		this.m_strMonthYear = m_strMonthYear;
	}


	public int getM_iPreviousSelectedDate() {
		return m_iPreviousSelectedDate;
	}


	public void setM_iPreviousSelectedDate(int m_iPreviousSelectedDate) {
		this.m_iPreviousSelectedDate = m_iPreviousSelectedDate;
	}


	public Vector getM_vectCurrentHourRange() {
		return m_vectCurrentHourRange;
	}


	public void setM_vectCurrentHourRange(Vector m_vectCurrentHourRange) {
		this.m_vectCurrentHourRange = m_vectCurrentHourRange;
	}


	/**
	 * Returns the live weekly-rule table, which doModel replaces with a new array on each call.
	 */
	public int[] getM_arrRulesIDForWeeks() {
		return m_arrRulesIDForWeeks;
	}


	public void setM_arrRulesIDForWeeks(int[] m_arrRulesIDForWeeks) {
		this.m_arrRulesIDForWeeks = m_arrRulesIDForWeeks;
	}

	public Vector getM_vectDefaultHourRangeForPage() {
		return m_vectDefaultHourRangeForPage;
	}

	public void setM_vectDefaultHourRangeForPage(
			Vector m_vectDefaultHourRangeForPage) {
		this.m_vectDefaultHourRangeForPage = m_vectDefaultHourRangeForPage;
	}
}
