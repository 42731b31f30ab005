/*
 * FileOperationReportListener that ignores both report callbacks, for callers that must supply a
 * listener but need no reports.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public class FileOperationEmptyCallback implements FileOperationReportListener
{

    @Override
    public void onReport(int status, int minorCode, String overwrite)
    {
    }

    @Override
    public void onNamedReport(String procId, int cause, String overwrite)
    {
    }

    public FileOperationEmptyCallback()
    {
    }
}
