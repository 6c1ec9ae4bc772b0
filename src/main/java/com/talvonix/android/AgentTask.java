/*
 * Base for agent jobs: subclasses keep the Context and implement execute().
 */
package com.talvonix.android;

import android.content.Context;

abstract class AgentTask {

    protected Context context;

    public AgentTask(Context c) {
        context = c;
    }

    abstract void execute();

}
