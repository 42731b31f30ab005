/*
 * Background task that runs its FileOperationTimeoutScenario through runWithTimeout with -1,
 * rather than the 60000 its timed counterpart passes, and returns that call's result unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class FileOperationUnboundedTask extends BackgroundTask
{

    final FileOperationTimeoutScenario owner;

    FileOperationUnboundedTask(FileOperationTimeoutScenario scenario)
    {
        super();
        owner = scenario;
    }

    protected Object execute()
    {
        return owner.runWithTimeout(-1);
    }
}
