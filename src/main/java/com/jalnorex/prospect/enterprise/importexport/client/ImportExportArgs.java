/*
 * Holds the settings of one run of the import/export client as plain fields: ten strings that stay
 * null until set, and a recursion flag that starts false; no setter checks its value.
 */
package com.jalnorex.prospect.enterprise.importexport.client;

/**
 * The arguments of the report import/export client.
 */
public class ImportExportArgs {

    private String action;
    private String conf;
    private String contentType;
    /**
     * dupBehaviour and matchPattern are free text here; this class enforces no set of allowed
     * values.
     */
    private String dupBehaviour;
    private String file;
    private String matchPattern;
    private String password;
    private String serverDirectory;
    private String type;
    private String user;
    /**
     * Starts as Boolean.FALSE so isRecursion answers false when setRecursion never runs.
     */
    private Boolean recursion = Boolean.FALSE;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getConf() {
        return conf;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDupBehaviour() {
        return dupBehaviour;
    }

    public void setDupBehaviour(String dupBehaviour) {
        this.dupBehaviour = dupBehaviour;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getMatchPattern() {
        return matchPattern;
    }

    public void setMatchPattern(String matchPattern) {
        this.matchPattern = matchPattern;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServerDirectory() {
        return serverDirectory;
    }

    public void setServerDirectory(String serverDirectory) {
        this.serverDirectory = serverDirectory;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Unboxes the stored Boolean, so after setRecursion(null) this call throws
     * NullPointerException.
     */
    public boolean isRecursion() {
        return recursion.booleanValue();
    }

    /**
     * Takes a Boolean while isRecursion returns a boolean; null is accepted here and only fails on
     * the next read.
     */
    public void setRecursion(Boolean recursion) {
        this.recursion = recursion;
    }
}
