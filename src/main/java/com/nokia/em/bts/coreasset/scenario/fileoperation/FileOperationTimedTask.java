/*
 * Background task that runs its FileOperationTimeoutScenario through runWithTimeout with the fixed
 * value 60000 and returns that call's result.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class FileOperationTimedTask extends BackgroundTask
{

    final FileOperationTimeoutScenario owner;

    FileOperationTimedTask(FileOperationTimeoutScenario scenario)
    {
        super();
        owner = scenario;
    }

    protected Object execute()
    {
        return owner.runWithTimeout(60000);
    }
}
