package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * The site object of a tech log as the scenario factory takes it
 */
public interface TechLogType extends Site {
}
