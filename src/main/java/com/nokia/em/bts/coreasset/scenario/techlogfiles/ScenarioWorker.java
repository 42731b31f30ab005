/*
 * Runs a TechLogScenario's request as a background task: execute calls back into the owner's
 * runScenario, and finished then logs, deletes the connection scenario stored in the owner's
 * scenarioId, and clears the owner's running flag so start may be called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioWorker extends BackgroundTask {

    /**
     * Decoded message text
     */
    private static final String TEXT = decode("");

    /**
     * Constructor
     */
    ScenarioWorker(TechLogScenario scenario) {
        super();
        owner = scenario;
    }

    /** {@inheritDoc} */
    @Override
    protected Object execute() {
        return owner.runScenario();
    }

    /** {@inheritDoc} */
    @Override
    protected void finished() {
        owner.log.debug(TEXT);
        // runScenario overwrites scenarioId for each name it sends, so this deletes only the most
        // recently created scenario.
        owner.connection.deleteScenario(owner.scenarioId);
        // Cleared after the deletion, so a new start cannot begin before cleanup.
        owner.running = false;
    }

    /**
     * Decodes an obfuscated text by XOR-ing each char with a rotating key
     * 
     * @param encoded
     *            Encoded text
     * @return The decoded, interned text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            // The key repeats every five characters, so character 7 uses the position 2 key.
            switch (k % 5) {
            case 0:
                key = 16;
                break;
            case 1:
                key = 3;
                break;
            case 2:
                key = 3;
                break;
            case 3:
                key = 104;
                break;
            default:
                key = 61;
                break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }

    private final TechLogScenario owner;
}
