package com.jalnorex.prospect.web.common.treeview;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The <code>TreeDraw</code> formats the data tree
 * to be displayed to the end user.  This creates
 * a visual context of the tree, attaching the connecting
 * lines, folders and node data.
 */


public class TreeDraw {

     // constants
     private final String IMG_PATH = "images/";

     // integers to reflect where in the tree the object
     // is located - are we at the root, first, last or
     // middle?
     public static final int ROOT = 0;
     /**
      * FIRST, MIDDLE and LAST describe a child's position among its siblings; ROOT (0) is used for
      * both level and location of the top node.
      */
     public static final int FIRST = 1;
     public static final int MIDDLE = 2;
     public static final int LAST = 3;

     // tree view string buffer to construct
     // tree
     private StringBuffer mBuffer = new StringBuffer();

     // anchor name for scrolling action in javascript
     private String mScrollToName;

     private Log log = LogFactory.getLog(this.getClass());
     
     /**
      * Set before formatTreeView runs, because the drawing methods read the tree name and selected
      * node from it.
      */
     private Tree _tree;
     
     /**
      * Class constructor.
      */
     public TreeDraw(Tree tree) {
          // tree view string buffer to construct
          // links into the data tree
          StringBuffer spaceBuff = new StringBuffer();

          // anchor name for scrolling action in javascript
          mScrollToName = "User_Documents_scrollTo";

          // get tree
          TreeNodeModel rootNode = tree.getTree();
          // Must stay before formatTreeView, which dereferences _tree while drawing.
          _tree = tree;
          // create all the html needed for 
          // the tree node in record
          formatTreeView(spaceBuff, ROOT, ROOT, rootNode);
          
          log.debug("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! TreeDraw !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      }

     /**
      * Get the <code>StringBuffer</code> of the formated
      * treeview.
      * @return tree buffer
      */
     public StringBuffer getTree() {
          // Returns the live buffer; the whole tree is built once in the constructor, and
          // appending to it changes later reads.
          return mBuffer;
     }

     /**
      * This is the recursive method where the structure
      * of the treeview data is formated to create the nodes and
      * folder images.  Everything is written into a StringBuffer.
      * @param spacesBuff contains <code>StringBuffer</code> of html containing
      * spacers for the tree branch
      * @param level is the current level in the treeview - starts at 0
      * @param loc is the current location in the set of child nodes
      * @param node is the current node to process
      */
     protected void formatTreeView(StringBuffer spacesBuff, int level, int loc,
          TreeNodeModel node) {
            log.debug("formatTreeView begin");


          // show node name and level
          log.debug("Node name:" + node.getName() + ", level:" + level
               + ", loc:" + loc + ", hasSubFolders():" + node.hasChildren());

          // begin table for node 
          mBuffer.append("<tr>\n");
             // empty spacingn cell
             mBuffer.append("<td class='bodyTextSm'>&nbsp;</td>\n");
          // begin cell
          mBuffer.append("<td>\n");
             // begin connecting line table
             mBuffer.append("<table cellpadding=0 cellspacing=0 border=0>\n");
             // The root row (loc ROOT) gets no connector cell, only the folder image and name.
             mBuffer.append("<tr>\n");
             // add indenting spaces for nodes > ROOT
             if(loc != ROOT)
             {
                  // add spacer and line or connector
                  if(node.hasChildren()) {
                       // Nodes with children get an expand or collapse link; leaves get a plain
                       // connector image.
                       addChangeableConnector(spacesBuff, node, loc);
                  } else {
                       addStaticConnector(spacesBuff, node, loc);
                  }
             }
             String test = null;
             // The anchor and link are written twice, once around the icon and once around the
             // name, so both are clickable.
             mBuffer.append("<td><a");
            // test if selectable to create highlight link
            if(node.getCanSelect() && node.hasLink()) {
               mBuffer.append(" onmouseover=\"this.className='linkactive'\" onmouseout=\"this.className='linkinactive'\"");
               mBuffer.append(
                    "onclick=\"this.href='" +
                    getURLForSelection(node) + "\">");
            } else {
               mBuffer.append(">");
            }

            // add the folder image and node text
            addFolderImage(mBuffer, loc, node);
            mBuffer.append("</a></td>");
            mBuffer.append("<td nowrap class='treeViewText'><a");
            if(node.getCanSelect() && node.hasLink()) {
               mBuffer.append(" onmouseover=\"this.className='linkactive'\" onmouseout=\"this.className='linkinactive'\"");
               mBuffer.append(
                    "onclick=\"this.href='" +
                                getURLForSelection(node) + "\">");
            } else {
               mBuffer.append(">");
            }            
            // The node name is escaped so markup characters in it show as text.
            mBuffer.append(escapeHtml(node.getName()));
            mBuffer.append("</a></td>\n");

         // end folder link cell
         mBuffer.append("</tr>\n");
      // end connecting line table
      mBuffer.append("</table>\n");
      // end cell
      mBuffer.append("</td>\n");

     // empty spacing cell
     mBuffer.append("<td class='bodyTextSm'>&nbsp;</td>\n");
     // end the <TR>, <TABLE> and <TD> for text
     mBuffer.append("</tr>\n");

     // if the node has any subfolders or attachments - add more nodes under it
     if(node.hasChildren() && isNodeOpen(node))
     {
          log.debug("hasSubFolders");

          // create a new spacesBuff buffer so that
          // it should be the same as old one
          StringBuffer newSpacesBuff = new StringBuffer(spacesBuff.toString());

          log.debug("new buff:" + newSpacesBuff);
          log.debug("********LOC IS STILL:" + loc +" for "+node.getName());

          // Below a last child the column is blank; below a first or middle child a vertical line
          // continues down to later siblings.
          if(loc == LAST)
          {
               log.debug("adding last spot:" + LAST);
               addSpace(newSpacesBuff);
          }
          else if (loc == ROOT)
          {
               log.debug("adding root of tree:" + ROOT);
               // do nothing
          }
          else
          {
               log.debug("adding another node:" + loc);
               addLine(newSpacesBuff);
          }

          // add a node to spacesBuff for children of the tree
          // when adding nodes for all the subFolders
          List subs = node.getChildren();
          // Each child is drawn in list order from getChildren(); an empty list draws nothing
          // under the node.
          int size = subs.size();
          int subLoc = FIRST;
          for(int i = 0; i < size; ++i)
          {
               if(i == 0)
               {
                    subLoc = FIRST;
               }
               // The checks run in order and later ones override earlier ones: with one child, i
               // == 0 also equals size - 1, so it ends as LAST. With three children the positions
               // are MIDDLE, MIDDLE, LAST, so FIRST is never kept.
               if(i < size - 1)
               {
                    subLoc = MIDDLE;
               }
               if(i == (size - 1))
               {
                    subLoc = LAST;
               }
               formatTreeView(newSpacesBuff, level + 1, subLoc, (TreeNodeModel) subs.get(i));
         }
     } // end if node has subFolders
    } // end format treeview

    /**
     * Creates the changeable connector to the tree, this would be a
     * connector that is able to add and subtract folding nodes based
     * on the state of the this node.
     * @param spacesBuff buffer containing html for indenting nodes
     * @param node is the node to act on
     * @param loc is the numerical location in the tree
     */
    private void addChangeableConnector(StringBuffer spacesBuff, TreeNodeModel node, int loc) {
        // add all previously indenting spaces for node
        mBuffer.append(spacesBuff);
        // options exist for tree with nested links mode
        if(node.hasLink())
        {
             // The link sends tree, changeTreeViewBranch=true and nodeId; the href is built on
             // click so it carries the current scrollTop.
             mBuffer.append("<td><a onclick=\"this.href='/pweb/treeview.do");
             mBuffer.append("?tree="+ _tree.getName() + "&changeTreeViewBranch=" +
                  new Boolean("true").booleanValue());
             mBuffer.append(
                  "&nodeId=" + node.getKey() + "&");
             // append call to add scroll
             // to javascript to tell the
             // screen to save its scroll
             // location
             mBuffer.append(mScrollToName + "=' + document.body.scrollTop\">");
             // add a folding or connecting line image and end connector cell
             addConnectorImage(mBuffer, loc, node);
             mBuffer.append("</a></td>\n");
        }
        else
        {
        // options to disable links in tree if user CANNOT
             mBuffer.append("<td>" + "<a>");
             // add a folding or connecting line image and end connector cell
             addConnectorImage(mBuffer, loc, node);
             mBuffer.append("</a></td>\n");
        }
    }

    /**
     * Creates a connector to the tree, but one that is static and linked
     * to nothing.  The static connector should be used when no folding
     * folder is needed and no expanding or is needed for the tree branch.
     * @param spacesBuff buffer containing html for indenting nodes
     * @param node is the node to act on
     * @param loc is the numerical location in the tree
     */
    private void addStaticConnector(StringBuffer spacesBuff, TreeNodeModel node, int loc) {
        // add all previously indenting spaces for node
        mBuffer.append(spacesBuff);
        // options to disable links in tree if user CANNOT
        mBuffer.append("<td>");
        // add a folding or connecting line image and end connector cell
        addConnectorImage(mBuffer, loc, node);
        // Unlike the changeable connector, this cell closes without a newline.
        mBuffer.append("</td>");
    }

    /**
     * This adds an empty space to the tree node this is at.
     * @param spaceBuff the html buffer to append formated tree
     * section.
     */
    protected void addSpace(StringBuffer spaceBuff) {
        // add space image 16x17 pixel size to html table when the
        // level is the last child
        spaceBuff.append("<td>");
        // A 16x17 blank image matches the line and connector images, so columns stay aligned.
        spaceBuff.append("<img src='");
        spaceBuff.append(IMG_PATH);
        spaceBuff.append("clear.gif' border='0' width='16' height='17'");
        spaceBuff.append("></td>");
    }

    /**
     * This adds a line through the tree node this is at.
     * @param spaceBuff the html buffer to append formated tree
     * section.
     */
    protected void addLine(StringBuffer spaceBuff) {
        // add line image with size of 16x17 pixel size to html table
        spaceBuff.append("<td><img src='");
        spaceBuff.append(IMG_PATH);
        spaceBuff.append("tv_line.gif' border='0' width='16' height='17'");
        spaceBuff.append("></td>");
    }

     /**
      * This adds the node folder image to html output.
      * @param loc is the numerical location in the tree - 0 tells the tree
      * that this node is the root.
      * @param node is the node to get folder information for this branch
      * of the tree.
      */
     protected void addFolderImage(StringBuffer buff, int loc, TreeNodeModel node) {

          // get the node folder
          TreeNodeIcon icon = node.getIcon();

          // add the image
          buff.append("<img src='");
          buff.append(IMG_PATH);

        // The root always uses tv_root at 11x20; other nodes use their own icon name and size.
        if (loc == ROOT) {
          // root node
            buff.append("tv_root");
        } else {
          // append the name of the icon, folder or other icon
          // to the buffer
          if( _tree.getSelectedNode() != null) {
               // Keys are compared, so the selected node shows the open icon and all other nodes
               // the closed one; with no selection every node shows open.
               if( node.getKey() == (_tree.getSelectedNode()).getKey() ) {
                    buff.append(icon.getOpenIconName());
               } else {
                    buff.append(icon.getClosedIconName());
               }
          } else {
               buff.append(icon.getOpenIconName());
          }

          // append a tail to the folder when the node is open
          // and has children
          if(isNodeOpen(node)) {
            // An open node with children gets "_tail", so the image joins the line to its
            // children.
            if (node.hasChildren()) {
              buff.append("_tail");
            }
          }

        }

          if(loc != ROOT) {
            // append size of image
                buff.append(".gif' border='0' width='" + icon.getIconWidth() +
               "' height='" + icon.getIconHeight() + "'>");
          } else {
               buff.append(".gif' border='0' width='11' height='20'>");
          }
     }

     /**
      * This adds the connecting line image to html output
      * to attach the folder to the tree visually.
      * @param loc is the numerial value describing where the node is at in the tree
      * @param node is the node to process
      */
     protected void addConnectorImage(StringBuffer buff, int loc, TreeNodeModel node) {
          // add the image
          buff.append("<img src='");
          buff.append(IMG_PATH);
          // File names are built as tv_ + minus/plus[_tail] or t/l, for example an open middle
          // node becomes tv_minus_tail.gif.
          buff.append("tv_");

          // when the node has any subfolders or attachments
          if(node.hasChildren())
          {
               if( isNodeOpen(node) )
               {
                    // open sign (with a minus)
                    buff.append("minus");

               }
               else
               {
                    // closed sign (with a plus)
                    buff.append("plus");
               }

               // add the last sign when the node is not at the
               // end of the tree
               if ((loc == FIRST) || (loc == MIDDLE))
               {
                    // Only FIRST and MIDDLE get _tail, since a line must continue down to later
                    // siblings.
                    buff.append("_tail");
               }
          }
          else
          {
               // when no sub folder or attachments exist
               if (loc == FIRST || loc == MIDDLE)
               {
                    // A leaf with loc ROOT adds no suffix and gives "tv_.gif".
                    buff.append("t");
               }
               else if (loc == LAST)
               {
                    buff.append("l");
               }
          }
          buff.append(".gif' border='0' width='16' height='17'>");
     }

     /**
      * Determines if a specified node should be drawn open or closed.
      * @param node node to check
      * @return boolean of true if the node should be open
      */
     public boolean isNodeOpen(TreeNodeModel node) {
          // A single place to change the open rule, used by both drawing and recursion.
          return node.isOpen();
     }

     /**
      * Encodes text so that it is shown as plain text inside html.
      * @param text the text to encode
      * @return the encoded text
      */
     private static String escapeHtml(String text) {
          // null stays null, and when appended it is written as the text "null".
          if (text == null) {
               return null;
          }
          StringBuffer out = new StringBuffer(text.length());
          for (int i = 0; i < text.length(); i++) {
               char c = text.charAt(i);
               switch (c) {
                    case '&': out.append("&amp;"); break;
                    case '<': out.append("&lt;"); break;
                    case '>': out.append("&gt;"); break;
                    case '"': out.append("&quot;"); break;
                    case '\'': out.append("&#39;"); break;
                    default: out.append(c);
               }
          }
          return out.toString();
     }

     /**
      * Get the URL that changes the tree view selection to the given node,
      * passing the current scroll position.
      * @param node the node to select
      * @return url the URL for the javascript to select the node
      */
     public String getURLForSelect(TreeNodeModel node) {
          // create URL to do action from page
          String url = "/pweb/treeview.do" +
          "?" +
          "tree=" + _tree.getName() + "&" +
          "changeTreeViewSelection=" + (new Boolean("true")).booleanValue() + "&" +
          "nodeId=" + node.getKey() + "&" +
          mScrollToName + "= + document.body.scrollTop";
          return url;
     }

     /**
      * Get the URL for the javascript that changes the tree view selection
      * to the given node, passing the current scroll position.
      * @param node the node to select
      * @return url the URL for the javascript to select the node
      */
     public String getURLForSelection(TreeNodeModel node) {
          // create URL to do action from page
          String url = "/pweb/treeview.do" +
          "?" +
          "tree=" + _tree.getName() + "&" +
          "changeTreeViewSelection=" + (new Boolean("true")).booleanValue() + "&" +
          "nodeId=" + node.getKey() + "&" +
          mScrollToName + "=' + document.body.scrollTop";

          return url;
     }
 }
