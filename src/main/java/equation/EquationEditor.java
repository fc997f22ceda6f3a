/*
 * Keeps an editable equation as a list of FormulaToken items plus a cursor, and renders it as
 * coloured text for display. The cursor is an index into items, and a value equal to items.size()
 * means the insertion point is past the last token. The insert and delete methods work at the
 * cursor and move it. toSpannable concatenates the token texts and writes each token's character
 * range back into the token. getCursorOffset and moveCursorTo read those ranges, so they reflect
 * the text from the most recent toSpannable call. isBalanced and colorBrackets scan that rendered
 * text for parentheses with a stack.
 */
package equation;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.norritec.act_freq_response.act_rlc.RLCCompData;
import com.norritec.bode_plot.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Stack;

public class EquationEditor implements Serializable {
    /**
     * Expected to hold only FormulaToken objects, because every reader casts to that type. The
     * constructor stores the caller's list itself, so edits here change that list.
     */
    public ArrayList items;
    /**
     * Index of the selected token; items.size() means past the end, and reset sets it to -1.
     */
    private int cursor;


    public EquationEditor(ArrayList items) {
        ArrayList<Token> tokenlist=new ArrayList<Token>();
        this.items=items;
        // A new editor starts with the cursor after the last token, ready to append.
        cursor=items.size();

    }

    /**
     * Inserts "(" at the cursor and ")" right after it, leaving the cursor between them: with
     * cursor 2, "(" goes to index 2, the cursor becomes 3 and ")" goes to 3, so the next insert
     * lands inside the brackets.
     */
    public void addBrackets() {
        items.add(cursor,new FormulaToken().setOperator(FormulaToken.CODE_OPEN));
        items.add(++cursor,new FormulaToken().setOperator(FormulaToken.CODE_CLOSE));
    }

    public void insertOperator(int code) {
        // Codes outside 0..CODE_COUNT-1 are ignored here; setOperator would return null for them.
        if (code < 0 || code >= FormulaToken.CODE_COUNT) return;
        items.add(cursor,new FormulaToken().setOperator(code));
        cursor++;
    }

    public void insertToken(String name) {
        FormulaToken token = new FormulaToken().setName(name);


        if (cursor==items.size()) {
            items.add(token);
        } else {
            items.add(cursor, token);
        }
        // Advancing past the new token keeps successive inserts in typing order.
        cursor++;
    }


    public void deleteBack() {
        // At the start of the list there is nothing to the left to delete.
        if (items.size() == 0 || cursor==0) return;

        // Backspace behaviour: with items [R1, +, R2] and cursor 3, R2 is removed and the cursor
        // becomes 2.
        items.remove(cursor - 1);
        cursor--;
    }

