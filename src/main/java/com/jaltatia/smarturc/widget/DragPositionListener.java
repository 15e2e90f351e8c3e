package com.jaltatia.smarturc.widget;

public interface DragPositionListener {
    void onDragMove(int fromPosition, int toPosition);

    /**
     * The same for a cell of a row's inner list, given as row and cell before and after the move.
     */
    void onInnerDragMove(int fromPosition, int fromSubPosition, int toPosition, int toSubPosition);
}
