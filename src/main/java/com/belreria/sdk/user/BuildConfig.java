package com.belreria.sdk.user;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
