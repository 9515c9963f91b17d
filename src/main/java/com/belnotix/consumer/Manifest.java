/*
 * Exposes the app's custom JPUSH_MESSAGE permission name as a Java string constant.
 */
package com.belnotix.consumer;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.belnotix.consumer.permission.JPUSH_MESSAGE";
  }
}
