/*
 * Checks that NGFormBean.setValue gives each field of a FormViewer's form the XML elements found
 * under the field's dotted name. Field keeps whatever it receives, so the test can read values
 * back. A second call whose XML has a different root checks that fields keep their earlier data.
 */
package com.garlevel.wfdesktop.baseclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import javax.faces.component.UIOutput;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

import com.garlevel.omniforms.component.FormViewer;
import com.garlevel.omniforms.model.FieldHolder;

import nu.xom.Element;

/** A form's fields take the workitem's attribute values by their dotted names (NGFormBean.setValue). */
public class NGFormBeanTest extends AbstractJsfTestCase
{
    /** A form field bound to an attribute, as the form engine's components are. */
    public static class Field extends UIOutput implements FieldHolder
    {
        private final String name;
        /**
         * Package-private so the test can read it directly. It stays null until setFieldData is
         * called.
         */
        List<Element> data;

        public Field(String name)
        {
            this.name = name;
        }

        public String getFieldName()
        {
            return name;
        }

        public void setFieldData(List<Element> data)
        {
            this.data = data;
        }
    }

    @Test
    public void fieldsTakeTheValuesAtTheirDottedNames()
    {
        FormViewer viewer = new FormViewer();
        Field amount = new Field("Amount");
        // The dotted name walks Customer, then Phone. Both Phone elements are expected, in
        // document order.
        Field phone = new Field("Customer.Phone");
        Field missing = new Field("Customer.Email");
        viewer.getChildren().add(amount);
        viewer.getChildren().add(phone);
        viewer.getChildren().add(missing);

        new NGFormBean().setValue("<Attributes><Amount>1500</Amount><Customer><Phone>111</Phone>"
            + "<Phone>222</Phone></Customer></Attributes>", viewer.getForm());
        assertEquals("1500", amount.data.get(0).getValue());
        assertEquals(2, phone.data.size());
        assertEquals("222", phone.data.get(1).getValue());
        // No Email element exists under Customer, so this field is expected to receive nothing.
        assertNull(missing.data);

        // The root here is Other, not Attributes, and the Amount field is expected to keep 1500.
        new NGFormBean().setValue("<Other><Amount>7</Amount></Other>", viewer.getForm());
        assertEquals("1500", amount.data.get(0).getValue());
    }
}
