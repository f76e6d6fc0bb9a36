/*
 * Calls a Java method named in the trigger definition by reflection and reports success or failure
 * as a JSON array. functionName joins a class name and a method name at its last dot, and argList
 * is first passed through GeneralFns.replaceVarsWithVals with the workdesk attribute map. The
 * class is created with its no-argument constructor, and the method is looked up with one String
 * parameter per token. fireTrigger returns a single triggerFailed entry: "0" on success, "-1" on a
 * name without a dot or on any exception.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public class ExecuteTrigger extends WFTrigger {

    private String httpPath;
    private String functionName;
    private String argList;
    public ExecuteTrigger()
    {
        super();
    }

    public ExecuteTrigger(String strTriggerIndex, String strTriggerName, String strTriggerType, String strTriggerClassName, String hTTPPath, String functionName, String argList)
    {
        super(strTriggerIndex, strTriggerName, strTriggerType, strTriggerClassName);
        this.httpPath = hTTPPath;
        this.functionName = functionName;
        this.argList = argList;
    }
    public JSONArray fireTrigger(WorkdeskModel currentworkdesk) throws WFException{
        JSONArray respArray = new JSONArray();
        // A name with no dot cannot hold both a class and a method, so it fails at once with the
        // definition message at the end.
        if (functionName.indexOf(".")!=-1)
        {
            // functionName is "<fully qualified class>.<method>"
            String cName = functionName.substring(0,functionName.lastIndexOf("."));
            String fName = functionName.substring(functionName.lastIndexOf(".")+1);
            LinkedHashMap attributeMap = currentworkdesk.getAttributeMap();
            String convertedArgsList=GeneralFns.replaceVarsWithVals(argList,attributeMap);
            // An empty delimiter set splits nowhere, so a non-empty converted string is one token
            // and the method gets one String argument; an empty string gives zero tokens and a
            // no-argument lookup.
            StringTokenizer listToken = new StringTokenizer(convertedArgsList,"");
            String result = "";
            try
            {
                Class c = Class.forName(cName);
                Object instance = c.newInstance();
                int paramCount = listToken.countTokens();
                String[] parameters= null;
                Class[] args=null;
                // With zero tokens, args and parameters stay null; getMethod treats null parameter
                // types as none, and invoke treats null arguments as none.
                if(paramCount>0)
                {
                    args=new Class[paramCount];
                    for(int i=0;i<paramCount;i++)
                    {
                        args[i]=Class.forName("java.lang.String");
                    }
                    parameters = new String[paramCount];
                    int i=0;
                    while (listToken.hasMoreTokens())
                        parameters[i++] = listToken.nextToken();
                }
                // getMethod finds only a public method taking exactly paramCount Strings.
                Method meth = c.getMethod(fName,args);
                // A non-String return raises ClassCastException and is reported as a failure,
                // while a void method yields null and counts as success.
                result = (String)(String)meth.invoke(instance,parameters);
            }
            catch(Exception ex){
                respArray.add(triggerFailed("-1","E","Invalid Function Defintion or Function not Accessible."));
                return respArray;
            }
            respArray.add(0, triggerFailed("0","E","success"));
            return respArray;
        }
        respArray.add(triggerFailed("-1", "E","Invalid Function Defintion in Execute Trigger."));
        return respArray;
    }
    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getArgList() {
        return argList;
    }

    public void setArgList(String argList) {
        this.argList = argList;
    }
    public JSONArray fireTrigger(WorkdeskModel currentworkdesk, String genDocIndex, String changeEvt)throws WFException{
        JSONArray array = new JSONArray();
        return array;
    }
     public JSONArray genDocType(WorkdeskModel currentworkdesk)throws WFException{
        JSONArray array = new JSONArray();
        return array;
     }

}
