/*
 * Reads a netlist text file and turns its lines into component lists, a gain expression, a stage
 * number, sample arrays and plot settings. Each of the four file-level parse methods first checks
 * the leading bytes for a byte order mark, then reads the whole file into the shared lines buffer
 * with the matching charset, and walks the lines trimmed and uppercased. Section headers such as
 * .COMP, .GAIN, .ZCOMP, .X(S) or .Y(Z) set a state that decides how the following plain lines are
 * parsed, and .END clears it. .AC lines update the plot settings wherever they appear, and read
 * failures surface as IllegalArgumentException.
 */
package app.netlist;

import android.util.Log;

import circuit.bode.CircuitPresets;

import com.norritec.act_freq_response.act_rlc.RLCCompData;

import com.norritec.act_freq_response.act_mult_stage.StageComponent;

import equation.EquationEditor;

import bode.PlotSettings;

import v4.FileNameUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 解析網絡列表檔案
 */
public class NetlistParser implements Serializable {
    /**
     * Shared line buffer. readLines clears and refills it on every pass, so getLines returns the
     * lines of the most recent read.
     */
    ArrayList lines = new ArrayList();
    /**
     * Charset slot chosen by detectBom and used to index the name tables in detectBom and
     * readLines. It is 1 for UTF-8 with or without a mark, 2 for UTF-16LE and 3 for UTF-16BE.
     */
    int bomIndex;
    /**
     * True only when a mark was found, which tells readLines to skip those bytes before decoding.
     */
    boolean hasBom;
    String filePath;
    final String logTag = "EECAL";
    /**
     * Reset to 0 at the start of each read, and set to 1 just before a read failure is rethrown as
     * IllegalArgumentException.
     */
    int errorState;

    public NetlistParser(String filePath) {
        this.filePath = filePath;
        this.lines = new ArrayList();
    }

    /**
     * 比較兩個 byte數組
     *
     * @param arr1  byte_arr1
     * @param arr2 byte_arr2
     * @return 如果完全相同，則為True
     */
    private boolean bytesEqual(byte[] arr1, byte[] arr2) {
        // Only the first arr1.length bytes are compared, so a two-byte UTF-16 mark can be tested
        // against the three bytes read from the file. arr2 must be at least as long as arr1.
        boolean b = true;
        for (int i = 0; i < arr1.length; i++) {
            if (arr1[i] != arr2[i]) {
                b = false;
            }
        }
        return b;
    }

    //VO1 12
    //R1 100
    private void parseComponent(String line, ArrayList arr) {
        // Runs of spaces leave empty tokens, so those are skipped and only non-empty tokens are
        // counted. The first is the name, the second is the value, and later ones are ignored; "R1
        // 2.2K" gives R1 with 2200.
        String[] stringArr = line.split(" ");
        int index = 0;
        String name = "";
        double value = 0;
        for (int i = 0; i < stringArr.length; i++) {
            String str = stringArr[i].trim();
            if (str.length() == 0)
                continue;
            if (index == 0) {
                name = str;
            } else if (index == 1) {
                value = parseValue(str);
            }
            index++;
        }
        value = value * 1;
        int path = RLCCompData.indexOfName(name, arr);
        // An R, L or C name that already exists is replaced in place, so a repeated name keeps its
        // first position and its last value. Other names, such as a source "VO1 12", are skipped.
        if (name.startsWith("R") || name.startsWith("L") || name.startsWith("C")) {
            if (path == -1) {
                arr.add(new RLCCompData(name, value));
            } else {
                arr.set(path, new RLCCompData(name, value));
            }
        }
    }

