/*
 * Runs a cleanup for its owning scenario as a background task. construct hands the work to the
 * owner and returns its result. finished then logs a fixed message, asks the owner's connection to
 * delete the scenario by its id, and clears the owner's running flag. The log text is built once,
 * in the static initializer.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CleanupTask extends BackgroundTask
{
    private static final String debugMessage;
    final CleanupScenario owner;

    CleanupTask(CleanupScenario owner)
    {
        this.owner = owner;
    }

    protected Object construct()
    {
        return owner.performCleanup();
    }

    @Override
    protected void finished()
    {
        owner.log.debug(debugMessage);
        owner.connection.deleteScenario(owner.scenarioId);
        // If deleteScenario throws, this line is not reached and running stays true.
        owner.running = false;
    }

    /**
     * Restores an XOR-encoded message text.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // The key repeats every five positions, so positions 0 and 5 use the same key.
            switch(i % 5)
            {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 47;
                    break;
            }
            // XOR is its own inverse, so applying the same key again gives back the input char.
            chars[i] = (char)(chars[i] ^ key);
        }
        // intern returns the pooled instance for equal text.
        return new String(chars).intern();
    }
    
    static 
    {
        debugMessage = decode("");
    }
}
