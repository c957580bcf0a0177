package com.fentalia.mlzswakad;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
