package cn.oblatec;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