    /**
     * Renames matching entries in comp_list (case-insensitive) and, only if at least one matched,
     * renames equation tokens whose name equals old_name exactly (case-sensitive). If several list
     * entries match, all are renamed and ci keeps the last index.
     */
    public void renameComponent(String old_name, String name, ArrayList<RLCCompData> comp_list) {
        int ci = -1;

        // rename in component list
        for (int i = 0; i < comp_list.size(); i++) {
            RLCCompData d = comp_list.get(i);
            if (d.getName().compareToIgnoreCase(old_name) == 0) {
                d.setName(name);
                comp_list.set(i, d);
                ci = i;
            }
        }

        // update in equation
        if (ci != -1) {
            RLCCompData d = comp_list.get(ci);
            for (int i = 0; i < items.size(); i++) {
                FormulaToken e = (FormulaToken) items.get(i);
                if (e.getName().compareTo(old_name) == 0) {
                    e.setName(name);
                    items.set(i, e);
                }
            }
        }


    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Unlike clearItems, this also moves the cursor to -1, which getCurrentText and
     * getCursorOffset treat as out of range.
     */
    public void reset() {
        items.clear();
        cursor = -1;
    }

    /**
     * Removes the token at the cursor without moving the index, so the cursor then selects the
     * following token, or equals items.size() if the last one was removed.
     */
    public void deleteCurrent() {
        if (items.size() == 0) return;

        if (cursor < 0 || cursor >= items.size())
            return;

        items.remove(cursor);
    }


    /**
     * Index i refers to the combined list from toItemListWithOperators. Below comp_list.size() it
     * picks a component name; beyond that, i - comp_list.size() picks an operator in the same
     * order. With 3 components, i = 4 gives ops[1], "//". The cursor must index an existing token.
     */
    public void setCurrentItem(int i, ArrayList<RLCCompData> comp_list) {
        if (i >= 0 && i < comp_list.size()) {
            FormulaToken s = (FormulaToken) items.get(cursor);
            s.setName(comp_list.get(i).getName());
            items.set(cursor, s);
        } else {
            String ops[] = {
                    FormulaToken.SYMBOL_PLUS,
                    FormulaToken.SYMBOL_PARALLEL,
                    FormulaToken.SYMBOL_OPEN,
                    FormulaToken.SYMBOL_CLOSE,
                    FormulaToken.SYMBOL_DIVIDE,
                    FormulaToken.SYMBOL_TIMES
            };

            FormulaToken s = (FormulaToken) items.get(cursor);
            s.parse(ops[i - comp_list.size()]);
            items.set(cursor, s);
        }
    }

    /**
     * Returns display text, so a token for C1 yields "ZC1".
     */
    public String getCurrentText() {
        if (cursor < 0 || cursor >= items.size())
            return "";

        FormulaToken e = (FormulaToken) items.get(cursor);
        return e.getText();
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * One token per component, in list order, with no operators.
     */
    public ArrayList toItemList(ArrayList<RLCCompData> comp_list) {
        ArrayList<FormulaToken> a = new ArrayList<>();
        for (int i = 0; i < comp_list.size(); i++) {
            RLCCompData d = comp_list.get(i);
            a.add(new FormulaToken().parse(d.getName()));
        }
        return a;
    }

    /**
     * Components first, then the six operators in the same order as the ops array in
     * setCurrentItem, so a position in this list maps straight back through setCurrentItem.
     */
    public ArrayList toItemListWithOperators(ArrayList<RLCCompData> comp_list) {
        ArrayList<FormulaToken> a = new ArrayList<>();
        for (int i = 0; i < comp_list.size(); i++) {
            RLCCompData d = comp_list.get(i);
            a.add(new FormulaToken().parse(d.getName()));
        }

        a.add(new FormulaToken().parse(FormulaToken.SYMBOL_PLUS));
        a.add(new FormulaToken().parse(FormulaToken.SYMBOL_PARALLEL));
        a.add(new FormulaToken().parse(FormulaToken.SYMBOL_OPEN));
        a.add(new FormulaToken().parse(FormulaToken.SYMBOL_CLOSE));
        a.add(new FormulaToken().parse(FormulaToken.SYMBOL_DIVIDE));
        a.add(new FormulaToken().parse(FormulaToken.SYMBOL_TIMES));


        return a;
    }


    // add color for matching brackets
    public SpannableString colorBrackets(Context ctx, SpannableString ss) {
        // Holds the character positions of '(' that are not yet closed.
        Stack<Integer> stack = new Stack<Integer>();
        int[] bracket_color = {
                ContextCompat.getColor(ctx, R.color.bracket_color1),
                ContextCompat.getColor(ctx, R.color.bracket_color2),
                ContextCompat.getColor(ctx, R.color.bracket_color3),
                ContextCompat.getColor(ctx, R.color.bracket_color4),
                ContextCompat.getColor(ctx, R.color.bracket_color5),
        };
        int color_idx = 0;
        for (int i = 0; i < ss.length(); i++) {
            char c = ss.charAt(i);

            if (c == '(') {
                stack.push(i);
            }
            if (c == ')') {
                // An unmatched ')' stops colouring; pairs closed before it keep their colours and
                // later ones stay uncoloured.
                if (stack.empty()) return ss;

                int left_b_pos = stack.pop();
                // Both brackets of a pair get the same colour, and pairs are coloured in closing
                // order, so the innermost pair is coloured first.
                ss.setSpan(new ForegroundColorSpan(bracket_color[color_idx]), left_b_pos, left_b_pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ss.setSpan(new ForegroundColorSpan(bracket_color[color_idx]), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                color_idx++;
                // Cycles through the five colours, so the sixth closed pair reuses the first
                // colour.
                color_idx = color_idx % 5;
            }
        }
        return ss;
    }

    // return offset for cursor
    public int getCursorOffset() {
        // For a cursor past the end or at -1, the start of the last token is used, or 0 for an
        // empty list. Offsets come from the last toSpannable call.
        if (cursor < 0 || cursor >= items.size()) {
            if (items.size() == 0) return 0;
            FormulaToken e = (FormulaToken) items.get(items.size() - 1);
            return e.start;
        }
        FormulaToken e = (FormulaToken) items.get(cursor);
        return e.start;
    }

    // convert to spannable
    public SpannableString toSpannable(Context ctx, boolean show_cursor) {
        // Builds the display string and records each token's [start, end) range. Tokens R1, +, C1
        // give "R1+ZC1", with C1 at start 3 and end 6.
        int cursor_start = 0, cursor_end = 0;
        boolean cursor_set = false;
        StringBuilder s = new StringBuilder();
        // convert to String
        for (int i = 0; i < items.size(); i++) {
            int start_old = s.toString().length();
            FormulaToken e = (FormulaToken) items.get(i);
            e.start = s.toString().length();
            s.append(e.getText());
            e.end = s.toString().length();
            items.set(i, e);
            // Only a cursor that indexes a real token is highlighted; any other value falls
            // through to the '|' marker below.
            if (i == cursor) {
                cursor_start = start_old;
                cursor_end = s.toString().length();
                cursor_set = true;
            }
        }

        // A cursor at the end, past it or at -1 is pulled back to items.size(), and a '|' marker
        // is appended after the last token.
        if (cursor_set == false && show_cursor) {
            // add a '|' to mark the cursor if has not been set
            cursor = items.size();
            s.append('|');
        }


        // convert to SpannableString
        SpannableString ss = new SpannableString(s.toString());

        // highlight the token indicated by cursor or add special symbol to cursor position
        if (cursor_set) {
            // cursor is a token
            if (show_cursor)
                ss.setSpan(new BackgroundColorSpan(Color.parseColor("#e0e080")), cursor_start, cursor_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // cursor is a '|'
            if (show_cursor) {
                int len = s.toString().length();

                ForegroundColorSpan cyanForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.colorAccent));

                // The marker is the final character, so only that one character gets the accent
                // colour.
                ss.setSpan(cyanForegroundColorSpan, len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // color matching brackets
        return colorBrackets(ctx, ss);
    }

    // check if all open brackets have matching close bracket
    public boolean isBalanced(Context ctx) {
        // Rendered without the cursor so that no '|' marker enters the scanned text.
        String s = toSpannable(ctx, false).toString();

        Stack<Integer> stack = new Stack<Integer>();
        boolean close_error = false;

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            if (c == '(') {
                stack.push(i);
            }
            if (c == ')') {
                if (stack.empty()) {
                    close_error = true;
                    break;
                }
                stack.pop();
            }
        }
        // Unclosed '(' left on the stack, or a ')' with nothing to match, both make the equation
        // unbalanced.
        if (stack.size() != 0) return false;
        if (close_error) return false;
        return true;
    }

    // return false if any component in the equation is missing from the component list
    public boolean hasAllComponents(ArrayList<RLCCompData> comp_list) {
        // Compares each component token's display text, such as "ZC1", against the symbol field of
        // each list entry, ignoring case. Operator tokens are skipped, so an equation with no
        // components returns true.
        for (int i = 0; i < items.size(); i++) {
            FormulaToken token = (FormulaToken) items.get(i);

            if (token.isComponent()) {
                boolean has_comp = false;
                for (int j = 0; j < comp_list.size(); j++) {
                    RLCCompData d = comp_list.get(j);
                    if (token.getText().compareToIgnoreCase(d.symbol) == 0)
                        has_comp = true;
                }
                if (has_comp == false) return false;
            }
        }
        return true;
    }

    public boolean isEmpty() {
        return (items.size() == 0);
    }

    /**
     * Matches the display text of any token, operators included, ignoring case.
     */
    public boolean containsComponent(String sz) {
        boolean found = false;

        for (int i = 0; i < items.size(); i++) {
            FormulaToken token = (FormulaToken) items.get(i);
            if (token.getText().compareToIgnoreCase(sz) == 0) {
                found = true;
            }
        }
        return found;
    }

    public void moveLeft() {
        // Stops at 0. moveRight has no upper bound, and toSpannable with show_cursor pulls a
        // past-end cursor back to items.size().
        if (cursor != 0) {
            cursor--;
        }
    }

    public void moveRight() {
        cursor++;
        Log.d("EECAL", "setRightCursor: " + cursor);
    }

    /**
     * Maps a character offset to the token whose [start, end) range contains it. With "R1+ZC1",
     * offset 4 selects index 2 (C1). If no token contains the offset, the cursor goes past the
     * end.
     */
    public void moveCursorTo(int click_idx) {
        cursor = items.size();
        for (int i = 0; i < items.size(); i++) {
            FormulaToken t = (FormulaToken) items.get(i);
            if (click_idx >= t.start && click_idx < t.end) {
                cursor = i;
                return;
            }
        }
    }
}
