/*
 * Decides how one workitem is highlighted in a list: it walks the variable mappings, tests each
 * variable's rules against the workitem's data, and records either a row color or a column image
 * together with flags the caller reads through the getters. The constructor does all the work,
 * choosing between evaluating every mapped variable for row colors and evaluating only the
 * variable named by QData for both colors and images. Each rule condition goes through
 * compareObject, which first compares two strings according to a numeric operand type and then
 * applies a numeric operator code to the sign of that result. Date rules shift the current time
 * with IncrementDate or DecrementDate before comparing; those two either compute locally or ask
 * the server through a WFNextDate call built and parsed by the static helpers.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.constants.WDCONST;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

/**
 * Evaluates the display rules of the workitem variables to set the
 * row color / column image.
 */
public class WDDataRuleInfo implements Serializable{
    
    /**
     * Set once a rule or a variable-level default fires; the variable loops test it to stop, and
     * it tells the caller whether m_strRowColor or m_strColImage holds a result.
     */
    private boolean m_bChangeFlag = false;
    /**
     * True when the outcome is a column image, false when it is a row color; each firing branch
     * sets it together with the matching display field.
     */
    private boolean m_bShowImage = false;
    /**
     * Not written by any evaluation method in this class; it only moves through its getter and
     * setter.
     */
    private int  m_iChangeType  = 0;
    /**
     * Display value copied from the firing C rule or from the variable's own C default; stays
     * empty when nothing fires.
     */
    private String m_strRowColor="";
    private String m_strColImage = "";
    /**
     * Session date format copied in the constructor; it feeds the WDUtility local/DB conversions
     * and, after letter replacement, the SimpleDateFormat patterns used for parsing.
     */
    private String m_strDateFormat="";
    /**
     * Filled only by the QData run with the type string of the evaluated variable.
     */
    private String m_strVarType="";
    
   
    
    
    /**
     * All evaluation happens here, so the result fields are ready as soon as the object exists.
     * The date format is copied first because both rule runners and compareObject read it. QData
     * must not be null; an empty QData selects the row-color run over all variables, any other
     * value selects the run limited to the variable whose key matches it.
     */
    public WDDataRuleInfo(LinkedHashMap<String,WDVariableMappingInfo> hmVariableMappingInfo, 
                          WDWorkitemBean objWorkitemBean,String QData) throws Exception  {
        
    m_strDateFormat =  objWorkitemBean.getM_objWDSession().getM_strDateFormat(); 
    if(!QData.equalsIgnoreCase(""))        
    {   
       ExecuteQDataRules(hmVariableMappingInfo,objWorkitemBean,QData);    
    } else {
         ExecuteRules(hmVariableMappingInfo,objWorkitemBean);
	 }
	 
            
    }
    
    
    /**
     * Walks variables in map order and, per variable, its rules in list order; only rules with
     * display type C are tested, so this run never produces a column image. The first matching
     * rule sets the row color and ends the rule loop; if none matched, a variable whose own
     * display type is C supplies its display value as a default. The outer loop then stops, so the
     * earliest variable in map order that yields a color decides the result. An empty data map
     * leaves every field at its initial value.
     */
    private void ExecuteRules(LinkedHashMap<String,WDVariableMappingInfo> hmVariableMappingInfo,
						WDWorkitemBean objWorkitemBean  ) throws Exception {
        String keyValue="";
        String strValue="";
        String strCurrentDate="";
        LinkedHashMap<String,String> hmDataMap = objWorkitemBean.getM_hmData();        
        if(!hmDataMap.isEmpty()){
            
        int intRelOp1 = 0;
        int intRelOp2 = 0;
        int intOp1 = 0;
        int intOp2 = 0;
        String strParam1 = "";
        String strParam2 = "";
        String strParam3 = "";
        String strParam4 = "";
        String strParam2Type = "";
        String strParam4Type = "";
        
        // The current time is rendered in the local format once per call, so every date rule
        // compares against the same instant; the date helpers later parse this text with the local
        // pattern plus a time part.
        strCurrentDate =  WDUtility.dateDBtoLocal(WDUtility.getCurrentTimeStamp(), m_strDateFormat, "/");       
        // The map is a LinkedHashMap, so entries come out in insertion order, which sets the
        // priority between variables.
        Set key = hmVariableMappingInfo.entrySet(); // Get a set of the entries
        Iterator iterator = key.iterator(); // Get an iterator        
        while (iterator.hasNext()) {
            Map.Entry<String,WDVariableMappingInfo> map = (Map.Entry)iterator.next();
            keyValue = map.getKey().toString();
            WDVariableMappingInfo objVarMapInfo = map.getValue();
             // A variable absent from the data map gives null here; compareObject treats null as a
             // missing operand, so for example a null value tested with operator 3 against a rule
             // value of 5 returns false.
             strValue = hmDataMap.get(keyValue);            
            int totalRule = objVarMapInfo.getM_arrWDRuleMappingInfo().size();
            if(totalRule > 0) {
            for (int iRuleCount =0; iRuleCount < totalRule; iRuleCount++) {
               WDRuleMappingInfo objRuleInfo = (WDRuleMappingInfo)objVarMapInfo.getM_arrWDRuleMappingInfo().get(iRuleCount);               
                strParam2Type = objRuleInfo.getStrValueType(); 
                // An empty value type falls back to D, and the date helpers shift by days for
                // anything other than M or H.
                strParam2Type = strParam2Type.equals("")? "D":strParam2Type;
                strParam4Type = objRuleInfo.getStrValueType1();
                strParam4Type = strParam4Type.equals("")? "D":strParam4Type;
                // Rules whose display type is not C are skipped in this run.
                if(objRuleInfo.getM_strDisplayType().equalsIgnoreCase("C")) 
                {
                     if(!objRuleInfo.getM_strRelationOption1().equalsIgnoreCase("")) 
                     {
                         // Operator codes are parsed as integers; non-numeric text throws
                         // NumberFormatException, which is not caught here and leaves the
                         // constructor.
                         intRelOp1 = Integer.parseInt(objRuleInfo.getM_strRelationOption1());
                     }
                     if(!objRuleInfo.getM_strRelationOption2().equalsIgnoreCase("")) 
                     {
                         intRelOp2 = Integer.parseInt(objRuleInfo.getM_strRelationOption2());
                     }
                
                    // Date variables compare against thresholds computed from the current time
                    // rather than literal rule values: value2 and value4 hold offsets, opr1 and
                    // opr2 choose 11 to add or 12 to subtract, and any other code keeps the
                    // current time unshifted.
                    if(objVarMapInfo.getM_strType().equalsIgnoreCase(WDCONST.NG_VAR_DATE)) 
                    {           
                         if(!objRuleInfo.getM_strOpr1().equalsIgnoreCase("")) 
                         {
                             intOp1 = Integer.parseInt(objRuleInfo.getM_strOpr1());
                         }
                         if(!objRuleInfo.getM_strOpr2().equalsIgnoreCase("")) 
                         {
                             intOp2 = Integer.parseInt(objRuleInfo.getM_strOpr2());
                         }
                        strParam1 = strCurrentDate;
                        int intParm2=0;
                        if(!objRuleInfo.getM_strValue2().equalsIgnoreCase("")) {
                                intParm2 = Integer.parseInt(objRuleInfo.getM_strValue2());
                        }                                                                    
                        // Worked case: opr1 11 with value2 3 and an empty value type moves the
                        // threshold three days forward; opr1 12 with value type H and value2 2
                        // moves it two hours back. Both helpers get calFlag N, so they compute
                        // locally and return year-month-day text in DB style.
                        if(intOp1 == 11){
                         strParam1 = IncrementDate(strParam1, intParm2, "N","","",strParam2Type);
                        
					}else if (intOp1 == 12){
						strParam1 = DecrementDate(strParam1, intParm2, "N","","",strParam2Type);
					}else {
						// Without a shift the local text is still converted to DB form, because
						// compareObject runs dateDBtoLocal on both operands and so expects DB-form
						// input on both sides.
						strParam1 = WDUtility.dateLocaltoDb(strParam1,m_strDateFormat,"/");                         
					}
                        
                        
                        // strParam3 is read below only under this same condition, so whenever it
                        // is used it has just been built for the current rule.
                        if(!objRuleInfo.getM_strRelationOption2().equals("")) {             
                                strParam3 = strCurrentDate;
								int intParam4=0;
								if(!"".equals(objRuleInfo.getM_strValue4())) {
									intParam4 = Integer.parseInt(objRuleInfo.getM_strValue4());
								}                                                                                                
								if(intOp2==11) {
									strParam3 = IncrementDate(strParam3, intParam4, "N","","",strParam4Type);
								}else if (intOp2 == 12){
									strParam3 = DecrementDate(strParam3, intParam4, "N","","",strParam4Type);
								}else {
									strParam3 = WDUtility.dateLocaltoDb(strParam3,m_strDateFormat,"/");                                                                        
								}                            
                            
                        }                           
                        // Operand type 8 is passed for every date comparison, selecting
                        // compareObject's date-time branch. When a second operator exists but the
                        // join is neither AND nor OR, the date branch falls back to testing only
                        // the first condition, provided a first operator exists.
                        if(!objRuleInfo.getM_strJoinCond().equals("") && !objRuleInfo.getM_strRelationOption2().equalsIgnoreCase("")) {
                            
                                if(objRuleInfo.getM_strJoinCond().equalsIgnoreCase("AND")) {
                                    // AND needs the data value to satisfy both thresholds; for
                                    // example operator 6 against now minus 5 days and operator 2
                                    // against now holds only for values inside the last five days.
                                    boolean check = compareObject(strValue, strParam1,8,intRelOp1) && 
                                                compareObject(strValue, strParam3,8,intRelOp2);
                                                if(check) {
                                                    // Each firing branch sets the same three things: the
                                                    // flag that ends evaluation, false for the image
                                                    // switch, and the rule's display value as the row
                                                    // color.
                                                    setM_bChangeFlag(true);
                                                    setM_bShowImage(false);
													m_strRowColor=objRuleInfo.getM_strDisplayValue();
                                                }
                                
                             }else if(objRuleInfo.getM_strJoinCond().equalsIgnoreCase("OR")){
                                boolean check = compareObject(strValue, strParam1,8,intRelOp1) || 
                                                compareObject(strValue, strParam3,8,intRelOp2);
                                                if(check) {
                                                    setM_bChangeFlag(true);
                                                    setM_bShowImage(false);
												   m_strRowColor=objRuleInfo.getM_strDisplayValue();
                                                }
                              }else if(!objRuleInfo.getM_strRelationOption1().equalsIgnoreCase("")) {
                                boolean check = compareObject(strValue, strParam1,8,intRelOp1);
                                if(check) {
                                    setM_bChangeFlag(true);
                                    setM_bShowImage(false);
                                    m_strRowColor=objRuleInfo.getM_strDisplayValue();
                                }
                              }
                        }else{
                            // Without a join or without a second operator only the first condition
                            // is tested; a rule whose first operator is empty never fires.
                            if(!objRuleInfo.getM_strRelationOption1().equalsIgnoreCase("")) {
                                boolean check = compareObject(strValue, strParam1,8,intRelOp1);
                                if(check) {
                                    setM_bChangeFlag(true);
                                    setM_bShowImage(false);                               
									m_strRowColor=objRuleInfo.getM_strDisplayValue();									
                                } 
                            }
                        }
                        
                     }else { 
                        // Non-date variables pass their type string to compareObject as the
                        // operand type; a non-numeric type becomes 0, which matches no operand
                        // case, so the raw result stays 0 and present values behave as equal
                        // (operator 3 true, operators 1 and 5 false).
                        int intVarType = 0;
                        try {
                            intVarType = Integer.parseInt(objVarMapInfo.getM_strType());
                        }catch(Exception ex){
                            intVarType = 0;
                        } 
                        boolean check = false;
                        // Here a second operator with a join other than AND or OR tests nothing,
                        // so the rule cannot fire, unlike the date branch above which falls back
                        // to the first condition.
                        if(!objRuleInfo.getM_strJoinCond().equalsIgnoreCase("") && !objRuleInfo.getM_strRelationOption2().equalsIgnoreCase(""))
                        {                        
							if(objRuleInfo.getM_strJoinCond().equalsIgnoreCase("AND")) {
								// Literal rule values are compared directly, value1 with the first
								// operator and value3 with the second; for example operand type 3,
								// value1 10 with operator 5 and value3 20 with operator 1 under
								// AND fires only for integers strictly between 10 and 20.
								check = compareObject(strValue, objRuleInfo.getM_strValue1(),intVarType,intRelOp1) && 
										compareObject(strValue,objRuleInfo.getM_strValue3(),intVarType,intRelOp2);
										if(check) {
											setM_bChangeFlag(true);
											setM_bShowImage(false);
											m_strRowColor=objRuleInfo.getM_strDisplayValue();									 
										}
							}else if(objRuleInfo.getM_strJoinCond().equalsIgnoreCase("OR")) {
								check = compareObject(strValue, objRuleInfo.getM_strValue1(),intVarType,intRelOp1) || 
										compareObject(strValue,objRuleInfo.getM_strValue3(),intVarType,intRelOp2);
										if(check) {
											setM_bChangeFlag(true);
											setM_bShowImage(false);									
											m_strRowColor=objRuleInfo.getM_strDisplayValue();									 
										}
							}
                        
                        }else{
                                if(!objRuleInfo.getM_strRelationOption1().equalsIgnoreCase("")) {
                                    check = compareObject(strValue, objRuleInfo.getM_strValue1(),intVarType,intRelOp1);
                                    if(check) {
                                        setM_bChangeFlag(true);
                                        setM_bShowImage(false);
										m_strRowColor=objRuleInfo.getM_strDisplayValue();										 
                                    } 
                                }
                        }                   
                        
                     }
                    
                   
                }
              
                
                // Stopping here keeps the first matching rule's color; later rules of the same
                // variable are not tested.
                if(isM_bChangeFlag()) 
                    break;
            }     
            }
           
            
            // The variable's own display setting acts as a default color only when none of its
            // rules matched, and it also applies when the variable has no rules at all.
            if(!isM_bChangeFlag() && !objVarMapInfo.getM_strDisplayType().equalsIgnoreCase("") && 
                        objVarMapInfo.getM_strDisplayType().equalsIgnoreCase("C") ) {
                setM_bChangeFlag(true);
                setM_bShowImage(false);
				m_strRowColor=objVarMapInfo.getM_strDisplayValue();                
            }
           
            // Ends the walk over variables, so variables later in the map are never evaluated once
            // a color is set.
            if(isM_bChangeFlag()) 
            break;
        }
        
        }
    }
    
    
    private void ExecuteQDataRules(LinkedHashMap<String,WDVariableMappingInfo> hmVariableMappingInfo,
                        WDWorkitemBean objWorkitemBean,String QData ) throws Exception {
        String keyValue="";
        String strValue="";
        String strCurrentDate="";
        LinkedHashMap<String,String> hmDataMap = objWorkitemBean.getM_hmData();
        
        if(!hmDataMap.isEmpty()){
            
        int intRelOp1 = 0;
        int intRelOp2 = 0;
        int intOp1 = 0;
        int intOp2 = 0;
        String strParam1 = "";
        String strParam2 = "";
        String strParam3 = "";
        String strParam4 = "";
        String strParam2Type ="";
        String strParam4Type ="";
        strCurrentDate =  WDUtility.dateDBtoLocal(WDUtility.getCurrentTimeStamp(), m_strDateFormat, "/");       
        Set key = hmVariableMappingInfo.entrySet(); // Get a set of the entries
        Iterator iterator = key.iterator(); // Get an iterator        
        while (iterator.hasNext()) {
            Map.Entry<String,WDVariableMappingInfo> map = (Map.Entry)iterator.next();
            keyValue = map.getKey().toString();
            // Keys are matched ignoring case, so if two keys differ only in case both can be
            // evaluated, and the first one that sets the flag stops the loop.
            if(QData.equalsIgnoreCase(keyValue)){
           WDVariableMappingInfo objVarMapInfo = map.getValue();
            strValue = hmDataMap.get(keyValue);
            
            int totalRule = objVarMapInfo.getM_arrWDRuleMappingInfo().size();
            if(totalRule > 0) {
            for (int iRuleCount =0; iRuleCount < totalRule; iRuleCount++) {
                WDRuleMappingInfo objRuleInfo = (WDRuleMappingInfo)objVarMapInfo.getM_arrWDRuleMappingInfo().get(iRuleCount);
                strParam2Type = objRuleInfo.getStrValueType();
                strParam2Type = strParam2Type.equals("")? "D":strParam2Type;
                strParam4Type = objRuleInfo.getStrValueType1();
				strParam4Type = strParam4Type.equals("")?"D":strParam4Type;
                // Written on every rule pass and in the no-rule branch, so afterwards it holds the
                // type of the last evaluated variable.
                setM_strVarType(objVarMapInfo.getM_strType());
                if(objRuleInfo.getM_strDisplayType().equalsIgnoreCase("C")) 
                {
                     if(!objRuleInfo.getM_strRelationOption1().equalsIgnoreCase("")) {
                         intRelOp1 = Integer.parseInt(objRuleInfo.getM_strRelationOption1());
                     }
                     if(!objRuleInfo.getM_strRelationOption2().equalsIgnoreCase("")) {
                         intRelOp2 = Integer.parseInt(objRuleInfo.getM_strRelationOption2());
                     }
                     
                    // Date thresholds are built exactly as in ExecuteRules: the current time
                    // shifted by value2 or value4 in the rule's units when the matching opr is 11
                    // or 12, otherwise just converted to DB form.
                    if(objVarMapInfo.getM_strType().equalsIgnoreCase(WDCONST.NG_VAR_DATE)) 
                    {            
                         if(!objRuleInfo.getM_strOpr1().equalsIgnoreCase("")) 
                         {
                             intOp1 = Integer.parseInt(objRuleInfo.getM_strOpr1());
                         }
                         if(!objRuleInfo.getM_strOpr2().equalsIgnoreCase("")) 
						{
							 intOp2 = Integer.parseInt(objRuleInfo.getM_strOpr2());
						}                         
                        strParam1 = strCurrentDate;
                        int intParm2 = 0;
                        if(!objRuleInfo.getM_strValue2().equalsIgnoreCase("")) {
                                intParm2 = Integer.parseInt(objRuleInfo.getM_strValue2());
                        }                         
                        if(intOp1 == 11){
                         strParam1 = IncrementDate(strParam1, intParm2, "N","","",strParam2Type);                                
							}else if (intOp1 == 12){
								strParam1 = DecrementDate(strParam1, intParm2, "N","","",strParam2Type);
							}else {
								strParam1 = WDUtility.dateLocaltoDb(strParam1,m_strDateFormat,"/");                         
							}
                        
                        
                        if(!objRuleInfo.getM_strRelationOption2().equals("")) {             
                                strParam3 = strCurrentDate;
								int intParam4=0;
								if(!"".equals(objRuleInfo.getM_strValue4())) {
									intParam4 = Integer.parseInt(objRuleInfo.getM_strValue4());
								}                                                                                                
								if(intOp2==11) {
									strParam3 = IncrementDate(strParam3, intParam4, "N","","",strParam4Type);
								}else if (intOp2 == 12){
									strParam3 = DecrementDate(strParam3, intParam4, "N","","",strParam4Type);
								}else {
									strParam3 = WDUtility.dateLocaltoDb(strParam3,m_strDateFormat,"/");                                                                        
								}                            
                            
                        }                           
                        // Same join handling as the color run over all variables, including the
                        // fallback to the first condition for an unrecognised join.
                        if(!objRuleInfo.getM_strJoinCond().equals("") && !objRuleInfo.getM_strRelationOption2().equalsIgnoreCase("")) {
                            
                                if(objRuleInfo.getM_strJoinCond().equalsIgnoreCase("AND")) {
                                    boolean check = compareObject(strValue, strParam1,8,intRelOp1) && 
                                                compareObject(strValue, strParam3,8,intRelOp2);
                                                if(check) {
                                                    setM_bChangeFlag(true);
                                                    setM_bShowImage(false);
													m_strRowColor=objRuleInfo.getM_strDisplayValue();
                                                }
                                
                             }else if(objRuleInfo.getM_strJoinCond().equalsIgnoreCase("OR")){
                                boolean check = compareObject(strValue, strParam1,8,intRelOp1) || 
                                                compareObject(strValue, strParam3,8,intRelOp2);
                                                if(check) {
                                                    setM_bChangeFlag(true);
                                                    setM_bShowImage(false);
													 m_strRowColor=objRuleInfo.getM_strDisplayValue();
                                                }
                              }else if(!objRuleInfo.getM_strRelationOption1().equalsIgnoreCase("")) {
                                boolean check = compareObject(strValue, strParam1,8,intRelOp1);
                                if(check) {
                                    setM_bChangeFlag(true);
                                    setM_bShowImage(false);
                                    m_strRowColor=objRuleInfo.getM_strDisplayValue();
                                }
                              }
                        }else{
                            if(!objRuleInfo.getM_strRelationOption1().equalsIgnoreCase("")) {
                                boolean check = compareObject(strValue, strParam1,8,intRelOp1);
                                if(check) {
                                    setM_bChangeFlag(true);
                                    setM_bShowImage(false);
									 m_strRowColor=objRuleInfo.getM_strDisplayValue();
                                } 
                            }
                        }
                        
                     }else{
                        // As in ExecuteRules, a non-numeric variable type becomes operand type 0,
                        // for which compareObject makes present values compare as equal.
                        int intVarType = 0;
                        try {
                            intVarType = Integer.parseInt(objVarMapInfo.getM_strType());
                        }catch(Exception ex){
                            intVarType = 0;
                        } 
                        boolean check = false;
                        // A second operator combined with a join other than AND or OR means no
                        // check is made and this rule cannot fire.
                        if(!objRuleInfo.getM_strJoinCond().equalsIgnoreCase("") && !objRuleInfo.getM_strRelationOption2().equalsIgnoreCase("")) {
                        
                                if(objRuleInfo.getM_strJoinCond().equalsIgnoreCase("AND")) {
                                    check = compareObject(strValue, objRuleInfo.getM_strValue1(),intVarType,intRelOp1) && 
                                                compareObject(strValue,objRuleInfo.getM_strValue3(),intVarType,intRelOp2);
                                                if(check) {
                                                    setM_bChangeFlag(true);
                                                    setM_bShowImage(false);
													 m_strRowColor=objRuleInfo.getM_strDisplayValue();
                                                }
                            }else if(objRuleInfo.getM_strJoinCond().equalsIgnoreCase("OR")) {
                                check = compareObject(strValue, objRuleInfo.getM_strValue1(),intVarType,intRelOp1) || 
                                                compareObject(strValue,objRuleInfo.getM_strValue3(),intVarType,intRelOp2);
                                                if(check) {
                                                    setM_bChangeFlag(true);
                                                    setM_bShowImage(false);                                                    
													 m_strRowColor=objRuleInfo.getM_strDisplayValue();
                                                }
                            }
                        
                        }else{
                                if(!objRuleInfo.getM_strRelationOption1().equalsIgnoreCase("")) {
                                    check = compareObject(strValue, objRuleInfo.getM_strValue1(),intVarType,intRelOp1);
                                    if(check) {
                                        setM_bChangeFlag(true);
                                        setM_bShowImage(false);
										 m_strRowColor=objRuleInfo.getM_strDisplayValue();
                                    } 
                                }
                        }                   
            
                     }
                    
                   
                }
                
                if(objRuleInfo.getM_strDisplayType().equalsIgnoreCase("I")) 
                {
                     if(!objRuleInfo.getM_strRelationOption1().equalsIgnoreCase("")) {
                         intRelOp1 = Integer.parseInt(objRuleInfo.getM_strRelationOption1());
                     }
                     if(!objRuleInfo.getM_strRelationOption2().equalsIgnoreCase("")) {
                         intRelOp2 = Integer.parseInt(objRuleInfo.getM_strRelationOption2());
                     }                
                    if(objVarMapInfo.getM_strType().equalsIgnoreCase(WDCONST.NG_VAR_DATE)) 
                    {                        
                         if(!objRuleInfo.getM_strOpr1().equalsIgnoreCase("")) {
                             intOp1 = Integer.parseInt(objRuleInfo.getM_strOpr1());
                         }
                         if(!objRuleInfo.getM_strOpr2().equalsIgnoreCase("")) {
                             intOp2 = Integer.parseInt(objRuleInfo.getM_strOpr2());
                         }                     
                            // Each image rule starts again from the current time, so offsets of
                            // earlier rules never accumulate into this threshold.
                            strParam1 = strCurrentDate;
                            int intParm2=0;
                            if(!objRuleInfo.getM_strValue2().equalsIgnoreCase("")) {
                                    intParm2 = Integer.parseInt(objRuleInfo.getM_strValue2());
                            }
                            if(intOp1 == 11){
                                    // The offset is counted in the rule's value type.
                                    strParam1 = IncrementDate(strParam1, intParm2, "N","","",strParam2Type);
                            }else if (intOp1 == 12){
                                    strParam1 = DecrementDate(strParam1, intParm2, "N","","",strParam2Type);
                            }else {
                                    strParam1 = WDUtility.dateLocaltoDb(strParam1,m_strDateFormat,"/");                         
                            }
                            if(!objRuleInfo.getM_strRelationOption2().equals("")) {             
                                    strParam3 = strCurrentDate;
                                    int intParam4=0;
                                    // The second offset comes from the rule's fourth value.
                                    if(!"".equals(objRuleInfo.getM_strValue4())) {
                                            intParam4 = Integer.parseInt(objRuleInfo.getM_strValue4());
                                    }                                                                                                
                                    if(intOp2==11) {
                                            strParam3 = IncrementDate(strParam3, intParam4, "N","","",strParam4Type);
                                    }else if (intOp2 == 12){
                                            strParam3 = DecrementDate(strParam3, intParam4, "N","","",strParam4Type);
                                    }else {
                                            strParam3 = WDUtility.dateLocaltoDb(strParam3,m_strDateFormat,"/");                                                                        
                                    }
                            }                           
                            // A date image rule with no join condition, or with no second
                            // operator, tests only the first condition.
                            if(!objRuleInfo.getM_strJoinCond().equals("") && !objRuleInfo.getM_strRelationOption2().equalsIgnoreCase("")) {
                                    if(objRuleInfo.getM_strJoinCond().equalsIgnoreCase("AND")) {
                                            // With OR either threshold suffices, so a rule pairing
                                            // operator 1 on the first threshold with operator 5 on
                                            // the second fires for values outside the span between
                                            // them.
                                            boolean check = compareObject(strValue, strParam1,8,intRelOp1) && 
                                                        compareObject(strValue, strParam3,8,intRelOp2);
                                                        if(check) 
                                                       {
                                                            setM_bChangeFlag(true);
                                                            setM_bShowImage(true);                                   
                                                            m_strColImage = objRuleInfo.getM_strDisplayValue();
                                                        }
                                 }else if(objRuleInfo.getM_strJoinCond().equalsIgnoreCase("OR")){
                                    boolean check = compareObject(strValue, strParam1,8,intRelOp1) || 
                                                    compareObject(strValue, strParam3,8,intRelOp2);
                                                    if(check) {
                                                        setM_bChangeFlag(true);
                                                        setM_bShowImage(true);                                   
                                                        m_strColImage = objRuleInfo.getM_strDisplayValue(); 
                                                    }
                                  }else if(!objRuleInfo.getM_strRelationOption1().equalsIgnoreCase("")) {
                                            boolean check = compareObject(strValue, strParam1,8,intRelOp1);
                                            if(check) {
                                                setM_bChangeFlag(true);
                                                setM_bShowImage(true);                           
                                                m_strColImage = objRuleInfo.getM_strDisplayValue();  
                                            } 
                                  }
                            }
                        
                            else {
                                    if(!objRuleInfo.getM_strRelationOption1().equalsIgnoreCase("")) {
                                            boolean check = compareObject(strValue, strParam1,8,intRelOp1);
                                            if(check) {
                                                setM_bChangeFlag(true);
                                                setM_bShowImage(true);
                                                m_strColImage = objRuleInfo.getM_strDisplayValue();
                                            }
                                    }
                            }
                    }else {
                        // Non-date image rules mirror the non-date color rules, comparing against
                        // value1 and value3 with the variable's numeric type.
                        int intVarType = 0;
						try {
							intVarType = Integer.parseInt(objVarMapInfo.getM_strType());
						}catch(Exception ex){
							intVarType = 0;
						} 
						boolean check = false;
						if(!objRuleInfo.getM_strJoinCond().equalsIgnoreCase("") && !objRuleInfo.getM_strRelationOption2().equalsIgnoreCase("")) {                        
								if(objRuleInfo.getM_strJoinCond().equalsIgnoreCase("AND")) {
									check = compareObject(strValue, objRuleInfo.getM_strValue1(),intVarType,intRelOp1) && 
												compareObject(strValue,objRuleInfo.getM_strValue3(),intVarType,intRelOp2);
												if(check) {
                                                    setM_bChangeFlag(true);
                                                    setM_bShowImage(true);                                                    
                                                    m_strColImage = objRuleInfo.getM_strDisplayValue();
												}
								}else if(objRuleInfo.getM_strJoinCond().equalsIgnoreCase("OR")) {
									check = compareObject(strValue, objRuleInfo.getM_strValue1(),intVarType,intRelOp1) || 
													compareObject(strValue,objRuleInfo.getM_strValue3(),intVarType,intRelOp2);
													if(check) {
                                                        setM_bChangeFlag(true);
                                                        setM_bShowImage(true);                                                        
                                                        m_strColImage = objRuleInfo.getM_strDisplayValue();
													}
								}                            
						}else {
								if(!objRuleInfo.getM_strRelationOption1().equalsIgnoreCase("")) {
										check = compareObject(strValue, objRuleInfo.getM_strValue1(),intVarType,intRelOp1);
										if(check) {
                                            setM_bChangeFlag(true);
                                            setM_bShowImage(true);                                            
                                            m_strColImage = objRuleInfo.getM_strDisplayValue();
                                        } 
								}
						}                   
            
                     }
                    
                   
                }
                
            }
            }else{
            
                // A variable without rules still records its type before the default display below
                // is checked.
                setM_strVarType(objVarMapInfo.getM_strType());
                
            
            }
            if(!isM_bChangeFlag()){                
                if(!objVarMapInfo.getM_strDisplayType().equalsIgnoreCase("") && 
                        objVarMapInfo.getM_strDisplayType().equalsIgnoreCase("C") ) {
                    setM_bChangeFlag(true);
                    setM_bShowImage(false);
					 m_strRowColor=objVarMapInfo.getM_strDisplayValue();
                }else if(!objVarMapInfo.getM_strDisplayType().equalsIgnoreCase("") &&
                            objVarMapInfo.getM_strDisplayType().equalsIgnoreCase("I")) {
                    setM_bChangeFlag(true);
                    setM_bShowImage(true);
                    m_strColImage = objVarMapInfo.getM_strDisplayValue();                                                              
                }
                
            }            
            // Reachable only for a key that matched QData, so the loop ends once a matching
            // variable has produced a result.
            if(isM_bChangeFlag()) 
                break;
            }
            
        }
        
        }
    }
	
  
    
