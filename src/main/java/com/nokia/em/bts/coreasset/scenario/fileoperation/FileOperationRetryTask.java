/*
 * Background task that delegates the work to its owning FileOperationRetryScenario and then cleans
 * up. execute returns whatever runOperation returns. finished logs, deletes the scenario
 * identified by the owner's sessionId and clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class FileOperationRetryTask extends BackgroundTask
    {

        final FileOperationRetryScenario owner;

        private static final String DEBUG_MESSAGE = decode("");

        /** Reverses the XOR scrambling of the stored message text. */
        private static String decode(String scrambled)
        {
            // Position-cycled XOR with keys 45, 47, 36, 90 and 21; index 5 wraps back to key 45.
            char[] chars = scrambled.toCharArray();
            for(int i = 0; i < chars.length; i++)
            {
                int key;
                switch(i % 5)
                {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 36;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 21;
                        break;
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        FileOperationRetryTask(FileOperationRetryScenario scenario)
        {
            super();
            owner = scenario;
        }

        protected Object execute()
        {
            return owner.runOperation();
        }

        @Override
        protected void finished()
        {
            owner.log.debug(DEBUG_MESSAGE);
            // The id deleted here is the owner's sessionId, not an id created by this task.
            owner.connection.deleteScenario(owner.sessionId);
            // Cleared last, only after the scenario has been deleted.
            owner.running = false;
        }
    }
