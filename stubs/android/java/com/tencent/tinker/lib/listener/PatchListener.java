package com.tencent.tinker.lib.listener;

/**
 * Stand-in for Tinker's PatchListener (the hot-patch engine is not served); Bugly's upgrade package only
 * names it.
 */
public interface PatchListener {
}
