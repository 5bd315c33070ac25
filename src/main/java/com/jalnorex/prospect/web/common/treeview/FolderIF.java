package com.jalnorex.prospect.web.common.treeview;

import com.jalnorex.prospect.enterprise.folder.client.WmFolder;

import java.util.List;

/**
 * A tree node that stands for a folder of documents.
 */
public interface FolderIF {

     public WmFolder getFolder();

     public void setFolder(WmFolder folder);

     /**
      * The List is raw, so callers cast each element themselves; its element type is not fixed
      * here.
      */
     public List getDocuments();
}
