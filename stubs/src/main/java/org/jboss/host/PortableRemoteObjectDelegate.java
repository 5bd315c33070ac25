package org.jboss.host;

import java.rmi.Remote;

/**
 * Stand-in for the RMI-IIOP delegate behind javax.rmi.PortableRemoteObject (the JDK no longer has
 * CORBA): the host's homes and beans are in-process objects, so narrow() is a checked cast.
 */
public class PortableRemoteObjectDelegate implements javax.rmi.CORBA.PortableRemoteObjectDelegate
{
	/**
	 * Unlike the IIOP delegate, nothing is exported.
	 */
	public void exportObject(Remote obj)
	{
	}

	public Remote toStub(Remote obj)
	{
		return obj;
	}

	public void unexportObject(Remote obj)
	{
	}

	public Object narrow(Object narrowFrom, Class narrowTo) throws ClassCastException
	{
		if (narrowFrom == null || narrowTo.isInstance(narrowFrom))
			return narrowFrom;
		throw new ClassCastException(narrowFrom.getClass().getName() + " is not a " + narrowTo.getName());
	}

	public void connect(Remote target, Remote source)
	{
	}
}
