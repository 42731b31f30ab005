package com.nokia.em.bts.coreasset.ascu;

/**
 * An entry of the antenna line service, found by its id.
 */
public interface AntennaData
{
    String getId();
}
