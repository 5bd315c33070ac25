package com.jalnorex.prospect.web.common.treeview;

/**
 * Class to hold data for single icon file for
 * a node in the tree; this class also sets up
 * the images needed for the open and closed folder
 * icons for a tree node.
 *
 */

public class TreeNodeIcon {

     // The path to the icons.
     private final String IMG_PATH = "images/";

     // The name of the closed and the name of the open icon.
     private String _openIcon;
     /**
      * All icon types share the same file-name scheme: IMG_PATH + name + ".gif".
      */
     private String _closedIcon;

     // The width and the height of the icon image.
     private int _iconWidth;
     private int _iconHeight;

     /**
      * Sets up the normal icons for
      * a tree node folder.  This should be the default;
      * any other icon types require a call for that
      * icon type.
      */
     public void createFolderIcon() {
          _openIcon = "tv_open_folder";
          _closedIcon = "tv_closed_folder";
          // Folder icons are 16 pixels wide and the other icon types 14; all are 17 high.
          _iconWidth = 16;
          _iconHeight = 17;
     }

     /**
      * Pages and the other non-folder icons use the same name for open and closed, so selection
      * does not change their image.
      */
     public void createPagesIcon() {
          _openIcon = "pages";
          _closedIcon = "pages";
          _iconWidth = 14;
          _iconHeight = 17;
     }

     public void createReportDefsIcon() {
       _openIcon = "report_defs";
       _closedIcon = "report_defs";
       _iconWidth = 14;
       _iconHeight = 17;
     }

     /**
      * Report group definitions use the same image as report definitions.
      */
     public void createReportGroupDefsIcon() {
       _openIcon = "report_defs";
       _closedIcon = "report_defs";
       _iconWidth = 14;
       _iconHeight = 17;
     }

     public void createScheduleIcon() {
       _openIcon = "schedule";
       _closedIcon = "schedule";
       _iconWidth = 14;
       _iconHeight = 17;
     }

     public void createResultsIcon() {
       _openIcon = "results";
       _closedIcon = "results";
       _iconWidth = 14;
       _iconHeight = 17;
     }

     public void createExternalIcon() {
       _openIcon = "external";
       _closedIcon = "external";
       _iconWidth = 14;
       _iconHeight = 17;
     }

     /**
      * This gets the full path to the icon including
      * the standard .gif extension.
      * @return String name of icon in full path; example
      * "images/closedIcon.gif"
      */
     public String getClosedIconFullPath() {
          // Built with this class's own IMG_PATH, separate from the one in TreeDraw.
          return IMG_PATH + _closedIcon + ".gif";
     }


     /**
      * This gets the name for the open folder icon
      * without the file path or the gif extension.
      * @return String name of open folder; example:
      * open_folder
      */
     public String getOpenIconName() {
          return _openIcon;
     }

     /**
      * This gets the file name for the closed folder icon
      * without the file path or the gif extension.
      * @return String name of closed folder; example:
      * closed_folder
      */
     public String getClosedIconName() {
          return _closedIcon;
     }

     /**
      * This gets the int of the icon width in pixels.
      * @return icon width
      */
     public int getIconWidth() {
          return _iconWidth;
     }

     /**
      * This gets the int of the icon height in pixels.
      * @return icon height
      */
     public int getIconHeight() {
          return _iconHeight;
     }


}
