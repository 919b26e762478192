/*
 * Holds the Android context that subclasses use for resources and dialogs.
 */
package com.galrilin.dynamics.timesheets.dao;

import android.content.Context;

public class CommonContext {

    public Context context;

    public void setContext(Context context) {
        this.context = context;
    }
}