    // 如果有後綴，將其轉換為實際值。
    // INPUT: 2K2
    private double parseValue(String str) {
        // The two arrays are parallel, so each suffix must keep the position of its multiplier.
        // "MEG" is tried before "M" so that "2MEG" gives 2e6 instead of being read as milli. The
        // first suffix found anywhere in the text wins, and the number is the text before it, so
        // "4.7U" gives 4.7 times 1e-6. The suffixes are upper case, which is why callers pass
        // uppercased lines. Text with none of them, such as "100E3", goes straight to parseDouble.
        String[] postfixStr = new String[]{"MEG", "T", "G", "K", "M", "U", "N", "P"};
        double[] value = new double[]{1e6, 1e12, 1e9, 1e3, 1e-3, 1e-6, 1e-9, 1e-12};
        for (int i = 0; i < postfixStr.length; i++) {
            String tempStr = postfixStr[i];
            int index = str.indexOf(tempStr);
            if (index != -1) {
                String valueStr = str.substring(0, index);
                double fval = FileNameUtil.parseDouble(valueStr, 0);
                fval = fval * value[i];
                return fval;
            }
        }
        return FileNameUtil.parseDouble(str, 0);
    }


    /**
     * 檢查檔案開頭是否有BOM，並設定相關變量
     */
    private void detectBom() {
        errorState = 0;
        byte[] b = new byte[3]; // 檔案開頭3個byte

        //取得BYTE陣列
        try {
            File infile = new File(filePath);
            FileInputStream instream = new FileInputStream(infile);
            instream.read(b);
            instream.close();
        } catch (Exception e) {
            errorState = 1;
            String errorMsg = "Err:" + errorState;
            throw new IllegalArgumentException(errorMsg);
        }
        byte[] BOM_utf16_le = new byte[]{(byte) 0xFF, (byte) 0xFE};
        byte[] BOM_utf16_be = new byte[]{(byte) 0xFE, (byte) 0xFF};
        byte[] BOM_utf8 = new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

        // The UTF-8 mark is tested first, over three bytes. The UTF-16 marks compare only two. A
        // file with no mark still gets bomIndex 1, so it is decoded as UTF-8, but hasBom stays
        // false and nothing is skipped.
        if (bytesEqual(BOM_utf8, b)) {
            bomIndex = 1;
            hasBom = true;
        } else if (bytesEqual(BOM_utf16_le, b)) {
            bomIndex = 2;
            hasBom = true;
        } else if (bytesEqual(BOM_utf16_be, b)) {
            bomIndex = 3;
            hasBom = true;
        } else {
            bomIndex = 1;
            hasBom = false;
        }

        String[] arr = new String[]{"BOM_ASCII", "BOM_UTF8", "UTF16LE", "UTF16BE"};
        String msg = "read_file_BOM: BOM=" + arr[bomIndex];
        Log.d(logTag, msg);
    }

    /**
     * 根據BOM狀態，以對應的編碼讀取文件，
     * 並將每一行的字符儲存在ArrayList中。
     */
    private void readLines(ArrayList mLines) {
        // The caller's list is cleared before reading, so it ends up holding only this file's
        // lines.
        errorState = 0;
        String[] arr = new String[]{"US-ASCII", "UTF-8", "UTF-16LE", "UTF-16BE"};
        mLines.clear();

        byte[] BOM_skip_3byte = new byte[3];   // UTF-8 有BOM時，需要跳過3個byte
        byte[] BOM_skip_2byte = new byte[2];   // UTF-16LE,UTF-16BE跳過前2個byte

        try {
            FileInputStream instream;
            File f = new File(filePath);
            instream = new FileInputStream(f);

            //Skip input stream
            if (hasBom) {
                if (bomIndex == 1) {
                    instream.read(BOM_skip_3byte);
                } else {
                    instream.read(BOM_skip_2byte);
                }
            }
            InputStreamReader inputStreamReader = new InputStreamReader(instream, arr[bomIndex]);
            BufferedReader reader = new BufferedReader(inputStreamReader, 8192);
            String str;
            // readLine strips line terminators. Every line, blank ones included, is kept in file
            // order.
            while ((str = reader.readLine()) != null) {
                mLines.add(str);
            }
            reader.close();
            inputStreamReader.close();
            instream.close();
        } catch (Exception e) {
            errorState = 1;
            String errorMsg = "Err:" + errorState;
            throw new IllegalArgumentException(errorMsg);
        }
    }

