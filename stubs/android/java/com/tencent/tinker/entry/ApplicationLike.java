package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Intent;

/**
 * Stand-in for Tinker (the hot-patch engine that Bugly's upgrade package installs; not served).
 * Only what Beta.installTinker() loads: no patch is ever applied here.
 */
public abstract class ApplicationLike {
    private final Application application;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
