/*
 * Checked exception that adds nothing to Exception: each of its four constructors forwards the
 * message, the cause or both to the superclass.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

public class NoSuchTaskIdException  extends Exception {
    
    private static final long serialVersionUID = 7744864492699103538L;
    
    public NoSuchTaskIdException() { super(); }
    
    public NoSuchTaskIdException(String msg) { super(msg); }

    public NoSuchTaskIdException(String msg, Throwable cause) {

        super(msg, cause);
    }

    public NoSuchTaskIdException(Throwable cause) {

        super(cause);
    }
}
