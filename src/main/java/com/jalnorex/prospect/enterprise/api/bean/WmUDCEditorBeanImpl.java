/*
 * Session bean behind the UDC editor API: it works out what the caller may do on a data source
 * from container roles, then reads, creates, updates, deletes, renames and validates user-defined
 * calculated fields, either in the enterprise store or on a remote data source. Each public method
 * opens a local connection, picks the enterprise or remote UdcApi through isEnterpriseDataSource
 * and builds credentials with getUDCCapability. Write paths then open the remote connection,
 * confirm ownership or an alternate login, translate the expression through a dictionary, write
 * it, and mirror the change into module versions with webDBUpdate or webDBDelete. A
 * LocalizedException marks the container transaction rollback-only (optional in some overloads)
 * and is rethrown, and connections are closed in finally blocks. The API helpers are static and
 * shared by all instances; the only per-instance state is the container-supplied session context.
 */
package com.jalnorex.prospect.enterprise.api.bean;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.dictionary.ParseOnlyDictionary;
import com.jalnorex.common.expressions.dictionary.WmEnterpriseDictionary;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.expressions.exception.WmFunctionNotSupportedException;
import com.jalnorex.common.expressions.function.WmExpRankAscFunctionNode;
import com.jalnorex.common.expressions.function.WmExpRankDescFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpTAAvgFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpTAStdDevFunctionNode;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.ApiField;
import com.jalnorex.prospect.enterprise.api.EnterpriseUdcField;
import com.jalnorex.prospect.enterprise.api.UdcField;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi;
import com.jalnorex.prospect.enterprise.api.impl.WmLdapApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionUdcFieldApi;
import com.jalnorex.prospect.enterprise.api.udcEditor.EnterpriseUdcApi;
import com.jalnorex.prospect.enterprise.api.udcEditor.UdcApi;
import com.jalnorex.prospect.enterprise.api.udcEditor.UdcPk;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmRemoteUdcApi;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmRemoteUserApi;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCEditorCredentials;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCFunction;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

/**
 * Stateless EJB implementation; every public entry point opens and closes its own connections, so
 * no connection outlives a call.
 */
public class WmUDCEditorBeanImpl implements WmUDCEditorApiBase {
	private static final Logger _logger = LogHelper.getLogger(WmUDCEditorBeanImpl.class);
	/**
	 * Default for useTransaction in the short createUDC and validateUDC overloads, so those mark
	 * the transaction rollback-only on failure.
	 */
	private static final boolean _ROLLBACK_ON_ERROR = true;

	/**
	 * Role names for remote data sources; buildUDCCapability requires both the plain role and the
	 * data-source-qualified form "<dsName>:<role>".
	 */
	private static final String _UDC_READ_PRIV = "RemoteUDCRead";
	private static final String _UDC_EDIT_PRIV = "RemoteUDCEdit";
	private static final String _UDC_ADMIN_PRIV = "RemoteUDCAdmin";
	private static final String _UDC_RENAME_PRIV = "RemoteUDCRename";
	private static final String _LIMITS_READ_PRIV = "LimitsView";
	private static final String _LIMITS_EDIT_PRIV = "LimitsEdit";
	/**
	 * Data source attribute key whose boolean value switches renaming on for a remote data source.
	 */
	private static final String _UDC_RENAME_FEATURE = "Feature.UDC_Rename";

	/**
	 * Helper APIs held statically and shared across bean instances; getUdcApi chooses between
	 * _remoteUdcApi and _enterpriseUdcApi per call.
	 */
	private static final UdcApi _remoteUdcApi = new WmRemoteUdcApi();
	private static final EnterpriseUdcApi _enterpriseUdcApi = new EnterpriseUdcApi();
	private static final WmDataSourceApi _dsApi = new WmDataSourceApi();
	private static final WmModuleVersionApi _mvApi = new WmModuleVersionApi();
	private static final WmModuleVersionUdcFieldApi _mvUdcApi = new WmModuleVersionUdcFieldApi();
	private static final WmRemoteUserApi _userApi = new WmRemoteUserApi();
	private static final WmDataSourceAttributeApi _dsAttrApi = new WmDataSourceAttributeApi();
	private static final WmLdapApi _ldapApi = new WmLdapApi();

	/**
	 * Supplied by the container; used for the caller principal, role checks and setRollbackOnly,
	 * so methods must not run before setSessionContext.
	 */
	private javax.ejb.SessionContext _context;

	public void setSessionContext(SessionContext context) {
		_context = context;
	}

	protected SessionContext getSessionContext() {
		return _context;
	}

	/**
	 * For the enterprise data source, including a null pk, the local connection itself is returned
	 * instead of a new one, so enterprise work runs on the same connection as the local lookups.
	 */
	private final Connection getRemoteConnection(Connection localConn, WmDataSourcePk dsPk) throws LocalizedException {
		if (this.isEnterpriseDataSource(localConn, dsPk)) {
			return localConn;
		}
		else {
			return _dsApi.getRemoteDataSourceConnection(localConn, dsPk);
		}
	}

