/*
 * Tracks, for each report key, whether cancellation has been requested and which RPCancellable is
 * registered, so a cancel request and the cancellable's registration can arrive in either order.
 * The package-level static methods forward to one shared instance whose synchronized methods guard
 * the map. setPending and setCancellable each create the entry if it is absent and return what the
 * other side stored.
 */
package com.jalnorex.prospect.rpcontroller.ejb;

import com.jalnorex.prospect.rpcontroller.RPCancellable;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

import java.util.HashMap;

public
class CancellingRepositorySingleton
{
  static private CancellingRepositorySingleton _theInstance = null;

//@@static--  Initialization of the singleton
  static {
    _theInstance = new CancellingRepositorySingleton();
  }

  /**
   * Per-key record: _isPending turns true once setPending runs, and _cancellable stays null until
   * setCancellable runs.
   */
  static
  class CancellationEntry
  {
    public boolean _isPending = false;
    public RPCancellable _cancellable = null;
  }

  /**
   * Keyed by rrPK.toString(), so keys with equal string forms share one entry.
   */
  private HashMap _cancellationMap = null;

  public
  CancellingRepositorySingleton()
  {
    this._cancellationMap = new HashMap();
  }

  private synchronized
  RPCancellable setPendingSync(RunnableReportPK rrPK)
  {
    CancellationEntry
    localCancellationEntry = null;

    if (this._cancellationMap.containsKey(rrPK.toString())) {
      localCancellationEntry = (CancellationEntry)this._cancellationMap.get(rrPK.toString());
    } else {
      localCancellationEntry = new CancellationEntry();
      this._cancellationMap.put(rrPK.toString(), localCancellationEntry);
    }

    localCancellationEntry._isPending = true;

    return localCancellationEntry._cancellable;
  }

  /**
   * Example: if setPending runs first, setCancellable then returns true, so the registrar can
   * cancel at once; in the reverse order, setPending returns the stored cancellable instead.
   */
  private synchronized
  boolean setCancellableSync(RunnableReportPK rrPK, RPCancellable value)
  {
    CancellationEntry
    localCancellationEntry = null;

    if (this._cancellationMap.containsKey(rrPK.toString())) {
      localCancellationEntry = (CancellationEntry)this._cancellationMap.get(rrPK.toString());
    } else {
      localCancellationEntry = new CancellationEntry();
      this._cancellationMap.put(rrPK.toString(), localCancellationEntry);
    }

    localCancellationEntry._cancellable = value;

    return localCancellationEntry._isPending;
  }

  private synchronized
  void removeKeySync(RunnableReportPK rrPK)
  {
    if (this._cancellationMap.containsKey(rrPK.toString())) {
      this._cancellationMap.remove(rrPK.toString());
    }
  }
  
  static
  RPCancellable setPending(RunnableReportPK rrPK)
  {
    return _theInstance.setPendingSync(rrPK);
  }

  static
  boolean setCancellable(RunnableReportPK rrPK, RPCancellable value)
  {
    return _theInstance.setCancellableSync(rrPK, value);
  }

  static
  void removeKey(RunnableReportPK rrPK)
  {
    _theInstance.removeKeySync(rrPK);
  }
}
