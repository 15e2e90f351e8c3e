/*
 * Orders brands by their firstSpell text in natural string order, but any firstSpell containing
 * "#" at any position sorts after every other, and two such brands compare equal.
 */
package com.jaltatia.smarturc.manager;

import com.jaltatia.smarturc.entity.Brand;

import java.util.Comparator;

// Sorts brands by first spell, entries starting with "#" last
class BrandComparator implements Comparator<Brand> {
    final UrcRepository repository;

    BrandComparator(UrcRepository rep) {
        repository = rep;
    }

    @Override
    public int compare(Brand item, Brand other) {
        int ret = -1;
        // firstSpell must be non-null on both brands.
        int a = item.firstSpell.indexOf("#");
        int b = other.firstSpell.indexOf("#");
        if(a != -1 && b != -1){
            ret = 0;
        }else if(a != -1){
            ret = 1;
        }else if(b != -1){
            ret = -1;
        }else {
            ret = item.firstSpell.compareTo(other.firstSpell);
        }
        return ret;
    }
}
