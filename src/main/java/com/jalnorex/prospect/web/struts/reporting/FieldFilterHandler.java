package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.OperationConstants;
import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.web.struts.common.EntitySelect;
import com.jalnorex.prospect.web.struts.common.Option;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.util.LabelValueBean;

/**
 * This class is designed to provide all business logic support for a field filter.
 */
public class FieldFilterHandler implements OperationConstants
{
	private static final Log _log = LogFactory.getLog(FieldFilterHandler.class);

	// the following constants govern the options used for the operator Select
	private static final String OPERATOR_EQUALS = "equals";

	private static final String OPERATOR_DOES_NOT_EQUAL = "does not equal";

	private static final String OPERATOR_GREATER_THAN = "greater than";

	private static final String OPERATOR_GREATER_THAN_OR_EQUAL = "greater than or equal";

	private static final String OPERATOR_LESS_THAN = "less than";

	private static final String OPERATOR_LESS_THAN_OR_EQUAL = "less than or equal";

	private static final String OPERATOR_CONTAINS = "in set of";

	private static final String OPERATOR_DOES_NOT_CONTAIN = "not in set of";

	private static final String OPERATOR_LIKE = "like";

	private static final String OPERATOR_NOT_LIKE = "not like";

	/**
	 * Display labels for the operator Select. Each entry is paired by index with OPERATOR_OBJS, so
	 * both arrays must keep the same length and order.
	 */
	private static final String[] OPERATORS = {
		OPERATOR_EQUALS,
		OPERATOR_DOES_NOT_EQUAL,
		OPERATOR_GREATER_THAN,
		OPERATOR_GREATER_THAN_OR_EQUAL,
		OPERATOR_LESS_THAN,
		OPERATOR_LESS_THAN_OR_EQUAL,
		OPERATOR_CONTAINS,
		OPERATOR_DOES_NOT_CONTAIN,
		OPERATOR_LIKE,
		OPERATOR_NOT_LIKE,
	};

	private static final String OPERATOR_OBJ_EQUALS = "=";

	private static final String OPERATOR_OBJ_DOES_NOT_EQUAL = "!=";

	private static final String OPERATOR_OBJ_GREATER_THAN = ">";

	private static final String OPERATOR_OBJ_GREATER_THAN_OR_EQUAL = ">=";

	private static final String OPERATOR_OBJ_LESS_THAN = "<";

	private static final String OPERATOR_OBJ_LESS_THAN_OR_EQUAL = "<=";

	private static final String OPERATOR_OBJ_CONTAINS = "IN";

	private static final String OPERATOR_OBJ_DOES_NOT_CONTAIN = "NOT IN";

	private static final String OPERATOR_OBJ_LIKE = "LIKE";

	private static final String OPERATOR_OBJ_NOT_LIKE = "NOT LIKE";

	/**
	 * Operator values stored on a filter row, in the same order as OPERATORS. For example, index 6
	 * pairs the label "in set of" with the value "IN".
	 */
	private static final String[] OPERATOR_OBJS = {
		OPERATOR_OBJ_EQUALS,
		OPERATOR_OBJ_DOES_NOT_EQUAL,
		OPERATOR_OBJ_GREATER_THAN,
		OPERATOR_OBJ_GREATER_THAN_OR_EQUAL,
		OPERATOR_OBJ_LESS_THAN,
		OPERATOR_OBJ_LESS_THAN_OR_EQUAL,
		OPERATOR_OBJ_CONTAINS,
		OPERATOR_OBJ_DOES_NOT_CONTAIN,
		OPERATOR_OBJ_LIKE,
		OPERATOR_OBJ_NOT_LIKE,
	};

	// the following constants govern the options used for the logical operator Select
	private static final String LOGICAL_OP_AND = "and";

	private static final String LOGICAL_OP_OR = "or";

	/**
	 * Display labels for the logical operator Select, paired by index with LOGICAL_OP_OBJS.
	 */
	private static final String[] LOGICAL_OPS = {
		LOGICAL_OP_AND,
		LOGICAL_OP_OR,
	};

	private static final String LOGICAL_OP_OBJ_AND = "AND";

	private static final String LOGICAL_OP_OBJ_OR = "OR";

	private static final String[] LOGICAL_OP_OBJS = {
		LOGICAL_OP_OBJ_AND,
		LOGICAL_OP_OBJ_OR,
	};

	public static String DEFAULT_FILTER_TEXT = "*";

	/**
	 * Rows loaded with no logical operator are given this value by restoreLogicalOps.
	 */
	private static String DEFAULT_LOGICAL_OP = LOGICAL_OP_OBJ_OR;

	private static int MAXIMUM_DIMENSION_VALUES_COUNT = 100;

	/**
	 * Label of the overflow entry the dimension values Select shows once it holds more than
	 * MAXIMUM_DIMENSION_VALUES_COUNT options. performDimensionValueAdd never copies this label
	 * into the added values.
	 */
	private static String MAXIMUM_DIMENSION_VALUES_LABEL = "MAX NUMBER OF VALUES REACHED--USE VALUE FILTER";
	private static String DATA_TYPE_FLOAT = "Float";
	private static String DATA_TYPE_INTEGER = "Integer";

	private boolean _isEditing = true;

	private boolean _isInExpandedState = false;

	// entity
	private WmApiEntity _entity;

	// report def
	private WmReportDefValue _reportDefValue;

	private WmReportDefUtilityManager _reportDefUtilityManager;

	// entity Select
	private EntitySelect _entitySelect;

	private String _selectedEntityLabel;

	// field Select
	private Select _fieldSelect;

	private String _selectedFieldLabel;

	// operator Select
	private Select _operatorSelect;

	// value text input field
	private String _valueText;

	// more/less button
	private ImageButtonBean _moreOrLessButton;

	// logical operator Select
	private Select _logicalOpSelect;

	// value filter text input field
	private String _filterText;
    
    //hidden field keeps track of value entered into the filter text box; if the user clicks the applyButton, before the submission of the form, the value of the applyButton and 
    //filterTextEntered are both submitted to the action; the action will apply the filter if either the applyButton is selected or filterTextEntered is "true"; this is a
    //work-around to the problem whereby the action is submitted but the selected button is not found unless the enter key is pressed
    private String _filterTextEntered;

	// value filter apply button
	private ImageButtonBean _applyButton;

	// dimension values Select
	private Select _dimensionValuesSelect;

	// dimension values add button
	private ImageButtonBean _dimensionValuesAddButton;

	// dimension values delete button
	private ImageButtonBean _dimensionValuesDeleteButton;

	// added dimension values Select
	private Select _addedDimensionValuesSelect;

	// add button
	private ImageButtonBean _addButton;

	// delete button
	private ImageButtonBean _deleteButton;

	// negate button
	private ImageButtonBean _negateButton;

	private ImageButtonBean _moveUpButton;

	// move down button
	private ImageButtonBean _moveDownButton;

	// checked expression rows
	private String[] _checkedExpRows;

	// next button
	private ImageButtonBean _nextButton;

	/**
	 * Creates an editable field filter handler.
	 */
	public FieldFilterHandler(WmApiEntity entity, WmReportDefValue reportDefValue,
							  WmReportDefUtilityManager reportDefUtilityManager)
		throws LocalizedException
	{
		// Delegates with isEditing true, so the entity and field Selects are filled.
		this(entity, reportDefValue, reportDefUtilityManager, true);
	}

