/*
 * Evaluates a list of workflow rule conditions against the variables of a workdesk and returns
 * "true", "false" or "GlbFailed" as a string. evaluateCondition finds each condition's first
 * operand in the workdesk's attribute map or variable-id map. It takes the second operand from a
 * literal constant, a dynamic constant or another variable. It then passes the pair to the
 * LIKE/NOT LIKE helpers or to evaluateExpression and compareObject, which compare by the first
 * variable's numeric type code. Condition results are joined with the previous condition's
 * connector and reduced at once by BoolValCalc, so they combine strictly left to right. Complex
 * operands are compared member by member in complexCondition, which reports through the shared
 * boolComplex field that evaluateCondition reads straight after the call.
 */
package com.garlevel.mvcbeans.controller.helper;

import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConst;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.mvcbeans.model.wfobjects.WFRuleCondition;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.util.WDUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * The field initialisers call getRSB and getDateFormat from WDBaseBean when the instance is built,
 * so the format used by every later comparison is fixed at construction.
 */
public class RulesUtil extends WDBaseBean {

	/**
	 * Operator symbols indexed by operator code minus one; evaluateCondition reads only the LIKE
	 * and NOTLIKE entries to pick a branch, while the numeric codes themselves drive
	 * compareObject.
	 */
	private String[] opType = new String[15];
	private ResourceBundle genRSB = getRSB();
	/**
	 * Configured date format, used to convert local dates to DB form and to validate dynamic
	 * constants, and, with D, Y and m rewritten, as the SimpleDateFormat pattern in compareObject.
	 */
	private String m_strDateFormat = getDateFormat();
	/**
	 * Result of the last complexCondition walk as "true" or "false"; it is written only when a
	 * member is actually compared, so a walk that compares nothing leaves the previous value in
	 * place.
	 */
	private String boolComplex = "false";

	/**
	 * Fills opType so that opType[code-1] gives the symbol for an operator code, for example code
	 * 7 reads opType[6], "LIKE", and code 9 reads "==null".
	 */
	public RulesUtil(){
		opType[0] = "<";
		opType[1] = "<=";
		opType[2] = "==";
		opType[3] = "!=";
		opType[4] = ">";
		opType[5] = ">=";
		opType[6] = "LIKE";
		opType[7] = "NOTLIKE";
		opType[8] = "==null" ;
		opType[9] = "!=null" ;
		opType[10] ="+" ;
		opType[11] ="-" ;
		opType[12] =  "*" ;
		opType[13] = "/" ;
		opType[14] = "%" ;		
	}
	
