// Stand-in for the maker's common logger (com.garlevel.commonlogger.NGUtil): writes error logs
// through java.util.logging, one logger per engine.
package com.garlevel.commonlogger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class NGUtil {

	public static void writeErrorLog(String engineName, String module, String message, Throwable ex) {
		Logger.getLogger("commonlogger." + engineName).log(Level.SEVERE, module + ": " + message, ex);
	}

	public static void writeErrorLog(String engineName, String module, Throwable ex) {
		writeErrorLog(engineName, module, ex == null ? "" : ex.getMessage(), ex);
	}
}
