/*
 * Checks the web application's resources for a custom workdesk page belonging to the current
 * cabinet, route and workstage, and reports the result both as a header and as a short text body.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The handler <code>WiGetCustomWdeskFlag</code> reports whether a custom
 * workdesk template exists for the requested route and workstage.
 */
public class WiGetCustomWdeskFlag extends WDBaseBean implements AjaxHandler
{

    /**
     * The <code>handleRequest</code> sets the <code>IsCustomWorkdesk</code>
     * and <code>CallStatus</code> headers and writes the flag to the response.
     */
    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response)
    {

        String routeId = getRequest().getParameter("RouteId");
        String workstageId = getRequest().getParameter("WorkstageId");
        String templateDir = "templates";

        // The directory is /components/workitem/templates/<cabinet>_<route>_<workstage>; e.g.
        // cabinet cab, route 4 and workstage 2 give /components/workitem/templates/cab_4_2.
        String resource = "/components/workitem/"
                + templateDir
                + "/"
                + getWDSession().getM_objCabinetInfo().getM_strCabinetName()
                + "_" + routeId + "_" + workstageId;

        try
        {
            Set fileSet = null;          

            // getResourcePaths lists the directory's direct entries and returns null when no such
            // path exists, which is treated the same as a missing workdesk_custom.xhtml.
            fileSet = getFacesContext().getExternalContext().getResourcePaths(resource);
            if (fileSet != null)
            {
                if (fileSet.contains(resource + "/workdesk_custom.xhtml"))
                {
                    response.setHeader("IsCustomWorkdesk", "true");
                    response.getWriter().write("IsCustomWorkdesk : true");
                } else
                {
                    response.setHeader("IsCustomWorkdesk", "false");
                    response.getWriter().write("IsCustomWorkdesk : false");
                }
            } else
            {
                response.setHeader("IsCustomWorkdesk", "false");
                response.getWriter().write("IsCustomWorkdesk : false");
            }

            response.setHeader("CallStatus", "success");

        } catch (Exception e)
        {
            // Any failure while looking up or writing sets CallStatus to failure instead of
            // success; responseComplete runs in both cases, so JSF renders no page.
            response.setHeader("CallStatus", "failure");
        }

        getFacesContext().responseComplete();
    }
}