	/**
	 * Turns container roles into a credentials object. For the enterprise server every flag also
	 * needs an enterprise deployment and an active, undeleted record, and rename is always allowed
	 * by feature. For a remote source each flag needs both role forms, e.g. a source named Sales
	 * needs RemoteUDCRead and Sales:RemoteUDCRead to read, and rename also depends on the data
	 * source attribute.
	 */
	private WmUDCEditorCredentials buildUDCCapability(Connection localConn, WmDataSourceValue ds) throws LocalizedException {
		SessionContext ctx = getSessionContext();
		WmUDCEditorCredentials result = new WmUDCEditorCredentials(ds.getDataSourcePk());
		boolean local = false;

		boolean canRead = false;
		boolean canEdit = false;
		boolean canAdmin = false;
		boolean canRename = false;
		boolean canLimReadPriv = false;
		boolean canLimitEdit = false;

		boolean udcRenameFeature = false;

		if (ds.isEnterpriseServer()) {
			boolean active = (DeploymentProps.isEnterprise() && ds.isActive() && !ds.isDeleted());

			udcRenameFeature = true;
			canRead = (active && ctx.isCallerInRole("EnterpriseUDCRead"));
			canEdit = (active && ctx.isCallerInRole("EnterpriseUDCEdit"));
			canRename = (active && ctx.isCallerInRole("EnterpriseUDCRename"));
			canAdmin = (active && ctx.isCallerInRole("EnterpriseUDCAdmin"));

			// Enterprise DS has no limits
			canLimReadPriv = false;
			canLimitEdit = false;

			local = true;
		}
		else {
			boolean active = (ds.isActive() && !ds.isDeleted());
			udcRenameFeature = udcRenameFeatureAvailable(localConn, ds.getDataSourcePk());
			canRead = (active && (ctx.isCallerInRole(_UDC_READ_PRIV) && ctx.isCallerInRole(ds.getName() + ":" + _UDC_READ_PRIV)));
			canEdit = (active && (ctx.isCallerInRole(_UDC_EDIT_PRIV) && ctx.isCallerInRole(ds.getName() + ":" + _UDC_EDIT_PRIV)));
			canRename = (active && (ctx.isCallerInRole(_UDC_RENAME_PRIV) && ctx.isCallerInRole(ds.getName() + ":" + _UDC_RENAME_PRIV)));
			canAdmin = (active && (ctx.isCallerInRole(_UDC_ADMIN_PRIV) && ctx.isCallerInRole(ds.getName() + ":" + _UDC_ADMIN_PRIV)));
			canLimReadPriv = (active && (ctx.isCallerInRole(_LIMITS_READ_PRIV) && ctx.isCallerInRole(ds.getName() + ":" + _LIMITS_READ_PRIV)));
			canLimitEdit = (active && (ctx.isCallerInRole(_LIMITS_EDIT_PRIV) && ctx.isCallerInRole(ds.getName() + ":" + _LIMITS_EDIT_PRIV)));
		}

		// Higher rights imply lower ones: edit or admin grants read, admin grants edit, and
		// limits-edit grants limits-read. Example: only admin with the rename feature off gives
		// read, edit and admin true but rename false.
		result.setUserAbleToRead(canRead || canEdit || canAdmin);
		result.setUserAbleToEdit(canAdmin || canEdit);
		result.setUserAbleToRename(udcRenameFeature && (canAdmin || canRename));
		result.setUserUDCAdmin(canAdmin);
		result.setUserAbleToReadLimits(canLimitEdit || canLimReadPriv);
		result.setUserAbleToEditLimits(canLimitEdit);
		// The enterprise flag later steers authenticateAlternateUser to LDAP instead of the remote
		// user table.
		result.setEnterprise(local);

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.toString());
		}
		return result;
	}

	/**
	 * Loads the data source record the credentials are built from; a null pk resolves to the
	 * enterprise record through isEnterpriseDataSource.
	 */
	private WmUDCEditorCredentials getUDCCapability(Connection localConn, WmDataSourcePk dsPk) throws LocalizedException {
		WmDataSourceValue ds = null;

		if (isEnterpriseDataSource(localConn, dsPk)) {
			ds = _dsApi.getEnterpriseDataSource(localConn);
		}
		else {
			ds = _dsApi.getDataSourceLocal(localConn, dsPk);
		}

		return buildUDCCapability(localConn, ds);
	}

	/**
	 * Returns true when the caller is a UDC admin or owns the UDC (name match ignores case).
	 * Without ownership it throws if altUser is blank or names someone other than the owner. It
	 * returns false only when altUser is the owner, telling the caller that altUser's password
	 * still has to be checked.
	 */
	private final boolean isUserAuthenticated(WmUDCEditorCredentials creds, UdcPk pk, String altUser) throws LocalizedException {
		boolean result = false;
		SessionContext ctx = getSessionContext();
		String user = ctx.getCallerPrincipal().getName();

		if (creds.isUserUDCAdmin()) { // UDC admin (remote)
			return true;
		}
		else if (pk.getUsername().equalsIgnoreCase(user)) { // owner of UDC
			return true;
		}
		else if (altUser == null || altUser.trim().length() == 0) { // no ownership and no alternate user
			throw new LocalizedException("udc.editor.user_not_owner", user);
		}
		else { // no ownership of UDC, but alternate user provided
			if (pk.getUsername().equalsIgnoreCase(altUser)) {
				result = false;
			}
			else {
				throw new LocalizedException("udc.editor.user_not_owner", altUser);
			}
		}
		return result;
	}

	/**
	 * The remote lookup throws LocalizedException for an unknown name, which is turned into false;
	 * a null name is false without a lookup.
	 */
	private final boolean doesUserExist(Connection remoteConn, String userName) {
		try {
			if (userName == null) {
				return false;
			}
			_userApi.getIdForUsername(remoteConn, userName);
			return true;
		}
		catch (LocalizedException le) {
			return false;
		}
	}

	/**
	 * Enterprise credentials are checked against LDAP, remote ones against the remote user table;
	 * null user or password and any LocalizedException both yield false instead of an exception.
	 */
	private final boolean authenticateAlternateUser(Connection remoteConn, String altUser, String altPassword, WmUDCEditorCredentials creds) {
		try {
			if (altUser == null || altPassword == null) {
				return false;
			}
			if (creds.isEnterprise()) {
				return _ldapApi.authenticateUser(altUser, altPassword);
			}
			else {
				// a failed lookup throws, which means the login is rejected
				_userApi.getIdForUsernamePassword(remoteConn, altUser, altPassword);
				return true;
			}
		}
		catch (LocalizedException le) {
			return false;
		}
	}

	/**
	 * Resolves the source against a live dictionary and rebuilds it as a string; returns null when
	 * processing yields no node, and lets processing errors propagate.
	 */
	private String translateUDC(WmExpDictionary udcDictionary, String entityName, String udcSource) throws LocalizedException {
		if (_logger.isDebugEnabled()) {
			_logger.debug("translateUDC: " + udcSource);
		}
		String result = null;
		WmExpFactory factory = new WmExpFactory(udcDictionary);
		WmEntity ent = udcDictionary.findEntity(entityName);
		WmExpNode node = factory.process(ent, udcSource, true);
		if (node != null) {
			StringBuffer buf = new StringBuffer();
			node.buildString(buf);
			result = buf.toString();
		}
		return result;
	}

	/**
	 * Syntax-only check through ParseOnlyDictionary, so no connection is needed. Only the root
	 * node's type is checked: an expression whose top-level function is TA average, TA standard
	 * deviation or rank ascending/descending is rejected with WmFunctionNotSupportedException.
	 */
	private boolean parseUDC(String entityName, String udcSource) throws LocalizedException {
		if (_logger.isDebugEnabled()) {
			_logger.debug("parseUDC: " + udcSource);
		}
		boolean result = false;
		WmExpDictionary udcDictionary = new ParseOnlyDictionary();
		WmExpFactory factory = new WmExpFactory(udcDictionary);
		WmEntity ent = udcDictionary.findEntity(entityName);
		WmExpNode node = factory.parse(ent, udcSource, true);
		if (node instanceof WmExpTAAvgFunctionNode || node instanceof WmExpTAStdDevFunctionNode
				|| node instanceof WmExpRankAscFunctionNode || node instanceof WmExpRankDescFunctionNode) {
			throw new WmFunctionNotSupportedException(udcSource);
		}
		if (node != null) {
			result = true;
		}
		return result;
	}
	
	/**
	 * An EnterpriseUdcField subtype is what marks a field as enterprise here, independent of the
	 * data source pk.
	 */
	private boolean isEnterpriseUDC(UdcField udcField) {
		if (udcField instanceof EnterpriseUdcField) {
			return true;
		}
		return false;
	}

	/**
	 * Chooses the dictionary by the field's own type. A failure to build the dictionary leaves the
	 * field invalid with no calc source instead of throwing, and the finally detaches the
	 * dictionary so it keeps no hold on remoteConn.
	 */
	private void translateUDC(Connection remoteConn, UdcField udcField) {
		Object dictionary = null;

		try {
			if (this.isEnterpriseUDC(udcField)) {
				dictionary = new WmEnterpriseDictionary(remoteConn, true);
			} else {
				dictionary = new WmProspectDictionary(remoteConn);
			}
			translateUDC((WmExpDictionary) dictionary, udcField);
		}
		catch (LocalizedException le) {
			_logger.warn("UDC translation failed: " + le.getMessage());
			udcField.setCalcSource(null);
			udcField.setValid(false);
		}
		finally {
			if (dictionary != null) {
				((WmExpDictionary) dictionary).clearConnection();
			}
		}
	}

	/**
	 * Parse first, then translate; any LocalizedException is logged and leaves result null. The
	 * field always ends with calcSource set to the translation and valid true only when one was
	 * produced, so a bad expression is stored as invalid rather than rejected.
	 */
	private void translateUDC(WmExpDictionary udcDictionary, UdcField udcField) {
		String result = null;
		try {
			boolean parse = parseUDC(udcField.getEntityName(), udcField.getUdcSource());
			if (parse) {
				result = translateUDC(udcDictionary, udcField.getEntityName(), udcField.getUdcSource());
			}
		}
		catch (LocalizedException le) {
			_logger.warn("UDC translation failed: " + le.getMessage());
		}
		if (result == null) {
			_logger.warn("UDC translation failed.");
		}
		udcField.setCalcSource(result);
		udcField.setValid((result != null));
	}

	/**
	 * A null pk means the enterprise editor. Otherwise the pk must equal the configured enterprise
	 * pk; with no enterprise data source configured every non-null pk counts as remote.
	 */
	private boolean isEnterpriseDataSource(Connection localConn, WmDataSourcePk pk) throws LocalizedException {
		WmDataSourcePk entDs = null;

		if (pk == null) {
			// no data source given, default to the enterprise UDC editor
			return true;
		}
		entDs = _dsApi.getEnterpriseDataSourcePk(localConn);
		return (entDs != null && pk.equals(entDs));
	}

	/**
	 * No-op for the enterprise data source. For a remote source the field is cast to
	 * WmModuleVersionUdcField, stamped with the current time and pushed into every module version
	 * that uses its entity; a failure on one module is logged and the loop continues.
	 */
	private void webDBUpdate(Connection localConn, WmDataSourcePk pk, UdcField udcField) throws LocalizedException {
		if (this.isEnterpriseDataSource(localConn, pk)) {
			return;
		}
		WmApiEntity entity = new WmApiEntity();
		WmModuleVersionUdcField field = (WmModuleVersionUdcField) udcField;
		entity.setEntityName(field.getEntityName());
		field.setModificationTime(new Date(System.currentTimeMillis()));
		WmModuleVersion[] all = _mvApi.getModuleVersionsForDataSourceEntity(localConn, pk, entity);
		_logger.warn("webDBUpdate: Updating UDC for " + all.length + " modules.");
		for (int n = 0; n < all.length; n++) {
			try {
				_mvUdcApi.updateModuleVersionUdcFields(localConn, all[n], pk, new WmModuleVersionUdcField[] { field }, new WmNullCancelable());
			}
			catch (LocalizedException le) {
				_logger.warn("webDBUpdate: Update UDC failed: " + le.getMessage());
			}
		}
	}

	/**
	 * Removes the field from every module version using its entity; unlike webDBUpdate, the first
	 * failure is rethrown and later modules are not processed.
	 */
	private void webDBDelete(Connection localConn, WmDataSourcePk pk, ApiField field) throws LocalizedException {
		if (this.isEnterpriseDataSource(localConn, pk)) {
			return;
		}
		WmApiEntity entity = new WmApiEntity();
		entity.setEntityName(field.getEntityName());
		WmModuleVersion[] all = _mvApi.getModuleVersionsForDataSourceEntity(localConn, pk, entity);
		_logger.warn("Deleting UDC for " + all.length + " modules.");
		for (int n = 0; n < all.length; n++) {
			try {
				_mvUdcApi.removeUdcField(localConn, all[n], pk, (WmApiField) field);
			}
			catch (LocalizedException le) {
				_logger.warn("Unable to delete UDC: " + le.getMessage());
				throw le;
			}
		}
	}

	/**
	 * Enterprise data sources, including a null pk, use EnterpriseUdcApi; all others use the
	 * remote implementation.
	 */
	private UdcApi getUdcApi(Connection localConn, WmDataSourcePk pk) throws LocalizedException {
		if (this.isEnterpriseDataSource(localConn, pk)) {
			return _enterpriseUdcApi;
		}
		else {
			return _remoteUdcApi;
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	// ~~ Interface Implementations
	// ///////////////////////////////////////////////////////////////////////

	public WmUDCEditorCredentials[] getAllCredentials() throws LocalizedException {
		// Builds one credentials entry per data source returned by getAllDataSourcesLocal, in the
		// same order, all from a single local connection.
		WmUDCEditorCredentials[] results = null;
		Connection localConn = null;
		WmDataSourceValue[] datasources = null;

		try {
			localConn = WmDataSourceUtil.getConnection();

			datasources = _dsApi.getAllDataSourcesLocal(localConn);
			ArrayList<WmUDCEditorCredentials> list = new ArrayList<WmUDCEditorCredentials>();

			for (int n = 0; n < datasources.length; n++) {
				list.add(this.buildUDCCapability(localConn, datasources[n]));
			}

			results = new WmUDCEditorCredentials[list.size()];
			list.toArray(results);
		}
		catch (LocalizedException le) {
			_logger.warn("getAllCredentials failed: " + le.getMessage());
			this.getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(localConn);
		}
		return results;
	}

	/**
	 * Credentials for one data source; a null dsPk gives the enterprise credentials.
	 */
	public WmUDCEditorCredentials getCredentials(WmDataSourcePk dsPk) throws LocalizedException {
		WmUDCEditorCredentials result = null;
		Connection localConn = null;

		try {
			localConn = WmDataSourceUtil.getConnection();
			result = getUDCCapability(localConn, dsPk);
		}
		catch (LocalizedException le) {
			_logger.warn("getCredentials failed: " + le.getMessage());
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(localConn);
		}
		return result;
	}

	/**
	 * Always served by _remoteUdcApi, including for the enterprise data source, where the
	 * connection passed is the local one.
	 */
	public WmUDCFunction[] getFunctionList(WmDataSourcePk dsPk) throws LocalizedException {
		Connection localConn = null;
		Connection remoteConn = null;
		try {
			localConn = WmDataSourceUtil.getConnection();
			remoteConn = getRemoteConnection(localConn, dsPk);
			return _remoteUdcApi.getFunctionList(remoteConn);
		}
		catch (LocalizedException le) {
			_logger.warn("getFunctionList: " + le.getMessage());
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(remoteConn);
			WmSqlUtil.closeConnection(localConn);
		}
	}

	/**
	 * Requires read rights; both UdcApi implementations are queried with the local connection and
	 * the pk.
	 */
	public UdcField[] getUDCList(WmDataSourcePk dsPk, WmApiEntity entity) throws LocalizedException {
		UdcField[] result = null;
		if (_logger.isDebugEnabled()) {
			_logger.debug("getUDCList");
		}

		SessionContext ctx = this.getSessionContext();
		String user = ctx.getCallerPrincipal().getName();

		Connection localConn = null;
		try {
			localConn = WmDataSourceUtil.getConnection();
			UdcApi api = this.getUdcApi(localConn, dsPk);
			WmUDCEditorCredentials creds = getUDCCapability(localConn, dsPk);

			if (!creds.isUserAbleToRead()) {
				throw new LocalizedException("udc.editor.authority.no_read", user);
			}
			result = api.getUdcFields(localConn, dsPk, entity);
		}
		catch (LocalizedException le) {
			_logger.warn("getUDCList failed: " + le.getMessage());
			this.getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(localConn);
		}
		return result;
	}

	/**
	 * Has no permission check and no rollback marking; it opens its own local and remote
	 * connections and reports true when getUdcPk finds a key.
	 */
	public boolean doesUdcExist(WmDataSourcePk dsPk, UdcField udcField) throws LocalizedException {
		Connection localConn = null;
		Connection remoteConn = null;
		try {
			localConn = WmDataSourceUtil.getConnection();
			UdcApi api = this.getUdcApi(localConn, dsPk);
			remoteConn = getRemoteConnection(localConn, dsPk);
			UdcPk pk = api.getUdcPk(remoteConn, udcField);
			if (pk != null) {
				return true;
			}
			return false;
		}
		finally {
			WmSqlUtil.closeConnection(remoteConn);
			WmSqlUtil.closeConnection(localConn);
		}
	}

	/**
	 * Convenience overload that always marks the transaction rollback-only on failure.
	 */
	public void createUDC(WmDataSourcePk dsPk, UdcField udcField, String altUser, String altPassword) throws LocalizedException {
		createUDC(dsPk, udcField, altUser, altPassword, _ROLLBACK_ON_ERROR);
	}

	/**
	 * useTransaction false lets the caller keep its transaction usable after a failed create; the
	 * exception is still rethrown.
	 */
	public void createUDC(WmDataSourcePk dsPk, UdcField udcField, String altUser, String altPassword, boolean useTransaction)
			throws LocalizedException {
		SessionContext ctx = getSessionContext();
		String user = ctx.getCallerPrincipal().getName();
		String ownerName = null;
		Connection localConn = null;
		Connection remoteConn = null;

		try {
			localConn = WmDataSourceUtil.getConnection();
			UdcApi api = getUdcApi(localConn, dsPk);
			WmUDCEditorCredentials creds = getUDCCapability(localConn, dsPk);

			if (!creds.isUserAbleToEdit()) { // user can't create a UDC
				throw new LocalizedException("udc.editor.authority.no_edit", user);
			}

			remoteConn = getRemoteConnection(localConn, dsPk);

			// Runs on connections of its own, separate from remoteConn; an existing entity/field
			// pair is refused before any owner handling.
			if (doesUdcExist(dsPk, udcField)) {
				throw new LocalizedException("udc.editor.field_exists", udcField.getEntityName(), udcField.getFieldName());
			}

			// The caller owns the new UDC when known on the remote side; otherwise altUser becomes
			// owner, but only after its password is verified.
			ownerName = user;
			if (!this.doesUserExist(remoteConn, ownerName)) { // caller not valid
																// on remote
				ownerName = altUser;
				boolean ok = this.authenticateAlternateUser(remoteConn, ownerName, altPassword, creds);
				if (!ok) {
					throw new LocalizedException("udc.editor.authority.no_remote_login");
				}
			}

			// valid is reset here and recomputed by translateUDC, which also fills calcSource, so
			// the stored record reflects the translation result.
			udcField.setOwner(ownerName);
			udcField.setValid(false);
			udcField.setGroupName("UDC");
			translateUDC(remoteConn, udcField);
			api.createUDC(remoteConn, udcField);
			// Mirroring into module versions runs after the UDC write, so an exception here leaves
			// the write subject to the rollback-only marking.
			webDBUpdate(localConn, dsPk, udcField);
		}
		catch (LocalizedException le) {
			_logger.warn("createUDC: " + le.getMessage());
			if (useTransaction) {
				getSessionContext().setRollbackOnly();
			}
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(remoteConn);
			WmSqlUtil.closeConnection(localConn);
		}
	}

	/**
	 * Update needs edit rights, an existing UDC and ownership, admin rights, or the owner's
	 * credentials given as altUser/altPassword.
	 */
	public void updateUDC(WmDataSourcePk dsPk, UdcField udcField, String altUser, String altPassword) throws LocalizedException {
		SessionContext ctx = this.getSessionContext();
		String user = ctx.getCallerPrincipal().getName();
		String ownerName = null;
		Connection localConn = null;
		Connection remoteConn = null;
		try {
			localConn = WmDataSourceUtil.getConnection();
			UdcApi api = this.getUdcApi(localConn, dsPk);
			WmUDCEditorCredentials creds = getUDCCapability(localConn, dsPk);

			if (!creds.isUserAbleToEdit()) { // user can't update a UDC
				throw new LocalizedException("udc.editor.authority.no_edit", user);
			}

			remoteConn = getRemoteConnection(localConn, dsPk);
			UdcPk pk = api.getUdcPk(remoteConn, udcField);
			if (pk == null) {
				throw new LocalizedException("udc.editor.field_does_not_exist", udcField.getEntityName(), udcField.getFieldName());
			}

			// ownerName stays the caller when isUserAuthenticated returns true; it becomes altUser
			// only on the false path, after altUser's password is verified.
			ownerName = user;
			if (!isUserAuthenticated(creds, pk, altUser)) {
				ownerName = altUser;
				boolean ok = this.authenticateAlternateUser(remoteConn, altUser, altPassword, creds);
				if (!ok) {
					throw new LocalizedException("udc.editor.authority.no_remote_login");
				}
			}

			udcField.setOwner(ownerName);
			udcField.setValid(false);
			udcField.setGroupName("UDC");
			this.translateUDC(remoteConn, udcField);
			api.updateUDC(remoteConn, udcField);
			this.webDBUpdate(localConn, dsPk, udcField);
		}
		catch (LocalizedException le) {
			_logger.warn("updateUDC: " + le.getMessage());
			this.getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(remoteConn);
			WmSqlUtil.closeConnection(localConn);
		}
	}

	/**
	 * Delete follows the same rights and ownership checks as update, then refuses the delete while
	 * reports or other UDCs still reference the field.
	 */
	public void deleteUDC(WmDataSourcePk dsPk, ApiField delField, String altUser, String altPassword) throws LocalizedException {
		SessionContext ctx = getSessionContext();
		String user = ctx.getCallerPrincipal().getName();
		Connection localConn = null;
		Connection remoteConn = null;
		try {
			localConn = WmDataSourceUtil.getConnection();

			UdcApi api = getUdcApi(localConn, dsPk);
			WmUDCEditorCredentials creds = getUDCCapability(localConn, dsPk);

			if (!creds.isUserAbleToEdit()) { // user can't delete a UDC
				throw new LocalizedException("udc.editor.authority.no_edit", user);
			}

			remoteConn = getRemoteConnection(localConn, dsPk);
			UdcPk pk = api.getUdcPk(remoteConn, delField);
			if (pk == null) {
				throw new LocalizedException("udc.editor.field_does_not_exist", delField.getEntityName(), delField.getFieldName());
			}
			boolean ok = this.isUserAuthenticated(creds, pk, altUser);
			if (!ok) {
				ok = this.authenticateAlternateUser(remoteConn, altUser, altPassword, creds);
			}
			if (!ok) {
				throw new LocalizedException("udc.editor.authority.no_remote_login");
			}

			// Order matters: report references are checked first, then dependent UDC expressions,
			// and only when neither throws is the UDC deleted and removed from module versions.
			api.checkUdcReportDependencies(localConn, dsPk, delField);

			ArrayList dependFields = api.findPossibleUdcFieldDependencies(remoteConn, delField);
			checkDependentSource(localConn, remoteConn, dsPk, delField, dependFields);
			api.deleteUDC(remoteConn, pk);
			webDBDelete(localConn, dsPk, delField);
		}
		catch (LocalizedException le) {
			_logger.warn("deleteUDC: " + le.getMessage());
			this.getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(remoteConn);
			WmSqlUtil.closeConnection(localConn);
		}
	}

	/**
	 * Convenience overload that marks the transaction rollback-only on failure.
	 */
	public String validateUDC(WmDataSourcePk dsPk, String entityName, String udcSource) throws LocalizedException {
		return this.validateUDC(dsPk, entityName, udcSource, WmUDCEditorBeanImpl._ROLLBACK_ON_ERROR);
	}

	/**
	 * Returns the translated expression, or null when translation produces nothing. A syntax error
	 * or unsupported root function throws from parseUDC. Needs edit rights.
	 */
	public String validateUDC(WmDataSourcePk dsPk, String entityName, String udcSource, boolean useTransaction) throws LocalizedException {
		SessionContext ctx = getSessionContext();
		String user = ctx.getCallerPrincipal().getName();
		String result = null;
		Connection localConn = null;
		Connection remoteConn = null;
		Object dictionary = null;

		try {
			localConn = WmDataSourceUtil.getConnection();

			WmUDCEditorCredentials creds = getUDCCapability(localConn, dsPk);

			if (!creds.isUserAbleToEdit()) {
				throw new LocalizedException("udc.editor.authority.no_edit", user);
			}
			remoteConn = getRemoteConnection(localConn, dsPk);
			boolean parse = parseUDC(entityName, udcSource);
			if (parse) {
				// The enterprise dictionary is built on the local connection, which
				// getRemoteConnection also returns for enterprise sources.
				if (this.isEnterpriseDataSource(localConn, dsPk)) {
					dictionary = new WmEnterpriseDictionary(localConn, true);
				}
				else {
					dictionary = new WmProspectDictionary(remoteConn);
				}

				result = translateUDC((WmExpDictionary) dictionary, entityName, udcSource);
			}
		}
		catch (LocalizedException le) {
			_logger.warn("validateUDC: " + le.getMessage());
			if (useTransaction) {
				getSessionContext().setRollbackOnly();
			}
			throw le;
		}
		finally {
			// The dictionary is detached before its connections are closed.
			if (dictionary != null) {
				((WmExpDictionary) dictionary).clearConnection();
			}
			WmSqlUtil.closeConnection(remoteConn);
			WmSqlUtil.closeConnection(localConn);
		}
		return result;
	}

	/**
	 * Rename needs rename rights plus the same ownership or alternate-login check as delete; a
	 * WmDictionaryException from the work is wrapped with the new name and the old entity and
	 * field names.
	 */
	public void renameUDC(WmDataSourcePk dsPk, UdcField oldField, String newName, String altUser, String altPassword) throws LocalizedException {
		SessionContext ctx = getSessionContext();
		String user = ctx.getCallerPrincipal().getName();
		Connection localConn = null;
		Connection remoteConn = null;
		try {
			localConn = WmDataSourceUtil.getConnection();
			UdcApi api = getUdcApi(localConn, dsPk);
			WmUDCEditorCredentials creds = getUDCCapability(localConn, dsPk);

			if (!creds.isUserAbleToRename()) { // user can't rename a UDC
				throw new LocalizedException("udc.editor.authority.no_rename", user);
			}

			remoteConn = getRemoteConnection(localConn, dsPk);
			UdcPk pk = api.getUdcPk(remoteConn, oldField);
			if (pk == null) {
				throw new LocalizedException("udc.editor.field_does_not_exist", oldField.getEntityName(), oldField.getFieldName());
			}
			boolean ok = isUserAuthenticated(creds, pk, altUser);
			if (!ok) {
				ok = authenticateAlternateUser(remoteConn, altUser, altPassword, creds);
			}
			if (!ok) {
				throw new LocalizedException("udc.editor.authority.no_remote_login");
			}
			// Both connections are passed on so module-version data (local) and UDC definitions
			// (remote) change within this call.
			this.renameUDC(localConn, remoteConn, dsPk, oldField, newName);
		}
		catch (WmDictionaryException de) {
			_logger.warn("renameUDC: " + de.getMessage());
			getSessionContext().setRollbackOnly();
			throw new LocalizedException(de, "udc.editor.rename.dictionary", newName, oldField.getEntityName(), oldField.getFieldName());
		}
		catch (LocalizedException le) {
			_logger.warn("renameUDC: " + le.getMessage());
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(localConn);
			WmSqlUtil.closeConnection(remoteConn);
		}
	}

	/**
	 * Steps run in order: find UDCs that may reference oldField, rewrite their sources to the new
	 * name, save those sources, rename the UDC itself and record the old key in rename history,
	 * then for remote sources update promoted sources and module-version fields. Finally each
	 * rewritten dependent is retranslated and mirrored. The old pk is looked up before
	 * changeUDCName because oldField still carries the old name.
	 */
	private void renameUDC(Connection localConn, Connection remoteConn, WmDataSourcePk dsPk, UdcField oldField, String newName)
			throws LocalizedException, WmDictionaryException {
		Object dictionary = null;
		UdcApi api = getUdcApi(localConn, dsPk);
		boolean isEnterprise = this.isEnterpriseDataSource(localConn, dsPk);

		try {
			ArrayList dependFields = api.findPossibleUdcFieldDependencies(remoteConn, oldField);
			if (isEnterprise) {
				dictionary = new WmEnterpriseDictionary(remoteConn);
			}
			else {
				dictionary = new WmProspectDictionary(remoteConn);
			}
			ArrayList updFieldList = this.modifyDependentSource(localConn, dsPk, (WmExpDictionary) dictionary, newName, oldField, dependFields);
			api.updateUDCSourceInFields(remoteConn, updFieldList);
			UdcPk oldPk = api.getUdcPk(remoteConn, oldField);
			api.changeUDCName(remoteConn, newName, oldPk);
			api.addUdcToRenameHistory(remoteConn, newName, oldPk);

			if (!isEnterprise) {
				_mvUdcApi.updatePromotedUDCSource(localConn, oldField, newName, dsPk);
				_mvUdcApi.renameUdcField(localConn, oldField, newName, dsPk);
			}

			// The dictionary is detached and reattached to remoteConn before retranslation, after
			// the rename and source updates made above.
			Iterator iter = updFieldList.iterator();
			((WmExpDictionary) dictionary).clearConnection();
			((WmExpDictionary) dictionary).setConnection(remoteConn);

			while (iter.hasNext()) {
				UdcField next = (UdcField) iter.next();
				this.translateUDC((WmExpDictionary) dictionary, next);
				this.webDBUpdate(localConn, dsPk, next);
			}
		}
		finally {
			if (dictionary != null) {
				((WmExpDictionary) dictionary).clearConnection();
			}
		}
	}

	/**
	 * Reads the rename feature attribute; a missing attribute or a failed lookup yields false, so
	 * renaming stays off by default. The value is read through WmStringUtil.booleanValue.
	 */
	private boolean udcRenameFeatureAvailable(Connection localConn, WmDataSourcePk dsPk) {
		Connection remoteConn = null;
		boolean result = false;
		try {
			WmApiAttribute attr = _dsAttrApi.getDataSourceAttribute(localConn, dsPk, WmUDCEditorBeanImpl._UDC_RENAME_FEATURE);
			if (attr != null) {
				result = WmStringUtil.booleanValue(attr.getValue());
			}
		}
		catch (LocalizedException le) {
			_logger.warn("UDC Rename feature not available: " + le.getMessage());
		}
		finally {
			WmSqlUtil.closeConnection(remoteConn);
		}
		return result;
	}

	/**
	 * Test-renames the field being deleted to "TEMP" plus its name inside each candidate's
	 * expression and treats a non-null rewrite as a reference. Example: deleting Margin while
	 * Profit's source uses Margin yields a rewrite, so udc.editor.delete.udc_depend is thrown and
	 * nothing is deleted.
	 */
	private void checkDependentSource(Connection localConn, Connection remoteConn, WmDataSourcePk dsPk, ApiField delField, ArrayList dependFields)
			throws LocalizedException {
		UdcApi api = getUdcApi(localConn, dsPk);
		Object dictionary = null;
		try {
			if (this.isEnterpriseDataSource(localConn, dsPk)) {
				dictionary = new WmEnterpriseDictionary(remoteConn);
			}
			else {
				dictionary = new WmProspectDictionary(remoteConn);
			}

			// Each candidate is re-read in full through the UdcApi so its current source text is
			// examined.
			for (ApiField depend : (ArrayList<ApiField>) dependFields) {
				UdcField field = api.getUdcField(localConn, dsPk, depend);
				String modified = this.getModifiedExpression(field, (WmExpDictionary) dictionary, api, "TEMP" + delField.getFieldName(), delField);
				if (modified != null) {
					LocalizedMessage msg = new LocalizedMessage("udc.editor.delete.udc_depend", delField.getEntityName(), delField.getFieldName(),
							field.getEntityName(), field.getFieldName());
					_logger.error("checkDependentSource: " + msg);
					throw new LocalizedException(msg);
				}
			}
		}
		finally {
			if (dictionary != null) {
				((WmExpDictionary) dictionary).clearConnection();
			}
		}
	}

	/**
	 * Returns only the dependents whose expression changed, each with calcSource and udcSource
	 * both set to the rewritten text; nothing is saved here, the caller persists the list.
	 */
	private ArrayList modifyDependentSource(Connection localConn, WmDataSourcePk dsPk, WmExpDictionary dictionary, String newName,
			ApiField targetField, ArrayList dependFields) throws LocalizedException {
		ArrayList result = new ArrayList();
		UdcApi api = getUdcApi(localConn, dsPk);

		for (ApiField fld : (ArrayList<ApiField>) dependFields) {
			UdcField field = api.getUdcField(localConn, dsPk, fld);
			String modified = this.getModifiedExpression(field, dictionary, api, newName, targetField);

			if (modified != null) {
				field.setCalcSource(modified);
				field.setUdcSource(modified);
				result.add(field);
			}
		}
		return result;
	}

	/**
	 * Processes the dependent's source against the live dictionary, then asks the UdcApi to
	 * substitute newName for targetField in the tree; processing errors propagate to the caller.
	 */
	private String getModifiedExpression(UdcField field, WmExpDictionary dictionary, UdcApi api, String newName, ApiField targetField)
			throws LocalizedException {
		WmExpFactory exp = new WmExpFactory(dictionary);
		WmEntity dependEntity = dictionary.findEntity(field.getEntityName());
		WmExpNode node = exp.process(dependEntity, field.getUdcSource(), true);
		return api.changeNameInExpression(newName, targetField, node);
	}

	/**
	 * Builds an unsaved field through the matching UdcApi; the connection only selects the API,
	 * and no permission check is made.
	 */
	public UdcField createTransientUdcField(WmDataSourcePk dsPk, String entityName, String fieldName, String groupName, String displayName,
			String datatype, String format, boolean opsDep, String owner, String calcSource) throws LocalizedException {
		Connection localConn = null;
		try {
			localConn = WmDataSourceUtil.getConnection();
			UdcApi api = getUdcApi(localConn, dsPk);
			return api.createTransientUdcField(entityName, fieldName, groupName, displayName, datatype, format, opsDep, owner, calcSource);
		}
		catch (LocalizedException le) {
			_logger.warn("createTransientUdcField: " + le.getMessage());
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(localConn);
		}
	}
}
