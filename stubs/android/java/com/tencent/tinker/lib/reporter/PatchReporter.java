package com.tencent.tinker.lib.reporter;

/**
 * Stand-in for Tinker's PatchReporter (the hot-patch engine is not served); Bugly's upgrade package only
 * names it.
 */
public interface PatchReporter {
}
