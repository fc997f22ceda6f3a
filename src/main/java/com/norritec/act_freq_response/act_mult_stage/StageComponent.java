/*
 * Pairs the name of one stage impedance in the multi-stage network with the equation editor that
 * defines it. Static helpers scan a list of such stages, and name matching ignores case. The
 * editor starts null and is set through the chainable setComponent. usesName, allReady,
 * renameComponent and getInfo all dereference it, so each stage needs one before those run.
 */
package com.norritec.act_freq_response.act_mult_stage;

import android.content.Context;

import equation.EquationEditor;
import equation.FormulaToken;

import com.norritec.act_freq_response.act_rlc.RLCCompData;

import java.io.Serializable;
import java.util.ArrayList;

public class StageComponent implements Serializable {
    String name;
    EquationEditor component;

    public StageComponent(String name)
    {
        this.name = name;
        this.component = null;
    }

    /**
     * Returns the position of the first case-insensitive match, or -1. Unlike getImpedance in
     * MultiStageNetwork, it stops at the first hit.
     */
    static public int indexOf(String name, ArrayList<StageComponent> list)
    {
        for (int i=0; i < list.size(); i++)
        {
            if (name.compareToIgnoreCase(list.get(i).getName())==0)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * ORs every stage's containsComponent result, so it is true if any equation mentions the name.
     * An empty list gives false.
     */
    static public boolean usesName(String name,  ArrayList<StageComponent> list)
    {
        boolean is_used = false;
        for (int i=0; i < list.size(); i++)
        {
            StageComponent rc = list.get(i);
            is_used|= rc.component.containsComponent(name);
        }
        return is_used;
    }


    /**
     * True when no stage's equation is empty. An empty list returns true.
     */
    static public boolean allReady(ArrayList<StageComponent> list)
    {
        // The flag means some equation is empty, and once set it stays set. Example: stages
        // [ready, empty, ready] drive it false, true, true, so the method returns false.
        boolean all_empty=false;
        for (int i=0; i < list.size(); i++)
        {
            StageComponent rc = list.get(i);
            if (all_empty == false)
            {
                all_empty = rc.component.isEmpty();
            }
            else {
                all_empty |= rc.component.isEmpty();
            }
        }
        return !all_empty;
    }

    /**
     * Change all occurance of old_name to new_name in the equation  field
     *
     * @param old_data old component data
     * @param new_data new component data
     * @param list     ArrayList of StageComponent
     */
    static public void renameComponent(RLCCompData old_data, RLCCompData new_data, ArrayList<StageComponent> list) {
        // Each token's text is matched against the old component's symbol, ignoring case, but the
        // value written is the new component's name. Matching tokens are changed in place in every
        // stage's editor.
        String old_name = old_data.getSymbol();
        for (int i = 0; i < list.size(); i++) {
            StageComponent rc = list.get(i);
            EquationEditor eq = rc.component;
            for (int j = 0; j < eq.getItems().size(); j++) {
                FormulaToken token = (FormulaToken) eq.getItems().get(j);
                if (token.getText().compareToIgnoreCase(old_name) == 0) {
                    token.setName(new_data.getName());
                }

            }
        }
    }


    public String getInfo(Context c)
    {
        // Renders the equation through toSpannable with the flag false, then toString keeps only
        // the plain characters.
        return component.toSpannable(c, false).toString();
    }

    public String getName() {
        return name;
    }

    /**
     * Returns this so creation and assignment can be chained, as in new
     * StageComponent("Z1").setComponent(eq).
     */
    public StageComponent setComponent(EquationEditor component) {
        this.component = component;
        return this;
    }
}
