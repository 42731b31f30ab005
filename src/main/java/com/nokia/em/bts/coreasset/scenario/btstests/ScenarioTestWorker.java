package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Utility wrapper for background task thread to perform scenario cleanup tasks at
 * the end.
 * 
 */
class ScenarioTestWorker extends BackgroundTask
{
  /**
   * Create instance containing parent scenario.
   */
  ScenarioTestWorker(ScenarioTest scenarioTest)
  {
    this.scenarioTest = scenarioTest;
  }

  /**
   * Runs the parent scenario in the background.
   */
  protected Object execute()
  {
    return scenarioTest.runTestSequence();
  }

  /**
   * Update parent status after background task is finished.
   */
  @Override
  protected void finished()
  {
    scenarioTest.connection.deleteScenario(scenarioTest.scenarioId);
    scenarioTest.setCancelled(false);
    scenarioTest.setRunning(false);
  }

  final ScenarioTest scenarioTest;
}
