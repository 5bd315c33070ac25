package com.comnitel.bootstrap;

import com.comnitel.bootstrap.spi.ProcessController;

/**
 * Stands in for the Comnitel bootstrap process provider base (com.comnitel.bootstrap): the life
 * cycle hooks init, start, started and shutdown of a managed process. Here they only keep the
 * controller; shutdown tells it.
 */
public class ProcessProviderBase {

    protected ProcessController controller;

    public void init(ProcessController controller, String[] args) throws Exception {
        this.controller = controller;
    }

    public void start() throws Exception {
    }

    public void started() {
    }

    public void shutdown() {
        if (controller != null) {
            controller.fireShutdown();
        }
    }
}
