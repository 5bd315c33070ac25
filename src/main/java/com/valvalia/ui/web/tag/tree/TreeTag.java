/*
 * Renders a tree of TreeNode objects as nested HTML unordered lists inside a div whose id is the
 * tag's treeName. The tree is looked up under that name in the session, or else in the request.
 * doStartTag passes the root to writeTheTree, which writes each node's header through
 * anchorToggleFolderImage and then one list item per child, recursing into children that have
 * children of their own. The instance fields currentDepth and xAxisPosition carry state across the
 * recursion: depth 0 marks the root, which gets no toggle or highlight script but may get a sort
 * image, and xAxisPosition chooses the list's offset class. Edge images come from
 * setTreeEdgeImagePath, node images come from imagePath plus a per-node or default file name, and
 * the node image URLs are cached per name.
 */
package com.valvalia.ui.web.tag.tree;

import com.valvalia.ui.web.html.Html;
import com.valvalia.ui.web.tag.to.TreeNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TreeTag extends TagSupport {

	private String treeName;

	private String imagePath;

	private String sortOrder;

	private static final String styleimageNodeT = "styleimageNodeT";

	private static final String styleimageNodeC = "styleimageNodeC";

	private static final String trueString = "true";

	private static final String falseString = "false";

	private static final String sortImageID = "sortImage";

	private static final String styleAnckor = "styleAnckorTree";

	private static final String styleUlOffsetTree = "styleUlOffsetTree";

	private static final String styleUlNoOffsetTree = "styleUlNoOffsetTree";

	private static final String jsHideToolTip = "javascript:hideToolTip()";

	private static final String imageNodeBorder = "0";

	private static final String imageNodeFolderOpen = "folderOpen.gif";

	private static final String imageNodeFolderClose = "folderClosed.gif";

	private String imageNodeSymblePlus;

	private String imageNodeSymbleMinus;

	private String imageNodeLineT;

	private String imageNodeLineCorner;

	private String imageNodeLineVertical;

	private String imageSortAscending;

	private String imageSortDescending;

	private static final String imageNodeNoChild = "node.gif";

	private String styleNodeNoChild;

	private static final String alignAbsmiddle = "absmiddle";

	private static final String jsDoNothing = "javascript:void(0)";

	/**
	 * Each of the three caches maps a node's image name (null allowed as a key) to its full URL,
	 * built the first time that name is seen.
	 */
	private Map hashMapImageLookUpNode = new HashMap();

	private Map hashMapImageLookUpNodeOpen = new HashMap();

	private Map hashMapImageLookUpNodeClose = new HashMap();

	/**
	 * Holds 0 while the outermost list is being opened and the offset value after that, so only
	 * the root list gets the no-offset class.
	 */
	private int xAxisPosition = 0;

	private static final int xAxisPositionOffSet = 13;

	/**
	 * Recursion depth of the node being written: 0 for the root, raised by one around each
	 * recursive call.
	 */
	private int currentDepth = 0;

	public String getTreeName() {
		return treeName;
	}

	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}

	public TreeTag() {
		super();

	}

	public int doStartTag() {
		try {
			Object obj = getData();
			TreeNode itemCurrent = null;
			JspWriter out = pageContext.getOut();

			out.println(Html.INSTANCE.getDivOpenID(getTreeName()));

			if (obj != null) {

				// A non-TreeNode value throws here, and the catch below turns it into an Error.
				if (obj instanceof TreeNode) {
					itemCurrent = (TreeNode) obj;
				} else {
					throw new RuntimeException("Tree object is not an instance of TreeNode");
				}

				// A root with no children produces only the empty div.
				if ((itemCurrent.getChildINode() != null) && (itemCurrent.getChildINode().size() > 0)) {
					writeTheTree(itemCurrent, out, itemCurrent.getChildINode(), 0);
					// Resets the offset so the next render by this instance opens its outer list
					// without the offset class again.
					xAxisPosition = 0;
				}
			}
			out.println(Html.INSTANCE.getDivClose());
			return SKIP_BODY;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Error("Problem drawing tree");
		}
	}// doStartTag

	/*
	 * Method writes the given node and its children, calling itself recursively for children that have children of their own
	 */
	private void writeTheTree(TreeNode inInterface, JspWriter out, List listParent, int currentIteration) throws IOException {
		StringBuffer outPut = new StringBuffer();

		String imageTypeEdge; // edge
		String imageTypeNode; // node
		TreeNode itemTemp = null;

		// first write any folder images and their children
		anchorToggleFolderImage(inInterface, out);

		// The list id is the node id plus "Tree", the same id that the node's toggle script
		// receives from anchorToggleFolderImage.
		out.println(Html
				.INSTANCE
				.getUnorderedListOpen(getUnsortedListID(inInterface), null, getStyleUnorderedList(getXAxisPosition())));
		// After the first list is opened, every nested list sees a positive value and gets the
		// offset class.
		xAxisPosition = xAxisPositionOffSet;

		List theChilderen = inInterface.getChildINode();

		int size = theChilderen.size();

		for (int i = 0; i < size; i++) {
			itemTemp = (TreeNode) theChilderen.get(i);
			imageTypeEdge = getImageTypeEdge(itemTemp, theChilderen, i, size);

			imageTypeNode = getImageTypeNode(itemTemp, theChilderen, i, size);

			if ((itemTemp.getChildINode() != null) && (itemTemp.getChildINode().size() > 0)) {

				// The item's background is the edge image: a vertical line repeats down beside a
				// non-last child, and the corner for the last child is drawn once.
				out.write(Html.INSTANCE.getList(getStyleList(imageTypeEdge, imageNodeLineCorner)));

				out.write(Html.INSTANCE.getImage(imageTypeNode, alignAbsmiddle, imageNodeBorder));

				// The depth is raised only for the recursive call, so the child's header gets its
				// toggle and highlight scripts.
				currentDepth++;
				// recursive call
				writeTheTree(itemTemp, out, theChilderen, i);
				currentDepth--;
				out.write(Html.INSTANCE.getListClose());
			} else {

				// A leaf is written as connector image, leaf icon and label anchor, all wrapped in
				// a span with id node id plus "span".
				outPut.append(Html.INSTANCE.getImage(imageTypeNode, null, alignAbsmiddle, imageNodeBorder, null));

				outPut.append(Html.INSTANCE.getImage(getImageNodeNoChild(itemTemp.getNodeImage()), null, alignAbsmiddle,
						imageNodeBorder, null));

				outPut.append(Html.INSTANCE.getAnchor(itemTemp.getId(), itemTemp.getAnchorHref(), itemTemp
						.getAnchorOnclick(), itemTemp.getNodeName(), null, getShowToolTip(itemTemp.getToolTip()),
						getHideToolTip(), null, styleAnckor));

				out.write(Html.INSTANCE.getList(getStyleList(imageTypeEdge, imageNodeLineCorner), Html.INSTANCE.getSpan(
						outPut.toString(), styleAnckor, itemTemp.getId() + "span")));

				// Clears the buffer so the next leaf does not repeat this leaf's markup.
				outPut.delete(0, outPut.length());
			}
		}
		out.println(Html.INSTANCE.getUnorderedListClose());
	}

	/*
	 *  Method gives edge type image name
	 */
	private String getImageTypeEdge(TreeNode inInterface, List listParent, int currentIteration, int size) {
		String outPut = "";

		// A child that is not last gets the vertical line. With size 3, indexes 0 and 1 get the
		// vertical line and index 2 falls through, where t - 2 = 0 picks the corner.
		if (listParent != null && size > currentIteration + 1) {
			outPut = imageNodeLineVertical;
		} else {
			int t = size - 1;
			if (t - currentIteration <= 0) {
				outPut = imageNodeLineCorner;
			} else {
				outPut = imageNodeLineVertical;
			}
		}
		return outPut;
	}

	/*
	 *  Method gives node image type name
	 */
	private String getImageTypeNode(TreeNode intInterface, List listParent, int currentIteration, int size) {
		String outPut = "";
		// The T connector goes to every child but the last, which gets the corner, so the drawn
		// branch stops at the last child.
		if (listParent != null && size > currentIteration + 1) {
			outPut = imageNodeLineT;
		} else {
			outPut = imageNodeLineCorner;
		}

		return outPut;
	}

	private String getHideToolTip() {
		return jsHideToolTip;
	}

	private String getShowToolTip(String input) {
		// The tooltip is placed inside a double-quoted JavaScript string. A null tooltip makes
		// escapeJsString return null, which StringBuffer appends as the text "null".
		StringBuffer sb = new StringBuffer("javascript:showToolTip(event,\"");
		sb.append(escapeJsString(input));
		sb.append("\")");
		return sb.toString();
	}

	/*
	 * Method writes a value as the content of a JavaScript string literal placed inside an HTML attribute
	 */
	private static String escapeJsString(String input) {
		if (input == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(input.length());
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			// Only ASCII letters, digits and space are copied as they are, so quotes, backslashes
			// and angle brackets cannot close the string or the attribute.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", Integer.valueOf(c)));
			}
		}
		return sb.toString();
	}

	public int doEndTag() {
		try {
			JspWriter out = pageContext.getOut();

			// Nothing is written at the end tag; the rest of the page is evaluated as usual.
			return EVAL_PAGE;
		} catch (Exception ex) {
			throw new Error("All is not well in the world.");
		}
	}

	/*
	 * Method gets object bound to session, falling back to the request
	 */
	private Object getData() {
		// A session attribute with this name takes precedence over a request attribute with the
		// same name.
		Object object = (Object) pageContext.getSession().getAttribute(getTreeName());
		if (object == null) {
			object = (Object) pageContext.getRequest().getAttribute(getTreeName());
		}
		return object;
	}

	private static String getStyleList(String image, String imageNodeLineCorner) {
		StringBuffer outPut = new StringBuffer();
		outPut.append("padding: 0px; margin:0px; background:url('");
		outPut.append(image);

		// The caller passes the corner image's name here, so only the corner gets no-repeat, and
		// every other image repeats vertically.
		if (imageNodeLineCorner.equalsIgnoreCase(image)) {
			outPut.append("');background-repeat:no-repeat;");
		} else {
			outPut.append("');background-repeat:repeat-y;");
		}
		return outPut.toString();
	}

	/**
	 * @return String css class offset list
	 */
	private static String getStyleUnorderedList(int x) {
		// Any positive x picks the offset class, and 0 or a negative value picks the no-offset
		// class.
		if (x > 0) {
			return styleUlOffsetTree;
		}

		return styleUlNoOffsetTree;
	}

	public int getXAxisPosition() {
		return xAxisPosition;
	}

	private void anchorToggleFolderImage(TreeNode inputItem, JspWriter out) throws IOException {
		StringBuffer outPut = new StringBuffer();
		StringBuffer sbOnClick = new StringBuffer();
		StringBuffer sbOnClickhighLight = new StringBuffer();
		String hRef = "";

		// The root (depth 0) gets no toggle script, so its list cannot be collapsed.
		if (currentDepth != 0) {
			sbOnClick.append("javascript:toggleTreeNodeSelection('");
			sbOnClick.append(escapeJsString(this.getUnsortedListID(inputItem)));
			sbOnClick.append("','");
			sbOnClick.append(escapeJsString(this.getUnsortedListImageID(inputItem)));
			sbOnClick.append("','");
			// The call gets the list id, the plus/minus image id and an empty third argument.
			sbOnClick.append("')");
		}
		// we dont want the top to highlight
		if (currentDepth != 0) {
			sbOnClickhighLight.append("javascript:highLightSelectedNode('");
			sbOnClickhighLight.append(escapeJsString(inputItem.getId()));
			sbOnClickhighLight.append("')");
		}

		// The node's own onclick is appended without escaping after the highlight call, with a ';'
		// separator only when a highlight call was written before it.
		if (inputItem.getAnchorOnclick() != null && inputItem.getAnchorOnclick().length() > 0) {
			if (currentDepth != 0) {
				sbOnClickhighLight.append(";");
			}
			sbOnClickhighLight.append(inputItem.getAnchorOnclick());
		}

		// A node without an href gets a link that does nothing, so clicking it only runs the
		// scripts.
		if (inputItem.getAnchorHref() != null && inputItem.getAnchorHref().length() > 0) {
			hRef = inputItem.getAnchorHref();
		} else {
			hRef = jsDoNothing;
		}

		// Non-root nodes start with the minus image, marking them as expanded, with id node id
		// plus "TreeImage" so the toggle script can find it.
		if (currentDepth != 0) {
			outPut.append(Html.INSTANCE.getImage(imageNodeSymbleMinus, inputItem.getId() + "TreeImage", alignAbsmiddle,
					imageNodeBorder, null));
			outPut.append(Html.INSTANCE.getSpace());
		}
		outPut.append(Html
				.INSTANCE
				.getImage(getImageNodeFolderOpen(inputItem.getNodeImageOpen()), null, alignAbsmiddle, imageNodeBorder,
						null));

		// Only the root shows a sort image: "true" in any case gives the descending image, and any
		// other non-empty value gives the ascending one.
		if (currentDepth == 0 && sortOrder != null && sortOrder.length() > 0) {
			if (sortOrder.equalsIgnoreCase(trueString)) {
				outPut.append(Html.INSTANCE.getImage(imageSortDescending, sortImageID, alignAbsmiddle, imageNodeBorder,
						null));
			} else {
				outPut.append(Html.INSTANCE.getImage(imageSortAscending, sortImageID, alignAbsmiddle, imageNodeBorder,
						null));
			}
		}

		// The span holds two anchors: the first wraps the images and runs the toggle, and the
		// second shows the node name with the node's href, highlight script and tooltip handlers.
		out
				.write(Html
						.INSTANCE
						.getSpan(Html.INSTANCE.getAnchor(null, jsDoNothing, sbOnClick.toString(), outPut.toString(),
								null, null, null, null, styleAnckor)
								+ Html.INSTANCE.getAnchor(inputItem.getId(), hRef, sbOnClickhighLight.toString(),
										inputItem.getNodeName(), null, getShowToolTip(inputItem.getToolTip()),
										getHideToolTip(), null, styleAnckor), styleAnckor, inputItem.getId() + "span"));

	}

	private String getUnsortedListImageID(TreeNode inInterface) {
		String outPut = "";

		// The id is trimmed, so " a " gives "aTreeImage".
		outPut = inInterface.getId().trim() + "TreeImage";
		return outPut;
	}

	private String getUnsortedListID(TreeNode inInterface) {
		String outPut = "";

		outPut = inInterface.getId().trim() + "Tree";
		return outPut;
	}

	private String getImageNodeFolderClose(String input) {
		StringBuffer sb = new StringBuffer();
		// On a cache miss, the URL is built as imagePath plus the node's image name, or the
		// default closed-folder file when that name is null or empty, and then stored. Later calls
		// return the stored URL even if imagePath has changed since.
		if (hashMapImageLookUpNodeClose.get(input) == null) {
			sb.append(getImagePath());

			if (input != null && input.length() > 0) {
				sb.append(input);
			} else {
				sb.append(imageNodeFolderClose);
			}
			hashMapImageLookUpNodeClose.put(input, sb.toString());
		} else {
			sb.append(hashMapImageLookUpNodeClose.get(input));
		}

		return sb.toString();
	}

	private String getImageNodeFolderOpen(String input) {
		StringBuffer sb = new StringBuffer();

		if (hashMapImageLookUpNodeOpen.get(input) == null) {

			sb.append(getImagePath());

			if (input != null && input.length() > 0) {
				sb.append(input);
			} else {
				sb.append(imageNodeFolderOpen);
			}

			hashMapImageLookUpNodeOpen.put(input, sb.toString());
		} else {
			sb.append(hashMapImageLookUpNodeOpen.get(input));
		}

		return sb.toString();
	}

	private String getImageNodeNoChild(String input) {

		StringBuffer sb = new StringBuffer();

		if (hashMapImageLookUpNode.get(input) == null) {
			sb.append(getImagePath());

			if (input != null && input.length() > 0) {
				sb.append(input);
			} else {
				sb.append(imageNodeNoChild);
			}
			hashMapImageLookUpNode.put(input, sb.toString());
		} else {
			sb.append(hashMapImageLookUpNode.get(input));
		}

		return sb.toString();
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setTreeEdgeImagePath(String treeEdgeImagePath) {

		// Only the first call with a non-empty result takes effect for this instance. It also
		// overwrites minus and plus images set earlier through their setters, so those setters
		// must be called after this one to take effect.
		if (imageNodeLineT == null || imageNodeLineT.length() <= 0) {
			imageNodeLineT = treeEdgeImagePath + "nodeLineT.gif";
			imageNodeLineCorner = treeEdgeImagePath + "nodeLineCorner.gif";
			imageNodeLineVertical = treeEdgeImagePath + "nodeLineVertical.gif";
			imageNodeSymblePlus = treeEdgeImagePath + "plus.gif";
			imageNodeSymbleMinus = treeEdgeImagePath + "minus.gif";

			imageSortAscending = treeEdgeImagePath + "th_sort_ascending.gif";
			imageSortDescending = treeEdgeImagePath + "th_sort_descending.gif";
		}
	}

	public String getImageNodeSymbleMinus() {
		return imageNodeSymbleMinus;
	}

	public void setImageNodeSymbleMinus(String imageNodeSymbleMinus) {
		this.imageNodeSymbleMinus = imageNodeSymbleMinus;
	}

	public String getImageNodeSymblePlus() {
		return imageNodeSymblePlus;
	}

	public void setImageNodeSymblePlus(String imageNodeSymblePlus) {
		this.imageNodeSymblePlus = imageNodeSymblePlus;
	}

	/**
	 * @return Returns the sortOrder.
	 */
	public String getSortOrder() {
		return sortOrder;
	}

	/**
	 * @param sortOrder The sortOrder to set.
	 */
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

}// treeTag
