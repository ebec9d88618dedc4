/*
 * EventBus payload; MainActivity reloads its page when the code is 999.
 */
package com.obnedor.hxg.entity;

public class MessageEvent {
    private int event;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
