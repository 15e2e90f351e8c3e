package com.jaltatia.smarturc.widget;

public interface PagingCallback {
    boolean hasNext();

    void release();

    void setPosition(int position);
}