	public FieldFilterHandler(WmApiEntity entity, WmReportDefValue reportDefValue,
							  WmReportDefUtilityManager reportDefUtilityManager,
							  boolean isEditing)
		throws LocalizedException
	{
		_isEditing = isEditing;

		if (_log.isDebugEnabled())
		{
			_log.debug(  "FieldFilterHandler() starting, called from: "
					   + Utilities.parentStackTraceElement());
		}

		// initialize() runs before the utility manager is set. Its call to
		// populateEntitySelectAndFieldSelect therefore returns early, and only the editing branch
		// below fills the Selects.
		initialize();

		setEntity(entity);

		setReportDefValue(reportDefValue);

		setReportDefUtilityManager(reportDefUtilityManager);

		// Field filter may not be editable if selected Entity is linked
		// in a child update Stream. Populate entity and fields if filter
		// is editable.

		if (isEditing()) {
			populateEntitySelectAndFieldSelect();
		}

		// clean logical ops (iterate over existing rows and fix nulls)
		restoreLogicalOps();

		// The overflow limit is applied after initialize(), because initialize() replaces the
		// dimension values Select with a new instance.
		getDimensionValuesSelect().setMaximumOptionCount(MAXIMUM_DIMENSION_VALUES_COUNT);
		getDimensionValuesSelect().setMaximumOptionCountLabel(MAXIMUM_DIMENSION_VALUES_LABEL);
_log.debug("*** FieldFilterHandler() returning");
	}

	/**
	 * The first call installs an empty expression on the report def, so later callers never see a
	 * null expression.
	 */
	protected WmFilterExpression getFilterExpCreateIfNeeded()
	{
        WmFilterExpression retVal = getReportDefValue().getFilterExp();
		if (retVal == null)
		{
			retVal = new WmFilterExpression();
			getReportDefValue().setFilterExp(retVal);
		}
        return retVal;
	}

	/**
	 * Returns an empty array when there is no utility manager, when no entity is selected, or when
	 * the lookup fails. Callers can loop without checking for null.
	 */
	protected WmCommonField[] getFields()
	{
		WmReportDefUtilityManager reportDefUtilityManager = getReportDefUtilityManager();
		if (reportDefUtilityManager == null)
		{
			return new WmCommonField[0];
		}

		try
		{
			WmApiEntity selectedEntity = (WmApiEntity) getEntitySelect().getSelectedOptionObject();
			if (selectedEntity == null)
			{
				return new WmCommonField[0];
			}

			WmCommonField[] allFields = reportDefUtilityManager.getDimensionFields(selectedEntity);
			return allFields;
		}
		catch (LocalizedException ex)
		{
			_log.error("getFields: " + ex.getMessage());
			return new WmCommonField[0];
		}
	}

	protected boolean isValueTextValidationRequired()
	{
		// subclasses should override as necessary
		return false;
	}

	public boolean isEditing() {
		return _isEditing;
	}

	protected boolean isValueTextSemanticCheckRequired()
	{
		// subclasses should override as necessary
		return true;
	}

	/**
	 * Rebuilds the entity and field Selects, but only when didEntitySelectionChange() reports a
	 * change. That check also records the current label as the previous one.
	 */
	protected void populateEntitySelectAndFieldSelect() {

		WmReportDefUtilityManager reportDefUtilityManager = getReportDefUtilityManager();
		if (reportDefUtilityManager == null)
		{

			return;
		}

		// if the entity selection changed
		if (didEntitySelectionChange())
		{
			WmCommonField[] fields = null;
			WmApiEntity[] allEntities = null;

			try
			{
				fields = reportDefUtilityManager.getDimensionFields(getEntity());
				allEntities = reportDefUtilityManager.getEntities();
			}
			catch (LocalizedException ex)
			{
				_log.error("populateEntitySelectAndFieldSelect: " + ex.getMessage());
				fields = new WmCommonField[0];
				allEntities = new WmApiEntity[0];
			}
			// Lists only entities that own at least one dimension field. Each entity appears once,
			// in the order its first field appears. A field whose entity is not in getEntities()
			// adds nothing.
			ArrayList entities = new ArrayList();
			for (int i = 0; i < fields.length; i++)
			{
				WmCommonField field = fields[i];
				String entityName = field.getEntityName();
				for (int j = 0; j < allEntities.length; j++)
				{
					String name = allEntities[j].getEntityName();
					if (name.equals(entityName))
					{
						if (!entities.contains(allEntities[j]))
						{
							entities.add(allEntities[j]);
						}
						break;
					}
				}
			}

			// get the Entity Select
			Select entitySelect = getEntitySelect();
			entitySelect.clear();
			int entityCount = entities.size();
			for (int i = 0; i < entityCount; i++)
			{
				WmApiEntity entity = (WmApiEntity) entities.get(i);
				// add options to the entity select
				entitySelect.addOption(entity.getEntityName(),
									   null,
									   entity
									   );
			}

			// Index 0 is the first entity found. Index -1 leaves the Select with no selection when
			// there are no entities.
			if (entityCount > 0)
			{
				// select the first option in the entity select
				entitySelect.setSelectedOptionIndex(0);
			}
			else
			{
				// clear any selections
				entitySelect.setSelectedOptionIndex(-1);
			}

			// synch the selected entity label
			setSelectedEntityLabel(entitySelect.getSelectedOptionLabel());

			// populate selectField
			populateFieldSelect();
		}
	}

	/**
	 * Rebuilds the field Select for the selected entity. A previously selected field stays
	 * selected if the new option list still contains it.
	 */
	protected void populateFieldSelect() {

		WmCommonField[] fields = getFields();

		// get the selected Entity name
		WmApiEntity selectedEntity = (WmApiEntity)getEntitySelect().getSelectedOptionObject();
		String selectedEntityName = selectedEntity == null ? null : selectedEntity.getEntityName();

		// get the Field Select
		Select fieldSelect = getFieldSelect();
		// The current selection is read before clear(), so it can be restored after the rebuild.
		String currentlySelectedOptionValue = fieldSelect.getSelectedOptionValue();
		fieldSelect.clear();

		// fill in the field select with the fields of the selected entity
		boolean addedField = false;
		for (int i = 0; i < fields.length; i++)
		{
			WmCommonField field = fields[i];
			String entityName = field.getEntityName();
			// When no entity is selected, selectedEntityName is null and no field matches, so the
			// Select ends up empty.
			if (entityName.equals(selectedEntityName))
			{
				// add options to the field select
				fieldSelect.addOption(field.getFieldName(),
									  null,
									  field);
				addedField = true;
			}
		}
		// The sort happens before choosing a default, so index 0 is the alphabetically first
		// field, ignoring case.
		fieldSelect.sort(Option.VALUE_CASE_INSENSITIVE_COMPARATOR);
		if (addedField)
		{
			if (fieldSelect.containsOptionValue(currentlySelectedOptionValue))
			{
				fieldSelect.setSelectedOptionValue(currentlySelectedOptionValue);
			}
			else
			{
				// select the first option in the field select
				fieldSelect.setSelectedOptionIndex(0);
			}
		}
		else
		{
			// clear any selections
			fieldSelect.clearCurrentSelection();
		}

		// synch the selected field label manually (entries in the field select changed)
		setSelectedFieldLabel(fieldSelect.getSelectedOptionLabel());
	}

	/**
	 * Synchs EntitySelect.selectedOptionIndex and EntitySelect.selectedOptionLabel
	 * with "selectedEntityLabel" and updates the Entity.
	 *
	 * Used in a "new->reset screen" context, for example when the user selects an
	 * entity from the domain Entity selection menu.
	 */
	protected void useNewEntityAndResetFilter(WmApiEntity newEntity)
	{

		// The new entity label is recorded first. initialize() below blanks the labels, so the
		// entity Select is then pointed at the new entity by value.
		setSelectedEntityLabel(newEntity.getEntityName());
		// update the Entity
		setEntity(newEntity);

		// initialize() replaces every button and the value Selects, so any state the user had is
		// lost.
		initialize();

		// synch EntitySelect.selectedOptionIndex and EntitySelect.selectedOptionLabel
		getEntitySelect().setSelectedOptionValue(newEntity.getEntityName());

		populateFieldSelect();

		// remove all filter expression rows
		deleteAllFilterExpRowsFromExp();

		// reset state to be collapsed
		setInExpandedState(false);
	}

