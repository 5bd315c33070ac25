package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.MaxThresholdExceededException;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.web.reporting.BadFieldsException;
import com.jalnorex.prospect.web.reporting.FieldSelectionBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/** Controller action used in the fields portion of the report definition editing
  * phrase.
  *
  */
public class EditFieldsAction extends EditReportSubAction {
    /**
     * The logger is named after the runtime class.
     */
    protected Log log=LogFactory.getLog(this.getClass());

    /** Initializes various necessary values, like the selected entity tree,
      * etc.
      * @param rf the form to work with
      * @param request the servlet request
      * @return any error messages if any...
      */
    public final ActionErrors initialize(ReportingForm rf,HttpServletRequest request) {
        if (rf.getCurEntityName()==null) {
          // The requested entity is seeded from the focal selector only while no entity's fields
          // have been loaded yet.
          rf.setReqEntityName(rf.getFocalEntitySelector().getSelectedOption());
        }
        //0) Trick: if entity tree is null yet, it should be, as at the moment
        //   when we have entityName it should have previously been accessed...
        EntityTree tree=rf.getEntityTree();
        // The tree is derived once from the requested entity and cached on the form; later changes
        // of the requested entity do not rebuild it here.
        if (tree==null) {
          //we put entity tree in the original form and we will ever work with this tree
          tree=rf.getReportDefinition().getFocalEntityBean().getEntityTree().
                      getChildIncludingRoot(rf.getReqEntityName());
          rf.setEntityTree(tree);
        }

        //now, once entity tree is known, load all the fields for the form
        loadFieldsIntoForm(rf);

        return null;
    }

    /** Executes the controller action
      * @param mapping the struts mapping
      * @param rf the form we're working with
      * @param req the servlet request
      * @param response the servlet response
      * @return action errors, if any
      */
    public final ActionErrors execute(ActionMapping mapping,
                                      ReportingForm rf,
                                      HttpServletRequest req,
                                      HttpServletResponse response) {
        rf.setEdited();
        //no errors initially...
        ActionErrors errors=null;

        //I.
        //A change of the state may occur if we force the state
        //to be fields; case when it is noOp also will be treated
        //by default by this controller...
        log.debug("FIELDS REQ EXPANDED:"+rf.getState().reqFieldsExpanded());

        // A transition happens only when the requested expanded state differs from the current
        // one. The new state is recorded only if the transition produced no errors.
        boolean stateChanged=rf.getState().reqFieldsExpanded()!=rf.getState().isFieldsExpanded();
        if (stateChanged) {
            //this kind of change of state...
            if (rf.getState().reqFieldsExpanded()) {
               //we have to expand
               errors=expand(rf); //no more states to change...
            } else {
               //we have to collapse
               errors=collapse(rf); //this changes the state...
            }

            //set the fields expanded state already here
            if (errors==null) rf.getState().setFieldsExpanded( rf.getState().reqFieldsExpanded() );
        } else {
            //there was no state change; so maybe we are in the expanded state,
            //in which case something inside might have been changed (op done there,
            //e.g. add/delete of field)
            if (rf.getState().isFieldsExpanded()) errors=dealWithExpandedFields(rf);
        }

        return errors;
    }


    /** This method is called whenever there is a state transition from
      * expanded to collapsed state.
      * @param rf the form to work with
      * @return the action errors, should be null
      */
    private ActionErrors collapse(ReportingForm rf) {
        log.debug("collapsing...");
        // Collapsing turns the selected field list into one comma-separated line.
        Collection ids=rf.getSelectedFieldsSelector().getIdentifiersOfAllOptions();
        if (ids.size()==0) {
            rf.setOneLineEntryForFields(""); //no fields
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            Iterator i=ids.iterator();
            while (i.hasNext()) {
                String s=(String)i.next();
                stringBuffer.append(s).append(", ");
            }
            // The last ", " is removed; for example, ids "a" and "b" give "a, b, ", which becomes
            // "a, b".
            rf.setOneLineEntryForFields(stringBuffer.substring(0,stringBuffer.length()-2));
        }

        //set state to collapsed
        rf.getState().setFieldsExpanded(false); //it is now collapsed...
        return null;
    }

    /** This method is called to do the state transition from collapsed state (given
      * that the user, prior to this operation, was working with fields area) to
      * expanded state.
      */
    private ActionErrors expand(ReportingForm rf) {
        ActionErrors errors=null;

        log.debug("expanding...");

        //we have one set of fields in a single text box, delineated by commas...
        String oneLiner = rf.getOneLineEntryForFields();
        // Blank or whitespace-only text means an empty selection and produces no error.
        if (oneLiner==null || oneLiner.trim().length()<=0) {
            //so this is a null entry... no fields...
            rf.getSelectedFieldsSelector().setAllFields(new WmCommonField[] {});
        } else {
            //here, the length is positive...
            String[] selectedFields = convertToArray(rf.getOneLineEntryForFields());
            try {
                // An unknown field name or too many fields turns into action errors, and the
                // expanded state is then not recorded.
                validateReportFields(rf,selectedFields);
            } catch (BadFieldsException be) {
                //handle fields exception, if one of fields is not recognized...
                errors=convertBadFieldsException(be);
            } catch (MaxThresholdExceededException mtee) {
                errors = new ActionErrors();
                ActionMessage am = new ActionMessage("general.localizedexception",mtee.getLocalizedMessage());
                errors.add(ActionErrors.GLOBAL_MESSAGE, am);
            }
        }

        return errors;
    }

