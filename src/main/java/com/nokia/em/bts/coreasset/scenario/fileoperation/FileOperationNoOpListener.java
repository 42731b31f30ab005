/*
 * FileOperationListener that discards both status codes and completion, serving as a do-nothing
 * default.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public class FileOperationNoOpListener implements FileOperationListener
{
    @Override
    public void onStatus(int status)
    {
    }

    @Override
    public void onFinished()
    {
    }

    public FileOperationNoOpListener()
    {
    }
}
