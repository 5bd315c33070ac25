package com.ibm.cli.common.option;

import org.apache.commons.cli.Option;

/**
 * Holds current options along with help message 
 */
public interface IOption {
  /**
   * The set of options needed by this class
   */
  public Option[] getOptions();

  /**
   * Print the current set of options
   */
  public void printParams();

  /**
   * Print the help options specific to this class
   */
  public Option[] getHelpOptions();
}
