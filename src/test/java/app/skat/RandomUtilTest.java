/*
 * Checks that randomInRange includes both bounds: 2000 draws from 1 to 3 must all lie in range and
 * together hit each value, and equal bounds must always return that value.
 */
package app.skat;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RandomUtilTest {

    @Test
    public void randomInRangeHitsEveryValueAndNothingElse() {
        boolean[] seen = new boolean[4];
        for (int i = 0; i < 2000; i++) {
            int r = RandomUtil.randomInRange(1, 3);
            assertTrue("out of range: " + r, r >= 1 && r <= 3);
            seen[r] = true;
        }
        assertArrayEquals(new boolean[]{false, true, true, true}, seen);
        for (int i = 0; i < 50; i++) {
            assertEquals(5, RandomUtil.randomInRange(5, 5));
        }
    }
}