	/**
	 * Puts the handler back to a fresh state. New Select and button instances replace the old
	 * ones, the value text is emptied, and the filter text returns to "*". The filter expression
	 * rows are not touched.
	 */
	public void initialize()
	{
		// reset the field plus it's select menu
		populateEntitySelectAndFieldSelect();

		// reset selected entity label
		_selectedEntityLabel = "";

		// reset selected field label
		_selectedFieldLabel = "";

		// reset value text
		_valueText = "";

		// reset button
		_moreOrLessButton = new ImageButtonBean();

		// reset filter text
		_filterText = "*";

		// reset apply button
		_applyButton = new ImageButtonBean();

		// reset dimension values select
		_dimensionValuesSelect = new Select(true);

		// reset dimension values add button
		_dimensionValuesAddButton = new ImageButtonBean();

		// reset dimension values delete button
		_dimensionValuesDeleteButton = new ImageButtonBean();

		// reset added dimension values select
		_addedDimensionValuesSelect = new Select(true);

		// reset add button
		_addButton = new ImageButtonBean();

		// reset delete button
		_deleteButton = new ImageButtonBean();

		// reset negate button
		_negateButton = new ImageButtonBean();

		// reset move up button
		_moveUpButton = new ImageButtonBean();

		// reset move down button
		_moveDownButton = new ImageButtonBean();

		// no checked expression rows to start
		_checkedExpRows = new String[0];

		// reset next button
		_nextButton = new ImageButtonBean();
	}

    /**
     * Unlike initialize(), this only clears the button click flags and the checked rows. Selects,
     * texts and the expanded state are kept between requests.
     */
    public void reset() {
	// reset button
	_moreOrLessButton.reset();

	// reset apply button
	_applyButton.reset();

	// reset dimension values add button
	_dimensionValuesAddButton.reset();

	// reset dimension values delete button
	_dimensionValuesDeleteButton.reset();

	// reset add button
	_addButton.reset();

	// reset delete button
	_deleteButton.reset();

	// reset negate button
	_negateButton.reset();

	// reset move up button
	_moveUpButton.reset();

	// reset move down button
	_moveDownButton.reset();

	// no checked expression rows to start
	_checkedExpRows = new String[0];

	// reset next button
	_nextButton.reset();
    }

	/**
	 * The state is toggled first, because both populate calls do nothing in the collapsed state.
	 * The value text is then rebuilt for the new state. For example, on expanding, the typed "a,
	 * b" becomes whichever of a and b exist as dimension values.
	 */
	public ActionErrors performMoreOrLess()
		throws LocalizedException
	{
		// toggle state
		setInExpandedState(!isInExpandedState());

		populateDimensionValues();
		populateAddedDimensionValuesIfPossible();

		// update value text
		setValueText(rowValueForCurrentState());

		// no errors
		return null;
	}

	/**
	 * Filters the dimension values Select with the typed pattern. The pattern starts as "*" after
	 * initialize().
	 */
	public ActionErrors performApply()
	{
		_log.debug("Applying value filter");

		String filterText = getFilterText();

		// use the filter text to filter the dimension values
		getDimensionValuesSelect()
			.setSimpleFilterPattern(filterText);

		// no errors
		return null;
	}

	/**
	 * Copies the selected dimension values into the added values Select. A label that is already
	 * present, null, or the overflow label is skipped, so repeated clicks do not create
	 * duplicates.
	 */
	public ActionErrors performDimensionValueAdd()
	{
		_log.debug("performDimensionValueAdd");

		// validate adds
		ActionErrors errors = validateDimensionAdd();
		if (errors != null && !errors.isEmpty())
		{
			return errors;
		}

		Select addedValuesSelect = getAddedDimensionValuesSelect();

		// get selected Options from the dimension values Select
		String[] selectedLabels = getDimensionValuesSelect().getSelectedOptionLabels();
		for (int i = 0; i < selectedLabels.length; i++)
		{
			// add it to the added dimension values Select
			String selectedLabel = selectedLabels[i];
			if (_log.isDebugEnabled())
			{
				_log.debug("performDimensionValueAdd --> " + selectedLabel);
			}
			if ((! isValueExisted(addedValuesSelect.getOptions(), selectedLabel)) &&
				(selectedLabel != null && (!selectedLabel.equals(MAXIMUM_DIMENSION_VALUES_LABEL)))
			){
				addedValuesSelect.addOption(selectedLabel, null, selectedLabel);
			}
		}

		// no errors
		return errors;
	}

	/**
	 * Compares option labels with exact, case-sensitive equality. A null list or a null value
	 * counts as not present.
	 */
	private boolean isValueExisted (List options, String value)
	{
		if (options == null || value == null)
		{
			return false;
		}
		for (int i = 0; i < options.size(); i++)
		{
			LabelValueBean option = (LabelValueBean) options.get(i);
			if (value.equals(option.getLabel()))
			{
				return true;
			}
		}

		return false;
	}

	public ActionErrors performDimensionValueDelete()
	{
		// validate deletes
		ActionErrors errors = validateDimensionDelete();
		if (errors != null && !errors.isEmpty())
		{
			return errors;
		}

		String[] selectedAddedLabels = getAddedDimensionValuesSelect().getSelectedOptionLabels();
		// remove the incoming Options from the added values select
		getAddedDimensionValuesSelect().removeOptions(selectedAddedLabels);

		// no errors
		return errors;
	}

	/**
	 * Builds one filter row from the field, operator, value and logical operator Selects, and
	 * appends it to the expression. Validation problems are returned as errors, and no row is
	 * added in that case.
	 */
	public ActionErrors performAdd() {
		String proc = "performAdd: ";
		ActionErrors errors = null;

		// validate adds
		errors = validateAdd();
		if (errors != null && !errors.isEmpty())
		{
			return errors;
		}

		// get selected field from the field select
		WmCommonField field = (WmCommonField) getFieldSelect().getSelectedOptionObject();

		// get selected operator from the operator select
		String operator = (String) getOperatorSelect().getSelectedOptionObject();

		// get value from the value input field
		String value = rowValueForCurrentState();

		// get selected logical op from the logical op select
		String logicalOp = (String) getLogicalOpSelect().getSelectedOptionObject();

		if (_log.isDebugEnabled())
		{
			_log.debug("Adding a row: field='"+field.getFieldName()+"'"+
					   ",operator='"+operator+"'"+
					   ",value='"+value+"'"+
					   ",logicalOp='"+logicalOp+"'");
		}

		try
		{
			// get filter expression from the report def or create a new one
			WmFilterExpression expression = getFilterExpCreateIfNeeded();
			// create a new filter expression row
			WmFilterExpRow row = expression.createRow();
			// set values
			row.setField(field);
			row.setOperator(operator);
			row.setValue(value);
			row.setLogicalOp(logicalOp);
			// Failures in building or checking the row surface through the catch blocks below.
			row.valid();
			// add the filter expression row to the report def's filter expression
			addFilterExpRowToExp(row);
		}
		catch (LocalizedException ex) {

			String errorMessage = ex.getMessage();
			errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
			new ActionMessage("general.localizedexception",
			errorMessage));
			_log.error(proc + errorMessage);
			return errors;
		}
		catch (NumberFormatException e) {
			// A NumberFormatException for an "in set of" operator is reported as a general error.
			// For any other operator it is reported as "numeric value expected".
			if (OPERATOR_CONTAINS.equals(getOperatorSelect().getSelectedOptionLabel())) {
				errors = new ActionErrors();
				errors.add("reportType",
				new ActionMessage("general.error.jamlayer.unknownexception"));
				_log.error(proc + e.getMessage());
			}
			else {
			errors = new ActionErrors();
			errors.add("reportType",
			new ActionMessage("reporting.error.numericvalueexpected"));
			}
		}

