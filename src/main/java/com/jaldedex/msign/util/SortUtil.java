/*
 * Helpers for lists of Children: one collects the distinct upper-case first letters of child names
 * in sorted order, the other sorts the list by name without regard to case.
 */
package com.jaldedex.msign.util;

import com.jaldedex.msign.model.Children;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtil {

    /**
     * 从给出的列表中提取首字母，并去重
     * @param lstChildren
     * @return
     */
    public static List<String> getChildrensFirstCharactor(List<Children> lstChildren) {
        List<String> list = new ArrayList<>();
        for(Children children:lstChildren){
            // Empty names are skipped; names are expected to be non-null here.
            if(children.getChildname().equals("")){
                continue;
            }
            String key = children.getChildname().substring(0, 1).toLowerCase();
            // Letters are stored upper-case, so "anna", "Al" and "ben" give A and B once each; the
            // sort then uses plain String.compareTo.
            if(!list.contains(key.toUpperCase())){
                list.add(key.toUpperCase());
            }
        }
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        return list;
    }

    /**
     * 排列Children列表
     * @param lstChildren
     * @return
     */
    public static List sortChildren(List<Children> lstChildren) {
        // Sorts the given list in place and returns that same list; names are lower-cased before
        // comparing, and a pair where either name is null or empty compares as equal.
        Collections.sort(lstChildren, new Comparator<Children>() {
            @Override
            public int compare(Children c1, Children c2) {
                if(c1.getChildname()!=null&&!c1.getChildname().equals("")&&c2.getChildname()!=null&&!c2.getChildname().equals("")){
                    return c1.getChildname().toLowerCase().compareTo(c2.getChildname().toLowerCase());
                }else{
                    return 0;
                }
            }
        });
        return lstChildren;
    }
}
