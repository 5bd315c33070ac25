/*
 * Exposes one eagerly created shared instance that keeps a ControllerManager and passes start
 * requests on to it; setControllerManager must run before startController, which calls through the
 * stored manager.
 */
package com.jalnorex.prospect.web.monitor.cache.util;

import com.jalnorex.prospect.web.monitor.cache.controller.ControllerManager;

/**
 * Mediator class
 */
public class Mediator {
    private static final Mediator _instance = new Mediator();
    private ControllerManager     _controllerManager;

    /**
     * Singleton
     * 
     * @return Mediator
     */
    public static Mediator getInstance() {
        return _instance;
    }

    /**
     * Private constructor
     *  
     */
    private Mediator() {
    }

    /**
     * Store the controller manager
     * 
     * @param controllerManager
     */
    public void setControllerManager(ControllerManager controllerManager) {
        _controllerManager = controllerManager;
    }

    public void startController() {
        // The field stays null until setControllerManager runs, so calling this first throws
        // NullPointerException.
        _controllerManager.startController();
    }
}
