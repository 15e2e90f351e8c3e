package com.jaltatia.smarturc.widget;

import android.view.View;

public interface ViewLifecycleListener {
    void onViewBound(View view);

    void onViewHidden(View view);

    void onViewRecycled(View view);

    void onViewSelected(View view);

    void onViewShown(View view);
}
