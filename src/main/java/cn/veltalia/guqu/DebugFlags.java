/*
 * A compile-time switch for the debug environment, currently fixed at true.
 */
package cn.veltalia.guqu;

/**
 * 程序调试环境开关.
 */
public final class DebugFlags {

    public static final boolean DEBUG = true;

}
