package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.Vector;

/**
 * A null implementation of the Vector Listener.
 */
public class NullVectorListener implements VectorListener {

    @Override
    public void onVector(Vector vector) {
    }

    @Override
    public void onIntEvent(int code) {
        //stub, do nothing
    }

}