    /**
     * Resolves the given field names, puts them into the selected fields selector
     * and marks them as selected in the field selection bean.
     */
    private void validateReportFields(ReportingForm rf, String[] selectedFields) throws MaxThresholdExceededException {
        FieldSelectionBean fieldBean=
                rf.getReportDefinition().
                getFieldSelectionBean();
        // Names are resolved before the selector is touched, so a failed lookup leaves the
        // previous selection in place.
        List fields=fieldBean.getFieldsByName(selectedFields);

        // The selector is emptied first, so the resolved fields replace the earlier selection
        // instead of adding to it.
        rf.getSelectedFieldsSelector().setAllFields( new WmCommonField[] {} );
        rf.getSelectedFieldsSelector().addMoreFields(fields);
        //reserve the validated fields to the other model
        fieldBean.selectFields(fields);
    }

    /**
     * Converts "comma separated string" to String[] array.
     *
     * @param fieldsStr string to be converted
     * @return String[] representation
     */
    private String[] convertToArray(String fieldsStr) {
        String[] emptySelectedFields = new String[] {};

        String[] selectedFields = null;

        if (fieldsStr!=null && fieldsStr.trim().length()>0) {
            //non-empty list of fields; then lets split them up...
            StringTokenizer st=new StringTokenizer(fieldsStr,",");
            // StringTokenizer skips empty tokens, so "a,,b" yields two entries and countTokens
            // matches the loop count. For example, " a , b" gives ["a", "b"].
            selectedFields=new String[st.countTokens()];
            for (int i=0;st.hasMoreTokens();i++) {
                selectedFields[i]=st.nextToken().trim();
            }
        } else {
            // Null or blank input gives an empty array, never null.
            selectedFields=emptySelectedFields;
        }

        return selectedFields;
    }

    /** This method will change the selected fields loaded after some single operation
      * (like add/delete) has been done so now we have to again
      * load the selected field into a selector object (directly we load it into a field
      * selector; indirectly, into a back list (not filtering out the added ones).
     * @return the action errors, if any
      */
    private ActionErrors dealWithExpandedFields(ReportingForm rf) {
        ActionErrors errors=null;
        log.debug("in expanded processing");
        FieldSelectionBean fieldBean=rf.getReportDefinition().getFieldSelectionBean();

        //we always do this: security measure, since the types and names may have changed
        //we reload the fields into BASIC field selector so we can then use it either for ADD
        //or for DELETE operations
        loadFieldsIntoForm(rf);

        if ("add".equals(rf.getFieldOp())) {
            //add fields
            String[] selectedFields = rf.getFieldSelector().getSelectedOptions();
            if (selectedFields!=null && selectedFields.length!=0) {
               log.debug("adding "+selectedFields.length+" fields...");

               try {
                  List list = fieldBean.getFieldsByName(selectedFields);
                  rf.getSelectedFieldsSelector().addMoreFields(list);
               }  catch (BadFieldsException be) {
                   //handle fields exception, if one of fields is not recognized...
                   errors=convertBadFieldsException(be);
                   // On a lookup failure this returns before the operation is cleared below.
                   return errors; //will return here...
               }
             }
        } else if ("del".equals(rf.getFieldOp())) {
             //delete fields
             String[] selectedFields=rf.getSelectedFieldsSelector().getSelectedOptions();
             if (selectedFields!=null && selectedFields.length!=0) {
                log.debug("deleting "+selectedFields.length+" fields...");
                try {
                   List fieldsToDelete = fieldBean.getFieldsByName(selectedFields);
                   rf.getSelectedFieldsSelector().removeFields(fieldsToDelete);
                } catch (BadFieldsException be) {
                    //handle fields exception, if one of fields is not recognized...
                    errors=convertBadFieldsException(be);
                }
             }
        } else if ("down".equals(rf.getFieldOp())) {
             //move selected field down
             String[] selectedFields=rf.getSelectedFieldsSelector().getSelectedOptions();
             // Moving up or down applies only when exactly one field is selected; other selection
             // counts are ignored.
             if (selectedFields!=null && selectedFields.length==1) {
                log.debug("moving down "+selectedFields.length+" field...");
                rf.getSelectedFieldsSelector().moveForward(selectedFields[0]);
             }
        } else if ("up".equals(rf.getFieldOp())) {
             //move selected field up
             String[] selectedFields=rf.getSelectedFieldsSelector().getSelectedOptions();
             if (selectedFields!=null && selectedFields.length==1) {
                log.debug("moving up "+selectedFields.length+" field...");
                rf.getSelectedFieldsSelector().moveBackward(selectedFields[0]);
             }
        }

        //for remaining cases, nothing is done...
        //reset the operation after it's been used...
        rf.setFieldOp(null);

        return errors;
    }

