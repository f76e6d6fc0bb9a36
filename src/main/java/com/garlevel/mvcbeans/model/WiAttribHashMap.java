package com.garlevel.mvcbeans.model;

import java.util.LinkedHashMap;

/**
 * The attributes of a workitem (or of one complex value), keyed by attribute name and holding
 * WorkdeskAttribute objects. The order in which the server lists them is kept, since the form
 * shows them in that order.
 */
public class WiAttribHashMap extends LinkedHashMap {

    /**
     * Keys and values are raw Objects, so readers cast what they get.
     */
    public WiAttribHashMap() {
        super();
    }
}
