package com.brarira.wallpaper;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
