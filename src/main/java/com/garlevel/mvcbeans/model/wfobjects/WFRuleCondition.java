/*
 * Describes one comparison inside a rule: an operator applied to two operands, plus a log flag and
 * an order id. Each operand side carries its own value, type, variable id and external object id.
 * It is a plain holder with no logic, and whatever evaluates the condition reads these strings
 * through the getters.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

public class WFRuleCondition extends WDBaseBean {

    /**
     * Every field is a String, including the ids and the order id, so any numeric ordering must be
     * parsed by the reader.
     */
    private String operator;
    private String operand1;
    private String operand2;
    private String log_flag;
    private String type1;
    private String type2;
    private String variableId1;
    private String variableId2;
    private String conditionOrderId;
    /**
     * The constructor fills the fields ending in 1 and 2 from matching argument positions, pairing
     * them with operand1 and operand2.
     */
    private String extObjId1;
    private String extObjId2;

    /**
     * Leaves every field null, for callers that fill the condition field by field.
     */
    public WFRuleCondition() {
    }

    /**
     * Fills both operand sides and the operator but leaves conditionOrderId, extObjId1 and
     * extObjId2 null. Set those through their setters if the evaluator needs them.
     */
    public WFRuleCondition(String operator, String operand1, String operand2, String logFlag, String type1, String type2, String varId1, String varId2) {
        this.operator = operator;
        this.operand1 = operand1;
        this.operand2 = operand2;
        this.log_flag = logFlag;
        this.type1 = type1;
        this.type2 = type2;
        this.variableId1 = varId1;
        this.variableId2 = varId2;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperand1() {
        return operand1;
    }

    public void setOperand1(String operand1) {
        this.operand1 = operand1;
    }

    public String getOperand2() {
        return operand2;
    }

    public void setOperand2(String operand2) {
        this.operand2 = operand2;
    }

    public String getLog_flag() {
        return log_flag;
    }

    public void setLog_flag(String log_flag) {
        this.log_flag = log_flag;
    }

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getVariableId1() {
        return variableId1;
    }

    public void setVariableId1(String variableId1) {
        this.variableId1 = variableId1;
    }

    public String getVariableId2() {
        return variableId2;
    }

    public void setVariableId2(String variableId2) {
        this.variableId2 = variableId2;
    }

    public String getConditionOrderId() {
        return conditionOrderId;
    }

    public void setConditionOrderId(String conditionOrderId) {
        this.conditionOrderId = conditionOrderId;
    }

    public String getExtObjId1() {
        return extObjId1;
    }

    public void setExtObjId1(String extObjId1) {
        this.extObjId1 = extObjId1;
    }

    public String getExtObjId2() {
        return extObjId2;
    }

    public void setExtObjId2(String extObjId2) {
        this.extObjId2 = extObjId2;
    }
}
