/*
 * Static helpers; nextId returns a random value from 9999 to 10498 inclusive, since nextInt(500)
 * yields 0 to 499.
 */
package com.brivanix.wificlient.interest;

import java.util.Random;

public final class InterestUtils {

  public static boolean isEnabled() {
    return true;
  }

  public static int nextId() {
    return random.nextInt(500) + 9999;
  }

  private static Random random = new Random();
}
