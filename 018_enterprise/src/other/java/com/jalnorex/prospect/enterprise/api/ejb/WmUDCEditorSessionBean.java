/*
 * Exposes the UDC editor operations as a stateless session bean by passing every business call
 * unchanged to one WmUDCEditorBeanImpl held per bean instance. The container lifecycle callbacks
 * mostly just log at debug level. The exception is setSessionContext, which hands the context to
 * the delegate before the superclass receives it, so the delegate has it before any business
 * method runs. Return values and LocalizedException or RemoteException failures pass straight back
 * to the caller.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.bean.WmUDCEditorBeanImpl;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCEditorCredentials;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCFunction;

import java.rmi.RemoteException;

import javax.ejb.SessionContext;

/**
 * The UDC Editor APIs, stateless variant
 */
public class WmUDCEditorSessionBean extends AbstractStatelessSessionBean implements WmUDCEditorApiBase {

  private static final long serialVersionUID = 5242962288991376749L;
  /**
   * Created with the bean instance and never replaced, so any state the delegate keeps is shared
   * by every call the container routes to this bean instance.
   */
  private final WmUDCEditorBeanImpl _impl = new WmUDCEditorBeanImpl();

  /**
   * Creates an instance of WmUDCEditorSessionBean.
   */
  public WmUDCEditorSessionBean() {
    super();
  }

  /**
   * Callback to create a new UDCEditorApi EJB
   */
  public void ejbCreate() {
    // Nothing is initialised here because the delegate already exists from field initialisation,
    // so creation only leaves a debug trace.
    if (_logger.isDebugEnabled()) {
      _logger.debug("ejbCreate");
    }

  }

  /**
   * Callback to remove a UDCEditorApi EJB
   */
  @Override
  public void ejbRemove() {
    if (_logger.isDebugEnabled()) {
      _logger.debug("ejbRemove");
    }
    // Superclass cleanup still runs after the debug log; overriding without this call would skip
    // it.
    super.ejbRemove();
  }

  /**
   * Sets a session context
   * 
   * @param pSessionContext The session context
   */
  @Override
  public void setSessionContext(SessionContext pSessionContext) {
    if (_logger.isDebugEnabled()) {
      _logger.debug("setSessionContext");
    }
    // The delegate receives the context first and the superclass second, and both get the same
    // object.
    _impl.setSessionContext(pSessionContext);
    super.setSessionContext(pSessionContext);
  }

  /**
   * @see com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase#getAllCredentials()
   */
  public WmUDCEditorCredentials[] getAllCredentials() throws LocalizedException {
    // Returns the delegate's array as is; this layer does no copying or filtering.
    return _impl.getAllCredentials();
  }

  /**
   * @see com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase#getCredentials(WmDataSourcePk)
   */
  public WmUDCEditorCredentials getCredentials(WmDataSourcePk ds) throws LocalizedException {
    return _impl.getCredentials(ds);
  }

  /**
   * @see com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase#getFunctionList()
   */
  public WmUDCFunction[] getFunctionList() throws LocalizedException, RemoteException {
    return _impl.getFunctionList();
  }

  /**
   * @see com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase#getUDCList(WmDataSourcePk,
   *      WmApiEntity, String)
   */
  public WmModuleVersionUdcField[] getUDCList(WmDataSourcePk ds, WmApiEntity entity, String showMode)
          throws LocalizedException, RemoteException {
    // showMode is passed through without being interpreted here, so the delegate decides which
    // values it accepts.
    return _impl.getUDCList(ds, entity, showMode);
  }

  /**
   * @see com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase#doesUdcExist(WmDataSourcePk,
   *      WmModuleVersionUdcField)
   */
  public boolean doesUdcExist(WmDataSourcePk ds, WmModuleVersionUdcField udc) throws LocalizedException {
    return _impl.doesUdcExist(ds, udc);
  }

  /**
   * @see com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase#lookupFieldDataType(
   *      WmDataSourcePk, String, String)
   */
  public String lookupFieldDataType(WmDataSourcePk ds, String entityName, String fieldName)
          throws LocalizedException, RemoteException {
    return _impl.lookupFieldDataType(ds, entityName, fieldName);
  }

  /**
   * @see com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase#createUDC(WmDataSourcePk,
   *      WmModuleVersionUdcField, String, String)
   */
  public void createUDC(WmDataSourcePk ds, WmModuleVersionUdcField field, String prospectUser,
          String password) throws LocalizedException, RemoteException {
    // The user name and password travel with the field to the delegate; this layer does not check
    // them.
    _impl.createUDC(ds, field, prospectUser, password);
  }

  /**
   * @see com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase#updateUDC(WmDataSourcePk,
   *      WmModuleVersionUdcField, String, String)
   */
  public void updateUDC(WmDataSourcePk ds, WmModuleVersionUdcField field, String prospectUser,
          String password) throws LocalizedException, RemoteException {
    _impl.updateUDC(ds, field, prospectUser, password);
  }

  /**
   * @see com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase#deleteUDC(WmDataSourcePk,
   *      WmApiField, String, String)
   */
  public void deleteUDC(WmDataSourcePk ds, WmApiField field, String prospectUser, String password)
          throws LocalizedException, RemoteException {
    // Unlike create and update, delete takes a WmApiField rather than a WmModuleVersionUdcField.
    _impl.deleteUDC(ds, field, prospectUser, password);
  }

  /**
   * @see com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase#validateUDC(WmDataSourcePk,
   *      String, String)
   */
  public String validateUDC(WmDataSourcePk ds, String focalEntity, String udcSource)
          throws LocalizedException, RemoteException {
    // The validation result string comes back from the delegate unchanged.
    return _impl.validateUDC(ds, focalEntity, udcSource);
  }

  /**
   * @see com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase#renameUDC(WmDataSourcePk,
   *      WmModuleVersionUdcField, String, String, String)
   */
  public void renameUDC(WmDataSourcePk ds, WmModuleVersionUdcField field, String newName, String prospectUser,
          String password) throws LocalizedException, RemoteException {
    // newName is forwarded together with the existing field description and the credentials, in
    // the delegate's argument order.
    _impl.renameUDC(ds, field, newName, prospectUser, password);
  }

}
