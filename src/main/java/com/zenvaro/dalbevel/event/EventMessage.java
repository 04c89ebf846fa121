package com.zenvaro.dalbevel.event;

/**
 * An EventBus event between the old-version screens and services, told apart by its type (8: a
 * new message, 13: the experience course was applied for, 20: the alarm service leaves the
 * foreground).
 */
public class EventMessage {
    private final int type;

    public EventMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
