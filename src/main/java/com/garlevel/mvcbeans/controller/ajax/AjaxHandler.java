package com.garlevel.mvcbeans.controller.ajax;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One ajax call of the workdesk. AjaxHandlerFactory picks the handler from the view id and
 * AjaxPhaseListener hands it the request after the view is restored; the handler writes its
 * reply to the response itself.
 */
public interface AjaxHandler {

    /**
     * Called only for a logged-in user, after the listener has set the UTF-8 request encoding and
     * the content type.
     */
    public void handleRequest(HttpServletRequest request, HttpServletResponse response);
}
