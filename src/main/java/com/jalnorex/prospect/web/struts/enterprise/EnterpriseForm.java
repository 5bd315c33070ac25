/*
 * Form bean carrying one flag for whether enterprise data availability may be viewed, false until
 * set. reset clears nothing, so a value set earlier stays when Struts reuses the form.
 */
package com.jalnorex.prospect.web.struts.enterprise;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class EnterpriseForm extends ActionForm {
  private static final long serialVersionUID = -3796602182046156961L;
  protected boolean _canViewEnterpriseDataAvailability = false;

  public void reset(ActionMapping mapping, HttpServletRequest request) {
  }

  public boolean isCanViewEnterpriseDataAvailability() {
    return _canViewEnterpriseDataAvailability;
  }

  public void setCanViewEnterpriseDataAvailability(boolean canViewEnterpriseDataAvailability) {
    _canViewEnterpriseDataAvailability = canViewEnterpriseDataAvailability;
  }

}
