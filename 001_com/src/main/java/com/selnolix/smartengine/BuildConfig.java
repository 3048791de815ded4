package com.selnolix.smartengine;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
