package com.prisanex.cubegallery;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
