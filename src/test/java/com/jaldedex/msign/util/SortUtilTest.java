/*
 * Checks that SortUtil.getChildrensFirstCharactor skips a child whose name is empty and returns
 * only the first letter of the named child.
 */
package com.jaldedex.msign.util;

import static org.junit.Assert.assertEquals;

import com.jaldedex.msign.model.Children;

import java.util.Arrays;

import org.junit.Test;

public class SortUtilTest {

    @Test
    public void aChildWithoutANameGivesNoIndexLetter() {
        Children ava = new Children();
        ava.setChildname("Ava Smith");
        Children unnamed = new Children();
        unnamed.setChildname("");
        assertEquals(Arrays.asList("A"), SortUtil.getChildrensFirstCharactor(Arrays.asList(unnamed, ava)));
    }
}
