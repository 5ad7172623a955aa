/*
 * Checks that SPUtil.get returns a stored value typed by the default passed in, returns the
 * default for a missing key, and stores other value types as text.
 */
package com.cn.privemex.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The value types the screens store and read back, each by its default's type. */
@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

    @Test
    public void valuesComeBackAsTheDefaultsType() {
        SPUtil.put("token", "abc");
        SPUtil.put("api_type", 1);
        SPUtil.put("is_login", true);
        SPUtil.put("image_x", 1.5f);
        SPUtil.put("size", 7L);

        assertEquals("abc", SPUtil.get("token", ""));
        assertEquals(Integer.valueOf(1), SPUtil.get("api_type", 4));
        assertEquals(Boolean.TRUE, SPUtil.get("is_login", false));
        assertEquals(Float.valueOf(1.5f), SPUtil.get("image_x", 0f));
        assertEquals(Long.valueOf(7L), SPUtil.get("size", 0L));
        // A key never stored gives back the default unchanged.
        assertEquals("none", SPUtil.get("missing", "none"));
    }

    @Test
    public void otherValuesFromPagesAreStoredAsText() {
        // Shared preferences have no double type, so the value is kept and read back as the string
        // 3.25.
        SPUtil.put("web_key", 3.25d);
        assertEquals("3.25", SPUtil.get("web_key", ""));
    }
}
