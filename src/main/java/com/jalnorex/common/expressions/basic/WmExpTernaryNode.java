/*
 * Represents the conditional expression test ? p1 : p2. It supports deep cloning, analysis,
 * writing, warping and optimization. It also offers static helpers that merge pairs of ternaries
 * sharing the same test string when one branch of each is a zero literal. The Vector-based reduce
 * applies those merges repeatedly across a list until no pairwise merge yields a new ternary.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Objects;
import java.util.Vector;

public class WmExpTernaryNode extends WmExpNode {

    private WmExpNode _test = null;
    private WmExpNode _p1 = null;
    private WmExpNode _p2 = null;

    public WmExpTernaryNode (WmExpNode test, WmExpNode p1, WmExpNode p2) {
        _test = test;
        _p1 = p1;
        _p2 = p2;
    }

    public WmExpTernaryNode (WmExpNode test, WmExpNode p1, WmExpNode p2, WmProtectInfo _protectInfo) {
        _test = test;
        _p1 = p1;
        _p2 = p2;
        setProtectInfo (_protectInfo);
    }

    /**
     * Each non-null child is cloned as well, so the copy shares no subtree with this node.
     */
    public Object clone() {
        WmExpTernaryNode result = (WmExpTernaryNode) super.clone();

        if (_test != null)
            result._test = (WmExpNode) _test.clone();

        if (_p1 != null)
            result._p1 = (WmExpNode) _p1.clone();

        if (_p2 != null)
            result._p2 = (WmExpNode) _p2.clone();

        return result;
    }

    public WmExpNode getTest() {
        return _test;
    }

    public WmExpNode getP1() {
        return _p1;
    }

    public WmExpNode getP2() {
        return _p2;
    }

    public WmExpWriterNode write (WmExpWriter writer) throws Exception {
        // The test is written first, then p1, then p2. Any writer side effects follow that order.
        WmExpWriterNode result = writer.ternary (_test.write (writer), _p1.write (writer), _p2.write (writer));

        if (isProtectStart())
            result = writer.addProtectedTimeExpression (result, getProtectInfo().getCalcAggrType());

        return result;
    }

    /**
     * Each child is replaced by the node its own analysis returns. No type check is made between
     * the branches or on the test.
     */
    public WmExpNode analyze (WmExpStack dictionary) throws WmDictionaryException {
        _test = _test.analyze (dictionary);
        _p1 = _p1.analyze (dictionary);
        _p2 = _p2.analyze (dictionary);
        return this;
    }

    public Object[] visitTemplate() {
        return new WmExpNode[] {  _test, _p1, _p2 };
    }

    public Object[] stringTemplate() {
        return new Object[] { _test,  "?",  _p1,  ":",  _p2 };
    }

    public boolean isRelation() {
        return false;
    }

    /**
     * The node is constant only when the test and both branches are all constant.
     */
    public boolean isConstant() {
        return (_test.isConstant() && _p1.isConstant() && _p2.isConstant());
    }

    /**
     * Always true, whatever the children are.
     */
    public boolean isProtected() {
        return true;
    }

    /**
     * The protect info is stored on this node, and a clone with the start flag cleared goes to the
     * children, so only this node adds the protected-time wrapper.
     */
    public WmExpNode warp (WmExpNode format, WmExpIdentifier identifier, WmExpNode alias, WmProtectInfo _protectInfo) throws Exception {
        setProtectInfo (_protectInfo);
        if (_protectInfo != null && _protectInfo.isProtectStart()) {
            _protectInfo = (WmProtectInfo) _protectInfo.clone();
            _protectInfo.setProtectStart (false);
        }

        WmExpNode result;

        if (identifier == null) {
            WmExpNode test = _test.warp (format, identifier, alias, _protectInfo);
            WmExpNode p1 = _p1.warp (format, identifier, alias, _protectInfo);
            WmExpNode p2 = _p2.warp (format, identifier, alias, _protectInfo);
            result = new WmExpTernaryNode (test, p1, p2, getProtectInfo());
        } else {
            // With an identifier present, the children are still warped with a null identifier.
            // Only the rebuilt ternary is passed, together with the real identifier, to
            // format.cloneAggregator, whose result is returned.
            WmExpIdentifier _identifier = null;
            WmExpNode test = _test.warp (format, _identifier, alias, _protectInfo);
            WmExpNode p1 = _p1.warp (format, _identifier, alias, _protectInfo);
            WmExpNode p2 = _p2.warp (format, _identifier, alias, _protectInfo);
            WmExpNode ternary = new WmExpTernaryNode (test, p1, p2, getProtectInfo());
            result = format.cloneAggregator (identifier, ternary);
        }

        return result;
    }

    public WmExpNode optimize() {
        WmExpNode test = _test.optimize();
        WmExpNode p1 = _p1.optimize();
        WmExpNode p2 = _p2.optimize();

        // When both optimized branches print the same expression string, the test cannot change
        // the value, so p1 alone is returned. For example, t ? x : x becomes x. Objects.equals
        // also treats two null strings as equal.
        if (Objects.equals (p1.expressionString(), p2.expressionString()))
            return p1;

        return new WmExpTernaryNode (test, p1, p2, getProtectInfo());
    }

    /**
     * Merges two ternaries whose tests the caller has already found equal, given as t ? 0 : a and
     * t ? b : 0. It returns a if a and b print the same, and t ? b : a otherwise. The mirrored
     * case works the same way. When both have 0 in the same branch and both other branches are
     * ternaries, those inner ternaries are reduced recursively and the result is rewrapped with
     * the outer zero. The result is null when no pattern applies.
     */
    protected static WmExpNode combine (WmExpTernaryNode dst, WmExpTernaryNode src) {
        if (dst.getP1().isZeroLiteral() && src.getP2().isZeroLiteral()) {

            if (dst.getP2().expressionString().equals (src.getP1().expressionString()))
                return dst.getP2();
            else
                return new WmExpTernaryNode (dst.getTest(), src.getP1(), dst.getP2());

        } else if (dst.getP2().isZeroLiteral() && src.getP1().isZeroLiteral()) {

            if (dst.getP1().expressionString().equals (src.getP2().expressionString()))
                return dst.getP1();
            else
                return new WmExpTernaryNode (dst.getTest(), dst.getP1(), src.getP2());

        } else if (dst.getP1().isZeroLiteral() && src.getP1().isZeroLiteral()) {

            if ((dst.getP2() instanceof WmExpTernaryNode) && (src.getP2() instanceof WmExpTernaryNode)) {

                WmExpNode reduced = reduce ((WmExpTernaryNode) dst.getP2(), (WmExpTernaryNode) src.getP2());
                if (reduced != null)
                    return new WmExpTernaryNode (dst.getTest(), dst.getP1(), reduced);
            }
        } else if (dst.getP2().isZeroLiteral() && src.getP2().isZeroLiteral()) {

            if ((dst.getP1() instanceof WmExpTernaryNode) && (src.getP1() instanceof WmExpTernaryNode)) {

                WmExpNode reduced = reduce ((WmExpTernaryNode) dst.getP1(), (WmExpTernaryNode) src.getP1());
                if (reduced != null)
                    return new WmExpTernaryNode (dst.getTest(), reduced, dst.getP2());
            }
        }
        return null;
    }

    /**
     * The test strings must match before combine is tried. A difference in tests means no merge,
     * and null is returned.
     */
    public static WmExpNode reduce (WmExpTernaryNode dst, WmExpTernaryNode src) {
        if (dst.getTest().expressionString().equals (src.getTest().expressionString()))
            return combine (dst, src);

        return null;
    }

    /**
     * Merges ternaries in the list pairwise. The input Vector is changed in place, since merged
     * slots are set to null, and every element must be a WmExpTernaryNode or the cast fails. A
     * list with fewer than two entries is returned as the same object.
     */
    public static Vector reduce (Vector nodes) {
        int i, j, size = nodes.size();

        if (size < 2)
            return nodes;

        Vector results = new Vector (size);
        // Each pass pairs every live entry i with the first later live entry j that merges with
        // it. A ternary result replaces slot j so it can merge again, and it forces one more pass.
        // A non-ternary result is final and goes straight to results. For example, [t?0:a, t?b:0,
        // u?c:0] becomes [t?b:a, u?c:0].
        for (boolean reduced = false;; reduced = false) {

            for (i = 0; i < nodes.size() - 1; ++i) {

                WmExpTernaryNode dst = (WmExpTernaryNode) nodes.get (i);
                if (dst == null)
                    continue;

                for (j = i + 1; j < nodes.size(); ++j) {

                    WmExpTernaryNode src = (WmExpTernaryNode) nodes.get (j);
                    if (src == null)
                        continue;

                    WmExpNode reduction = reduce (dst, src);
                    if (reduction != null) {
                        nodes.set (i, null);

                        if (!(reduction instanceof WmExpTernaryNode)) {
                            nodes.set (j, null);
                            results.add (reduction);
                            break;
                        } else {
                            nodes.set (j, reduction);
                            reduced = true;
                            break;
                        }
                    }
                }
            }

            if (!reduced)
                break;
        }

        // Surviving unmerged or still-ternary entries come after the final results, in their list
        // order.
        for (i = 0; i < nodes.size(); ++i) {
            WmExpTernaryNode node = (WmExpTernaryNode) nodes.get (i);
            if (node != null)
                results.add (node);
        }
        return results;
    }

    /**
     * The return type is taken from p1 only, and p2's type is not consulted.
     */
    public WmExpNodeType returnType() {
        return _p1.returnType();
    }

}
