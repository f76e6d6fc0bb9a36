// Stand-in for the form engine's (omniforms) FieldHolder: a form component bound to an attribute,
// named by its dotted path in the attribute XML, that takes that attribute's elements as its data.
package com.garlevel.omniforms.model;

import java.util.List;

import nu.xom.Element;

public interface FieldHolder {

	String getFieldName();

	void setFieldData(List<Element> data);
}
