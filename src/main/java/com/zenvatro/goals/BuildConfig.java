package com.zenvatro.goals;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
