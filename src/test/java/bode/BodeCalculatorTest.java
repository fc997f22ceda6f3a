/*
 * Checks single-frequency Bode values for a continuous transfer function and a sampled one, and
 * the CSV export. Coefficient arrays are in ascending powers, so {1, 1} is s + 1. The last
 * argument switches the input frequency between rad/s and Hz.
 */
package bode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import math.Polynomial;

@RunWith(RobolectricTestRunner.class)
public class BodeCalculatorTest {
    static final Polynomial ONE = new Polynomial(new double[]{1});
    static final Polynomial S_PLUS_1 = new Polynomial(new double[]{1, 1});

    @Test
    public void firstOrderLowPassInRadiansAndHertz() {
        // H = 1/(s+1) at ω = 1 rad/s: |H| = 1/√2, which is -3.0103 dB, and the phase is -atan(1) =
        // -45°.
        BodePoint p = BodeCalculator.computeBode(ONE, S_PLUS_1, 1.0, 0, false);
        assertEquals(-3.0103, p.getMagDb(), 1e-4);
        assertEquals(-45.0, p.getPhaseDeg(), 1e-6);

        // Read as 1 Hz, ω = 2π, so |H| = 1/√(1 + 4π²) ≈ 1/6.36, which is -16.07 dB, and the phase
        // is -atan(2π) ≈ -80.96°.
        p = BodeCalculator.computeBode(ONE, S_PLUS_1, 1.0, 0, true);
        assertEquals(-16.0722, p.getMagDb(), 1e-4);
        assertEquals(-80.957, p.getPhaseDeg(), 1e-3);
    }

    @Test
    public void sampledFirstOrderAtQuarterOfTheRate() {
        // H(z) = z/(z - 0.5) at a quarter of the sampling rate puts z at e^{jπ/2} = j. That gives
        // |H| = 1/√1.25 (-0.969 dB) and a phase of 90° - 116.565° = -26.565°.
        BodePoint p = BodeCalculator.computeBodeSampled(new Polynomial(new double[]{0, 1}),
                new Polynomial(new double[]{-0.5, 1}), 0.25, 0.25, true);
        assertEquals(-0.9691, p.getMagDb(), 1e-4);
        assertEquals(-26.565, p.getPhaseDeg(), 1e-3);
    }

    @Test
    public void exportWritesHeaderAndOneRowPerPointAndRefusesEmptyList() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ArrayList<BodePoint> points = new ArrayList<>();
        for (double f : new double[]{1, 10, 100}) points.add(BodeCalculator.computeBode(ONE, S_PLUS_1, f, f, false));
        File out = new File(ctx.getFilesDir(), "bode.csv");

        assertEquals(0, BodeCalculator.exportCsv(ctx, out.getPath(), "H(s)", points, false, false));
        // The export is written as UTF-16LE. The first decoded character is dropped, and rows are
        // split on CRLF.
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_16LE);
        String[] lines = text.substring(1).split("\r\n");
        assertEquals("H(s)", lines[0]);
        assertTrue(lines[1].contains("rad/s"));
        // The layout is the title line, a column header that names rad/s when the Hz flag is
        // false, and then one row per point.
        assertEquals(2 + points.size(), lines.length);
        assertTrue(lines[2].startsWith("1\t1.0000\t-3.0103\t-45.00"));

        // An empty point list makes the export return -1 instead of 0.
        assertEquals(-1, BodeCalculator.exportCsv(ctx, out.getPath(), "", new ArrayList<>(), true, false));
    }
}
