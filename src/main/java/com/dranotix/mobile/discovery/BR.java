/*
 * Holds fixed integer ids for bindable property names, numbered upward from zero.
 */
package com.dranotix.mobile.discovery;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int page = 2;

  public static final int player = 3;

  public static final int slide = 4;

  public static final int style = 5;
}