    /**
     * 處理資料列表
     * INPUT:
     * str=".X(S) 5 8 8 9"
     * key=".X(S)"
     * arr=empty ArrayList
     * Output: arr= 5 8 8 9
     */
    public void parseNumberList(String str, String key, ArrayList arr) {
        // A null or empty text or key, or a null list, returns with the list untouched. Only after
        // these checks is the list cleared, so a key that is not found leaves the list empty.
        if (str == null || str.length() == 0) {
            return;
        }
        if (key == null || key.length() == 0) {
            return;
        }

        if (arr == null) {
            return;
        }

        arr.clear();

        int index = str.indexOf(key);
        if (index == -1) {
            return;
        }
        int len = key.length();

        // Only the text after the first occurrence of the key is read, so the key may sit anywhere
        // in the line. Values are appended in file order, and callers can append more later.
        String str2 = str.substring(index + len);
        str2 = str2.trim();
        String[] strArr = str2.split(" ");
        for (int i = 0; i < strArr.length; i++) {
            String s = strArr[i].trim();
            if (s.length() == 0) {
                continue;
            }
            double value = FileNameUtil.parseDouble(s, 0);
            arr.add(value);
        }
    }

    public ArrayList getLines() {
        return lines;
    }


    //.ac lin 100 1k 1e6     LIN
    //.AC LOG 101 10 100e3   LOG
    public void parseAcDirective(String str, PlotSettings settings) {
        String temp = new String(str);
        temp = temp.trim();   //CAPITAL
        // The search for ".AC" is case-sensitive, so the line must already be uppercased, as the
        // file-level parse methods do. The LIN and LOG words below are compared ignoring case.
        int tempIndex = temp.indexOf(".AC");
        if (tempIndex != -1) {
            int tempLen = 3;
            temp = temp.substring(tempIndex + tempLen);
            String[] values = temp.split(" ");
            int points = 0;
            double start = 0, end = 0;
            int type_lin_log = 0;  //0:LIN   1:LOG
            int index = 0;

            // Tokens fill four slots in order: scale, point count, start frequency and end
            // frequency. The two frequencies accept the same suffixes as component values. A first
            // token other than LIN or LOG abandons the line.
            for (int i = 0; i < values.length; i++) {
                String str2 = values[i].trim();
                if (str2.length() == 0)
                    continue;

                if (index == 0) {    //Linear / LOG
                    if (str2.compareToIgnoreCase("LOG") == 0) {
                        type_lin_log = 1;
                    } else if (str2.compareToIgnoreCase("LIN") == 0) {
                        type_lin_log = 0;
                    } else {
                        return;
                    }
                } else if (index == 1) {
                    // total points
                    points = FileNameUtil.parseInt(str2, 200);
                } else if (index == 2) {   //start freq
                    start = parseValue(str2);
                } else if (index == 3) {    // end freq
                    end = parseValue(str2);
                }
                index++;
            }

            // Settings change only when exactly four tokens were seen; fewer or more leave them as
            // they were. ".AC LOG 101 10 100K" sets the range 10 to 100000, 101 points and a log
            // scale.
            if (index == 4) {
                settings.setRange(start, end).setPoints(points);
                if (type_lin_log == 1) {
                    settings.setLog();
                } else {
                    settings.setLinear();
                }
            }
        }
    }

    //.GAIN 1/220V
    public void parseGain(String str, EquationEditor equation_obj) {
        if (str.length() == 0)
            return;
        String temp = str.replace("@", "÷");
        // Each call clears the editor before replacing its items, so when a .GAIN section has
        // several lines only the last one is kept.
        equation_obj.clearItems();
        equation_obj.items = CircuitPresets.parseExpression(temp);
    }


