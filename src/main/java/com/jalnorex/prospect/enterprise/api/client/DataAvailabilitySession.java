package com.jalnorex.prospect.enterprise.api.client;

/**
 * Remote interface of the data availability session bean: the business methods of DataAvailabilityApi.
 */
public interface DataAvailabilitySession extends javax.ejb.EJBObject, DataAvailabilityApi {
}
