package com.tencent.tinker.lib.patch;

/**
 * Stand-in for Tinker's AbstractPatch (the hot-patch engine is not served); Bugly's upgrade package only
 * names it.
 */
public abstract class AbstractPatch {
}
