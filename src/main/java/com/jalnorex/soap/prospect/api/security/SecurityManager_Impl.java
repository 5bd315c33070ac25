/*
 * Client-side service object for SecurityManager, exposing a single port, SecurityManagerSEIPort.
 * The constructor hands the base service the service name, that port and the serializer registry.
 * Port lookups by name and interface, or by interface alone, are answered with a newly built stub
 * when they match this port, and go to the base class otherwise. Each stub gets its own handler
 * chain from the handler registry and is initialized with the internal type registry before it is
 * returned.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.client.HandlerChainImpl;
import com.sun.xml.rpc.client.ServiceExceptionImpl;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

import java.rmi.Remote;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceException;

public class SecurityManager_Impl extends BasicService implements com.jalnorex.soap.prospect.api.security.SecurityManager {
    
    private static final QName serviceName = new QName("http://soap.jalnorex.com/ndk/api/security", "SecurityManager");
    private static final QName ns1_SecurityManagerSEIPort_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "SecurityManagerSEIPort");
    private static final Class securityManagerSEI_PortClass = com.jalnorex.soap.prospect.api.security.SecurityManagerSEI.class;
    
    public SecurityManager_Impl() {
        // The registry built here is the one later exposed to stubs through internalTypeRegistry.
        super(serviceName,
            new QName[] {
                ns1_SecurityManagerSEIPort_QNAME,
            },
            new SecurityManager_SerializerRegistry().getRegistry());
    }
    
    public Remote getPort(QName portName, Class serviceDefInterface) throws ServiceException {
        try {
            // Both the port name and the interface must match; e.g. the right QName with another
            // interface falls through to the base lookup.
            if ((portName.equals(ns1_SecurityManagerSEIPort_QNAME) && (serviceDefInterface.equals(securityManagerSEI_PortClass)))) {
                return getSecurityManagerSEIPort();
            }
        } catch(Exception e) {
            // Exceptions raised while building the stub reach the caller as a ServiceException.
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
        }
        return super.getPort(portName, serviceDefInterface);
    }
    
    public Remote getPort(Class serviceDefInterface) throws ServiceException{
        try {
            // Only the interface is compared here, with no port name involved.
            if (serviceDefInterface.equals(securityManagerSEI_PortClass)) {
                return getSecurityManagerSEIPort();
            }
        } catch(Exception e) {
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
        }
        return super.getPort(serviceDefInterface);
    }
    
    public com.jalnorex.soap.prospect.api.security.SecurityManagerSEI getSecurityManagerSEIPort() {
        // An empty role set is given to the handler chain.
        String[] roles = new String[0];
        // The handler chain registered for this port's QName is copied into a new chain, so each
        // stub gets its own.
        HandlerChainImpl handlerInfoChain =  new HandlerChainImpl(getHandlerRegistry().getHandlerChain(ns1_SecurityManagerSEIPort_QNAME));
        handlerInfoChain.setRoles(roles);
        SecurityManagerSEI_Stub stub = new SecurityManagerSEI_Stub(handlerInfoChain);
        try {
            // The stub must be given the internal type registry before use so its serializers can
            // be resolved.
            stub._initialize(super.internalTypeRegistry);
            return (com.jalnorex.soap.prospect.api.security.SecurityManagerSEI) stub;
        } catch (JAXRPCException e) {
            // JAXRPCException passes through unchanged; other exceptions are wrapped with their
            // message and cause.
            throw e;
        } catch (Exception e) {
            throw new JAXRPCException(e.getMessage(), e);
        }
    }
}
