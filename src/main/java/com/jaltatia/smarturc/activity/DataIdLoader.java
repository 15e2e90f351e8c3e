/*
 * Worker thread that groups the brand's code numbers by the data id that getKeyValueMap assigns to
 * each under keyword. It stores the groups in activity.dataIds and then posts DataIdResultTask.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.DataId;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loader of DataId list
 */
class DataIdLoader extends Thread {
    final BrandSupActivity activity;
    final String keyword;

    DataIdLoader(BrandSupActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // A fresh list on every run keeps results from earlier runs out, and keeps dataIds
        // non-null even when there are no codes.
        activity.dataIds = new ArrayList<DataId>();
        List<String> codes = activity.dataManager.getSysCodeNums(
                activity.device.categoryId, activity.device.brandId);
        FileLogger.logInfo(activity.tag, String.valueOf(codes));
        if (codes != null && !codes.isEmpty()) {
            // Reached only for a non-null, non-empty codes list; otherwise dataIds stays empty and
            // the result task shows a toast.
            Map<String, String> codeIds = activity.dataManager.getKeyValueMap(codes,
                    keyword);
            FileLogger.logInfo(activity.tag, codeIds.toString());
            for (String code : codes) {
                String id = codeIds.get(code);
                // skip codes without a data id
                if (id==null) {
                    continue;
                }
                DataId dataId = new DataId(id);
                // Grouping relies on DataId equality, and groups keep the order in which their ids
                // first appear. E.g. codes c1, c2, c3 mapped to ids X, Y, X give [X{c1, c3},
                // Y{c2}].
                if (activity.dataIds.contains(dataId)) {
                    activity.dataIds.get(activity.dataIds
                            .indexOf(dataId)).codeNums.add(code);
                } else {
                    dataId.codeNums.add(code);
                    activity.dataIds.add(dataId);
                }
            }
            FileLogger.logInfo(activity.tag, activity.dataIds.toString());
        }
        activity.handler.post(new DataIdResultTask(this));
    }

}
