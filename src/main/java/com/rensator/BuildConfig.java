package com.rensator;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
