/*
 * Static helpers shared by the ajax handlers for reaching workdesk state through JSF and for
 * writing error replies. The workitem map and the workdesk view are looked up as the managed beans
 * wDWorkitems and wDWorkdeskView through EL in the current FacesContext, so those lookups need an
 * active JSF request. The two commit methods map error codes to special HTTP statuses: 599 for one
 * group of main codes, and 598 with a text body for the rest. Both then mark the JSF response
 * complete. escapeJs prepares values for embedding in single-quoted JavaScript string literals.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.components.workitem.view.WDWorkdeskView;
import com.garlevel.wfdesktop.exception.WFException;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

public final class HandlerHelper {

    /**
     * Returns the bean's workitem map typed as HashMap, whose values are WorkdeskModel objects
     * under keys pid_wid or pid_wid_taskid.
     */
    public static HashMap getWorkdeskMap() {
        WDWorkitems objWDWorkitems = (WDWorkitems) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class);
        LinkedHashMap workitemMap = objWDWorkitems.getWorkItems();
        return workitemMap;
    }

    /**
     * A missing key raises WFException with main code 801 and message "workitem not found" instead
     * of returning null; for pid "5", wid "2" and an empty taskid the key looked up is "5_2".
     */
    public static WorkdeskModel getWorkdeskModel(String pid, String wid, String taskid) throws WFException {

        HashMap workitemsMap = getWorkdeskMap();
        WorkdeskModel currentworkdesk = null;
        //initializing current workitems property object
        if (taskid != null && !taskid.isEmpty()) {
            if (workitemsMap.containsKey(pid + "_" + wid + "_" + taskid)) {
                currentworkdesk = (WorkdeskModel) workitemsMap.get(pid + "_" + wid + "_" + taskid);
            } else {
                throw new WFException("801", "", "internal", "", "workitem not found", "");
            }
        } else {
            if (workitemsMap.containsKey(pid + "_" + wid)) {
                currentworkdesk = (WorkdeskModel) workitemsMap.get(pid + "_" + wid);
            } else {
                throw new WFException("801", "", "internal", "", "workitem not found", "");
            }
        }
        return currentworkdesk;
    }

    public static void ReloadWorkdeskView(String pid, String wid, String taskid) {
        WDWorkdeskView objWorkdeskView = (WDWorkdeskView) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDWorkdeskView}", WDWorkdeskView.class);
        // The view bean reloads the workitem identified by the same three ids.
        objWorkdeskView.ReloadWorkdeskView(pid, wid, taskid);
    }

    public static void commitResponse(HttpServletResponse response, String mainCode, String suberrorCode) {
        FacesContext context = FacesContext.getCurrentInstance();
        String description = GeneralFns.getDescription(mainCode, suberrorCode);
        // Main codes -50146, 4002 and 11 produce HTTP 599 through sendError with no description,
        // while any other code sets status 598 and writes the description text; IOExceptions in
        // either branch are ignored.
        if (mainCode.equals("-50146") || mainCode.equals("4002") || mainCode.equals("11")) {
            try {
                response.sendError(599);

            } catch (IOException ex) {
            }
            context.responseComplete();
        } else {
            try {
                //return error code and name in this way
                response.setStatus(598);
                response.getWriter().write(description);
            } catch (IOException ex) {
            }
        }
        context.responseComplete();
    }

    public static void commitResponseEx(HttpServletResponse response, WFException ex) {
        FacesContext context = FacesContext.getCurrentInstance();
        // The description comes from the exception itself rather than from the two codes alone.
        String description = GeneralFns.getDescriptionEx(ex);
        String mainCode = ex.getMainCode();
        String suberrorCode = ex.getSubErrorCode();
        if (mainCode.equals("-50146") || mainCode.equals("4002") || mainCode.equals("11")) {
            try {
                response.sendError(599);

            } catch (IOException ex1) {
            }
            context.responseComplete();
        } else {
            // Apart from the 599 group, sub code 975 writes just "975" as the body instead of the
            // description, still with status 598.
            if (suberrorCode.equals("975")) //return error code and name in this way
            {
                try {
                    response.setStatus(598);
                    response.getWriter().write(suberrorCode);
                } catch (IOException ex1) {
                }

            } else {
                //return error code and name in this way
                try {
                    response.setStatus(598);
                    response.getWriter().write(description);
                } catch (IOException ex1) {
                }
            }

        }
        context.responseComplete();
    }

    /**
     * Escapes a value for a single-quoted JavaScript string literal in a handler's reply.
     */
    public static String escapeJs(Object value) {
        // String.valueOf turns null into the text "null", so a null value yields those four
        // letters.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                // Angle brackets and ampersands become unicode escapes, so no literal "<", ">" or
                // "&" appears in the output.
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '&': sb.append("\\u0026"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
