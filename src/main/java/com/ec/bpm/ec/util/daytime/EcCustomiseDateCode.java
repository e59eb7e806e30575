/*
 * Lists named relative-date codes, each holding an upper-case string name, and maps a string back
 * to its constant by comparing it, upper-cased, with every constant's name.
 */
package com.ec.bpm.ec.util.daytime;

import com.ec.bpm.util.Guard;
import com.ec.bpm.util.model.INamed;

public enum EcCustomiseDateCode implements INamed {
  Today("TODAY"),
  Yesterday("YESTERDAY"),
  Tomorrow("TOMORROW"),
  Monday("MONDAY"),
  FirstDayOfMonth("FIRST_OF_MONTH"),
  FirstDayNextMonth("FIRST_NEXT_MONTH"),
  LastDayOfMonth("LAST_OF_MONTH"),
  LastDayOfNextMonth("LAST_OF_NEXT_MONTH"),
  FirstOfPrevMonth("FIRST_OF_PREV_MONTH"),
  LastOfPrevMonth("LAST_OF_PREV_MONTH"),
  Prev3Months("PREV_3_MONTH"),
  FirstDayOfYear("FIRST_OF_YEAR"),
  LastDayOfYear("LAST_OF_YEAR"),
  FirstDayOfLastYear("LAST_YEAR"),
  FirstDayOfNextYear("NEXT_YEAR");

  private String name;
  
  EcCustomiseDateCode(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }
  
  /**
   * Matching uses getName, not the constant identifier, so "today" gives Today but
   * "FirstDayOfLastYear" gives null; upper-casing uses the default locale.
   */
  public static EcCustomiseDateCode parse(String name) {
    Guard.argNotNull("name", name);
    String upperCasedName = name.toUpperCase();
    for (EcCustomiseDateCode s : EcCustomiseDateCode.values()) {
      if (s.getName().equals(upperCasedName)) {
        return s;
      }
    }
    
    // An unknown name returns null instead of throwing, so callers must check the result.
    return null;
  }
}
