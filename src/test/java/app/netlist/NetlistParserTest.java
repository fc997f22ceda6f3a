/*
 * Tests NetlistParser on small netlist files written to a temporary folder. They cover s and z
 * transfer-function coefficients, .AC sweep settings, component lists with value suffixes, the
 * gain expression and stage impedances. A missing file is refused with an
 * IllegalArgumentException. The parser() helper joins its lines with "\n" and passes only the file
 * path.
 */
package app.netlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norritec.act_freq_response.act_mult_stage.StageComponent;
import com.norritec.act_freq_response.act_rlc.RLCCompData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import bode.PlotSettings;
import equation.EquationEditor;
import equation.FormulaToken;

@RunWith(RobolectricTestRunner.class)
public class NetlistParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    NetlistParser parser(String... lines) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        // Each call makes a fresh temporary file, so one test can build several parsers without
        // clashes.
        return new NetlistParser(f.getPath());
    }

    @Test
    public void sAndZCoefficientsWithRange() throws Exception {
        ArrayList<Double> num = new ArrayList<>(), den = new ArrayList<>();
        PlotSettings ps = new PlotSettings();
        // A line of bare numbers continues the previous coefficient list, so ".X(S) 1 0.2"
        // followed by "1" gives the denominator [1, 0.2, 1]. The line starting with ';'
        // contributes nothing to the coefficients. ".AC LIN 500 10 2K" selects a linear sweep of
        // 500 points, and the K suffix gives a stop frequency of 2000.
        parser("; H(s)", ".Y(S) 1", ".X(S) 1 0.2", "1", ".AC LIN 500 10 2K").parseSParams(num, den, ps);
        assertEquals(Arrays.asList(1.0), num);
        assertEquals(Arrays.asList(1.0, 0.2, 1.0), den);
        assertFalse(ps.isLog());
        assertEquals(500, ps.getPoints());
        assertEquals(2000, ps.getStopFreq(), 0);

        num.clear();
        den.clear();
        // The same PlotSettings is passed again with no .AC line, and a z-domain coefficient may
        // be negative.
        parser(".Y(Z) 1", ".X(Z) 1 -0.5").parseZParams(num, den, ps);
        assertEquals(Arrays.asList(1.0), num);
        assertEquals(Arrays.asList(1.0, -0.5), den);
    }

    @Test
    public void componentsGainAndValueSuffixes() throws Exception {
        ArrayList<RLCCompData> comps = new ArrayList<>();
        EquationEditor gain = new EquationEditor(new ArrayList());
        PlotSettings ps = new PlotSettings();
        // "V1 5" is absent from the three parsed components, and the '@' in the gain line becomes
        // a division token.
        parser(".COMP", "R1 2K2", "C1 10N", "L1 1MEG", "V1 5", ".GAIN", "C1@(R1+C1)", ".AC LOG 100 10 100K", ".END")
                .parseCompAndGain(comps, gain, ps);

        assertEquals(3, comps.size());
        assertEquals(2000, comps.get(0).value, 0);
        // The N suffix scales by 1e-9, so 10N is 10e-9; the tolerance is set far below the value
        // itself.
        assertEquals(10e-9, comps.get(1).value, 1e-21);
        assertEquals(1e6, comps.get(2).value, 0);
        StringBuilder names = new StringBuilder();
        for (Object t : gain.getItems()) names.append(((FormulaToken) t).getName());
        assertEquals("C1÷(R1+C1)", names.toString());
        assertTrue(ps.isLog());
        assertEquals(100000, ps.getStopFreq(), 0);
    }

    @Test
    public void stagesWithImpedances() throws Exception {
        ArrayList<RLCCompData> comps = new ArrayList<>();
        ArrayList<StageComponent> z = new ArrayList<>();
        // The returned number is the count given on the .STAGE line. Each Z line under .ZCOMP
        // becomes one StageComponent in file order.
        int stage = parser(".STAGE 1", ".COMP", "R1 1", ".ZCOMP", "Z1 R1", "Z2 R1").parseStageNetlist(comps, z, new PlotSettings());
        assertEquals(1, stage);
        assertEquals(1, comps.size());
        assertEquals(2, z.size());
        assertEquals("Z2", z.get(1).getName());
    }

    @Test
    public void unreadableFileIsRefused() {
        try {
            new NetlistParser(new File(tmp.getRoot(), "missing.txt").getPath()).parseSParams(new ArrayList(), new ArrayList(), new PlotSettings());
            fail();
        } catch (IllegalArgumentException e) {
            // The refusal carries the short code "Err:1" as its message rather than a sentence.
            assertEquals("Err:1", e.getMessage());
        }
    }
}