    /**
     * Works in two stages: the first switch turns the operand type into a signed comparison result
     * like compareTo, the second maps the operator code onto a boolean. When either operand is
     * null or empty the first stage is skipped and the result stays 0, so the operator stage alone
     * decides how missing values behave. Any conversion or parse error in the first stage is
     * logged through WDUtility.printErr and returns false for every operator, including 4, 9 and
     * 10.
     */
    public boolean compareObject(String operandOne, String operandTwo, int operandType, int operatorType) {
            
    int returnValue = 0;
	StringBuffer strBuffer = new StringBuffer(100);
    boolean result = false;
	WDUtility.getGenRSB();
    // Both operands must be present for a typed comparison; an operand type matched by no case
    // also leaves the result at 0.
    if (operandOne != null && operandTwo != null && !operandTwo.equals("") && !operandOne.equals("")) {
           
        switch(operandType) {
            // Type 3 compares as Integer, so text with decimals or beyond int range fails to parse
            // and the method returns false.
            case 3       : 
                try {
                    returnValue = new Integer(operandOne).compareTo
                                            (new Integer(operandTwo));
                }catch(Exception e) {
                    WDUtility.printErr(e.getMessage(),e);
                    return false;
                }
                break;

            // Types 10 and 12 are plain case-insensitive text comparisons, so 9 sorts after 10.
            case 10    : 
                try {
                returnValue =   operandOne.compareToIgnoreCase(operandTwo);
                }catch(Exception e) {
                    WDUtility.printErr(e.getMessage(),e);
                    return false;
                }
                break;

            // Type 8 compares date-times: both values are rendered from DB form to local text and
            // parsed with a SimpleDateFormat pattern derived from the session format by turning D
            // into d, Y into y and m into M, so DD/mm/YYYY becomes dd/MM/yyyy.
            case 8      :
				try {
					String sDateFormat ="";
					boolean Is12HrFormat_W = false;
                    
                    // The session lookup needs a current FacesContext; any failure is swallowed
                    // and the values set before it keep their defaults. Here the 12-hour setting
                    // defaults to N when the cabinet has none.
                    try{
                        WDSession wdsession =(WDSession)FacesContext.getCurrentInstance().getApplication().
                                    evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class); 
                        sDateFormat = m_strDateFormat;
                        sDateFormat = sDateFormat.replace('D','d');
                        sDateFormat = sDateFormat.replace('Y','y');
                        sDateFormat = sDateFormat.replace('m','M');
                        Is12HrFormat_W =  WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "Is12HrFormat","N").equalsIgnoreCase("Y");                    
                    
                    }catch(Exception wfe){
                        
                    }
                   
                    String strOperandTwo = operandTwo;
                    if (strOperandTwo.equals("") && operandOne.equals("")) {
                        return true;
                    }
					//Parsing the source date and target date
						Date dtOperandTwo = null;
						Date dtOperandOne = null;
                        // Both values are converted from DB to local form first, because the
                        // presence of a time part is checked on the local text.
                        strOperandTwo = WDUtility.dateDBtoLocal(strOperandTwo,sDateFormat,"/");
                        operandOne = WDUtility.dateDBtoLocal(operandOne,sDateFormat,"/");
						// Which of the four branches runs depends on whether each value contains a
						// colon: both timed values get the hh:mm:ss a or HH:mm suffix; when only
						// one carries a time the other is padded with midnight, 12:00:00 AM or
						// 00:00, so both parse with the same pattern; with no colon in either the
						// date-only pattern is used.
						if((strOperandTwo.indexOf(":")!=-1) && (operandOne.indexOf(":")!=-1)){
							if(Is12HrFormat_W)
								sDateFormat = sDateFormat + " hh:mm:ss a";
							else
								sDateFormat = sDateFormat + " HH:mm";
							
							// Values are upper-cased and trimmed before parsing;
							// SimpleDateFormat.parse reads only what the pattern covers, so any
							// text after the minutes under the HH:mm pattern is ignored.
							dtOperandTwo = (new SimpleDateFormat(sDateFormat)).parse(strOperandTwo.toUpperCase().trim());							
							dtOperandOne = (new SimpleDateFormat(sDateFormat)).parse(operandOne.toUpperCase().trim());							
							
					    }else if((strOperandTwo.indexOf(":")!=-1) && (operandOne.indexOf(":")==-1)){
							if(Is12HrFormat_W){
								 sDateFormat = sDateFormat + " hh:mm:ss a";
								 
							}else{								
								sDateFormat = sDateFormat + " HH:mm";								
							}
							// Example in 24-hour mode: a date-only value on the same day as a
							// threshold at 10:30 becomes that day at 00:00 and therefore compares
							// as earlier.
							if(!operandOne.equals("")){
								if(Is12HrFormat_W)
									operandOne = operandOne + " 12:00:00 AM";
								else
									operandOne = operandOne + " 00:00";
							}
							dtOperandTwo = (new SimpleDateFormat(sDateFormat)).parse(strOperandTwo.toUpperCase().trim());
							
							dtOperandOne = (new SimpleDateFormat(sDateFormat)).parse(operandOne.toUpperCase().trim());
							
						}else if((strOperandTwo.indexOf(":")==-1) && (operandOne.indexOf(":")!=-1)){
							if(Is12HrFormat_W){
								 sDateFormat = sDateFormat + " hh:mm:ss a"; 
								
							}else{			
								
								sDateFormat = sDateFormat + " HH:mm";
								
							}
							if(!strOperandTwo.equals("")){
								if(Is12HrFormat_W)
									strOperandTwo = strOperandTwo + " 12:00:00 AM";
								else
									strOperandTwo = strOperandTwo + " 00:00";
							}

							dtOperandTwo = (new SimpleDateFormat(sDateFormat)).parse(strOperandTwo.toUpperCase().trim());
							
							dtOperandOne = (new SimpleDateFormat(sDateFormat)).parse(operandOne.toUpperCase().trim());
							
						}else{
							dtOperandOne = (new SimpleDateFormat(sDateFormat)).parse(operandOne.toUpperCase().trim());
							dtOperandTwo = (new SimpleDateFormat(sDateFormat)).parse(strOperandTwo.toUpperCase().trim());
						}                                    
                                    // Date.compareTo supplies the sign the operator stage tests.
                                    returnValue = dtOperandOne.compareTo(dtOperandTwo);
                                    break;
                                }
                                catch(Exception e)
                                {
                                    WDUtility.printErr(e.getMessage(),e);
                                    return false;
                                }               
                       
					// Type 6 compares as Float, so decimal text such as 2.5 and 10 compare
					// numerically rather than as text.
					case 6 : 
                                 try {
                                   returnValue = Float.valueOf(operandOne).compareTo(Float.valueOf(operandTwo));                        
                                }catch(Exception e) {
                                    WDUtility.printErr(e.getMessage(),e);
                                    return false;
                                }
                                break;
                        case 12    : 
                                 try {
                                returnValue = operandOne.compareToIgnoreCase(operandTwo);
                                }catch(Exception e) {
                                    WDUtility.printErr(e.getMessage(),e);
                                    return false;
                                }
                                break;
                        // Type 4 compares as Long, accepting whole numbers beyond int range.
                        case 4        : 
                                 try {
                                    returnValue = new Long(operandOne).compareTo(new Long(operandTwo));                
                                }catch(Exception e) {
                                    WDUtility.printErr(e.getMessage(),e);
                                    return false;
                                }
                                break;

                        // Type 17 treats both values as six colon-separated counts compared
                        // through compareDuration.
                        case 17	: 
                                 try {
                                   returnValue = compareDuration(operandOne,operandTwo);
                                }catch(Exception e)
                                 {
                                    WDUtility.printErr(e.getMessage(),e);
                                    return false;
                                }
                                break;
                        // Type 15 compares date-only values: both go through shortdateDBtoLocal
                        // and parse with the bare date pattern, without the session lookup or any
                        // time handling.
                        case 15:	
									try {
										String sDateFormat ="";
										
										try{									
											sDateFormat = m_strDateFormat;
											sDateFormat = sDateFormat.replace('D','d');
											sDateFormat = sDateFormat.replace('Y','y');
											sDateFormat = sDateFormat.replace('m','M');
										}catch(Exception wfe){										 
										}
										
										if (operandTwo.equals("") && operandOne.equals("")) {
											return true;
										}
										//Parsing the source date and target date
										Date dtOperandTwo = null;
										Date dtOperandOne = null;																			
										operandTwo = WDUtility.shortdateDBtoLocal(operandTwo,sDateFormat,"/");
										operandOne = WDUtility.shortdateDBtoLocal(operandOne,sDateFormat,"/");
										
										dtOperandOne = (new SimpleDateFormat(sDateFormat)).parse(operandOne.toUpperCase().trim());
										dtOperandTwo = (new SimpleDateFormat(sDateFormat)).parse(operandTwo.toUpperCase().trim());
										returnValue = dtOperandOne.compareTo(dtOperandTwo);
										break;	
									}
									catch(Exception e)
									{
										WDUtility.printErr(e.getMessage(),e);
										return false;
									}
								// Type 16 passes both values through WDUtility.timeDb and compares
								// the results as case-insensitive text, so the order follows the
								// text form timeDb produces.
								case 16       : 
									try {										
										  operandOne = WDUtility.timeDb(operandOne);
										  operandTwo = WDUtility.timeDb(operandTwo);
										  returnValue = operandOne.compareToIgnoreCase(operandTwo);
									  }
									  catch(Exception e) {
										  WDUtility.printErr(e.getMessage(),e);														  
										return false;
									  }
									  break;
                }
		 }      
        // Operator codes as the branches below implement them: 1 first below second, 2 below or
        // equal, 3 equal, 4 not equal, 5 above, 6 above or equal, 9 first value blank, 10 first
        // value not blank; any other code returns false.
        switch(operatorType) {
           // For 3 a zero result alone is not enough, because with a missing operand the zero is
           // only the default: equality then holds only if both are null or both are empty.
           // Example: 5 against an empty rule value gets 0 from the skipped first stage, reaches
           // the both-non-null check and returns false.
           case 3 : if(returnValue == 0) {
										result = true;
											if(operandOne != null && operandTwo != null && !operandOne.equals("") && !operandTwo.equals(""))
											{
														// NOP
											}
											else if(operandOne == null && operandTwo == null)
											{
												result = true;
											}																																		
											else if(operandOne != null && operandTwo != null)
											{
												if(operandOne.equals("") && operandTwo.equals(""))
												{
													result = true;
												}
												else
												{
													result = false;
												}
											}
											else
											{
												result = false;
											}
                                }
            break;
           // Not-equal follows the comparison when both values are present; two nulls or two empty
           // strings are not unequal, while a single missing value counts as unequal.
           case 4 : if(operandOne != null && operandTwo != null && !operandOne.equals("") && !operandTwo.equals(""))
										{
												if(returnValue != 0)
												{
													result = true;
												}																										
										}
										else if(operandOne == null && operandTwo == null)
										{
											result = false;
										}
										else if(operandOne != null && operandTwo != null)
										{
                                            if(operandOne.equals("") && operandTwo.equals(""))
											{
												result = false;
											}
											else
											{
												result = true;
											}
										}
										else
										{
											result = true;
										}
										break;
           // Strict comparisons need a nonzero result, so they are false whenever an operand is
           // missing.
           case 1 : if(returnValue < 0) {
                                                result = true;
                                }
           break;
           // A zero caused by a missing operand is accepted only when both are null or both are
           // empty, the same test equality applies.
           case 2: if(returnValue <= 0) {
                                                result = true;
												if(returnValue == 0  && (operandOne == null || operandTwo == null || operandOne.equals("") || operandTwo.equals("")) )
												{
													if(operandOne == null && operandTwo == null)
													{
														result = true;
													}
													else if(operandOne != null && operandTwo != null)
													{
														if(operandOne.equals("") && operandTwo.equals(""))
														{
															result = true;
														}
														else
														{
															result = false;
														}
													}
													else
													{
														result = false;
													}
												}
                                }
           break;
                                
           case 5 :   if(returnValue > 0) {
                                                result = true;                      
                                }
           break;
           // Same missing-operand rule as operator 2, applied to greater-or-equal.
           case 6:    if(returnValue >= 0) {
                                                result = true;
												if(returnValue == 0  && (operandOne == null || operandTwo == null || operandOne.equals("") || operandTwo.equals("")) )
												{
													if(operandOne == null && operandTwo == null)
													{
														result = true;
													}
													else if(operandOne != null && operandTwo != null)
													{
														if(operandOne.equals("") && operandTwo.equals(""))
														{
															result = true;
														}
														else
														{
															result = false;
														}
													}
													else
													{
														result = false;
													}
												}
                                }
           break;
           // Blank tests look only at the first operand and ignore the second; whitespace-only
           // text counts as blank.
           case 9 :
                                        if (operandOne == null || String.valueOf(operandOne).trim().equals(""	)) {
                                                        result = true;
                                        } else {
                                                        result = false;
                                        }
           break;
           case 10 :  if (operandOne != null && !String.valueOf(operandOne).trim().equals("")) {
                                                        result = true;
                                         } else {
                                                        result = false;
                                         }
           break;
        }
        return result;
	}
	
	/**
	 * Turns each value into an instant by adding its six colon-separated fields, in the order
	 * years, months, days, hours, minutes, seconds, to the current time, then compares the
	 * instants, so calendar lengths decide the order. Example: 0:0:1:0:0:0 against 0:0:0:23:0:0
	 * compares one day with 23 hours and is positive. Fewer than six fields or non-numeric fields
	 * throw, which compareObject turns into false.
	 */
	public int compareDuration(String operandOne, String operandTwo) {
		int returnValue = 0;
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		String tokens1[]=operandOne.split(":");
		String tokens2[]=operandTwo.split(":");
		cal1.add(Calendar.YEAR, Integer.parseInt(tokens1[0]));
		cal1.add(Calendar.MONTH, Integer.parseInt(tokens1[1]));
		cal1.add(Calendar.DATE, Integer.parseInt(tokens1[2]));
		cal1.add(Calendar.HOUR_OF_DAY, Integer.parseInt(tokens1[3]));
		cal1.add(Calendar.MINUTE, Integer.parseInt(tokens1[4]));
		cal1.add(Calendar.SECOND, Integer.parseInt(tokens1[5]));
		cal2.add(Calendar.YEAR, Integer.parseInt(tokens2[0]));
		cal2.add(Calendar.MONTH, Integer.parseInt(tokens2[1]));
		cal2.add(Calendar.DATE, Integer.parseInt(tokens2[2]));
		cal2.add(Calendar.HOUR_OF_DAY,Integer.parseInt(tokens2[3]));
		cal2.add(Calendar.MINUTE, Integer.parseInt(tokens2[4]));
		cal2.add(Calendar.SECOND, Integer.parseInt(tokens2[5]));		
		returnValue = cal1.getTime().compareTo(cal2.getTime());
		return returnValue;
	}
    
    public boolean isM_bChangeFlag() {
        return m_bChangeFlag;
    }

    public void setM_bChangeFlag(boolean m_bChangeFlag) {
        this.m_bChangeFlag = m_bChangeFlag;
    }
	
	public String getM_strRowColor() {
        return m_strRowColor;
    }

    public void setM_strRowColor(String m_strRowColor) {
        this.m_strRowColor = m_strRowColor;
    }

    public String getM_strColImage() {
        return m_strColImage;
    }

    public void setM_strColImage(String m_strColImage) {
        this.m_strColImage = m_strColImage;
    }

    public int getM_iChangeType() {
        return m_iChangeType;
    }

    public void setM_iChangeType(int m_iChangeType) {
        this.m_iChangeType = m_iChangeType;
    }

    public boolean isM_bShowImage() {
        return m_bShowImage;
    }

    public void setM_bShowImage(boolean m_bShowImage) {
        this.m_bShowImage = m_bShowImage;
    }
    
    /**
     * Overload that counts the offset in days.
     */
    public String IncrementDate(String date,	int incrValue,String calFlag,String processDefId,String activityId)throws WFException,Exception {
		return IncrementDate(date, incrValue, calFlag, processDefId, activityId, "D");
	}
    
    /**
     * With calFlag N the date is parsed locally and shifted by incrValue units, M minutes, H
     * hours, anything else days; any other flag hands the shift to the server through a WFNextDate
     * call that uses processDefId and activityId. The local result is year-month-day
     * hours:minutes:seconds.0 built from Date getters without zero padding, so month 3 and minute
     * 5 appear as 3 and 5.
     */
    public String IncrementDate(String date,	int incrValue,String calFlag,String processDefId,String activityId,String strIncrValueType)throws WFException,Exception{		
		if(calFlag.equalsIgnoreCase("N")){
			boolean Is12HrFormat = false;			
			String sDateFormat ="";
			try{
				sDateFormat = m_strDateFormat;
				WDSession wdsession =(WDSession)FacesContext.getCurrentInstance().getApplication().
							evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);				   
				// Here the 12-hour setting defaults to Y when the cabinet has none, unlike
				// compareObject where it defaults to N; a failed lookup leaves the flag false and
				// the pattern already copied.
				Is12HrFormat =  WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "Is12HrFormat","Y").equalsIgnoreCase("Y");
			}catch(Exception wfe){}				
			sDateFormat = sDateFormat.replace('Y','y');
			sDateFormat = sDateFormat.replace('D','d');	
			sDateFormat = sDateFormat.replace('m','M');
			SimpleDateFormat formater;
			// The input must carry a time part matching the chosen suffix, for example the date
			// pattern plus HH:mm:ss in 24-hour mode.
			if(Is12HrFormat){
				formater = new SimpleDateFormat(sDateFormat +" hh:mm:ss a");
			}
			else{
				formater = new SimpleDateFormat(sDateFormat +" HH:mm:ss");
			}
			//Parsing the time
			Date parsedDate = null;
			try{
                parsedDate = (formater).parse(date.toUpperCase().trim());
			}
			catch(ParseException ex){
				WDUtility.printErr(ex.getMessage(),ex);
			}			  			  
		    Calendar parsedDateCal = Calendar.getInstance();
			parsedDateCal.setTime(parsedDate);
			//Incrementing Operation
			if(strIncrValueType.equalsIgnoreCase("M")){
				parsedDateCal.add(Calendar.MINUTE,incrValue);
			}else if(strIncrValueType.equalsIgnoreCase("H")){
				parsedDateCal.add(Calendar.HOUR,incrValue);
			}else{
				parsedDateCal.add(Calendar.DATE,incrValue);
			}
			
			parsedDate = parsedDateCal.getTime();					  
			return parsedDate.getYear()+1900+"-"+(parsedDate.getMonth()+1)+"-"+parsedDate.getDate()+ " "
					+parsedDate.getHours()+":"+parsedDate.getMinutes()+":"+parsedDate.getSeconds()+".0";
		}else{
			WDSession wdsession =(WDSession)FacesContext.getCurrentInstance().getApplication().
							evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);		
			String strInXML = "";  		  
			String sourceDate = "";                
			// The server path converts the input with the session's own date format and returns
			// the TargetDate the server sends, or an empty string when the call's main code is not
			// zero.
			sourceDate = WDUtility.dateLocaltoDb(date,wdsession.getM_strDateFormat(),"/");
			strInXML = generateXML_GetNextDate(wdsession,incrValue+"",processDefId,activityId,sourceDate);                
				// Executing the call broker
			String strOutXML = WFCallBroker.execute(strInXML, wdsession.getM_objCabinetInfo().getM_strServerIP(),
			Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()));                
			//Parsing the output of WFNextDate 		
			String strTargetDate = parseXML_GetNextDate(strOutXML);
			return strTargetDate;
		}		
	}
    
    /**
     * Overload that counts the offset in days.
     */
    public String DecrementDate(String date, int decrValue,String calFlag,String processDefId,String activityId)throws WFException,Exception{
		return DecrementDate(date, decrValue, calFlag, processDefId, activityId, "D");
	}

	/**
	 * Decrements the date locally when calFlag is N, otherwise through the WFNextDate server call.
	 * @param date
	 * @param decrValue
	 * @param calFlag
	 * @param processDefId
	 * @param activityId
	 * @param strDecrValueType M for minutes, H for hours, anything else for days
	 * @return the decremented date
	 * @throws WFException
	 * @throws Exception
	 */
	public String DecrementDate(String date, int decrValue,String calFlag,String processDefId,String activityId,String strDecrValueType)throws WFException,Exception{
		if(calFlag.equalsIgnoreCase("N")){
			String sDateFormat ="";
			boolean Is12HrFormat = false;			
			try{			  
				WDSession wdsession =(WDSession)FacesContext.getCurrentInstance().getApplication().
							evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);				   
				Is12HrFormat = WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "Is12HrFormat","Y").equalsIgnoreCase("Y");
				sDateFormat = m_strDateFormat;
			}
			catch(Exception wfe){					
			}
			sDateFormat = sDateFormat.replace('Y','y');
			sDateFormat = sDateFormat.replace('D','d');
			sDateFormat = sDateFormat.replace('m','M');
			SimpleDateFormat formater;
			if(Is12HrFormat){
					formater = new SimpleDateFormat(sDateFormat +" hh:mm:ss a");
			}
			else{
				formater = new SimpleDateFormat(sDateFormat +" HH:mm:ss");
			}
			///Parsing time
			Date parsedDate = null;
			try{
                parsedDate = (formater).parse(date.toUpperCase().trim());
			}
			catch(ParseException ex){
				WDUtility.printErr(ex.getMessage(),ex);
			}
			// Negation prefixes a minus sign and reparses: 3 becomes -3, while a negative input
			// such as -3 becomes --3 and throws NumberFormatException.
			decrValue = Integer.valueOf("-"+decrValue);
			Calendar parsedDateCal = Calendar.getInstance();
			parsedDateCal.setTime(parsedDate);
			//Decrementing Operation
			if(strDecrValueType.equalsIgnoreCase("M")){
				parsedDateCal.add(Calendar.MINUTE,decrValue);
			}else if(strDecrValueType.equalsIgnoreCase("H")){
				parsedDateCal.add(Calendar.HOUR,decrValue);
			}else{
				parsedDateCal.add(Calendar.DATE,decrValue);
			}
			parsedDate = parsedDateCal.getTime();					  
			return parsedDate.getYear()+1900+"-"+(parsedDate.getMonth()+1)+"-"+parsedDate.getDate()+ " "
					+parsedDate.getHours()+":"+parsedDate.getMinutes()+":"+parsedDate.getSeconds()+".0";
		}else{
			WDSession wdsession =(WDSession)FacesContext.getCurrentInstance().getApplication().
							evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);		
			String strInXML = "";  		  
			String sourceDate = "";                
			sourceDate = WDUtility.dateLocaltoDb(date,wdsession.getM_strDateFormat(),"/");
			// The request is the same WFNextDate input IncrementDate builds, with decrValue as the
			// operand.
			strInXML = generateXML_GetNextDate(wdsession,decrValue+"",processDefId,activityId,sourceDate);                
			// Executing the call broker
			String strOutXML = WFCallBroker.execute(strInXML, wdsession.getM_objCabinetInfo().getM_strServerIP(),
			Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()));                
			//Parsing the output of WFNextDate 		
			String strTargetDate = parseXML_GetNextDate(strOutXML);
			return strTargetDate;
		}

	}
	
	/**
	 * Reads the status through WDCallStatus and takes the text of the root's TargetDate child only
	 * when the main code is 0; otherwise the empty string is returned. The whole output is parsed
	 * with XOM beforehand, so malformed XML throws ParsingException even for a failed call.
	 */
	public static String parseXML_GetNextDate(String strOutXML) throws ParsingException, IOException {
  		String strTargetDate = "";
		Builder builder = new Builder();
		//To get main code and check for success
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutXML);
		Document document =  builder.build(new StringReader(strOutXML));
		Element rootElem = document.getRootElement();
		//To check for zero main code to see that no error has ocurred
		if(objStatus.getM_iMainCode() == 0) {
			//Getting the target date of the WFNextDate xml output
			strTargetDate = rootElem.getFirstChildElement("TargetDate").getValue();			
		}
		return strTargetDate;  
	}
	
	/**
	 * Builds the WFNextDate input from the cabinet name as engine, the user's session id, the
	 * process and activity ids, the source date and the operand as text; DateOperator 1 and Type D
	 * are fixed, so every request carries the same operator and type whatever unit the caller
	 * used.
	 */
	public static String generateXML_GetNextDate(WDSession wdsession,String stroperand,String processdefid,
																	   String activityid, String sourcedate){
		WFInputXml wfInputXml= new WFInputXml();
        wfInputXml.appendStartCallName("WFNextDate", "Input");
		wfInputXml.appendTagAndValue("EngineName", wdsession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId", wdsession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("ProcessDefinitionId",processdefid);
		wfInputXml.appendTagAndValue("ActivityId", activityid);
		wfInputXml.appendTagAndValue("SourceDate", sourcedate);
		wfInputXml.appendTagAndValue("DateOperator","1");
		wfInputXml.appendTagAndValue("Operand",stroperand);
		wfInputXml.appendTagAndValue("Type", "D");
		wfInputXml.appendEndCallName("WFNextDate", "Input");
		return wfInputXml.toString();
	}

	/**
	 * Set only by the QData run; stays empty after a run over all variables.
	 */
	public String getM_strVarType() {
		return m_strVarType;
	}

	public void setM_strVarType(String m_strVarType) {
		this.m_strVarType = m_strVarType;
	}
    
    
}
