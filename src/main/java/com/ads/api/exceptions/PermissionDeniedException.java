/*
 * Checked exception raised when a permission check fails; toString gives only the stored message,
 * taken from the string or from a wrapped exception's getMessage, or an empty string.
 */
package com.ads.api.exceptions;

public class PermissionDeniedException extends Exception {
	private static final long serialVersionUID = 4862267052016449531L;
	
	String message = null;

	public PermissionDeniedException() {
        super();
    }

    public PermissionDeniedException(Exception e) {
        super(e);
        message = e.getMessage();
    }

    public PermissionDeniedException(String s) {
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
