/*
 * Builds a selectable option list of fields, where each option holds the field object, a value of
 * the form entity.field, and a label that is either that qualified name or the bare field name.
 * The constructors place any requested special options (nothing, all, no fields available) first
 * and the real fields after them, and a null field array adds the no-fields option instead. The
 * label mode can be switched later, which relabels the existing field options, and sort keeps the
 * special options in front. getSelectedField hides a chosen special option behind a null result.
 */
package com.jalnorex.prospect.web.struts.common.util;

import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.web.struts.common.Option;
import com.jalnorex.prospect.web.struts.common.Select;

import java.util.Comparator;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FieldSelect extends Select {
  Log log = LogFactory.getLog(getClass());

  // NOTE: always update ALL_SPECIAL_FIELDS when changing these
  private static final String SPECIAL_NOTHING_LABEL = "Nothing";
  private static final Object SPECIAL_NOTHING_OBJECT = SPECIAL_NOTHING_LABEL;
  private static final String SPECIAL_NOTHING_VALUE = "Nothing.Nothing";
  private static final String SPECIAL_ALL_LABEL = "All";
  private static final Object SPECIAL_ALL_OBJECT = SPECIAL_ALL_LABEL;
  private static final String SPECIAL_ALL_VALUE = "All.All";
  private static final String SPECIAL_NO_FIELDS_AVAILABLE_LABEL = "(No fields available)";
  private static final Object SPECIAL_NO_FIELDS_AVAILABLE_OBJECT = "No fields available";
  private static final String SPECIAL_NO_FIELDS_AVAILABLE_VALUE = "No_avail.No_avail";

  public static final SpecialFieldOption NOTHING = new SpecialFieldOption(SPECIAL_NOTHING_LABEL, SPECIAL_NOTHING_VALUE,
      SPECIAL_NOTHING_OBJECT);
  public static final SpecialFieldOption ALL = new SpecialFieldOption(SPECIAL_ALL_LABEL, SPECIAL_ALL_VALUE,
      SPECIAL_ALL_OBJECT);
  public static final SpecialFieldOption NO_FIELDS_AVAILABLE = new SpecialFieldOption(SPECIAL_NO_FIELDS_AVAILABLE_LABEL,
      SPECIAL_NO_FIELDS_AVAILABLE_VALUE, SPECIAL_NO_FIELDS_AVAILABLE_OBJECT);

  /**
   * getSelectedField checks this array, so a special option missing from it would have its String
   * object reach the WmCommonField cast there.
   */
  private static final SpecialFieldOption[] ALL_SPECIAL_FIELDS = new SpecialFieldOption[] {NOTHING, ALL, NO_FIELDS_AVAILABLE};

  /**
   * The constructor reads this while building labels, so every field starts with a qualified
   * label. Change it only through the setter, so that existing labels follow.
   */
  private boolean _writeFullyQualifiedNames = true;

  public FieldSelect(WmCommonField[] fields) {
    this(fields, new SpecialFieldOption[0]);
  }

  public FieldSelect(WmCommonField[] fields, SpecialFieldOption[] specialFields) {
    this(fields, specialFields, false);
  }

  public FieldSelect(WmCommonField[] fields, boolean isMultipleSelect) {
    this(fields, null, isMultipleSelect);
  }

  public FieldSelect(WmCommonField[] fields, SpecialFieldOption[] specialOptions, boolean isMultipleSelect) {
    super(getOptimizedListLength(fields), isMultipleSelect);

    addSpecialOptions(specialOptions);

    // the real fields, after the special options (nothing/all/no_fields)
    if (fields != null) {
      for (int i = 0; i < fields.length; i++) {
        WmApiField field = fields[i];
        String value = getValue(field);
        String displayName = getLabel(field);
        addOption(displayName, value, field);
      }
    } else {
      addSpecialOptions(new SpecialFieldOption[] {NO_FIELDS_AVAILABLE});
    }
  }

  /**
   * This is the option value for a field and is the same in either label mode. For example, entity
   * Account with field Name gives Account.Name.
   */
  public static String getValue(WmApiField field) {
    return getFullyQualifiedName(field);
  }

  // initial capacity: the fields plus room for the special options
  private static int getOptimizedListLength(WmApiField[] fields) {
    final int MAX_NUMBER_OF_SPECIAL_FIELDS = 2;
    return (fields != null ? (fields.length + MAX_NUMBER_OF_SPECIAL_FIELDS) : MAX_NUMBER_OF_SPECIAL_FIELDS);
  }

  private String getLabel(WmApiField field) {
    String displayName = null;
    if (isWriteFullyQualifiedNames()) {
      displayName = getFullyQualifiedName(field);
    } else {
      displayName = field.getFieldName();
    }
    return displayName;
  }

  /**
   * A null array is accepted and adds nothing; options are added in array order.
   */
  private void addSpecialOptions(SpecialFieldOption[] specialOptions) {
    if (specialOptions == null) {
      return;
    }
    for (int i = 0; i < specialOptions.length; i++) {
      SpecialFieldOption specialOption = specialOptions[i];
      addOption(specialOption);
    }
  }

  private static String getFullyQualifiedName(WmApiField field) {
    return new StringBuffer().append(field.getEntityName()).append(".").append(field.getFieldName()).toString();
  }

  public boolean isWriteFullyQualifiedNames() {
    return _writeFullyQualifiedNames;
  }

  public void setWriteFullyQualifiedNames(boolean writeFullyQualifiedNames) {
    _writeFullyQualifiedNames = writeFullyQualifiedNames;
    refreshLabels();
  }

  /**
   * Every option that is not a SpecialFieldOption is expected to hold a WmApiField as its object,
   * as the constructor ensures; any other object would fail the cast.
   */
  private void refreshLabels() {
    for (Iterator i = getOptions().iterator(); i.hasNext();) {
      Option option = (Option) i.next();
      if (!(option instanceof SpecialFieldOption)) {
        WmApiField field = (WmApiField) option.getObject();
        String label = getLabel(field);
        option.setLabel(label);
      }
    }
  }

  /**
   * Returns null if the selected value equals the value of any of the three special options.
   * Otherwise it returns the selected option's object, cast to WmCommonField.
   */
  public WmCommonField getSelectedField() {
    for (int i = 0; i < ALL_SPECIAL_FIELDS.length; i++) {
      SpecialFieldOption specialField = ALL_SPECIAL_FIELDS[i];
      if (isSpecialFieldSelected(specialField)) {
        return null;
      }
    }
    return (WmCommonField) getSelectedOptionObject();
  }

  public boolean isSpecialFieldSelected(SpecialFieldOption specialOption) {
    return specialOption.getValue().equals(getSelectedOptionValue());
  }

  public void sort() {
    super.sort(new FieldSelectComparator());
  }

  /**
   * Special options and nulls sort before everything else. Field options compare by label using
   * String.compareTo, which is case sensitive, so Zeta sorts before alpha, and a null label sorts
   * first.
   */
  private class FieldSelectComparator implements Comparator {
    public int compare(Object o1, Object o2) {
      Option e1 = (Option) o1;
      Option e2 = (Option) o2;

      // nulls and special options go to the front of the list
      if (e1 == null || e1 instanceof SpecialFieldOption) {
        return -1;
      }
      if (e2 == null || e2 instanceof SpecialFieldOption) {
        return 1;
      }

      String name1 = e1.getLabel();
      String name2 = e2.getLabel();

      if (name1 == null)
        return -1;
      if (name2 == null)
        return 1;
      return name1.compareTo(name2);
    }
  }

  /**
   * The private constructor lets only FieldSelect create instances, and it creates just the three
   * constants, so callers choose special options from NOTHING, ALL and NO_FIELDS_AVAILABLE.
   */
  public static class SpecialFieldOption extends Option {
    private SpecialFieldOption(String label, String value, Object object) {
      super(label, value, object);
    }
  }

}
