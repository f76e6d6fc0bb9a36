/*
 * Exercises the preferences bean with AdminTestBase, which provides wdSession and store(). Each
 * test creates a bean and calls getM_strInit to load the current preferences. It then changes
 * fields or column lists, calls SetPreferences, and reads the result from the session or from a
 * new bean. The tests cover saving options into the session and the preference table, repeated
 * saves, refusing to hide every worklist column, and keeping a column's hidden state and position
 * across a reload.
 */
package com.garlevel.wfdesktop.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDPreferenceBase;
import com.garlevel.wfdesktop.components.AdminTestBase;

/** Preferences (preferences/preferences.jsf) saved through the stand-in. */
public class WDPreferenceBeanTest extends AdminTestBase
{
    @Test
    public void savesThePreferencesIntoTheSession()
    {
        WDPreferenceBean p = new WDPreferenceBean();
        p.getM_strInit();
        assertFalse(p.getM_strErrorMsg(), p.isM_bError());
        assertTrue(p.getM_arrQSearchVariablesList().size() > 1);
        p.setM_bNotifyEmail(true);
        p.setM_strDefaultQId("1");
        p.setM_strDefaultQName("LoanApproval_Review");
        ((WDPreferenceBase) p.getM_arrWorklistDisplayField().get(0)).setM_bSelectedHiddenField(true);
        p.SetPreferences();
        assertFalse(p.getM_strErrorMsg(), p.isM_bError());
        assertTrue(p.isM_bSuccess());
        // The email notification boolean is stored on the session as Y.
        assertEquals("Y", wdSession.getM_strNotifyByEmail());
        assertEquals("1", wdSession.getM_objPreferences().getM_strDefaultQId());
        String id = wdSession.getM_objPreferences().getObjectId();
        // The saved preferences land in the preference table under the session preferences'
        // ObjectId, with non-empty Data.
        assertTrue(store().find("preference", "ObjectId", id).get("Data").length() > 0);
    }

    @Test
    public void savingTwiceKeepsTheShownColumns()
    {
        WDPreferenceBean p = new WDPreferenceBean();
        p.getM_strInit();
        // Saving twice without changes checks that the first save leaves the shown-columns map
        // filled.
        p.SetPreferences();
        p.SetPreferences();
        assertTrue(p.getM_strErrorMsg(), p.isM_bSuccess());
        assertFalse(wdSession.getM_objPreferences().getM_hmWorklistSetttingsShow().isEmpty());
    }

    @Test
    public void hidingEveryWorklistColumnIsRefused()
    {
        WDPreferenceBean p = new WDPreferenceBean();
        p.getM_strInit();
        // Marks every column hidden, which SetPreferences refuses with an error and no success
        // flag.
        for (Object o : p.getM_arrWorklistDisplayField())
            ((WDPreferenceBase) o).setM_bSelectedHiddenField(true);
        p.SetPreferences();
        assertTrue(p.isM_bError());
        assertEquals("All columns cannot be hidden.", p.getM_strErrorMsg());
        assertFalse(p.isM_bSuccess());
    }

    @Test
    public void aColumnHiddenByHideComesBackHidden()
    {
        WDPreferenceBean p = new WDPreferenceBean();
        p.getM_strInit();
        WDPreferenceBase first = (WDPreferenceBase) p.getM_arrWorklistDisplayField().get(0);
        first.setM_bSelectedField(true);
        // Moving the selected first column to hidden sends it to the end of the display list with
        // its hidden flag set, as the reload below shows.
        p.moveItemsDisplayToHiddenWorklist();
        p.SetPreferences();
        assertTrue(p.getM_strErrorMsg(), p.isM_bSuccess());
        p = new WDPreferenceBean();
        p.getM_strInit();
        WDPreferenceBase last = (WDPreferenceBase) p.getM_arrWorklistDisplayField().get(p.getM_arrWorklistDisplayField().size() - 1);
        assertEquals(first.getM_strField(), last.getM_strField());
        assertTrue(last.isM_bSelectedHiddenField());
    }

    @Test
    public void aColumnMovedUpIsSavedInItsPlace()
    {
        WDPreferenceBean p = new WDPreferenceBean();
        p.getM_strInit();
        WDPreferenceBase second = (WDPreferenceBase) p.getM_arrWorklistDisplayField().get(1);
        WDPreferenceBase third = (WDPreferenceBase) p.getM_arrWorklistDisplayField().get(2);
        second.setM_bSelectedField(true);
        third.setM_bSelectedField(true);
        // With columns 1 and 2 both selected, the move up is refused with an error. With only
        // column 1 selected, the next move takes it from index 1 to index 0.
        p.moveWorklistItemUp();
        assertTrue(p.isM_bError());
        third.setM_bSelectedField(false);
        p.moveWorklistItemUp();
        p.SetPreferences();
        assertTrue(p.getM_strErrorMsg(), p.isM_bSuccess());
        p = new WDPreferenceBean();
        p.getM_strInit();
        // A new bean shows the moved column first, so the order was saved and not just held in the
        // old bean.
        assertEquals(second.getM_strFieldName(), ((WDPreferenceBase) p.getM_arrWorklistDisplayField().get(0)).getM_strFieldName());
    }
}