    //.STAGE 1
    public int parseStage(String str) {
        String key = ".STAGE";
        // Returns the integer after the key, or -1 when the key is absent. ".STAGE 3" gives 3.
        int tempIndex = str.indexOf(key);
        if (tempIndex != -1) {
            int index = tempIndex + key.length();
            str = str.substring(index);
            str = str.trim();
            return FileNameUtil.parseInt(str, 0);
        }
        return -1;
    }



    //Z1 1/(S*220u)
    public void parseZComponent(String str, ArrayList arr) {
        // Longer names are tried first so that "Z10" is not caught by its prefix "Z1". For "Z1
        // 1/(S*220U)" only Z1 matches, and the trimmed text after it, "1/(S*220U)", becomes the
        // impedance expression. A line with none of these names is ignored.
        String[] keyArr = new String[]{"Z10", "Z9", "Z8", "Z7", "Z6", "Z5", "Z4", "Z3", "Z2", "Z1"};

        int keyIndex = -1;
        for (int i = 0; i < keyArr.length; i++) {
            String key = keyArr[i];
            int index = str.indexOf(key);
            if (index != -1) {
                index = index + key.length();
                str = str.substring(index);
                keyIndex = i;
                break;
            }
        }
        if (keyIndex == -1)
            return;

        String key = keyArr[keyIndex];

        str = str.trim();

        // Like 1/(220u*s)
        StageComponent scomp = new StageComponent(key).setComponent(new EquationEditor(CircuitPresets.parseExpression(str)));
        // A name already in the list is replaced at its position, and a new name is appended. A
        // repeated Z name therefore keeps its first slot and its last expression.
        int index = StageComponent.indexOf(key, arr);
        if (key.startsWith("Z")) {    //add or replace
            if (index == -1) {
                arr.add(scomp);
            } else {
                arr.set(index, scomp);
            }
        } else {   //replace
            arr.set(index, scomp);
        }
    }


    public int parseCompAndGain(ArrayList arr, EquationEditor gain, PlotSettings settings) {
        // The outputs are emptied first, so they hold only what this file provides. detectBom must
        // run before readLines, because readLines depends on hasBom and bomIndex.
        arr.clear();
        gain.clearItems();

        detectBom();
        readLines(lines);
        String str;
        int state = -1;
        for (int i = 0; i < lines.size(); i++) {
            str = (String) lines.get(i);
            // Trimming and uppercasing come before every test, so keywords, names and suffixes
            // match in any case in the file.
            str = str.trim();
            str = str.toUpperCase();
            if (str.length() == 0)   //skip empty line
                continue;
            if (str.startsWith(";") || str.startsWith("*")) //skip comment
                continue;

            // .END only closes the current section, and later lines are still read. The .END line
            // itself reaches no parser because the state is now -1.
            if (str.startsWith(".END")) {
                state = -1;
            }
            int tempIndex = str.indexOf(";");     // process comment inline
            if (tempIndex != -1) {
                str = str.substring(0, tempIndex);
            }
            //Start process component
            if (str.startsWith(".COMP")) {
                state = 0;
            } else if (str.startsWith(".GAIN")) {
                state = 1;
            } else if (str.startsWith(".AC")) {
                parseAcDirective(str, settings);
            } else {
                if (state == 0) {
                    parseComponent(str, arr);
                } else if (state == 1) {
                    parseGain(str, gain);
                }
            }
        }
        // Always 0. Read failures arrive as IllegalArgumentException instead.
        return 0;
    }


