/*
 * Declares an empty package-private class that has no fields, methods or behavior.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

class ADSettingsDAOImpl$1 {}
