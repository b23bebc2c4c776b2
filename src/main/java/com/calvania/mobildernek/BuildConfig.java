package com.calvania.mobildernek;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
