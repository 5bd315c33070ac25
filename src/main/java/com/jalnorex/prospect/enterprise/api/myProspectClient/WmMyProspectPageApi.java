/*
 * Declares the page operations that WmMyProspectPageSession exposes remotely: create, read, update
 * and delete of single pages, bulk creation, export of all pages to one String and import from one
 * String, and key builders.
 */
package com.jalnorex.prospect.enterprise.api.myProspectClient;

import com.jalnorex.common.exception.LocalizedException;
import java.rmi.RemoteException;

/**
 * Business methods of the MyProspect page session bean.
 */
public interface WmMyProspectPageApi {

   public Page createPage(Page page)
      throws LocalizedException, RemoteException;

   public Page[] getAllPages()
      throws LocalizedException, RemoteException;

   public void createPages(Page[] pages )
      throws LocalizedException, RemoteException;

   public String exportPages()
      throws LocalizedException, RemoteException;

   public void importPages(String pageXml)
      throws LocalizedException, RemoteException;

   public Page getPage(WmPagePk pagePk)
      throws LocalizedException, RemoteException;

   public Page updatePage(Page page)
      throws LocalizedException, RemoteException;

   public boolean deletePage(WmPagePk pagePk)
      throws LocalizedException, RemoteException;

   /**
    * Builds keys from plain int ids; unlike the other methods, this one and createSectionPk
    * declare only RemoteException.
    */
   public WmPagePk createPagePk(int pagePk)
      throws RemoteException;

   public WmSectionPk createSectionPk(int sectionPk)
      throws RemoteException;
}