	/**
	 * Several cases return from inside the loop, and these discard the results combined so far and
	 * skip the remaining conditions; listConditions must hold WFRuleCondition objects.
	 */
	public String evaluateCondition(ArrayList listConditions, WorkdeskModel currentworkdesk){
		
		String expression = "";
		// Connector taken from the previous condition; it is empty before the first one.
		String logFlag = "";
		WorkdeskAttribute att1;
		WorkdeskAttribute att2;

		WFRuleCondition rldCondition;
		String sDateFormat = m_strDateFormat;
		boolean tmpVal = false;
		for (int i=0;i<listConditions.size();i++){
		// Retrieve Condition from the List 
			rldCondition = (WFRuleCondition)listConditions.get(i);
			// The operator arrives as a numeric string; it must be 1 to 15 because it indexes
			// opType, and the same code selects the comparison in compareObject.
			int strOperator = Integer.parseInt(rldCondition.getOperator());
			String strOperand1 = rldCondition.getOperand1();
			String strVariableId1 = rldCondition.getVariableId1();
			String strParam1 = rldCondition.getOperand1();
			String strOperand1val = "";
			String strOperand2val = "";
			// If Operand is 'ALWAYS' then return "true" 
			if(strOperand1.equalsIgnoreCase("ALWAYS")){
				// Matched ignoring case, this ends the loop at once, so earlier combined results
				// are dropped and later conditions are never read.
				return "true";
			}
			
			WiAttribHashMap attribMap = currentworkdesk.getAttributeMap();			
			// If neither the attribute map (by name) nor the variable-id map (by id) holds the
			// first operand, the whole evaluation is "false", not just this condition.
			if (attribMap.get(strParam1)==null && currentworkdesk.getVariableIdMap().get(rldCondition.getVariableId1())==null){
				return "false";
			}
			
			att1 = (WorkdeskAttribute)attribMap.get(strParam1);
			if (att1 == null){
				att1 = (WorkdeskAttribute)currentworkdesk.getVariableIdMap().get(rldCondition.getVariableId1());
			}
			
			// If var is complex type
			if(att1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)){
				// For complex variables the null tests look at the value object itself rather than
				// at its text.
				if(strOperator==9){ // (NUll)
					if(att1.getAttribValue()==null){
						return "true";
					}else{
						return "false";
					}
				}else if(strOperator==10){ // (NOT NUll)
					if(att1.getAttribValue()!=null){
						return "true";
					}else{
						return "false";
					}
				}

				// Comparing a complex variable with itself (same id, ignoring case) is "true"
				// without looking at its members.
				if (strVariableId1.equalsIgnoreCase(rldCondition.getVariableId2())){
					return "true";
				}else if (currentworkdesk.getVariableIdMap().get(rldCondition.getVariableId2()) != null){
					
					att2 = (WorkdeskAttribute)currentworkdesk.getVariableIdMap().get(rldCondition.getVariableId2());
					
					LinkedHashMap WAOperandMap1 = (LinkedHashMap)att1.getAttribValue();
					LinkedHashMap WAOperandMap2 = (LinkedHashMap)att2.getAttribValue();
					
					// Every path through this complex branch returns, so a complex condition
					// yields its own result alone and no connector to other conditions is applied;
					// boolComplex must be read right after this call.
					complexCondition(WAOperandMap1, WAOperandMap2, att2.getName());
					
					return boolComplex;
				}else{
					return "false";
				}
			}
			
			strOperand1val = att1.getValue();

			// Convert local date values to DB format for non-system date and short date variables
			if (att1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE) && !att1.isSysVariable()){
				// Only variable operands are converted here from the local format to DB form;
				// compareObject later converts DB form back to local before parsing. A constant
				// operand2 goes on as written.
				strOperand1val=WDUtility.dateLocaltoDb(strOperand1val, sDateFormat, "/");
			}
			else if (att1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE) && !att1.isSysVariable()){
				strOperand1val=WDUtility.shortdateLocaltoDb(strOperand1val,sDateFormat,"/");
			}
			String strOperand2 = rldCondition.getOperand2();
			String strVariableId2 = rldCondition.getVariableId2();
			//if the VariableId2 is not present then return false
			if(!strVariableId2.equalsIgnoreCase("0#0") && currentworkdesk.getVariableIdMap().get(strVariableId2)==null){
				return "false";
			}
			
			if(!strVariableId2.equalsIgnoreCase("0#0") && currentworkdesk.getVariableIdMap().get(strVariableId2)!=null){
				att2 = (WorkdeskAttribute)currentworkdesk.getVariableIdMap().get(strVariableId2);
				strOperand2val = att2.getValue();
				// Convert local date values to DB format for non-system date and short date variables
				if (att2.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE) && !att2.isSysVariable()){
					strOperand2val=WDUtility.dateLocaltoDb(strOperand2val,sDateFormat,"/");
				}
				else if (att2.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE) && !att2.isSysVariable()){
					strOperand2val=WDUtility.shortdateLocaltoDb(strOperand2val,sDateFormat,"/");
				}
			}

			// Type "C" means operand2 holds a literal constant, "F" means it names a dynamic
			// constant, and any other type uses the second variable's value.
			String strtype2 = rldCondition.getType2();
			String strtype1 = rldCondition.getType1();
			
			String typeConversion = "";
						
			String strOpnd2DynmConstval = "";
			
			// Call Method for LIKE, NOTLIKE operators
			if (opType[strOperator-1].equalsIgnoreCase("LIKE")){
				if(strtype2.equalsIgnoreCase("C")){
					tmpVal = eval_Like(strOperand1val,strOperand2,"C");
				}else if(strtype2.equalsIgnoreCase("F")){
					// The dynamic constant is fetched by operand2's name and must pass validation
					// against the first variable's type, length and date format; otherwise the
					// whole evaluation returns "GlbFailed".
					strOpnd2DynmConstval = ((WFDynamicConstant)currentworkdesk.getDynamicConstantMap().get(strOperand2)).getConstantValue();
					// check the validvalue of Dynamic const
					
					if (!GeneralFns.ValidateValue(strOpnd2DynmConstval, att1.getVarType(), att1.getLength(), m_strDateFormat)){
						return "GlbFailed";
					}
					tmpVal = eval_Like(strOperand1val,strOpnd2DynmConstval,"F");
				}else {
					// call the like which can check the operand1 in operand2 and return true else false
					tmpVal = eval_Like(strOperand1val,strOperand2val, "V");
				}
			}else if(opType[strOperator-1].equalsIgnoreCase("NOTLIKE")){
				if(strtype2.equalsIgnoreCase("C")){
					tmpVal = eval_NotLike(strOperand1val,strOperand2,"C");
				}else if(strtype2.equalsIgnoreCase("F")){
					strOpnd2DynmConstval = ((WFDynamicConstant)currentworkdesk.getDynamicConstantMap().get(strOperand2)).getConstantValue();
					// check the validvalue of Dynamic const
					if(!GeneralFns.ValidateValue(strOpnd2DynmConstval, att1.getVarType(), att1.getLength(), m_strDateFormat)){
						return "GlbFailed";
					}
					tmpVal = eval_NotLike(strOperand1val,strOpnd2DynmConstval,"F");					
				}else{
					// call the notlike which can check the operand1 in operand2 and returns false else true
					tmpVal = eval_NotLike(strOperand1val,strOperand2val, "V");
				}					
			}
			else{
				// Call the method for operator other than LIKE or NOTLIKE
				String tempOperand1Type = att1.getVarType();
				// Operators 9 and 10 are null tests, so no second operand is passed; the variable
				// type string is parsed as the numeric type code that compareObject switches on.
				if(strOperator==9){ // (NUll)
					tmpVal = evaluateExpression(strOperand1val,null,Integer.parseInt(tempOperand1Type),strOperator,genRSB);	
				}else if(strOperator==10){ // (NOT NUll)
					tmpVal = evaluateExpression(strOperand1val,null,Integer.parseInt(tempOperand1Type),strOperator,genRSB);
				}else if(strtype2.equalsIgnoreCase("C")){
					if(tempOperand1Type.equals(WFConstants.NG_VAR_DURATION)){
					    // Duration constants are turned from DB to local form, since only date and
					    // short date variables were converted above.
					    strOperand2 =  WDUtility.durationDBtoLocal(strOperand2);
					}
					// call the method for constant data 
					tmpVal = evaluateExpression(strOperand1val,strOperand2,Integer.parseInt(tempOperand1Type),strOperator,genRSB);
				}else if (strtype2.equalsIgnoreCase("F")){
					
					strOpnd2DynmConstval = ((WFDynamicConstant)currentworkdesk.getDynamicConstantMap().get(strOperand2)).getConstantValue();
					if(!GeneralFns.ValidateValue(strOpnd2DynmConstval, att1.getVarType(), att1.getLength(), m_strDateFormat)){
						return "GlbFailed";
					}
					tmpVal = evaluateExpression(strOperand1val,strOpnd2DynmConstval,Integer.parseInt(tempOperand1Type), strOperator, genRSB);
				}else{
					//call the method for variable data 
					tmpVal = evaluateExpression(strOperand1val,strOperand2val,Integer.parseInt(tempOperand1Type), strOperator, genRSB);
				}
			}
			
			// The running text is reduced after every append, so it never holds more than one
			// connector. Example: true with flag "1", then false gives "  true && false", reduced
			// to "false"; if the second flag is "2" and a third condition is true, "false || true"
			// reduces to "true".
			expression = expression +" "+ logFlag +" "+ tmpVal;
			// The flag read next belongs to this condition but joins it to the following one, so
			// the last condition's flag is never applied.
			expression = BoolValCalc(expression);
			// Retrieve the next logical flag
			logFlag = rldCondition.getLog_flag().equalsIgnoreCase("1")?"&&":(rldCondition.getLog_flag().equalsIgnoreCase("2")?"||":"");
		}
		
		// An empty condition list never enters the loop and yields "false".
		if (expression.equalsIgnoreCase(""))
			return "false";
		else 
			return expression.trim();
	}
	
	/**
	 * Empty values are settled first: both empty match, an empty value against a non-empty pattern
	 * does not, and an empty pattern matches any value. Otherwise the test is a case-sensitive
	 * substring check, so "ORDER-77" against constant "*77*" searches for "77" and matches.
	 */
	private boolean eval_Like(String oprnd1, String oprnd2,String type){
		if(oprnd1.equalsIgnoreCase("")){
			if(oprnd2.equalsIgnoreCase("")){
				return true;
			}else
				return false;
		}else{
			if(oprnd2.equalsIgnoreCase(""))
				return true;
		}

		if(type.equalsIgnoreCase("C")){
			// For constant patterns, a leading and a trailing '*' are stripped
			// before the substring check
			if(oprnd2.charAt(0)=='*'){
				oprnd2 =oprnd2.substring(1,oprnd2.length());
			}
			// The length guard covers a pattern that was a lone "*", which is empty after the
			// leading strip; an empty pattern then matches because indexOf of "" is 0.
			if(oprnd2.length() > 0 && oprnd2.charAt(oprnd2.length()-1)=='*'){
				oprnd2 =oprnd2.substring(0,oprnd2.length()-1);
			}
		}

		// Only type "C" loses its '*' marks; for "F" and "V" a '*' is searched for literally.
		if (oprnd1.indexOf(oprnd2) == -1)
			return false;
		else
			return true;
	}
	
	
	/**
	 * Mirrors eval_Like: both empty gives false, an empty value against a non-empty pattern gives
	 * true, an empty pattern gives false, and otherwise the result is true only when the pattern
	 * text is absent from the value.
	 */
	private boolean eval_NotLike(String oprnd1, String oprnd2,String type){
		if(oprnd1.equalsIgnoreCase("")){
			if(oprnd2.equalsIgnoreCase("")){
				return false;
			}else
				return true;
		}
			else{
			if(oprnd2.equalsIgnoreCase(""))
				return false;
		}
		if(type.equalsIgnoreCase("C")){
			// For constant patterns, a leading and a trailing '*' are stripped
			// before the substring check
			if(oprnd2.charAt(0)=='*'){
				oprnd2 =oprnd2.substring(1,oprnd2.length());
			}
			if(oprnd2.length() > 0 && oprnd2.charAt(oprnd2.length()-1)=='*'){
				oprnd2 =oprnd2.substring(0,oprnd2.length()-1);
			}
		}
		if(oprnd1.indexOf(oprnd2)==-1)
			return true;
		else
			return false;
	}
	
	/**
	 * Scans the whole list and keeps the value of the last entry whose name matches Operand
	 * ignoring case; returns "" when none matches.
	 */
	private String DynamicConstVal(ArrayList list, String Operand){
		
		Iterator it = list.iterator();
		String tmpString = "";
		while(it.hasNext()){
			WFDynamicConst dyconst = (WFDynamicConst)it.next();
			if(dyconst.getName().equalsIgnoreCase(Operand)){
				tmpString = dyconst.getValue();
			}
		}
		return tmpString;
	}
	
	// Reduces the accumulated expression to a single "true"/"false" value
	private String BoolValCalc(String expr){
		
		// Because evaluateCondition reduces after every append, expr holds at most one connector;
		// empty text stays empty and a lone value passes through unchanged.
		if (expr.equalsIgnoreCase("")){
			return "";
		}
		if (expr.indexOf("&&") == -1 && expr.indexOf("||") == -1 ){
			return expr;
		}
		// With "||" the result is true if either side is true; with "&&" it is true only when no
		// "false" appears.
		if (expr.indexOf("||") != -1 && expr.toLowerCase().indexOf("true") != -1){
			return "true";
		}
		else if (expr.indexOf("||") != -1 && expr.toLowerCase().indexOf("true") == -1){
			return "false";
		}
		if (expr.toLowerCase().indexOf("false") == -1 )
			return "true";
		else 
			return "false";
	}
	
	/**
	 * Walks the first map's members and compares each scalar member not marked unbounded with the
	 * second map's entry keyed by operandName, "-" and the upper-cased simple name, so with
	 * operandName "ORDER" a member "amount" is looked up as "ORDER-AMOUNT". A missing entry or a
	 * value that differs ignoring case sets "false" and stops.
	 */
	private void complexCondition(LinkedHashMap WAoperandMap1, LinkedHashMap WAoperandMap2, String operandName){
		
		Set attribNameSet = WAoperandMap1.keySet();
		
		Iterator it = attribNameSet.iterator();
		String stropName = "";
		String strValue = "";
		while(it.hasNext()){
	
			WorkdeskAttribute wdeskAttrib1 = (WorkdeskAttribute)WAoperandMap1.get(it.next());
			
			if(!wdeskAttrib1.getVarType().equals(WFConstants.NG_VAR_COMPLEX) && !wdeskAttrib1.getUnbounded().equalsIgnoreCase("Y")){
				stropName = operandName+"-"+wdeskAttrib1.getSimpleName().toUpperCase();
				if(WAoperandMap2.get(stropName)!=null){
					WorkdeskAttribute wdeskAttrib2 = (WorkdeskAttribute)WAoperandMap2.get(stropName);
					
					if(wdeskAttrib1.getValue().equalsIgnoreCase(wdeskAttrib2.getValue())){
						boolComplex = "true";
					}else{
						boolComplex = "false";
						return;
					}
				}else{
					boolComplex = "false";
					return;
				}
				
			}else if(wdeskAttrib1.getVarType().equals(WFConstants.NG_VAR_COMPLEX) && !wdeskAttrib1.getUnbounded().equalsIgnoreCase("Y")){
				
				// Nested complex members use the simple name without upper-casing and recurse with
				// the longer prefix; if the second map lacks the member or its type differs, the
				// member is skipped rather than failing the match.
				stropName = operandName+"-"+wdeskAttrib1.getSimpleName();
				
				if(WAoperandMap2.get(stropName)!=null){
					WorkdeskAttribute wdeskAttrib2 = (WorkdeskAttribute)WAoperandMap2.get(stropName);
					
					if(wdeskAttrib1.getVarType().equals(wdeskAttrib2.getVarType())){
						complexCondition((LinkedHashMap)wdeskAttrib1.getAttribValue(), (LinkedHashMap)wdeskAttrib2.getAttribValue(), stropName);
						// A "false" from the nested walk stops this level too, since boolComplex
						// is shared across the recursion.
						if(boolComplex.equalsIgnoreCase("false"))
							return;
					}
				}
			}	
		}		
	}

	/**
	 * The two codes that WFConstants defines for LIKE and NOT LIKE go to
	 * WFPatternMatch.compareLikeObject; every other code goes to compareObject with the type code.
	 */
	public boolean evaluateExpression(String operand1val,String operand2val, int operand1type,int operator,ResourceBundle genRSB){
		boolean result = false;
		/* check for the condition using like operator */
		if (operator == Integer.parseInt(WFConstants.OP_LIKE)|| operator == Integer.parseInt(WFConstants.OP_NOTLIKE)) {
			result = WFPatternMatch.compareLikeObject(operand1val,operand2val, operator);
		} else {
			result = compareObject(operand1val,operand2val, operand1type, operator, genRSB);
		}
		return result;
				
	}
	
	/**
	 * Computes a three-way returnValue by the first operand's type code, then maps it through the
	 * operator code. returnValue stays 0 when either operand is null or empty, or when the type
	 * code has no case. A parse or conversion failure logs the error and returns false whatever
	 * the operator, even for !=.
	 */
	public boolean compareObject(String operandOne, String operandTwo,int operandType, int operatorType,ResourceBundle genRSB) {
		int returnValue = 0;
		new StringBuffer(100);
		
		boolean result = false;
		
		
		if (operandOne != null && operandTwo != null) {
			if (!operandTwo.equals("") && !operandOne.equals("")) {
				{
					// Codes 3, 4 and 6 compare as Integer, Long and Float; 8 and 15 as parsed
					// dates; 10 and 12 as case-insensitive text; 16 as text after timeDb; 17
					// through GeneralFns.compareDuration.
					switch (operandType) {
						case 3:
							try {
		
								returnValue = (new Integer(operandOne)).compareTo(new Integer(operandTwo));
							} catch (Exception e) 
							{		
								WDUtility.printErr(e.getMessage(), e);
								return false;
							}
							break;
						case 4:
		
							try {
								returnValue = (new Long(operandOne)).compareTo(new Long(operandTwo));
							} catch (Exception e) 
							{
								WDUtility.printErr(e.getMessage(), e);
								return false;
							}
							break;
		
						case 6:
		
							try {
								returnValue = (new Float(operandOne)).compareTo(new Float(operandTwo));
							} catch (Exception e) {
								WDUtility.printErr(e.getMessage(), e);
								return false;
							}
							break;
		
						case 8:
						
							try {
								String sDateFormat = "";
								try 
								{
									// The stored format is rewritten into SimpleDateFormat
									// letters: D to d, Y to y and m to M, so "DD/mm/YYYY" becomes
									// "dd/MM/yyyy".
									sDateFormat = m_strDateFormat;
									sDateFormat = sDateFormat.replace('D','d');
									sDateFormat = sDateFormat.replace('Y','y');
									sDateFormat = sDateFormat.replace('m','M');
								} catch (Exception wfe) 
								{
								}
								String strOperandTwo = operandTwo;
								if (strOperandTwo.equals("") && operandOne.equals("")) {
									return true;
								}
								Date dtOperandTwo = null;
								Date dtOperandOne = null;
								
								// Both values go from DB form to the local format so that the
								// pattern built above can parse them.
								strOperandTwo = WDUtility.dateDBtoLocal(strOperandTwo, sDateFormat.toUpperCase(), "/",genRSB);
								operandOne=WDUtility.dateDBtoLocal(operandOne, sDateFormat.toUpperCase(), "/",genRSB);
								
								// A ':' means the value carries a time. When only one side has
								// one, the other gets " 00:00" so that both parse with the same
								// pattern, and a timed value compares later than the bare date of
								// the same day unless its time is 00:00.
								if ((strOperandTwo.indexOf(":")!=-1) && (operandOne.indexOf(":")!=-1)) {
									dtOperandTwo = (new SimpleDateFormat(sDateFormat + " HH:mm")).parse(strOperandTwo.toUpperCase().trim());
									dtOperandOne = (new SimpleDateFormat(sDateFormat + " HH:mm")).parse(operandOne.toUpperCase().trim());
		
								}else if ((strOperandTwo.indexOf(":")!=-1) && (operandOne.indexOf(":")==-1)) {
									if (!operandOne.equals("")) {
										operandOne = operandOne +" 00:00";
									}
									dtOperandTwo = (new SimpleDateFormat(sDateFormat + " HH:mm")).parse(strOperandTwo.toUpperCase().trim());
									dtOperandOne = (new SimpleDateFormat(sDateFormat + " HH:mm")).parse(operandOne.toUpperCase().trim());
		
								} else if ((strOperandTwo.indexOf(":")==-1) && (operandOne.indexOf(":")!=-1)) {
									if (!strOperandTwo.equals("")) {
										strOperandTwo = strOperandTwo +" 00:00";
									}
									dtOperandTwo = (new SimpleDateFormat(sDateFormat + " HH:mm")).parse(strOperandTwo.toUpperCase().trim());
									dtOperandOne = (new SimpleDateFormat(sDateFormat + " HH:mm")).parse(operandOne.toUpperCase().trim());
		
								} else {
		
									dtOperandOne = (new SimpleDateFormat(sDateFormat)).parse(operandOne.toUpperCase().trim());
									dtOperandTwo = (new SimpleDateFormat(sDateFormat)).parse(strOperandTwo.toUpperCase().trim());
								}
		
								returnValue = dtOperandOne.compareTo(dtOperandTwo);
							} 
							catch (Exception e) 
							{		
								WDUtility.printErr(e.getMessage(), e);
								return false;
							}
							break;
		
		
		 
						case 10:
		
							try {
								returnValue = operandOne.compareToIgnoreCase(operandTwo);
							} catch (Exception e) {		
								WDUtility.printErr(e.getMessage(), e);
								return false;
							}
		 
		
							break;
		 
						case 12:
		
							try {
								returnValue = operandOne.compareToIgnoreCase(operandTwo);
							} catch (Exception e) {		
								WDUtility.printErr(e.getMessage(), e);
								return false;
							}
							break;
		
						case 15:
		
							try {
								String sDateFormat = "";
								try 
								{
									sDateFormat = m_strDateFormat;
									sDateFormat = sDateFormat.replace('D','d');
									sDateFormat = sDateFormat.replace('Y','y');
									sDateFormat = sDateFormat.replace('m','M');
								} catch (Exception wfe) 
								{
								}
		
								if (operandTwo.equals("") && operandOne.equals("")) {
									return true;
								}
								Date dtOperandTwo = null;
								Date dtOperandOne = null;
		
								// Short dates are converted with shortdateDBtoLocal and parsed
								// with no time part.
								operandTwo = WDUtility.shortdateDBtoLocal(operandTwo, sDateFormat.toUpperCase(), "/");
								operandOne = WDUtility.shortdateDBtoLocal(operandOne, sDateFormat.toUpperCase(), "/");
		
								dtOperandOne = (new SimpleDateFormat(sDateFormat)).parse(operandOne.toUpperCase().trim());
								dtOperandTwo = (new SimpleDateFormat(sDateFormat)).parse(operandTwo.toUpperCase().trim());
		
								returnValue = dtOperandOne.compareTo(dtOperandTwo);
							} 
							catch (Exception e) 
							{		
								WDUtility.printErr(e.getMessage(), e);
								return false;
							}
							break;
		
						case 16:
		
							try {
								// Both times are normalised through timeDb before a
								// case-insensitive text comparison, so the order is that of the
								// resulting strings.
								operandOne = WDUtility.timeDb(operandOne);
								operandTwo = WDUtility.timeDb(operandTwo);
								returnValue = operandOne.compareToIgnoreCase(operandTwo);
							} catch (Exception e) {		
								WDUtility.printErr(e.getMessage(), e);
								return false;
							}
		
							break;
		
						case 17:
		
							try {
		
								returnValue = GeneralFns.compareDuration(operandOne, operandTwo);
							} catch (Exception e) {		
								WDUtility.printErr(e.getMessage(), e);
								return false;
							}
		 
		
							break;
					}
				}
			}// End of if for null string check
		}
		// Operator codes are opType positions plus one: 1 <, 2 <=, 3 ==, 4 !=, 5 >, 6 >=, 9
		// is-null, 10 not-null; any other code leaves result false.
		switch (operatorType) {
			case 1:
				// Null or empty operands leave returnValue at 0, so < and > are false for them.
				if (returnValue < 0) {
					result = true;
				}
				break;
			case 2:
				if (returnValue <= 0) {
					result = true;
					// A zero from a skipped comparison does not count as equality: both null or
					// both empty count as equal, and any other mix of null, empty and a value does
					// not, so "" <= "5" is false.
					if (returnValue == 0) {
						if (operandOne == null || operandTwo == null || operandOne.equals("") || operandTwo.equals("")) {
							if (operandOne == null && operandTwo == null) {
								result = true;
							}
							else if (operandOne == null || operandTwo == null) {
								result = false;
							}else {
								if (operandOne.equals("") && operandTwo.equals("")) {
									result = true;
								}else {
									result = false;
								}
							}
						}
					} 
				}
				break;
			case 3:
				if (returnValue == 0) {
					result = true;
					// Same rule for ==, so null == "" is false while "" == "" is true.
					if (operandOne == null || operandTwo == null || operandOne.equals("") || operandTwo.equals("")) {
						if (operandOne == null && operandTwo == null) {
							result = true;
						}
						else if (operandOne == null || operandTwo == null) {
							result = false;
						}else {
							if (operandOne.equals("") && operandTwo.equals("")) {
								result = true;
							}else {
								result = false;
							}
						}
					}
				}
			break;
			case 4:
				// For != the null and empty cases are decided directly: they are unequal unless
				// both are null or both are empty, so "" != "7" is true without any comparison.
				if (operandOne == null || operandTwo == null || operandOne.equals("") || operandTwo.equals("")) {
					if (operandOne == null && operandTwo == null) {
						result = false;
					}
					else if (operandOne == null || operandTwo == null) {
						result = true;
					}else {
						if (operandOne.equals("") && operandTwo.equals("")) {
							result = false;
						} else {
							result = true;
						}
					}
				} else {
					if (returnValue != 0) {
						result = true;
					}
				}
				break;
			case 5:
				if (returnValue > 0) {
					result = true;
				}
				break;
			case 6:
				if (returnValue >= 0) {
					result = true;
					// >= applies the same zero rule as <= and ==.
					if (returnValue == 0 && (operandOne == null || operandTwo == null || operandOne.equals("") || operandTwo.equals("") )) {
						if (operandOne == null && operandTwo == null) {
							result = true;
						}else {
							if (operandOne == null || operandTwo == null) {
								result = false;
							}else {
								if (operandOne.equals("") && operandTwo.equals("")) {
									result = true;
								}else {
									result = false;
								}
							}
						}
					} 
				} 
				break;
			case 9:
				// Is-null ignores operandTwo and treats a value of only blanks as null.
				if ((operandOne == null)|| String.valueOf(operandOne).trim().equals("")) {
					result = true;
				} else {
					result = false;
				}
				break;
			case 10:
				if ((operandOne == null) || String.valueOf(operandOne).trim().equals("")){
					result = false;
				}else {
					result = true;
				}
			break;
		}
		return result;
	}

}
