package com.jalnorex.prospect.web.struts.common.util;

/**
 * The <code>ImageButtonBean</code> class extends the {@link org.apache.struts.util.ImageButtonBean} class.
 * It is intended to provide additional functionality to the <code>ImageButtonBean</code> class (i.e. a
 * {@link #reset() reset()} method).
 *
 * @see org.apache.struts.util.ImageButtonBean
 *
 */
public class ImageButtonBean extends org.apache.struts.util.ImageButtonBean {

    /**
     * Reset the coordinates associated with this bean to <code>null</code>.
     */
    public void reset() {
        // Both coordinates go back to null so a pooled or reused form does not report a click left
        // over from an earlier request.
        this.setX(null);
        this.setY(null);
    }
}
