/*
 * Jump-type constants matched by the click listeners, and the package name checked for TAO_BAO
 * jumps.
 */
package com.fenlara.ad.self_support;

public class JumpTargets {
  public static final String INFORMATION_STEAM_TYPE = "INFORMATION_STEAM";
  public static final String TAOBAO_TYPE = "TAO_BAO";
  public static final String TAOBAO_PACKAGE = "com.taobao.taobao";
}
