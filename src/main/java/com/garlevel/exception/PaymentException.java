/*
 * A checked exception whose four constructors pass their arguments straight to Exception and then
 * write the same fixed debug line through PaymentLogger.logConsole, so every instance creation is
 * logged.
 */
package com.garlevel.exception;

import com.garlevel.utils.PaymentLogger;

public class PaymentException extends Exception{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Logged on creation instead of the exception's own message or cause.
	 */
	private static final String exceptionMessage="Inside PaymentException Constructor";
	
	
	public PaymentException(){
		super();
		PaymentLogger.logConsole.debug(exceptionMessage);
	}

	public PaymentException(String message, Throwable cause) {
		super(message, cause);
		PaymentLogger.logConsole.debug(exceptionMessage);
	}

	public PaymentException(String message) {
		super(message);
		PaymentLogger.logConsole.debug(exceptionMessage);	}

	public PaymentException(Throwable cause) {
		super(cause);
		PaymentLogger.logConsole.debug(exceptionMessage);	}
	
	

}