		catch (Exception e) {
			errors = new ActionErrors();
			errors.add("reportType",
			new ActionMessage("general.error.jamlayer.unknownexception"));
			_log.error(proc + "Unexpected exception: ", e);
		}

		return errors;
	}

	/**
	 * Removes every checked row and clears the checkmarks. A row index outside the expression's
	 * rows makes the array access fail.
	 */
	public ActionErrors performDelete()
	{
		// perform the following steps on all selected rows:
		// (1) get the filter expression row's index
		// (2) remove filter expression row with the corresponding index
		ActionErrors errors = null;

		// validate deletes
		errors = validateDelete();
		if (errors != null && !errors.isEmpty())
		{
			return errors;
		}

		// get indexes for selected rows, removed from the last one backwards
		int[] scrarray = indexesForSelectedRows();
		// Removal runs from the highest index down, so earlier removals do not shift the rows
		// still to be removed. This assumes the checked indexes arrive in ascending order.
		for (int i = scrarray.length - 1; i >= 0; i--)
		{
			if (_log.isDebugEnabled())
			{
				_log.debug("removing row at index: " + scrarray[i]);
			}

			// remove the filter expression row with the corresponding index
			removeFilterExpRowFromExp(scrarray[i]);
		}

		// reset all checked rows
		setCheckedExpRows(new String[0]);

		return errors;
	}

	/**
	 * Switches each checked row's logical operator. OR becomes AND, and anything else, including
	 * null, becomes OR.
	 */
	public ActionErrors performNegate()
	{
		ActionErrors errors = null;

		// validate negates
		errors = validateNegate();
		if (errors != null && !errors.isEmpty())
		{
			return errors;
		}

		// get indexes for selected rows
		int[] indexes = indexesForSelectedRows();
		for (int i = 0; i < indexes.length; i++)
		{
			int selectedRow = indexes[i];

			if (_log.isDebugEnabled())
			{
				_log.debug("negating row at index: " + selectedRow);
			}

			// get filter expression row from the report def
			WmFilterExpRow selRow = getFilterExpCreateIfNeeded().getExpressionRows()[selectedRow];

			// negate the logicalOp
			String logicalOp = selRow.getLogicalOp();
			if (LOGICAL_OP_OBJ_OR.equals(logicalOp))
			{
				selRow.setLogicalOp(LOGICAL_OP_OBJ_AND);
			}
			else
			{
				selRow.setLogicalOp(LOGICAL_OP_OBJ_OR);
			}
		}

		return errors;
	}

	/**
	 * Moves each checked row up by one and moves its checkmark with it. The checked indexes are
	 * assumed ascending. A block of rows at the top stays in place.
	 */
	public ActionErrors performMoveUp()
	{
		ActionErrors errors = null;

		// validate move ups
		errors = validateMoveUp();
		if (errors != null && !errors.isEmpty())
		{
			return errors;
		}

		// get indexes for selected rows
		int[] scrarray = indexesForSelectedRows();
		// get the rows checked on the JSP; they are updated in place below
		// so that they follow the moved rows
		String[] checkedRows = getCheckedExpRows();
		for (int i = 0; i < scrarray.length; i++)
		{
			if (_log.isDebugEnabled())
			{
				_log.debug("moving up row at index: " + scrarray[i]);
			}

			// figure out where to move to
			int toIndex = scrarray[i];
			int prevFromIndex = toIndex;
			// The row at index 0 has toIndex clamped to 0. It is removed and reinserted at index
			// 0, so it does not move.
			toIndex--;
			if (toIndex < 0)
			{
				toIndex = 0;
			}

			// first check to see if the row above the "from" index is also selected--if it is, then skip this row
			if ((i > 0) && (scrarray[i-1] == toIndex))
			{
				if (_log.isDebugEnabled())
				{
					_log.debug("row at index " + prevFromIndex + " has moved as far as it can go (previous row is selected), skipping...");
				}
				continue;
			}

			// remove the filter expression row at the "from" index
			WmFilterExpRow filterExpRow = removeFilterExpRowFromExp(prevFromIndex);
			// add the filter expression row to the report def's filter expression at the "to" index
			addFilterExpRowToExp(toIndex, filterExpRow);

			// now also update the arrays in which I save the "checked" boxes
			// to use their new (rather than old) index.
			scrarray[i] = toIndex;
			// checkedRows is updated in place by position i, so it must hold the same entries in
			// the same order as scrarray.
			checkedRows[i] = String.valueOf(toIndex);
		}

		return errors;
	}

	/**
	 * Mirrors performMoveUp. It walks the checked rows from the last one, so a row is never moved
	 * into a slot that a lower checked row still has to leave.
	 */
	public ActionErrors performMoveDown()
	{
		ActionErrors errors = null;

		// validate move downs
		errors = validateMoveDown();
		if (errors != null && !errors.isEmpty())
		{
			return errors;
		}

		// get indexes for selected rows
		int[] scrarray = indexesForSelectedRows();
		int lastIndex = scrarray.length-1;

		// get the rows checked on the JSP; they are updated in place below
		// so that they follow the moved rows
		String[] checkedRows = getCheckedExpRows();

		// get current number of rows
		//
		// note that we'll have to start with the last one (the highest index)
		// since we don't want to move else where before the higher indexes
		// already below us
		//
		WmFilterExpRow[] filterExpRows = getFilterExpCreateIfNeeded().getExpressionRows();
		int lastRow = filterExpRows.length-1;

		for (int i = lastIndex; i >= 0; i--)
		{
			if (_log.isDebugEnabled())
			{
				_log.debug("moving down row at index: " + scrarray[i]);
			}

			// figure out where to move to
			int toIndex = scrarray[i];
			int prevFromIndex = toIndex;
			toIndex++;
			if (toIndex > lastRow)
			{
				// The last row is clamped to its own index. It is reinserted where it already was.
				toIndex = lastRow;
			}

			// first check to see if the row below the "from" index is also selected--if it is, then skip this row
			if ((i < lastIndex) && (scrarray[i+1] == toIndex))
			{
				if (_log.isDebugEnabled())
				{
					_log.debug("row at index " + prevFromIndex + " has moved as far as it can go (subsequent row is selected), skipping...");
				}
				continue;
			}

			// remove the filter expression row at the "from" index
			WmFilterExpRow filterExpRow = removeFilterExpRowFromExp(prevFromIndex);
			// add the filter expression row to the report def's filter expression at the "to" index
			addFilterExpRowToExp(toIndex, filterExpRow);

			// now also update the arrays in which I save the "checked" boxes
			// to use their new (rather than old) index.
			scrarray[i]=toIndex;
			checkedRows[i]=String.valueOf(toIndex);
		}

		return errors;
	}

	public ActionErrors performNext()
	{
		// toggle state
		setInExpandedState(false);

		return null;
	}

	/**
	 * An error is added when nothing is selected, including the case of a single null label.
	 */
	private ActionErrors validateDimensionAdd() {
		_log.debug("In EditFilteringAction.validateDimensionAdd()");

		ActionErrors errors = new ActionErrors();
		String[] selectedDimensions = getDimensionValuesSelect().getSelectedOptionLabels();

		// ensure at least one option is selected
		if ( (selectedDimensions.length == 0) ||
			 ((selectedDimensions.length ==1) && (selectedDimensions[0] == null))
		) {
			errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					   new ActionMessage("reporting.error.noselecteddimensionvalues","add"));
		}

		return errors;
	}

	private ActionErrors validateDimensionDelete() {
		_log.debug("In EditFilteringAction.validateDimensionDelete()");

		ActionErrors errors = new ActionErrors();

		String[] selectedAddedDimensions = getAddedDimensionValuesSelect().getSelectedOptionLabels();

		// ensure at least one option is selected
		if (selectedAddedDimensions.length == 0)
		{
			errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					   new ActionMessage("reporting.error.noselecteddimensionvalues","delete"));
		}

		return errors;
	}

	/**
	 * Validates the value for a new row. In the expanded state the added values are checked. In
	 * the collapsed state the typed text is split on commas. Only "in set of" and "not in set of"
	 * may take more than one value. All problems are collected, not just the first.
	 */
	private ActionErrors validateAdd() {
		String proc = "validateAdd: ";
		_log.debug("In EditFilteringAction.validateAdd()");
		ActionErrors errors = new ActionErrors();

		String selectedOption = StringUtils.defaultString(getOperatorSelect().getSelectedOptionLabel());

		if (isInExpandedState())
		{
			// in the expanded state the values come from the added dimension values
			// select, so at least one value must have been added there

			if (getAddedDimensionValuesSelect().getOptions().size() == 0)
			{
				errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						   new ActionMessage("reporting.error.nofiltervalue"));
			}

			// ensure that multiple value possibilities go with either the "in" or "not in" operators

			if ( (!OPERATOR_CONTAINS.equals(selectedOption)) &&
				 (!OPERATOR_DOES_NOT_CONTAIN.equals(selectedOption)) &&
				 (getAddedDimensionValuesSelect().getOptions().size() > 1)
			) {
				errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						   new ActionMessage("reporting.error.multipledimensionsrequirescontains"));
			}
		}
		else
		{
			String[] values = convertToArray(getValueText());
			// ensure a value is present
			if (getValueText() == null || getValueText().length() == 0)
			{
				errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					   new ActionMessage("reporting.error.nofiltervalue"));
			}

			// ensure that multiple value possibilities go with either the "in" or "not in" operators
			if ( (!OPERATOR_CONTAINS.equals(selectedOption)) &&
				 (!OPERATOR_DOES_NOT_CONTAIN.equals(selectedOption)) &&
				 (values.length > 1)
				){
				errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
						   new ActionMessage("reporting.error.multipledimensionsrequirescontains"));
			}
			// get selected field from the field select
			WmCommonField field = (WmCommonField) getFieldSelect().getSelectedOptionObject();

			// Checks numeric fields only. A "like" or "not like" operator adds one error per
			// entered value. Otherwise each value must parse as an int for an Integer field, or as
			// a float for a Float field.
			if (isValueTextSemanticCheckRequired() && isNumericDataType(field)) {
				int valuesSize = values.length;
				for (int k = 0; k < valuesSize; k++) {

					String entered_value = values[k];
					if (_log.isDebugEnabled())
					{
					_log.debug("Checking entered value for valid semantics: " + entered_value);
					}

					if (( selectedOption.equals(OPERATOR_LIKE))
						|| (selectedOption.equals(OPERATOR_NOT_LIKE))
					) {
						String fieldString = field.getEntityName() + "." + field.getFieldName();
						errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
								   new ActionMessage("reporting.error.invalidsemantic.likeoperations",
													 selectedOption,
													 fieldString));
						if (_log.isDebugEnabled())
						{
						_log.debug("Invalid operator [" + selectedOption + "] for numeric field: " + fieldString + " !!!");
						}

						}
					else {

					if (isIntegerDataType(field)) {
						try
						{
							// Values outside the int range also fail here. For example,
							// "3000000000" is reported as a non-integer.
							Integer.parseInt(entered_value);
						}
						catch (NumberFormatException ex)
						{
							String fieldString = field.getEntityName() + "." + field.getFieldName();
							errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
									   new ActionMessage("reporting.error.invalidsemantictextint",
														 entered_value,
														 fieldString));
							if (_log.isDebugEnabled())
							{
							_log.debug("Invalid semantic value (string supplied for an int) found for: " + entered_value + " !!!");
							}

						}
					}

					else {


						try
						{
							Float.parseFloat(entered_value);
						}
						catch (NumberFormatException ex)
						{
							String fieldString = field.getEntityName() + "." + field.getFieldName();
							errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
									   new ActionMessage("reporting.error.invalidsemantictextfloat",
														 entered_value,
														 fieldString));
							if (_log.isDebugEnabled())
							{
							_log.debug("Invalid semantic value (string supplied for a float) found for: " + entered_value + " !!!");
							}

						}
					}
					}
				}
			}

			// Each entered value must exactly match, including case, one of the field's existing
			// dimension values. A lookup failure returns at once, with the errors gathered so far.
			if (isValueTextValidationRequired()) {

				// get valid values
				String[] values_temp = null;
				try
				{
					values_temp = getReportDefUtilityManager().getDimensionFieldValues(field, getReportDefValue());
				}
				catch (LocalizedException ex) {

					String errorMessage = ex.getMessage();

					errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					new ActionMessage("general.localizedexception",
					errorMessage));
					_log.error(proc + errorMessage);
					return errors;
				}
				int valuesLength = values.length;

				for (int i=0; i < valuesLength; i++) {

					String entered_value = values[i];
					if (_log.isDebugEnabled())
					{
					_log.debug("Checking entered value for validity: " + entered_value);
					}

					boolean found = false;
					for (int j = 0; j < values_temp.length; j++) {

						String legal_value = values_temp[j];
						if (entered_value.equals(legal_value)) {

							found = true;
							if (_log.isDebugEnabled())
							{
							_log.debug("Found existing dimension value for entered value: " + entered_value);
							}

							break;
						}
					}
					if (found == false) {
						String fieldString = field.getEntityName() + "." + field.getFieldName();
						errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
								   new ActionMessage("reporting.error.invalidvaluetext",
													 entered_value,
													 fieldString));
						if (_log.isDebugEnabled())
						{
						_log.debug("No valid existing dimension value found for: " + entered_value + " !!!");
						}
					}
				}
			}
		}
		return errors;
	}

	private boolean isNumericDataType(WmCommonField field) {

		return isIntegerDataType(field) || isFloatDataType(field);
	}

	private boolean isIntegerDataType(WmCommonField field) {
		// Data types are compared by exact, case-sensitive string.
		return DATA_TYPE_INTEGER.equals(field.getDataType());
	}

	private boolean isFloatDataType(WmCommonField field) {

		return DATA_TYPE_FLOAT.equals(field.getDataType());
	}


	private ActionErrors validateDelete()
	{
		_log.debug("In EditFilteringAction.validateDelete()");

		ActionErrors errors = new ActionErrors();
		if (indexesForSelectedRows().length == 0)
		{
			errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					   new ActionMessage("reporting.error.noselectedfilterrows","delete"));
		}

		return errors;
	}

	private ActionErrors validateNegate()
	{
		_log.debug("In EditFilteringAction.validateNegate()");

		ActionErrors errors = new ActionErrors();
		if (indexesForSelectedRows().length == 0)
		{
			errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					   new ActionMessage("reporting.error.noselectedfilterrows","negate"));
		}

		return errors;
	}

	private ActionErrors validateMoveUp()
	{
		_log.debug("In EditFilteringAction.validateMoveUp()");

		ActionErrors errors = new ActionErrors();
		if (indexesForSelectedRows().length == 0)
		{
			errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					   new ActionMessage("reporting.error.noselectedfilterrows","move"));
		}
		return errors;
	}

	private ActionErrors validateMoveDown()
	{
		_log.debug("In EditFilteringAction.validateMoveDown()");

		ActionErrors errors = new ActionErrors();
		if (indexesForSelectedRows().length == 0)
		{
			errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
					   new ActionMessage("reporting.error.noselectedfilterrows","move"));
		}
		return errors;
	}

	/**
	 * Fills in a missing logical operator on each existing row with DEFAULT_LOGICAL_OP. An empty
	 * expression is created if none exists.
	 */
	private void restoreLogicalOps()
	    throws LocalizedException
	{
		_log.debug("cleaning logical ops...");

        WmFilterExpRow[] rows = getFilterExpCreateIfNeeded().getExpressionRows();
        int rowCount = rows.length;
		if (rowCount == 0)
		{
			_log.debug("...no rows found thus no logical ops to clean");
			return;
		}
		
		for (int i=0; i < rowCount; i++) {

			WmFilterExpRow row = rows[i];
			if (_log.isDebugEnabled())
			{
				_log.debug("    Examining row: "+
						   " field='"+row.getField().getFieldName()+"'"+
						   ",operator='"+row.getOperator()+"'"+
						   ",value='"+row.getValue()+"'"+
						   ",logicalOp='"+row.getLogicalOp()+"'"+
						   "...");
			}

			if (null == row.getLogicalOp())
			{
				if (_log.isDebugEnabled())
				{
					_log.debug("    ...set to '"+DEFAULT_LOGICAL_OP+"'");
				}
				row.setLogicalOp(DEFAULT_LOGICAL_OP);
			}
			else
			{
				_log.debug("    ...okay");
			}
		}
	}

	/**
	 * Has a side effect: on a change it stores the new label, so a second call returns false.
	 * Having no selection always counts as a change and stores nothing.
	 */
	public boolean didEntitySelectionChange()
	{
		String previousEntityLabel = getSelectedEntityLabel();

		String currentEntityLabel = getEntitySelect().getSelectedOptionLabel();

		if (currentEntityLabel == null) {
			// nothing selected: treat as changed
			return true;
		}
		if (_log.isDebugEnabled())
		{
			_log.debug("Checking previousEntityLabel (" + previousEntityLabel +
					   ") against currentEntityLabel (" + currentEntityLabel +
					   ")");
		}
		if (!currentEntityLabel.equals(previousEntityLabel))
		{
			_log.debug("The entity name changed--we should reload the entity AND field values");
			setSelectedEntityLabel(currentEntityLabel);
			return true;
		}
		else
		{
			_log.debug("The entity name did not change--no need to reload the entity values");
			return false;
		}
	}

	/**
	 * Same contract as didEntitySelectionChange, applied to the field Select.
	 */
	public boolean didFieldSelectionChange() {

		String previousFieldLabel = getSelectedFieldLabel();
		String currentFieldLabel = getFieldSelect().getSelectedOptionLabel();

		if (currentFieldLabel == null) {
			// nothing selected: treat as changed
			return true;
		}

		if (_log.isDebugEnabled())
		{
			_log.debug("Checking previousFieldLabel (" + previousFieldLabel +
					   ") against currentFieldLabel (" + currentFieldLabel +
					   ")");
		}

		if (!currentFieldLabel.equals(previousFieldLabel))
		{
			_log.debug("The field name changed--we should reload the field values");
			setSelectedFieldLabel(currentFieldLabel);

			return true;
		}
		else
		{
			_log.debug("The field name did not change--no need to reload the field values");
			return false;
		}
	}

	/**
	 * Reloads all dimension values of the selected field, and selects the first one when any are
	 * found. This only runs in the expanded state. With no field selected, the Select is left
	 * empty.
	 */
	public void populateDimensionValues()
		throws LocalizedException
	{
		if (isInCollapsedState())
		{
			_log.debug("Skipping population sequence in populateDimensionValues()");
			return;
		}

		// get selected field from the field select
		WmCommonField selectedField = (WmCommonField) getFieldSelect().getSelectedOptionObject();

		// get the Dimension values Select
		Select dimensionValueSelect = getDimensionValuesSelect();
		dimensionValueSelect.clear();

		if (selectedField == null) {
			return;
		}

		// get dimension values for the selected field
		String[] values = getReportDefUtilityManager().getDimensionFieldValues(selectedField, getReportDefValue());
		for (int i = 0; i < values.length; i++) {

			dimensionValueSelect.addOption(values[i],
											null,
											values[i]);
		}

		// select first value from the field values
		if (values.length > 0)
		{
			dimensionValueSelect.setSelectedOptionIndexes(new int[]{0});
		}
	}

	/**
	 * Rebuilds the added values from the typed text. Only values that exactly match an option in
	 * the dimension values Select are kept. A value typed twice is added twice.
	 */
	public void populateAddedDimensionValuesIfPossible() {

		if (isInCollapsedState())
		{
			_log.debug("Skipping population sequence in populateAddedDimensionValuesIfPossible()");
			return;
		}

		_log.debug("In populateAddedDimensionValuesIfPossible()");
		Select addedValuesSelect = getAddedDimensionValuesSelect();
		addedValuesSelect.clear();

		// possible to fail a couple of times in a row here because in order
		// for the added values to be added, first they must be in the
		// dimension values select--that select only gets populated if the
		// field it used to retrieved the dimension values is selected--so a
		// user could simply put whatever they want into the value input field,
		// then go to the field select (or pick another different field) and
		// the added dimension select could never be populated since the
		// dimension values select wouldn't contain any values with which to
		// match--so in this case it would be impossible for any of the text
		// the user typed into the value input field to match any of the
		// dimension values so no added dimensions values can or perhaps it
		// should be said, *should* be added in this case

		String valueText = getValueText();
		if ((valueText == null) || (valueText.length() == 0))
		{
			return;
		}

		// split the value text into distinct values
		String[] values = convertToArray(valueText);

		List options = getDimensionValuesSelect().getOptions();
		int optionsCount = options.size();
		for (int i = 0; i < values.length; i++)
		{
			String value = values[i];
			if (_log.isDebugEnabled())
			{
				_log.debug("looking to match: "+value);
			}
			for (int j = 0; j < optionsCount; j++)
			{
				Option option = (Option)options.get(j);
				if (_log.isDebugEnabled())
				{
					_log.debug("    examining Option: "+option.getLabel());
				}
				if (option.getLabel().equals(value))
				{
					addedValuesSelect.addOption(value,
												null,
												value);
					break;
				}
			}
		}
	}

	/**
	 * The checked rows arrive as strings. A non-numeric entry throws NumberFormatException.
	 */
	private int[] indexesForSelectedRows()
	{
		String[] selectedRows = getCheckedExpRows();
		int[] indexes = new int[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++)
		{
			indexes[i] = Integer.parseInt(selectedRows[i]);
		}
		return indexes;
	}

	private String rowValueForCurrentState()
	{
		if (isInExpandedState())
		{
			return rowValueForExpandedState();
		}
		else
		{
			return rowValueForCollapsedState();
		}
	}

	private String rowValueForCollapsedState()
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Returning row value for collaped state: " + getValueText());
		}
		return getValueText();
	}

	/**
	 * Joins the added values as "a, b, c". convertToArray splits this back into the same values,
	 * so the two must keep using the comma.
	 */
	private String rowValueForExpandedState()
	{
		// get all of the values for the addedDimensionValuesSelect
		List addedDimensionValues = getAddedDimensionValuesSelect().getOptionValues();
		int count = addedDimensionValues.size();
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < count; i++) {
			String addedDimensionValue = (String)addedDimensionValues.get(i);
			buf.append(addedDimensionValue);
			if (i < (count -1))
			{
				buf.append(", ");
			}
		}

		if (_log.isDebugEnabled())
		{
			_log.debug("Returning row value for expanded state: " + buf.toString());
		}

		return buf.toString();
	}

	/**
	 * Splits on commas and trims each token. Empty pieces between commas are dropped: "a, ,b"
	 * gives "a", "", "b", while "a,,b" gives "a", "b". Null or blank input gives an empty array.
	 */
	private String[] convertToArray(String valuesStr) {
		String[] values = new String[0];

		if (valuesStr != null && valuesStr.trim().length() > 0) {

			StringTokenizer st = new StringTokenizer(valuesStr, ",");

			values = new String[st.countTokens()];
			int i = 0;

			while(st.hasMoreTokens())
			{
				values[i] = st.nextToken().trim();
				i++;
			}
		}

		return values;
	}

	/**
	 * get/setters
	 */

	protected void setEntity(WmApiEntity e)
	{
		_entity = e;
	}

	protected WmApiEntity getEntity()
	{
		return _entity;
	}
	protected void setReportDefValue(WmReportDefValue v) {
		_reportDefValue = v;
	}
	protected WmReportDefValue getReportDefValue(){
		return _reportDefValue;
	}

	protected void setReportDefUtilityManager(
		WmReportDefUtilityManager reportDefUtilityManager)
	{
		_reportDefUtilityManager = reportDefUtilityManager;
	}

	protected WmReportDefUtilityManager getReportDefUtilityManager()
	{
		return _reportDefUtilityManager;
	}

	/**
	 * Every row edit rebuilds the whole row list. All rows are removed from the expression and
	 * then added back in list order.
	 */
	private void addFilterExpRowToExp(WmFilterExpRow row) {

		// get filter exp rows
        WmFilterExpRow[] rows = getFilterExpCreateIfNeeded().getExpressionRows();
		List rowList = Utilities.listFromScalarArray(rows);
		// add row to list
		rowList.add(row);
		// set rows in the filter expression
		setFilterExpRowsOnExp(rowList);
	}

	private void addFilterExpRowToExp(int index, WmFilterExpRow row) {

		// get filter exp rows
		WmFilterExpRow[] rows = getFilterExpCreateIfNeeded().getExpressionRows();
		List rowList = Utilities.listFromScalarArray(rows);
		// add row to list
		rowList.add(index, row);
		// set rows in the filter expression
		setFilterExpRowsOnExp(rowList);
	}

	/**
	 * The row is taken from the array before the list changes, so the caller gets the removed row
	 * for reinsertion.
	 */
	private WmFilterExpRow removeFilterExpRowFromExp(int selectedRow) {

		// get filter exp rows
        WmFilterExpRow[] rows = getFilterExpCreateIfNeeded().getExpressionRows();
		// get row to be removed from the array
		WmFilterExpRow row = rows[selectedRow];
		List rowList = Utilities.listFromScalarArray(rows);
		// remove row from list
		rowList.remove(selectedRow);
		// set rows in the filter expression
		setFilterExpRowsOnExp(rowList);

		return row;
	}

	/**
	 * Rows that addRow rejects are only logged. The expression can end up with fewer rows than the
	 * list.
	 */
	protected void setFilterExpRowsOnExp(List rowList)
	{

		// delete all old rows
		deleteAllFilterExpRowsFromExp();
		// add new rows
		addFilterExpRowsToExp(rowList);
	}

	protected void deleteAllFilterExpRowsFromExp() {

		// get filter exp
		WmFilterExpression exp = getFilterExpCreateIfNeeded();
		// delete all rows one by one
		WmFilterExpRow[] rowsToDelete = exp.getExpressionRows();
		for (int i = 0; i < rowsToDelete.length; i++) {
			exp.deleteRow(rowsToDelete[i]);
		}
	}

	private void addFilterExpRowsToExp(List rowList) {

		// get filter exp
		WmFilterExpression exp = getFilterExpCreateIfNeeded();
		// add new rows
		int count = rowList.size();
		for (int i = 0; i < count; i++) {
			WmFilterExpRow row = (WmFilterExpRow)rowList.get(i);
			try {
				exp.addRow(row);
			}
			catch (LocalizedException ex) {
				_log.error("addFilterExpRowsToExp: "+ex.getMessage());
			}
		}
	}

	/**
	 * Sets the state of the object. If "isExpanded" is true then the object will
	 * be in an expanded state, otherwise it will be collapsed.
	 *
	 * The expanded/collapsed state refers to a button click on a page that can
	 * expand/collapse a portion of that page.
	 */
	public void setInExpandedState(boolean isExpanded)
	{
		_isInExpandedState = isExpanded;
	}

	/**
	 * Returns the state of whether this object is expanded or not. Returns true
	 * if the object is expanded, otherwise the object is collapsed. The expanded/
	 * collapsed state refers to a button click on a page that can expand/collapse
	 * a portion of that page.
	 */
	public boolean isInExpandedState()
	{
		return _isInExpandedState;
	}

	public boolean isInCollapsedState()
	{
		return !isInExpandedState();
	}

	/**
	 * Formats each row as "Entity.Field operator value". Every row except the last is followed by
	 * its logical operator. For example: "Store.Region = East AND", then "Store.Size > 10".
	 */
	public String[] getFormattedFilterExprRowStrings() {
		int rowCount = getFilterExpRowsCount();
		String[] filterExprRowStrings = new String[rowCount];

		WmFilterExpRow[] rows = getFilterExpCreateIfNeeded().getExpressionRows();
		for (int i = 0 ; i < rowCount; i++) {
			WmFilterExpRow row = rows[i];
			String entityName = row.getField().getEntityName();
			StringBuffer buf = new StringBuffer();
			buf.append(entityName);
			buf.append(".");
			buf.append(row.getField().getFieldName());
			buf.append(" ");
			buf.append(row.getOperator());
			buf.append(" ");
			buf.append(row.getValue());
			if (i < (rowCount-1))
			{
				buf.append(" ");
				buf.append(row.getLogicalOp());
			}
			filterExprRowStrings[i] = buf.toString();
		}

		return filterExprRowStrings;
	}

	/**
	 * EntitySelect accessors.
	 */

	/**
	 * Sets the EntitySelect.
	 */
	protected void setEntitySelect(EntitySelect entitySelect)
	{
		_entitySelect = entitySelect;
	}

	/**
	 * Returns the EntitySelect if present, or creates
	 * a new one if not.
	 */
	public EntitySelect getEntitySelect()
	{
		if (_entitySelect == null)
		{
			_entitySelect = new EntitySelect();
		}
		return _entitySelect;
	}

	/**
	 * Sets the current entity label.
	 */
	public void setSelectedEntityLabel(String selectedEntityLabel)
	{
		_selectedEntityLabel = selectedEntityLabel;
	}
	/**
	 * Returns the current entity label.
	 */
	public String getSelectedEntityLabel()
	{
		return _selectedEntityLabel;
	}

	/**
	 * Field accessors.
	 */

	/**
	 * Sets the FieldSelect.
	 */
	protected void setFieldSelect(Select fieldSelect)
	{
		_fieldSelect = fieldSelect;
	}

	/**
	 * Returns the FieldSelect if present, or creates
	 * a new one if not.
	 */
	public Select getFieldSelect()
	{
		if (_fieldSelect == null)
		{
			Select select = new Select();

			setFieldSelect(select);
		}
		return _fieldSelect;
	}

	/**
	 * Sets the current field label.
	 */
	public void setSelectedFieldLabel(String selectedFieldLabel)
	{
		_selectedFieldLabel = selectedFieldLabel;
	}
	/**
	 * Returns the current field label.
	 */
	public String getSelectedFieldLabel()
	{
		return _selectedFieldLabel;
	}

	/**
	 * OperatorSelect accessors.
	 */

	/**
	 * Returns the OperatorSelect if present, or creates
	 * a new one if not.
	 */
	public Select getOperatorSelect()
	{
		if (_operatorSelect == null)
		{
			_operatorSelect = new Select(
				OPERATORS,
				null,
				OPERATOR_OBJS,
				false);
		}
		return _operatorSelect;
	}

	/**
	 * Value text accessors.
	 */

	/**
	 * Sets the value text field for the report def.
	 */
	public void setValueText(String valueText)
	{
		_valueText = valueText;
	}
	/**
	 * Returns the value text for the report def.
	 */
	public String getValueText()
	{
		return _valueText;
	}

	/**
	 * More/less button accessor.
	 */
	public ImageButtonBean getMoreOrLessButton()
	{
		return _moreOrLessButton;
	}

	/**
	 * Returns true if more/less button was pressed, otherwise false.
	 */
	public boolean wasMoreOrLessButtonClicked()
	{
		return _moreOrLessButton.isSelected();
	}

	/**
	 * Logical operator Select accessors.
	 */

	/**
	 * Returns the LogicalOpSelect if present, or creates
	 * a new one if not.
	 */
	public Select getLogicalOpSelect()
	{
		if (_logicalOpSelect == null)
		{
			_logicalOpSelect = new Select(
				LOGICAL_OPS,
				null,
				LOGICAL_OP_OBJS,
				false);
		}
		return _logicalOpSelect;
	}

	/**
	 * Value filter text accessors.
	 */

	/**
	 * Sets the value filter text field.
	 */
	public void setFilterText(String filterText)
	{
		_filterText = filterText;
	}

	/**
	 * Returns the value filter text.
	 */
	public String getFilterText()
	{
		return _filterText;
	}

    public String getFilterTextEntered()
    {
        return _filterTextEntered;
    }

    public void setFilterTextEntered(String _filterFilterTextEntered)
    {
        this._filterTextEntered = _filterFilterTextEntered;
    }

	/**
	 * Value filter apply button accessor.
	 */
	public ImageButtonBean getApplyButton()
	{
		return _applyButton;
	}

	/**
	 * Returns true if apply button was pressed, otherwise false.
	 */
	public boolean wasApplyButtonClicked()
	{
		// Also true when the hidden filterTextEntered field is "true", so pressing Enter in the
		// filter box applies the filter even if the button was not reported.
		return _applyButton.isSelected() || "true".equals(getFilterTextEntered());
	}

	/*
	 * Returns the nominal CSS class, or an empty one when the longest option
	 * label is too short for the nominal pixel width.
	 */
	protected String selectStyleClass(Select select,
									  float nominalCSSPixelWidth, String nominalCSSClass)
	{
		List options = select.getOptions();
		Iterator i = options.iterator();
		int maxStringLength = 0;
		while (i.hasNext())
		{
			Option option = (Option) i.next();
			int length = option.getLabel().length();
			if (length > maxStringLength)
			{
				maxStringLength = length;
			}
		}
		if (ReportingForm.isStringOfStandardFontSizeTooShortForCSSPixelWidth(maxStringLength,
				nominalCSSPixelWidth)
		)
		{
			return "";
		}
		else
		{
			return nominalCSSClass;
		}
	}

	public String getDimensionValuesSelectStyleClass()
	{
		final float NOMINAL_CSS_PIXEL_WIDTH = 400;
		final String NOMINAL_CSS_CLASS = "input400";

		return selectStyleClass(getDimensionValuesSelect(),
								NOMINAL_CSS_PIXEL_WIDTH,
								NOMINAL_CSS_CLASS);
	}

	public String getAddedDimensionValuesSelectStyleClass()
	{
		final float NOMINAL_CSS_PIXEL_WIDTH = 400;
		final String NOMINAL_CSS_CLASS = "input400";

		return selectStyleClass(getAddedDimensionValuesSelect(),
								NOMINAL_CSS_PIXEL_WIDTH,
								NOMINAL_CSS_CLASS);
	}

	/**
	 * Dimension values Select accessors.
	 */

	/**
	 * Returns the Select if present, or creates
	 * a new one if not
	 */
	public Select getDimensionValuesSelect()
	{
		if (_dimensionValuesSelect == null)
		{
			_dimensionValuesSelect = new Select(true);
		}
		return _dimensionValuesSelect;
	}

	/**
	 * Returns the dimension values add button.
	 */
	public ImageButtonBean getDimensionValuesAddButton()
	{
		return _dimensionValuesAddButton;
	}

	/**
	 * Returns true if the dimension values add button was pressed, otherwise false.
	 */
	public boolean wasDimensionValuesAddButtonClicked()
	{
		return _dimensionValuesAddButton.isSelected();
	}

	/**
	 * Returns the dimension values delete button.
	 */
	public ImageButtonBean getDimensionValuesDeleteButton()
	{
		return _dimensionValuesDeleteButton;
	}

	/**
	 * Returns true if the dimension values delete button was pressed, otherwise false.
	 */
	public boolean wasDimensionValuesDeleteButtonClicked()
	{
		return _dimensionValuesDeleteButton.isSelected();
	}

	/**
	 * Added dimension values Select accessors.
	 */

	/**
	 * Returns the added dimension values Select if present, or creates a new one
	 * if not.
	 */
	public Select getAddedDimensionValuesSelect()
	{
		if (_addedDimensionValuesSelect == null)
		{
			_addedDimensionValuesSelect = new Select(true);
		}
		return _addedDimensionValuesSelect;
	}

	/**
	 * Returns the add button.
	 */
	public ImageButtonBean getAddButton()
	{
		return _addButton;
	}

	/**
	 * Returns true if the add button was pressed, otherwise false.
	 */
	public boolean wasAddButtonClicked()
	{
		return _addButton.isSelected();
	}

	/**
	 * Returns the delete button.
	 */
	public ImageButtonBean getDeleteButton()
	{
		return _deleteButton;
	}

	/**
	 * Returns true if the delete button was pressed, otherwise false.
	 */
	public boolean wasDeleteButtonClicked()
	{
		return _deleteButton.isSelected();
	}

	/**
	 * Returns the negate button.
	 */
	public ImageButtonBean getNegateButton()
	{
		return _negateButton;
	}

	/**
	 * Returns true if the negate button was pressed, otherwise false.
	 */
	public boolean wasNegateButtonClicked()
	{
		return _negateButton.isSelected();
	}

	/**
	 * Returns the move up button.
	 */
	public ImageButtonBean getMoveUpButton() {
		return _moveUpButton;
	}

	/**
	 * Returns true if the move up button was pressed, otherwise false.
	 */
	public boolean wasMoveUpButtonClicked() {
		return _moveUpButton.isSelected();
	}

	/**
	 * Returns the move down button.
	 */
	public ImageButtonBean getMoveDownButton() {
		return _moveDownButton;
	}

	/**
	 * Returns true if the move down button was pressed, otherwise false.
	 */
	public boolean wasMoveDownButtonClicked() {
		return _moveDownButton.isSelected();
	}

	/**
	 * Checked expression rows accessors.
	 */

	/**
	 * Sets checked expression rows.
	 */
	public void setCheckedExpRows(String[] filterCheckedExpRows) {
		_checkedExpRows = filterCheckedExpRows;
	}

	/**
	 * Returns indexes of checked expression rows.
	 */
	public String[] getCheckedExpRows()
	{
		return _checkedExpRows;
	}

	/**
	 * Returns the next button.
	 */
	public ImageButtonBean getNextButton() {
		return _nextButton;
	}

	/**
	 * Returns true if the next button was pressed, otherwise false.
	 */
	public boolean wasNextButtonClicked() {
		return _nextButton.isSelected();
	}

	/**
	 * Returns a list built from the expression's current rows. An empty expression is created
	 * first if none exists.
	 */
	public List getFilterExpRows()
	{
		return Utilities.listFromScalarArray(getFilterExpCreateIfNeeded().getExpressionRows());
	}

	public int getFilterExpRowsCount()
	{
		return getFilterExpCreateIfNeeded().getExpressionRows().length;
	}
}
