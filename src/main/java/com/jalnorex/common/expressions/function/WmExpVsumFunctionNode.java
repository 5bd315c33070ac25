/*
 * Represents a vsum over its arguments, written to a writer node or simplified by optimize.
 * optimize flattens nested vsums and opens null-value calls that pair an expression with a zero
 * literal. It then sorts terms into literals, -1 multiples, "sum" aggregations, ternaries and
 * others, and rebuilds a smaller vsum or a single node. compact_sums merges "sum" aggregations
 * over the same relation, but optimize calls it only once a zero literal has been kept.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.basic.WmExpDoubleAttr;
import com.jalnorex.common.expressions.basic.WmExpFilterableRelationNode;
import com.jalnorex.common.expressions.basic.WmExpIntAttr;
import com.jalnorex.common.expressions.basic.WmExpLiteralAttrNode;
import com.jalnorex.common.expressions.basic.WmExpMultiplicationNode;
import com.jalnorex.common.expressions.basic.WmExpTernaryNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

public class WmExpVsumFunctionNode extends WmExpVectorFunctionNode {
    @Override
    public String getName () {
        return "vsum";
    }

    @Override
    public WmExpNodeType returnType () {
        return WmExpNodeType.NUMBER;
    }

    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        Vector param_nodes = new Vector();
        boolean has_constant = false;
        // Unlike vmax and vmin, constants keep their position here; only the flag records that at
        // least one exists.
        if (_arguments != null) {
            for (int i=0; i<_arguments.size(); i++) {
                WmExpNode ipNode = arg(i);
                if (ipNode.isConstant()) {
                    has_constant = true;
                }
                param_nodes.add(ipNode.write(writer));
            }
        }
        WmExpWriterNode node = writer.vsum(param_nodes, has_constant);
        if (isProtectStart()) {
            node = writer.addProtectedTimeExpression(node, this.getProtectInfo().getCalcAggrType());
        }
        return node;
    }

    /**
     * Merges "sum" aggregations whose first argument is a filterable relation with the same
     * asString text. Each group of two or more is removed from the given vector in place and
     * replaced by one aggregation over that relation. Its second argument is an optimized vsum of
     * the members' second arguments plus a zero literal. Only merged nodes are returned, or null
     * if nothing merged, so the caller must still use what is left in sums. Every element must be
     * a WmExpAggregationFunctionNode, or the cast fails.
     */
    private Vector compact_sums (Vector sums) {
        Vector new_sums = null;
        for (int i=0; i<sums.size(); i++) {
            WmExpAggregationFunctionNode fctn = (WmExpAggregationFunctionNode) sums.get(i);
            if (fctn.arg(0) instanceof WmExpFilterableRelationNode) {
                WmExpFilterableRelationNode rel = (WmExpFilterableRelationNode) fctn.arg(0);

                String sort_key = rel.asString();
                Vector new_args = null;
                // Scanning from the end down to i+1 lets remove(j) run without shifting entries
                // not yet visited.
                for (int j=sums.size()-1; j>i; j--) {
                    WmExpAggregationFunctionNode fctn_j = (WmExpAggregationFunctionNode) sums.get(j);
                    if (fctn_j.arg(0) instanceof WmExpFilterableRelationNode &&
                        ((WmExpFilterableRelationNode) fctn_j.arg(0)).asString().equals(sort_key)) 
                    {
                        if (new_args == null) {
                            new_args = new Vector();
                        }
                        // Later matches are gathered last-first, and the original's argument goes
                        // after them. For example, [sum(r,a), sum(r,b), sum(r,c)] gives new_args
                        // [c, b, a, 0].
                        new_args.add(fctn_j.arg(1));
                        sums.remove(j);
                    }
                }

                if (new_args != null) {
                    if (new_sums == null) {
                        new_sums = new Vector();
                    }
                    new_args.add(fctn.arg(1)); // add original argument

                    sums.remove(i);
                    // Stepping back makes the entry that shifted into slot i get checked on the
                    // next pass.
                    i--;

                    // The clone of this vsum holds the merged second arguments, while the clone of
                    // the aggregation at 293 keeps its own function.
                    WmExpFunctionNode new_fctn = this.cloneFunction();

                    // the combined vsum always ends with a zero literal
                    new_args.add(new WmExpLiteralAttrNode(new WmExpIntAttr(0)));

                    new_fctn.setArgList(new_args);
                    WmExpFunctionNode new_sum = fctn.cloneFunction();

                    Vector fctn_args = new Vector();
                    fctn_args.add(rel);
                    // The inner vsum is optimized before it is attached, so it is simplified by
                    // the same rules.
                    fctn_args.add(new_fctn.optimize());

                    new_sum.setArgList(fctn_args);

                    new_sums.add(new_sum);
                }
            }
        }

        return new_sums;
    }

    @Override
    public WmExpNode optimize() {
        Vector nodes = new Vector();
        for (int i=0; i<this.numArgs(); i++) {
            // Each argument is optimized first, so nested vsums are already simplified when they
            // are spliced in. For example, vsum(a, vsum(b, c)) contributes a, b and c.
            WmExpNode arg_i = this.arg(i).optimize();
            if (arg_i instanceof WmExpVsumFunctionNode) {
                WmExpVsumFunctionNode vsum = (WmExpVsumFunctionNode) arg_i;
                for (int j=0; j<vsum.numArgs(); j++) {
                    nodes.add(vsum.arg(j));
                }

            } else if (arg_i instanceof WmExpNullValueFunctionNode) {
                WmExpNullValueFunctionNode nv_fctn = (WmExpNullValueFunctionNode) arg_i;

				WmExpLiteralAttrNode l_node=null;
				WmExpNode e_node=null;

                // look for a literal node and the corresponding expression
				if (nv_fctn.arg(0) instanceof WmExpLiteralAttrNode) {
					l_node = (WmExpLiteralAttrNode) nv_fctn.arg(0);
					e_node = nv_fctn.arg(1);
				} else if (nv_fctn.arg(1) instanceof WmExpLiteralAttrNode) {
					l_node = (WmExpLiteralAttrNode) nv_fctn.arg(1);
					e_node = nv_fctn.arg(0);
				}

                // if zero literal is found the zero literal and corresponding
                // expression can be added to nodes
				if (l_node != null && l_node.isZeroLiteral()) {
                    // The literal goes in before its expression, and duplicate zeros are dropped
                    // later.
                    nodes.add(l_node);
                    nodes.add(e_node);
				} else {
                    nodes.add(arg_i);
                }

            } else {
                nodes.add(arg_i);
            }
        }

        Vector compactible_nodes = null; // literals

        Vector multi_compactible_nodes = null; // terms multiplied by -1
        Vector ternary_nodes = null;
        // Once a zero literal has been kept, directly or from a ternary branch, this becomes 1. It
        // decides whether sums are compacted and whether the final sum-plus-literal reduction
        // applies.
        int zero_literal_ind = 0;

		Vector other_nodes = new Vector();
		Vector sums = new Vector();
		for (int i=0; i<nodes.size(); i++) {
            WmExpNode node_i = (WmExpNode) nodes.get(i);
            if (node_i.isZeroLiteral()) {
                // only the first zero literal is kept
                if (compactible_nodes == null) {
                    compactible_nodes = new Vector();
                }
                if (zero_literal_ind == 0) {
                    compactible_nodes.add(node_i);
                }
                zero_literal_ind = 1;

			} else if (node_i instanceof WmExpLiteralAttrNode) {
                if (compactible_nodes == null) {
                    compactible_nodes = new Vector();
                }
				// Non-zero literals are all kept, including repeats.
				compactible_nodes.add(node_i);

            } else if (node_i instanceof WmExpMultiplicationNode) {
				WmExpMultiplicationNode mult_node = (WmExpMultiplicationNode) node_i;
				WmExpNode new_node = null;
                WmExpLiteralAttrNode neg_one = null;

				// Both sides are optimized only to test for a -1 literal; a node that is not a -1
				// multiple goes to other_nodes in its original form. When both sides are literals,
				// the left one is tested.
				WmExpNode left_node = mult_node.getLeft().optimize();
				WmExpNode right_node = mult_node.getRight ().optimize();
				if (left_node instanceof WmExpLiteralAttrNode) {
					neg_one = (WmExpLiteralAttrNode) left_node;
					new_node = right_node;
				} else if (right_node instanceof WmExpLiteralAttrNode) {
					neg_one = (WmExpLiteralAttrNode) right_node;
					new_node = left_node;
				}

                if (neg_one != null && (neg_one.value().match (-1) || neg_one.value().match (-1.0))) {
                    if (multi_compactible_nodes == null) {
                        multi_compactible_nodes = new Vector();
                    }
                    multi_compactible_nodes.add(new_node);
                } else {
                    other_nodes.add(node_i);
                }

            } else if (node_i instanceof WmExpAggregationFunctionNode) {
                WmExpAggregationFunctionNode fctn = (WmExpAggregationFunctionNode) node_i;
                // Only aggregations named "sum" are candidates for compacting.
                if (fctn.getName().equals("sum")) {
                    sums.add(node_i);
                } else {
                    other_nodes.add(node_i);
                }

            } else if (node_i instanceof WmExpTernaryNode) {
                if (ternary_nodes == null) {
                    ternary_nodes = new Vector();
                }
                ternary_nodes.add(node_i);

                // The ternary is always kept. A cloned zero from its first or second branch is
                // added only if no zero literal has been kept yet.
                if (zero_literal_ind == 0) {
                    // check if one of the values inside the ternary is zero
                    WmExpTernaryNode tern = (WmExpTernaryNode) node_i;
                    if (tern.getP1().isZeroLiteral()) {
                        if (compactible_nodes == null) {
                            compactible_nodes = new Vector();
                        }
                        compactible_nodes.add(tern.getP1().clone());
                        zero_literal_ind = 1;
                    } else if (tern.getP2().isZeroLiteral()) {
                        if (compactible_nodes == null) {
                            compactible_nodes = new Vector();
                        }
                        compactible_nodes.add(tern.getP2().clone());
                        zero_literal_ind = 1;
                    }
                }

            } else {
                other_nodes.add(node_i);
            }
		}

		// this method reduces highly repeated ternary expressions
        if (ternary_nodes != null) {
            // The reduced ternary list replaces all collected ternaries.
            other_nodes.addAll(WmExpTernaryNode.reduce(ternary_nodes));
        }

        // terms multiplied by -1 are summed and negated as one term
        if (multi_compactible_nodes != null) {
            WmExpNode neg_node = null;                
            // Several negated terms, such as -1*a and -1*b, become -1.0 * vsum(a, b) through an
            // optimized clone of this vsum. A single term becomes -1.0 * a.
            if (multi_compactible_nodes.size() > 1) {
                // only the outermost node keeps the protect start, not the inner nodes
                WmExpFunctionNode fctn = this.cloneFunction();
                if (fctn.isProtectStart()) {
                    WmProtectInfo protect_info = (WmProtectInfo)fctn.getProtectInfo().clone();
                    protect_info.setProtectStart(false);
                    fctn.setProtectInfo(protect_info);
                }
                fctn.setArgList(multi_compactible_nodes);
                neg_node = fctn.optimize();
            } else {
                neg_node = (WmExpNode) multi_compactible_nodes.get(0);
            }

            WmExpLiteralAttrNode neg_one = new WmExpLiteralAttrNode(new WmExpDoubleAttr(-1.0));
            WmExpMultiplicationNode new_mult = new WmExpMultiplicationNode(neg_one, neg_node);
            // The product is optimized before it joins the other terms.
            other_nodes.add(new_mult.optimize());
        }

        // if there is more than one sum and there is a zero literal node then
        // sums over the same relation may be compacted into one node
        if (zero_literal_ind != 0 && sums.size() > 1) {
            Vector new_sums = compact_sums(sums);
            if (new_sums != null) {
                other_nodes.addAll(new_sums);
            }
        }

        // Unmerged sums follow the merged ones. The order of other_nodes is: others, reduced
        // ternaries, the negated term, merged sums, remaining sums, then literals.
        other_nodes.addAll(sums);

		if (compactible_nodes != null) {
			other_nodes.addAll(compactible_nodes);
		}

        // With one node left, no vsum wrapper is built; for example, the optimized vsum(x) is just
        // x.
        if (other_nodes.size() == 1) {
            return (WmExpNode)other_nodes.get(0);
        } else if (other_nodes.size() == 2 && 
            other_nodes.get(0) instanceof WmExpAggregationFunctionNode && other_nodes.get(1) instanceof WmExpLiteralAttrNode)
        {
            // a single sum plus a zero literal reduces to the aggregation term
            if (zero_literal_ind != 0) {
                // A lone sum followed by a literal reduces to the optimized aggregation. This
                // applies only if a zero was kept and the aggregation is "sum" whose second
                // argument is a vsum whose indexZeroLiteral is not -1.
                WmExpAggregationFunctionNode agg_fctn = (WmExpAggregationFunctionNode) other_nodes.get(0);
                if ("sum".equals(agg_fctn.getName()) && agg_fctn.arg(1) instanceof WmExpVsumFunctionNode &&
                    ((WmExpVsumFunctionNode)agg_fctn.arg(1)).indexZeroLiteral() != -1) 
                {
                    return agg_fctn.optimize();
                }
            }
        }

        // In every other case a clone of this vsum carries the collected nodes, so this node's own
        // argument list is not replaced.
        WmExpFunctionNode new_fctn = this.cloneFunction();
        new_fctn.setArgList(other_nodes);
        return new_fctn;
    }
}
