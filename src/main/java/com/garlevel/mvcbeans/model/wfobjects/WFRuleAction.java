/*
 * Holds one action as thirteen text values fixed at construction plus an optional trigger: the
 * constructor copies its arguments positionally into the matching fields, the getters return them
 * unchanged, and only the trigger has a setter, so it is the one part that can change after
 * creation.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;

/**
 * One action of a rule: an operator applied to up to three operands, each with a type and a
 * variable id ("VariableId#VarFieldId"). Operator 15 carries a trigger.
 */
public class WFRuleAction implements Serializable {

    private String operatorIndex;
    private String operator;
    private String exprOperator;
    private String operand1;
    private String operand2;
    private String operand3;
    private String type1;
    private String type2;
    private String type3;
    private String actionCalFlag;
    private String variableId1;
    private String variableId2;
    private String variableId3;
    /**
     * Null until setRuleActionTrigger is called, since the constructor never sets it, so readers
     * must allow for an action without a trigger.
     */
    private TriggerInterface ruleActionTrigger;

    /**
     * All thirteen parameters are Strings taken by position with no checks, so swapping two of
     * them still compiles and stores the wrong value; varId1, varId2 and varId3 land in
     * variableId1, variableId2 and variableId3 in that order, and null or empty values are kept as
     * given.
     */
    public WFRuleAction(String operatorIndex, String operator, String exprOperator, String operand1, String operand2, String operand3, String type1, String type2, String type3, String actionCalFlag, String varId1, String varId2, String varId3) {
        this.operatorIndex = operatorIndex;
        this.operator = operator;
        this.exprOperator = exprOperator;
        this.operand1 = operand1;
        this.operand2 = operand2;
        this.operand3 = operand3;
        this.type1 = type1;
        this.type2 = type2;
        this.type3 = type3;
        this.actionCalFlag = actionCalFlag;
        this.variableId1 = varId1;
        this.variableId2 = varId2;
        this.variableId3 = varId3;
    }

    public String getOperatorIndex() {
        return operatorIndex;
    }

    public String getOperator() {
        return operator;
    }

    public String getExprOperator() {
        return exprOperator;
    }

    public String getOperand1() {
        return operand1;
    }

    public String getOperand2() {
        return operand2;
    }

    public String getOperand3() {
        return operand3;
    }

    public String getType1() {
        return type1;
    }

    public String getType2() {
        return type2;
    }

    public String getType3() {
        return type3;
    }

    public String getActionCalFlag() {
        return actionCalFlag;
    }

    public String getVariableId1() {
        return variableId1;
    }

    public String getVariableId2() {
        return variableId2;
    }

    public String getVariableId3() {
        return variableId3;
    }

    public TriggerInterface getRuleActionTrigger() {
        return ruleActionTrigger;
    }

    public void setRuleActionTrigger(TriggerInterface ruleActionTrigger) {
        this.ruleActionTrigger = ruleActionTrigger;
    }
}
