/*
 * Orders strings by the pinyin initials of their first character only, so strings sharing that
 * initial compare equal, and initials containing "#" sort after all others. Each string must be
 * non-null and non-empty, since substring(0, 1) throws on an empty one.
 */
package com.jaltatia.smarturc.manager;

import com.jaltatia.smarturc.util.PinyinUtil;

import java.util.Comparator;

// Sorts strings by the pinyin initial of their first character, "#" entries last
class InitialComparator implements Comparator<String> {
    final UrcRepository repository;

    InitialComparator(UrcRepository rep) {
        repository = rep;
    }

    @Override
    public int compare(String item, String other) {
        int ret = -1;
        String a = PinyinUtil.toPinyinInitials(item.substring(0, 1));
        String b = PinyinUtil.toPinyinInitials(other.substring(0, 1));
        int m = a.indexOf("#");
        int n = b.indexOf("#");
        if(m != -1 && n != -1){
            ret = 0;
        }else if(m != -1){
            ret = 1;
        }else if(n != -1){
            ret = -1;
        }else {
            ret = a.compareTo(b);
        }
        return ret;
    }
}
