package com.pririren.hsmart.home;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
