/*
 * Holds one resistor, inductor or capacitor: its name, a symbol, its value, and a type code, where
 * the symbol and type follow from the name's first letter. Objects move between screens through
 * Parcelable or Serializable and live in ArrayLists. The static helpers search and rename those
 * lists by name, ignoring case, and ComponentComparator orders them. impedanceAt turns the value
 * into a complex impedance at a given frequency.
 */
package com.norritec.act_freq_response.act_rlc;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

import app.util.UnitFormatter;
import complex.Complex;

public class RLCCompData implements Serializable, Parcelable {
    public String name;        //R1, L1,C2,
    public String symbol;      //R1, ZL1, ZC1, ...
    public double value;       //component value
    public int type;            //0=resistor, 1=inductor, 2=capacitor

    public RLCCompData(String name, double value) {
        this.name = name;
        this.value = value;
        symbol = name;

        // startsWith is case-sensitive, so a lower-case r, l or c, or any other first letter,
        // falls to type 0 with the symbol equal to the name.
        if (this.name.startsWith("R")) {
            type = 0;
        } else if (this.name.startsWith("L")) {
            type = 1;
            symbol = "Z" + this.name;
        } else if (this.name.startsWith("C")) {
            type = 2;
            symbol = "Z" + this.name;
        } else {
            type = 0;
        }
    }


    /**
     * Orders R before L before C. Names with the same first character are compared in full
     * ignoring case, so R1 < R2 and C1 < C3. Pairs involving any other first letter return 0.
     */
    public static class ComponentComparator implements Comparator<Object> {

        public int compareByType(RLCCompData c1, RLCCompData c2) {
            // charAt(0) throws on an empty name. The first-letter test is case-sensitive, while
            // the tie-break is not.
            char t1 = c1.name.charAt(0);
            char t2 = c2.name.charAt(0);
            if (t1 == t2) {
                int val = c1.name.compareToIgnoreCase(c2.name);
                return val;
            }
            if (t1 == 'R' && t2 == 'L') {
                return -1;
            }
            if (t1 == 'L' && t2 == 'R') {
                return 1;
            }
            if (t1 == 'R' && t2 == 'C') {
                return -1;
            }
            if (t1 == 'C' && t2 == 'R') {
                return 1;
            }
            if (t1 == 'L' && t2 == 'C') {
                return -1;
            }
            if (t1 == 'C' && t2 == 'L') {
                return 1;
            }
            return 0;
        }


        @Override
        public int compare(Object o1, Object o2) {
            // Because of these casts, a list holding anything other than RLCCompData throws
            // ClassCastException when sorted.
            RLCCompData c1 = (RLCCompData) o1;
            RLCCompData c2 = (RLCCompData) o2;
            return compareByType(c1, c2);
        }
    }


    /**
     * Returns the first position whose name matches ignoring case, or -1 if none does.
     */
    public static int indexOfName(String name, ArrayList<RLCCompData> compArray) {
        int index = -1;
        for (int i = 0; i < compArray.size(); i++) {
            String cur_name = compArray.get(i).getName();
            if (name.compareToIgnoreCase(cur_name) == 0) {
                return i;
            }
        }
        return index;
    }

    /**
     * Unlike indexOfName, this keeps scanning and renames every matching element, returning true
     * if at least one matched. setName recomputes the symbol but leaves type as it was.
     */
    public static boolean updateByName(String name, String new_name, double new_v, ArrayList<RLCCompData> compArray) {
        int index = -1;
        for (int i = 0; i < compArray.size(); i++) {
            RLCCompData cur_ele = compArray.get(i);
            if (cur_ele.getName().compareToIgnoreCase(name) == 0) {
                cur_ele.setName(new_name);
                cur_ele.value = new_v;
                compArray.set(i, cur_ele);
                index = i;
            }
        }
        if (index == -1) {
            return false;
        }
        return true;
    }


    public void setName(String name) {
        this.name = name;
        this.symbol = name;

        if (this.name.startsWith("L")) {
            symbol = "Z" + this.name;
        } else if (this.name.startsWith("C")) {
            symbol = "Z" + this.name;
        }
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    /**
     * For R12 this returns 12. Names of zero or one character give an empty string.
     */
    public String getNameSuffix() {
        String suffix = "";
        if (name.length() == 0) return suffix;
        if (name.length() == 1) return suffix;
        suffix = name.substring(1);
        return suffix;
    }

    /**
     * Resistors give value + 0j. Capacitors give -j/(wC), and every other type, including
     * inductors, gives +jwL. Here w is 2π·freq when isangular is true, and freq itself otherwise.
     * Example: C = 10e-9 at 1000 with isangular gives about -j15915. A zero freq gives an infinite
     * imaginary part for a capacitor rather than an exception.
     */
    public Complex impedanceAt(double freq, boolean isangular) {
        if (isResistor()) {
            return new Complex(value, 0);
        }

        if (isCapacitor()) {
            if (isangular) {  // Zc = 1/(j.2.pi.f.C)
                return new Complex(0, -1 / (2 * Math.PI * freq * value));
            } else {
                return new Complex(0, -1 / (freq * value));     //Xc = 1/(fc)
            }
        }

        //inductor
        if (isangular) {     // j x 2.pi.freq.L
            return new Complex(0, 2 * Math.PI * freq * value);
        } else {
            return new Complex(0, freq * value);    // XL = f.L
        }
    }

    public int getType() {
        return type;
    }

    /**
     * A type outside 0 to 2 gives an empty string.
     */
    public String formatValue(int digit_total) {
        switch (type) {
            case 0:
                return UnitFormatter.formatResistance(value, digit_total);
            case 1:
                return UnitFormatter.formatInductance(value, digit_total);
            case 2:
                return UnitFormatter.formatCapacitance(value, digit_total);
        }
        return "";
    }


    public boolean isCapacitor() {
        if (type == 2) {
            return true;
        }
        return false;
    }


    public boolean isResistor() {
        if (type == 0) {
            return true;
        }
        return false;
    }


    /**
     * Goes through the constructor, so type and symbol are recomputed from the name rather than
     * copied.
     */
    public RLCCompData copy() {
        String temp_name = new String(name);
        RLCCompData copy = new RLCCompData(temp_name, value);
        return copy;
    }


    public String describe() {
        return name + ", " + symbol + ", " + formatValue(3);
    }

    /*================================================================
                        Parcelable
        ===============================================================*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(symbol);
        dest.writeDouble(value);
        dest.writeInt(type);
    }

    public RLCCompData(Parcel in) {
        name = in.readString();
        symbol = in.readString();
        value = in.readDouble();
        type = in.readInt();
    }

    public static final Creator<RLCCompData> CREATOR = new Creator<RLCCompData>() {
        @Override
        public RLCCompData createFromParcel(Parcel in) {
            return new RLCCompData(in);
        }

        @Override
        public RLCCompData[] newArray(int size) {
            return new RLCCompData[size];
        }
    };

    /**
     * Same derivation as the constructor, so unlike setName this also updates type.
     */
    public void setNameAndValue(String name, double val) {
        this.name = name;
        this.value = val;
        this.symbol = name;

        if (this.name.startsWith("R")) {
            type = 0;
        } else if (this.name.startsWith("L")) {
            type = 1;
            symbol = "Z" + this.name;
        } else if (this.name.startsWith("C")) {
            type = 2;
            symbol = "Z" + this.name;
        } else {
            type = 0;
        }
    }



}
