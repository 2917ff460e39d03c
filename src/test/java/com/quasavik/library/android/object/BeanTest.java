/*
 * Tests that Bean and BeanArray parse JSON into maps whose keys can be read in any letter case,
 * give null for "null" or broken input, merge arrays into one Bean, and give access to nested
 * objects and arrays.
 */
package com.quasavik.library.android.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeanTest {

    @Test
    public void parsedKeysAnswerInAnyCase() {
        Bean bean = Bean.parse2Bean("{\"Name\":\"Li\",\"Age\":3}");
        assertEquals("Li", bean.get("name"));
        assertEquals("Li", bean.getString("NAME"));
        assertTrue(bean.hasKeyAll("name", "AGE"));
        assertFalse(bean.hasKeyAll("name", "city"));
        // With no keys given, hasKeyAll is expected to be false.
        assertFalse(bean.hasKeyAll());
        // isNullKey is true when any named key is missing or null.
        assertTrue(bean.isNullKey("city", "name"));
        assertFalse(bean.isNullKey("age", "name"));
        assertNull(Bean.parse2Bean("null"));
        assertNull(Bean.parse2Bean("{bad"));
        // The String[] constructor is expected to map each lowercased name to the name itself.
        assertEquals("{\"id\":\"Id\"}", new Bean("t", new String[]{"Id"}).toJSON());
        assertArrayEquals(new String[]{"id"}, new Bean("t", new String[]{"Id"}).getKeys());
    }

    @Test
    public void arraysToBeans() {
        Bean merged = BeanArray.arrayToBean("[{\"A\":1},{\"b\":2},{\"A\":3}]");
        // Objects are merged into one Bean, and a repeated key keeps the later value, so a is 3.
        assertEquals(3, merged.get("a"));
        assertEquals(2, merged.get("B"));
        assertEquals("y", BeanArray.parseBean("[{\"X\":\"x\"},{\"Y\":\"y\"}]", 1).get("y"));
        // Index 1 of a one-element array gives null, as does index 5 below.
        assertNull(BeanArray.parseBean("[{\"X\":\"x\"}]", 1));
        assertNull(BeanArray.parseBeanArray("null"));
        assertNull(BeanArray.parseBeanArray("[1,"));
        BeanArray array = BeanArray.parseBeanArray("[{\"K\":1}]");
        assertEquals(1, array.getBean(0).get("k"));
        assertNull(BeanArray.getBean(array, 5));
    }

    @Test
    public void nestedValuesAndFieldsReadByNamesWithCapitals() {
        Bean parsed = Bean.parse2Bean("{\"Owner\":{\"N\":\"Bo\"},\"Items\":[{\"a\":1},{\"a\":2}]}");
        assertEquals("Bo", parsed.getBean("Owner").get("n"));
        // Nested arrays are reached by key, also in any case: item 1 of Items has a equal to 2.
        assertEquals(2, parsed.getBeanArray("Items").getBean(1).get("a"));
        assertNull(parsed.getBean("Missing"));
        assertFalse(new Bean().set("Note", "hi").isNullKey("Note"));
    }
}
