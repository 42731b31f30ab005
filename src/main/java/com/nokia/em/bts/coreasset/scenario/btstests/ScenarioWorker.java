package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Utility wrapper for background task thread to perform scenario cleanup tasks at
 * the end.
 * 
 */
class ScenarioWorker extends BackgroundTask
{
  /**
   * Create instance containing parent scenario.
   */
  ScenarioWorker(InitScenario initScenario)
  {
    this.initScenario = initScenario;
  }

  /**
   * Runs the parent scenario in the background.
   */
  protected Object execute()
  {
    return initScenario.initialise();
  }

  /**
   * Update parent status after background task is finished.
   */
  @Override
  protected void finished()
  {
    initScenario.connection.deleteScenario(initScenario.scenarioId);
    initScenario.setCancelled(false);
    initScenario.setRunning(false);
  }

  final InitScenario initScenario;
}
