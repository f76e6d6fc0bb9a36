// Stand-in for the form engine's (omniforms) NGStringTokenizer: splits a string at a delimiter.
package com.garlevel.omniforms.util;

import java.util.StringTokenizer;

public class NGStringTokenizer {

	private final StringTokenizer m_objTokens;

	public NGStringTokenizer(String str, String delim) {
		m_objTokens = new StringTokenizer(str == null ? "" : str, delim);
	}

	public boolean hasMoreTokens() {
		return m_objTokens.hasMoreTokens();
	}

	public String nextToken() {
		return m_objTokens.nextToken();
	}
}
