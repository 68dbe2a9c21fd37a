/*
 * Orders contacts by sort letter, with "@" before every other letter and "#" after every other
 * letter. Entries with the same letter are ordered by the pinyin spelling of their names.
 */
package com.eldero.stzx.utils;

import com.eldero.stzx.bean.xmppbean.ComparatorBean;
import com.eldero.stzx.ui.mianactivity.contacts.CharacterParser;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ComparatorBean> {
    public int compare(ComparatorBean o1, ComparatorBean o2) {
        int temp;
        boolean sameLetters = o1.getSortLetters().equals(o2.getSortLetters());
        // Example: "@" against "A" gives -1, "A" against "#" gives -1, and "#" against "B" gives
        // 1. Equal letters skip both special cases.
        if (!sameLetters && (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#"))) {
            temp = -1;
        } else if (!sameLetters && (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@"))) {
            temp = 1;
        } else {
            temp = o1.getSortLetters().compareTo(o2.getSortLetters());
            if (temp == 0) {
                CharacterParser cp = CharacterParser.getInstance();
                temp = cp.getSelling(o1.getName()).compareTo(cp.getSelling(o2.getName()));
            }
        }
        return temp;
    }
}
