package com.evdalin.guaji_ra.junhai.m4399;

public final class BuildConfig
{

    public static final boolean DEBUG = false;

    public BuildConfig()
    {
    }
}
