/*
 * Client-side service object for the DataSourceManager port. The constructor hands BasicService
 * the service name, the single port name and the type registry. getPort and
 * getDataSourceManagerSEIPort then build a fresh DataSourceManagerSEI_Stub on every call, pointed
 * at the endpoint address and initialized with the inherited type registry.
 */
package com.jalnorex.soap.prospect.api.datasource;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.client.HandlerChainImpl;
import com.sun.xml.rpc.client.ServiceExceptionImpl;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;
import com.jalnorex.soap.prospect.api.SoapEndpoint;

import java.rmi.Remote;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceException;

public class DataSourceManager_Impl extends BasicService implements DataSourceManager {

    private static final QName serviceName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceManager");
    private static final QName ns1_DataSourceManagerSEIPort_QNAME = new QName(
        "http://soap.jalnorex.com/ndk/api/datasource", "DataSourceManagerSEIPort");
    private static final Class<?> dataSourceManagerSEI_PortClass = DataSourceManagerSEI.class;


    public DataSourceManager_Impl() {
        super(serviceName, new QName[]{ns1_DataSourceManagerSEIPort_QNAME}, new DataSourceManager_SerializerRegistry().getRegistry());
    }

    public Remote getPort(QName portName, Class serviceDefInterface) throws ServiceException {
        try {
            // Only an exact match on both port name and interface class is served here. A null
            // portName throws inside the try block and comes out as a ServiceException.
            if ((portName.equals(ns1_DataSourceManagerSEIPort_QNAME) && (serviceDefInterface.equals(dataSourceManagerSEI_PortClass)))) {
                return getDataSourceManagerSEIPort();
            }
        } catch (Exception e) {
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
        }
        // Other ports are handed to BasicService outside the try block, so its exceptions are not
        // rewrapped.
        return super.getPort(portName, serviceDefInterface);
    }

    public Remote getPort(Class serviceDefInterface) throws ServiceException {
        try {
            if ((serviceDefInterface.equals(dataSourceManagerSEI_PortClass))) {
                return getDataSourceManagerSEIPort();
            }
        } catch (Exception e) {
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
        }
        return super.getPort(serviceDefInterface);
    }

    public DataSourceManagerSEI getDataSourceManagerSEIPort() {
        String[] roles = new String[0];
        HandlerChainImpl handlerChain = new HandlerChainImpl(getHandlerRegistry().getHandlerChain(ns1_DataSourceManagerSEIPort_QNAME));
        handlerChain.setRoles(roles);
        DataSourceManagerSEI_Stub stub = new DataSourceManagerSEI_Stub(handlerChain);
        // The endpoint address comes from SoapEndpoint under the key "DataSourceManager" and is
        // set before _initialize runs.
        stub._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, SoapEndpoint.address("DataSourceManager"));
        try {
            stub._initialize(super.internalTypeRegistry);
        } catch (JAXRPCException e) {
            // JAXRPCException is rethrown unchanged, and any other failure is wrapped in one, so
            // this method declares no checked exceptions.
            throw e;
        } catch (Exception e) {
            throw new JAXRPCException(e.getMessage(), e);
        }
        return stub;
    }
}
