package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.Link;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.Measurement;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.Resource;

import java.util.EventListener;
import java.util.List;

/**
 * Receives the SFP monitoring data of a BTS unit.
 */
public interface SfpDataMonitoringListener extends EventListener {

    /**
     * The monitoring data: the resources that no link references, the links with their
     * resources, and the measurements that belong to no resource.
     */
    void onData(List<Resource> resources, List<Link> links, List<Measurement> measurements);

    /**
     * The data could not be fetched.
     */
    void onError(int code);
}
