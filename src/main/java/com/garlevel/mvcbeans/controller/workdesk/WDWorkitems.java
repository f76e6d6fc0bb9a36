/*
 * Keeps two session-scoped LinkedHashMaps, one for work items and one for their sharing data. Each
 * getter creates an empty map if the field is null, so it never returns null. LinkedHashMap keeps
 * insertion order when the maps are iterated.
 */
package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

import java.io.Serializable;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

@ManagedBean 
@SessionScoped
public class WDWorkitems extends WDBaseBean implements Serializable
{

    private LinkedHashMap workItems;
    private LinkedHashMap workItemSharingMap;
    
    public WDWorkitems() {
        
    }

    public LinkedHashMap getWorkItems() {
        if (this.workItems == null) {
            this.workItems = new LinkedHashMap();
        }
        return this.workItems;
    }

    /**
     * Null is accepted; the next getWorkItems call then creates a fresh, empty map.
     */
    public void setWorkItems(LinkedHashMap workItems) {
        this.workItems = workItems;
    }
    
    public LinkedHashMap getWorkItemSharingMap() {
     
        if(this.workItemSharingMap==null)
        {
            this.workItemSharingMap=new LinkedHashMap();
        }
        return this.workItemSharingMap;
    }
    
    
    public void setWorkItemSharingMap(LinkedHashMap workItemSharingMap) {
      
        this.workItemSharingMap = workItemSharingMap;
       
    }
    
}
