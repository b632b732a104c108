/*
 * Four int id constants, assigned in a static block, so javac does not inline them and switch case
 * labels cannot use them.
 */
package com.bradero.main;

public final class AnimationIds {
  public static final int bounce;
  public static final int translate_from_bottom;
  public static final int translate_from_bottom_fast;
  public static final int translate_to_top;

  static {
	  bounce = 2130968576;
	  translate_from_bottom = 2130968577;
	  translate_from_bottom_fast = 2130968578;
	  translate_to_top = 2130968579;
  }
}
