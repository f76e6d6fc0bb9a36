// Stand-in for the form engine's (omniforms) OFUtility: XML helpers over nu.xom, re-rendering a component
// in the current ajax response, and the state updates the form view hands back to the client.
package com.garlevel.omniforms.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParentNode;

public class OFUtility {

	public static final String STATE_KEY = "omniforms.state";

	/** First child element of pNode named pName, or null. */
	public static Element getFirstChildElement(Element pNode, String pName) {
		return pNode.getFirstChildElement(pName);
	}

	/** All child elements of pParent named pName. */
	public static List<Element> getChildNodes(ParentNode pParent, String pName) {
		List<Element> list = new ArrayList<Element>();
		if (pParent instanceof Element) {
			Elements els = ((Element) pParent).getChildElements(pName);
			for (int i = 0; i < els.size(); i++) {
				list.add(els.get(i));
			}
		}
		return list;
	}

	/** Adds the component to those re-rendered by the current ajax request. */
	public static void render(UIComponent comp) {
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc != null && fc.getPartialViewContext() != null) {
			fc.getPartialViewContext().getRenderIds().add(comp.getClientId(fc));
		}
	}

	/** Queues a state update (component or detail, kind, message, client function) for the response. */
	public static void updateState(String pName, String pType, String pMessage, String pFunction) {
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc == null) {
			return;
		}
		Map<String, Object> reqMap = fc.getExternalContext().getRequestMap();
		List<String[]> states = (List<String[]>) reqMap.get(STATE_KEY);
		if (states == null) {
			states = new ArrayList<String[]>();
			reqMap.put(STATE_KEY, states);
		}
		states.add(new String[] { pName, pType, pMessage, pFunction });
	}
}
