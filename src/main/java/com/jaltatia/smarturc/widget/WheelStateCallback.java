package com.jaltatia.smarturc.widget;

public interface WheelStateCallback {
    void setState(int state);

    void reset();

    boolean isReady();
}