    /**
     * Converts BadFieldsException (containing a list of error messages) to
     * ActionErrors.
     *
     * @return converted exception
     */
    private ActionErrors convertBadFieldsException(BadFieldsException be) {
        // Each message in the exception becomes its own global action message.
        log.warn(be.getMessage());
        ActionErrors errors = new ActionErrors();
        ArrayList beErrors = be.getErrors();
        for (int i=0; i<beErrors.size(); i++) {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", beErrors.get(i)));
        }
        return errors;
    }


    /**
     * Loads all entity fields (into form) for the requested entity name;
     * this will also mark the current entity name in the form for later inspection.
     * @param rf the form we're working with
     */
    private void loadFieldsIntoForm(ReportingForm rf) {
        String curEntity = rf.getCurEntityName();
        String reqEntity = rf.getReqEntityName();
        // Fields are reloaded only when a requested entity exists and differs from the current
        // one, so repeated calls for the same entity do not reset the field selector.
        if (reqEntity!=null && !(reqEntity.equals(curEntity))) {
            //load fields and mark the new requested entity as current...

            WmCommonField[] fields = rf.getReportDefinition().getFieldSelectionBean().getFields(reqEntity);

            //here log the fields loaded...
            log.debug("Fields loaded for entity "+reqEntity+":"+fields.length);

            FieldSelector fs=rf.getFieldSelector();
            fs.setAllFields(fields);

            // Recording the current entity is what makes the next call with the same entity skip
            // the reload.
            rf.setCurEntityName(reqEntity);
        }
    }

    /**
     * Validates the specifics of this controller action.
     * @param mapping the struts mapping
     * @param rf the form
     * @param request the request
     * @param response the response
     * @return action errors
     */
    public ActionErrors validate(ActionMapping mapping,
                                 ReportingForm rf,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
        log.debug("validating...");
        ActionErrors errors=null;

        //collapse if expanded state has been entered...
        if (rf.getState().isFieldsExpanded()) {
          // Collapsing first writes the expanded list back into the one-line text, which is then
          // validated below.
          collapse(rf);
        }

        try {
          String[] selectedFields=convertToArray(rf.getOneLineEntryForFields());

          //at least one field must be selected in order to do reporting, unless
          //navigating to the focal entity or report type page
          rf.setIsFieldSelected(selectedFields!=null?(selectedFields.length>0):false); //just a refresh of state
          // An empty field list is allowed only when navigating to the focal entity page or the
          // report type page; otherwise the request is replaced by noOp so that no navigation
          // happens.
          if (selectedFields.length==0) {
              String reqState=rf.getState().getReqState();
              if ("focalenttype".equals(reqState) || "reptype".equals(reqState)) {
              // no-op: nav is OK
              } else {
                  errors=new ActionErrors();
                  errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("reporting.error.fieldselectionrequired"));
                  rf.getState().setReqState("noOp"); //forget this request
              }
          }

          //now validate selected fields
          try {
             // Validation runs even for an empty list. If it throws, its errors replace any
             // field-selection-required error set above.
             validateReportFields(rf,selectedFields);
          } catch (BadFieldsException be) {
              //handle fields exception, if one of fields is not recognized...
              errors=convertBadFieldsException(be);
           } catch (MaxThresholdExceededException mtee) {

           errors = new ActionErrors();
           ActionMessage am=new ActionMessage("general.localizedexception",mtee.getLocalizedMessage());
           errors.add(ActionErrors.GLOBAL_MESSAGE, am);
          }
        } catch (BadFieldsException be) {
          //so, there's some fields on the line that are not recognized,
          //so it's time to tell the user
          errors=convertBadFieldsException(be);
        }

        return errors;
    }

    /**
     * Invoked to load any jsp-bound form data into the form
     */
    public ActionErrors load(ReportingForm rf,
                             HttpServletRequest request) {
        ActionErrors errors = initialize(rf,request);
        if (errors != null) return errors; //return errors to struts

        //populate fields to the form...
        WmReportField[] fields = rf.getReportDefinition().getReportDefValue().getReportFields().getFields();
        // The fields-selected flag is refreshed from the stored report fields; a null array counts
        // as none selected.
        rf.setIsFieldSelected(fields!=null?(fields.length>0):false); //just a refresh of state
        rf.setOneLineEntryForFields(fields);

        return errors;
    }
}
