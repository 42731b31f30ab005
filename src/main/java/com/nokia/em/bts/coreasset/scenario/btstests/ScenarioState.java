/*
 * Holds the progress of the current scenario run in one lazily created, process-wide instance: its
 * name, the collected messages, the latest create reply, an init state and a count. Renaming the
 * run clears the collected messages and the reply. The second group of getters are aliases that
 * read the same fields.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CreateReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.TestConfig.InitState;

import java.util.ArrayList;
import java.util.List;

public final class ScenarioState
{

    private ScenarioState()
    {
    	this.name = "";
    	this.state = InitState.NOT_STARTED;
    }

    /**
     * Synchronized so that concurrent first calls create exactly one instance; no other method in
     * the class is synchronized.
     */
    public static synchronized ScenarioState getInstance()
    {
        if(instance == null) {
            instance = new ScenarioState();
        }        
        return instance;
    }

    public void setName(String name)
    {
        // Renaming starts a fresh run: the previous messages and last reply are dropped, while
        // state and count are kept.
        messages.clear();
        lastResponse = null;
        this.name = name;
    }

    public void addMessage(ScenarioMessage message)
    {
        messages.add(message);
    }

    public void setLastResponse(CreateReplyMessage response)
    {
        lastResponse = response;
    }

    public void setState(InitState state)
    {
        this.state = state;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public String getName()
    {
        return name;
    }

    public List<ScenarioMessage> getMessages()
    {
        // Returns the live list, so changes made by a caller show up in this state.
        return messages;
    }

    public CreateReplyMessage getLastResponse()
    {
        return lastResponse;
    }

    public InitState getState()
    {
        return state;
    }

    public int getCount()
    {
        return count;
    }

    public void setTestLevel(String testLevel)
    {
        setName(testLevel);
    }

    public String getTestLevel()
    {
        return getName();
    }

    public List<ScenarioMessage> getStepResults()
    {
        return getMessages();
    }

    public CreateReplyMessage getCreateReply()
    {
        return getLastResponse();
    }

    /**
     * Same value as getCount(); the count field also serves as an error code under this name.
     */
    public int getErrorCode()
    {
        return getCount();
    }

    private static ScenarioState instance = null;
    private String name;
    private List<ScenarioMessage> messages = new ArrayList<>(10);
    private CreateReplyMessage lastResponse;
    private InitState state;
    private int count;
}
