/*
 * Callback set through which the antenna line service reports outcomes; many operations come as a
 * success method paired with a failure method that carries an error code and text, alongside
 * connection, alarm and tilt events. PollingThread, for one, calls alarmsRead or alarmsReadFailed
 * on each listener on every poll.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.alarm.Alarm;

/**
 * Receives the results of the antenna line service.
 */
public interface AntennaListener
{
    void connectionLost();

    void connectionEstablished();

    void disconnected();

    void disconnectFailed(int code, String text);

    void commandFailed(int code, String text);

    void subscribed();

    void subscribeFailed(int code, String text);

    void readFailed(int code, String text);

    void refreshed(AlarmBundle bundle);

    void refreshFailed(int code, String text);

    void resetCompleted(AlarmDetails details);

    void resetFailed(int code, String text);

    void stateRead(TiltRecord state);

    void stateReadFailed(int code, String text);

    void alarmsRead(NotifyEvent alarms);

    void alarmsReadFailed(int code, String text);

    void entriesReadFailed(int code, String text);

    void alarmReceived(Alarm alarm);

    void onTiltDone();

    void onTiltError(int code, String text);

    void onWriteError(int code, String text);

    void setTiltFailed(String deviceId, String state, String text);

    void setTiltReady(String deviceId);
}
