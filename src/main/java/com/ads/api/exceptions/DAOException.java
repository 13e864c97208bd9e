/*
 * Checked exception for data-access failures; toString returns only the stored message (for a
 * wrapped exception, the cause's getMessage), or an empty string when there is none.
 */
package com.ads.api.exceptions;

public class DAOException extends Exception {
	private static final long serialVersionUID = 6728610341776543056L;
	
	String message = null;

	public DAOException() {
        super();
    }

    public DAOException(Exception e) {
        super(e);
        message = e.getMessage();
    }

    public DAOException(String s) {
        super(s);
        message = s;
    }

    public String toString() {
        if (message != null) {
            return message;
        }
        return "";
    }
}