    /**
     * .STAGE netlist
     * return int :  -1 if stage field not found. Otherwise return stage value
     */
    public int parseStageNetlist(ArrayList arr, ArrayList z_array, PlotSettings settings) {
        // Stays -1 until a .STAGE line appears. With several .STAGE lines, the last one wins.
        int stageNo = -1;

        arr.clear();
        z_array.clear();
        detectBom();
        readLines(lines);
        int state = -1;
        for (int i = 0; i < lines.size(); i++) {
            String str = (String) lines.get(i);
            str = str.trim();
            str = str.toUpperCase();
            if (str.length() == 0) { //skip empty, comment
                continue;
            }
            if (str.startsWith(";") || str.startsWith("*")) { //skip empty, comment
                continue;
            }

            if (str.startsWith(".END")) {
                state = -1;
            }

            int tempIndex = str.indexOf(";");     // process comment inline
            if (tempIndex != -1) {
                str = str.substring(0, tempIndex);
            }

            //Start process component

            if (str.startsWith(".STAGE")) {
                stageNo = parseStage(str);
            } else if (str.startsWith(".COMP")) {
                state = 0;
            } else if (str.startsWith(".ZCOMP")) {
                state = 1;
            } else if (str.startsWith(".AC")) {
                parseAcDirective(str, settings);
            } else {
                if (state == 0) {
                    parseComponent(str, arr);
                } else if (state == 1) {
                    parseZComponent(str, z_array);
                }
            }
        }
        return stageNo;
    }

    /**
     * 讀取Sparam網絡列表，並將資料儲存在X和Y值中。
     */
    public int parseSParams(ArrayList Y_val, ArrayList X_val, PlotSettings settings) {
        lines.clear();
        detectBom();
        readLines(lines);

        String str;
        int state = -1;
        for (int i = 0; i < lines.size(); i++) {
            str = (String) lines.get(i);
            str = str.trim();
            str = str.toUpperCase();
            if (str.length() == 0)   //skip empty line
                continue;
            if (str.startsWith(";") || str.startsWith("*")) //skip comment
                continue;

            // A .X(S) or .Y(S) header may carry values on its own line, and a repeated header
            // clears what came before. Each following plain line adds one more value to the same
            // list until another header or .END. ".X(S) 1 2" followed by "3" gives 1, 2 and 3.
            if (str.startsWith(".END"))
                state = -1;
            else if (str.startsWith(".AC")) {
                parseAcDirective(str, settings);
            } else if (str.startsWith(".X(S)")) {
                parseNumberList(str, ".X(S)", X_val);
                state = 2;
            } else if (str.startsWith(".Y(S)")) {
                parseNumberList(str, ".Y(S)", Y_val);
                state = 3;
            } else {
                if (state == 2) {  //X data
                    double val = FileNameUtil.parseDouble(str, 0);
                    X_val.add(val);
                } else if (state == 3) { //Y data
                    double val = FileNameUtil.parseDouble(str, 0);
                    Y_val.add(val);
                }
            }
        }
        return 0;
    }

    /**
     * 讀取Zparam網絡列表，並將資料儲存在X和Y值中。
     */
    public int parseZParams(ArrayList Z_array, ArrayList Freq_array, PlotSettings settings) {
        lines.clear();
        detectBom();
        readLines(lines);

        String str;
        int state = -1;
        for (int i = 0; i < lines.size(); i++) {
            str = (String) lines.get(i);
            str = str.trim();
            str = str.toUpperCase();
            if (str.length() == 0)     //skip empty line
                continue;
            if (str.startsWith(";") || str.startsWith("*")) //skip comment
                continue;

            // Same layout as parseSParams, with .X(Z) collecting frequencies and .Y(Z) collecting
            // impedance values.
            if (str.startsWith(".END"))
                state = -1;
            else if (str.startsWith(".X(Z)")) {
                parseNumberList(str, ".X(Z)", Freq_array);
                state = 0;
            } else if (str.startsWith(".Y(Z)")) {
                parseNumberList(str, ".Y(Z)", Z_array);
                state = 1;
            } else if (str.startsWith(".AC")) {
                parseAcDirective(str, settings);
            } else {
                if (state == 0) {  //X data
                    double val = FileNameUtil.parseDouble(str, 0);
                    Freq_array.add(val);
                } else if (state == 1) { //Y data
                    double val = FileNameUtil.parseDouble(str, 0);
                    Z_array.add(val);
                }
            }
        }
        return 0;
    }


}
