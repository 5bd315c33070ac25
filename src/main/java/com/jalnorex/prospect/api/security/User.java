package com.jalnorex.prospect.api.security;

/**
 * A user id with the user's names and email address; equality and hash come only from the
 * inherited user id.
 */
public class User extends UserId {

    /**
     * Names and email address are plain fields with no checks. Each is null after the no-argument
     * constructor until its setter runs.
     */
    private String _firstName;

    private String _lastName;

    private String _emailAddress;

    public User() {
    }

    public String getFirstName() {
        return _firstName;
    }

    public void setFirstName(String firstName) {
        _firstName = firstName;
    }

    public String getLastName() {
        return _lastName;
    }

    public void setLastName(String lastName) {
        _lastName = lastName;
    }

    public String getEmailAddress() {
        return _emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        _emailAddress = emailAddress;
    }
}
