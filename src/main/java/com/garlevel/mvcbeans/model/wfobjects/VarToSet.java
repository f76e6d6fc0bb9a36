/*
 * Package-private holder for one set-data entry: target variable name and type, the source
 * parameter and its type, and the two "variableId#fieldId" keys. SetDataTrigger builds one per
 * TriggerAttributes element and reads it while firing. Every field has a setter except
 * dataVariableId2, which is fixed by the constructor.
 */
package com.garlevel.mvcbeans.model.wfobjects;

final class VarToSet 
{
	private String dataSetVar1;
	private String dataVariableId1;
	private String dataVariableId2;
	
	private String dataSetType1; 
	/**
	 * Read according to dataSetType2: under "F" it is the key into the dynamic-constant map, under
	 * "C" it is the literal value stored as-is.
	 */
	private String dataSetParam2;
	private String dataSetType2;
	
	/**
	 * The argument order differs from the field declaration order: the two variable-id keys come
	 * last.
	 */
	public VarToSet(String dataSetVar1, String dataSetType1,
			String dataSetParam2, String dataSetType2,String dataVariableId1,String dataVariableId2) {
		super();
		this.dataSetVar1 = dataSetVar1;			
		this.dataSetType1 = dataSetType1; 
		this.dataSetParam2 = dataSetParam2;
		this.dataSetType2 = dataSetType2;	
		this.dataVariableId1 = dataVariableId1;	
		this.dataVariableId2 = dataVariableId2;
	}
	public String getDataSetVar1() {
		return dataSetVar1;
	}
	public void setDataSetVar1(String dataSetVar1) {
		this.dataSetVar1 = dataSetVar1;
	}
	public String getDataSetType1() {
		return dataSetType1;
	}
	public void setDataSetType1(String dataSetType1) {
		this.dataSetType1 = dataSetType1;
	}
	public String getDataSetParam2() {
		return dataSetParam2;
	}
	public void setDataSetParam2(String dataSetParam2) {
		this.dataSetParam2 = dataSetParam2;
	}
	public String getDataSetType2() {
		return dataSetType2;
	}
	public void setDataSetType2(String dataSetType2) {
		this.dataSetType2 = dataSetType2;
	}
	public String getDataVariableId1() {
		return dataVariableId1;
	}
	public void setDataVariableId1(String dataVariableId1) {
		this.dataVariableId1 = dataVariableId1;
	}
	public String getDataVariableId2() {
		return dataVariableId2;
	}
	
}
