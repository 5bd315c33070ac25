/*
 * Translator helper whose only change is to hand back a SplashQueryPrinter, so grouping
 * translation uses the Splash query subclasses.
 */
package com.jalnorex.prospect.enterpriseRP.splash.translator;

import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.GroupingTranslatorHelper;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

public class SplashTranslatorHelper extends GroupingTranslatorHelper {
  public TrafficQueryPrinter makeQueryPrinter(Translator translator) {
    return new SplashQueryPrinter(translator);
  }
}
