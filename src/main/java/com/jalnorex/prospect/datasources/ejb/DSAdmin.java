package com.jalnorex.prospect.datasources.ejb;

import javax.ejb.EJBObject;

/**
 * Remote interface for DSAdmin.
 */
public interface DSAdmin
extends EJBObject, DSAdminApi
{
}
