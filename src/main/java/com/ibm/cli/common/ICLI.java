package com.ibm.cli.common;

import org.apache.commons.cli.Option;

/**
* Parse the command line and execute the command 
*/

public interface ICLI {

  /**
   * Receives the raw command-line arguments; parsing and running the command both happen inside
   * this call.
   */
  public void runCliParser(String[] args);

  public void printUsage();

  public void populateOptions(Option[] options);
}
