package com.comnitel.bootstrap.spi;

/**
 * Stands in for the Comnitel bootstrap process controller (com.comnitel.bootstrap.spi): the
 * callbacks a managed process offers its provider.
 */
public interface ProcessController {

    void firePanic();

    void firePanic(Throwable throwable);

    void fireShutdown();
}
