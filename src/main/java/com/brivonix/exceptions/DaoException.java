/*
 * Checked exception whose toString returns only the wrapped or given message.
 */
package com.brivonix.exceptions;

/**
 * Description: DaoException class extends Exception.
 *
 */
public class DaoException extends Exception {

	String message = null;

	public DaoException() {
		super();
	}

	public DaoException(Exception e) {
		super(e);
		message = e.getMessage();
	}

	public DaoException(String s) {
		super(s);
		message = s;
	}

	@Override
	public String toString() {
		// Returns "" rather than the class name when no message was set. That happens with the
		// no-argument constructor, or when the wrapped exception's getMessage is null.
		if (message != null)
			return message;
		else
			return "";
	}
}
