/*
 * FileOperationStatusListener whose six callbacks all do nothing, usable where a status listener
 * is required but its names, failures, transfers, codes and completion are not needed.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public class FileOperationEmptyListener implements FileOperationStatusListener
{

    @Override
    public void onName(String s)
    {
    }

    @Override
    public void onFailure(String s)
    {
    }

    @Override
    public void onNamedPair(String s, String s1)
    {
    }

    @Override
    public void onTransfer(String s, String s1, int i)
    {
    }

    @Override
    public void onCode(int i)
    {
    }

    @Override
    public void onDone()
    {
    }

    public FileOperationEmptyListener()
    {
    }
}
