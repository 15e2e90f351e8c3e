/*
 * Captures the generic List<SmartUrc> type for Gson, which cloneUrcs uses for its JSON round trip.
 */
package com.jaltatia.smarturc.manager;

import com.google.gson.reflect.TypeToken;
import com.jaltatia.smarturc.entity.SmartUrc;

import java.util.List;

class UrcListTypeToken extends TypeToken<List<SmartUrc>> {

    final UrcManager manager;
    UrcListTypeToken(UrcManager urcManager) {
        manager = urcManager;
    }
}
