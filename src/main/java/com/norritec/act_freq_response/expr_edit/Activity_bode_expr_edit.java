/*
 * An Android screen for editing a circuit expression held in an EquationEditor, using keypad
 * buttons, a component picker dialog and taps on the text view to place the cursor. Start data
 * comes from the caller's intent extras (expression, component list, list index), or from saved
 * instance state after a rotation. Each edit calls one EquationEditor method and then
 * show_data_to_control to redraw the text and scroll the cursor line into view. The back key and
 * the done menu item both go through save_and_finish, which returns the expression only when it is
 * empty or can be evaluated at a dummy frequency; otherwise a yes/no dialog lets the user leave
 * without saving.
 */
package com.norritec.act_freq_response.expr_edit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norritec.bode_plot.R;

import app.dialog.GenericIconDialog;
import app.dialog.OnResultListener;
import listdialog.ListDialog;
import circuit.bode.ExpressionEvaluator;
import equation.EquationEditor;
import equation.FormulaToken;
import v4.ActivityUtil;
import v4.DeviceUtil;
import v4.DialogUtil;

import java.util.ArrayList;

/**
 * Registers itself as the click listener of every keypad button and as the touch listener of the
 * expression text view, so onClick and onTouch tell the sources apart by comparing view
 * references.
 */
public class Activity_bode_expr_edit extends AppCompatActivity implements View.OnClickListener,
        View.OnTouchListener {
    // variables for view controls
    ImageButton ibtnAc, ibtnLeft, ibtnRight, ibtnBackspace, ibtnEdit, btnLeftBracket,
            btnRightBracket, ibtnDel, btnRlc, ibtnSer, ibtnPar, btnOver, btnMul, ibtnBracket2;
    /**
     * Hidden at the end of init_views; when shown, it writes layout rectangles into tvDebug
     * through show_debug_info.
     */
    Button btnDebug;
    TextView tvDebug, tvTf;
    /**
     * The expression being edited; every keypad action changes it in place, and it is written both
     * to the saved state and to the result bundle.
     */
    EquationEditor expression;
    Context context = this;
    final String logTag = "EECAL";
    /**
     * Component list received from the caller; it builds the picker token lists and is also handed
     * to the evaluator, so both views of the components stay consistent.
     */
    ArrayList rlcList = new ArrayList<>();
    /**
     * Set on ACTION_MOVE and cleared on ACTION_DOWN, so an ACTION_UP that ends a scroll gesture
     * does not also move the cursor.
     */
    boolean dragging = false;   // is dragging mouse cursor
    /**
     * Only copied in from the intent or saved state and copied back out in return_result, so the
     * caller gets back the same index it sent.
     */
    int listPosition = -1;


    /**
     * Restore state when rotating device.
     *
     * @param savedInstanceState
     */
    public void restore_state(Bundle savedInstanceState) {
        Log.d(logTag, "Activity_bode_expr_edit : restore_state: ");


        // These keys must match the ones written in onSaveInstanceState, or the restored fields
        // come back null, false or zero.
        expression = (EquationEditor) savedInstanceState.getSerializable("expr");
        rlcList = (ArrayList) savedInstanceState.getSerializable("rlcArray");

        dragging = savedInstanceState.getBoolean("bDragMotion");
        listPosition = savedInstanceState.getInt("lv_pos");
    }

    /**
     * Return result to caller
     */
    public void return_result() {
        // The keys mirror those read from the intent in onCreate, so the caller can read the
        // result with the same names it used to start this screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXPRESSION_KEY", expression);
        bundle.putInt("LV_IDX_KEY", listPosition);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Replaces the RESULT_CANCELED set in onCreate; it must come before finish for the caller
        // to see it.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Refresh text view and move the text to under the cursor
     */
    public void show_data_to_control() {
        // update tvTf
        tvTf.setText(expression.toSpannable(context, true));
        // The cursor offset is a character position in the spannable text, which is what Layout
        // needs to find the cursor's line.
        int p = expression.getCursorOffset();
        Rect rect = new Rect();
        tvTf.getLocalVisibleRect(rect);

        Log.d(logTag, "show_data_to_control: rect=top=" + rect.top + ",bottom=" + rect.bottom + ",left=" + rect.left + ",right=" + rect.right);

        Layout layout = tvTf.getLayout();
        // The layout is null before the view's first layout pass (as during the call from
        // onCreate), and then no scrolling is attempted.
        if (layout != null) {
            int line = layout.getLineForOffset(p);
            Rect rect_word = new Rect();
            layout.getLineBounds(line, rect_word);
            // no overlapped
            if (!rect.intersects(rect, rect_word)) {
                int y = layout.getLineTop(line);
                tvTf.scrollTo(0, y);
            }
        }
    }

    /**
     * Back key saves and finishes like the DONE button.
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is consumed, so the default back handling is replaced by the
        // validation in save_and_finish.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK: {
                    save_and_finish();
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Init all views and call set listener.
     */
    public void init_views() {
        // Must run after setContentView and before show_data_to_control, which needs tvTf.
        ibtnAc = findViewById(R.id.ibtn_ac);
        ibtnLeft = findViewById(R.id.ibtn_left);
        ibtnRight = findViewById(R.id.ibtn_right);
        ibtnBackspace = findViewById(R.id.ibtn_backspace);
        ibtnEdit = findViewById(R.id.ibtn_edit);
        btnLeftBracket = findViewById(R.id.btn_left_bracket);
        btnRightBracket = findViewById(R.id.btn_right_bracket);
        ibtnDel = findViewById(R.id.ibtn_del);
        btnRlc = findViewById(R.id.btn_rlc);
        ibtnSer = findViewById(R.id.ibtn_ser);
        ibtnPar = findViewById(R.id.ibtn_par);
        btnOver = findViewById(R.id.btn_over);
        btnMul = findViewById(R.id.btn_mul);
        ibtnBracket2 = findViewById(R.id.ibtn_bracket2);

        ibtnAc.setOnClickListener(this);
        ibtnLeft.setOnClickListener(this);
        ibtnRight.setOnClickListener(this);
        ibtnBackspace.setOnClickListener(this);
        ibtnEdit.setOnClickListener(this);
        btnLeftBracket.setOnClickListener(this);
        btnRightBracket.setOnClickListener(this);
        ibtnDel.setOnClickListener(this);
        btnRlc.setOnClickListener(this);
        ibtnSer.setOnClickListener(this);
        ibtnPar.setOnClickListener(this);
        btnOver.setOnClickListener(this);
        btnMul.setOnClickListener(this);
        ibtnBracket2.setOnClickListener(this);

        btnDebug = findViewById(R.id.btn_debug);
        btnDebug.setOnClickListener(this);
        tvDebug = findViewById(R.id.tv_debug);

        tvTf = findViewById(R.id.tv_tf);
        tvTf.setVerticalScrollBarEnabled(true);
        tvTf.setScrollbarFadingEnabled(false);
        tvTf.setOnTouchListener(this);
        tvTf.setMovementMethod(LinkMovementMethod.getInstance());
        // Lets the text view scroll vertically by dragging; onTouch returns false so this movement
        // method still receives the events.
        tvTf.setMovementMethod(new ScrollingMovementMethod());

        btnDebug.setVisibility(View.GONE);
    }

    /**
     * Add selected item from rlc list to expression
     *
     * @param pos index
     */
    public void add_component(int pos) {
        Log.d(logTag, "add_component: pos=" + pos);
        // -1 means the dialog returned no selection.
        if (pos == -1) {
            return;
        }
        // pos indexes the list built by toItemList(rlcList), the same list showAddDialog
        // displayed, so the index matches as long as rlcList has not changed in between; only the
        // token's name is inserted.
        FormulaToken rlcToken = (FormulaToken) expression.toItemList(rlcList).get(pos);
        expression.insertToken(rlcToken.getName());

        show_data_to_control();
    }

    /**
     * Yes finishes without setting a result, so the caller gets the RESULT_CANCELED set in
     * onCreate; No keeps the editor open with the expression unchanged.
     */
    public void show_invalid_expression_dialog() {
        GenericIconDialog dlg = new GenericIconDialog();
        dlg.initialize(context, this, getString(R.string.MESSAGE),
                getString(R.string.invalid_expression_ask),
                getString(R.string.YES), getString(R.string.NO), R.drawable.ic_message_black_24dp);

        dlg.show();
        dlg.setListener(new OnResultListener() {
            @Override
            public void onResult(String tag, int result) {
                if (result == GenericIconDialog.positiveResult) {
                    finish();
                }
            }
        });
    }

    /**
     * Update selected item to match candidate rlc item
     *
     * @param pos list index
     */
    public void update_component(int pos) {
        if (pos == -1) {
            return;
        }
        // pos comes from the list built by toItemListWithOperators in showEditDialog, so rlcList
        // is passed again to let setCurrentItem resolve the same entry.
        expression.setCurrentItem(pos, rlcList);
        show_data_to_control();
    }

    /**
     * Use expression evaluator with a dummy value to check whether the expression
     * can be evaluated.
     */
    public boolean validateExpression() {
        // Collects the token names in expression order, which is the input form
        // ExpressionEvaluator takes.
        ArrayList<String> exprList = new ArrayList<>();
        for (int i = 0; i < expression.getItems().size(); i++) {
            exprList.add(((FormulaToken) expression.getItems().get(i)).getName());
        }
        ExpressionEvaluator evaluator = new ExpressionEvaluator(exprList, this.rlcList, true);
        try {
            // Any exception from evaluate at 1e3 counts as an invalid expression; the computed
            // value is discarded.
            evaluator.evaluate(1e3);        // dummy value
            return true;
        } catch (Exception ex) {
            Log.e(logTag, "returnToCaller: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Dispatch keypad button clicks
     */
    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, but each clicked view matches only one
        // field, so one action runs per click.
        if (v == ibtnAc) {
            clearExpression();
        }
        if (v == ibtnLeft) {
            moveCursorLeft();
        }
        if (v == ibtnRight) {
            moveCursorRight();
        }
        if (v == ibtnBackspace) {
            backspace();
        }
        if (v == ibtnEdit) {
            showEditDialog();
        }
        if (v == ibtnDel) {
            deleteSelected();
        }
        // The series button inserts a plus operator and the parallel button inserts the parallel
        // operator.
        if (v == ibtnSer) {
            insertOperator(FormulaToken.CODE_PLUS);
        }
        if (v == ibtnPar) {
            insertOperator(FormulaToken.CODE_PARALLEL);
        }
        if (v == btnLeftBracket) {
            insertOperator(FormulaToken.CODE_OPEN);
        }
        if (v == btnRightBracket) {
            insertOperator(FormulaToken.CODE_CLOSE);
        }
        if (v == btnOver) {
            insertOperator(FormulaToken.CODE_DIVIDE);
        }
        if (v == btnMul) {
            insertOperator(FormulaToken.CODE_TIMES);
        }

        if (v == ibtnBracket2) {
            insertSecondBracket();
        }

        if (v == btnRlc) {
            showAddDialog();
        }

        if (v == btnDebug) {
            show_debug_info();
        }
    }

    /**
     * Restore saved data
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bode_expr_edit);

        // Screens under 7 inches are locked to portrait; larger ones can rotate, which is when
        // onSaveInstanceState and restore_state carry the edit across recreation.
        if (!(DeviceUtil.getScreenInches(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        init_views();
        // Default result, so any exit other than return_result reports a cancel to the caller.
        setResult(RESULT_CANCELED);
        setTitle(getString(R.string.gain_equation_editor));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.gain_equation_editor);
        ActivityUtil.setup(this);

        // Saved state takes precedence over the intent extras, so edits made before a rotation are
        // not replaced by the caller's start data.
        if (savedInstanceState != null) // restore parent object
        {
            restore_state(savedInstanceState);
        } else                         // retrieve start data from caller
        {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.expression = (EquationEditor) bundle.getSerializable("EXPRESSION_KEY");
                // The caller sends the list as a parcelable array list, whereas saved state stores
                // it as a serializable.
                this.rlcList = bundle.getParcelableArrayList("RLCARRAY_KEY");
                this.listPosition = bundle.getInt("LV_IDX_KEY");
            }
        }

        // Draws the initial expression once all fields are set.
        show_data_to_control();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_bode_expr_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item follows the same path as the back key.
        if (item.getItemId() == R.id.menu_done) {
            save_and_finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Save parent's data and store in bundle. When process is restored when rotating, system can call
     * restore_state(savedInstanceState)
     *
     * @param savedInstanceState store parent original data
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Log.d(logTag, "Activity_bode_expr_edit : onSaveInstanceState: ");
        // super is called first so view state is saved before the editor fields are added under
        // their own keys.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("expr", expression);
        savedInstanceState.putSerializable("rlcArray", rlcList);

        savedInstanceState.putBoolean("bDragMotion", dragging);
        savedInstanceState.putInt("lv_pos", listPosition);
    }

    /**
     * Click action to move cursor to nearest text
     *
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!dragging) {
                TextView tv = (TextView) v;
                // get touched coord
                int touchx = (int) event.getX();
                // Event coordinates are relative to the view, while the layout measures the whole
                // text, so the scroll is added; a touch at y=50 with scrollY=120 maps to layout
                // y=170.
                int touchy = (int) event.getY() + tv.getScrollY();    // add scroll value

                Layout layout = tv.getLayout();
                int line = layout.getLineForVertical(touchy);
                // Character offset nearest the touch on that line; moveCursorTo turns it into a
                // cursor position in the expression.
                int offset = layout.getOffsetForHorizontal(line, touchx);

                Log.d(logTag, "onTouch: offset=" + offset);
                expression.moveCursorTo(offset);
                show_data_to_control();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Any movement between down and up marks the gesture as a drag.
            dragging = true;

        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = false;
        }
        // Returning false leaves the event to the movement method so scrolling still works.
        return false;
    }

    public void showAddDialog() {
        // With no components there is nothing to pick, so a message is shown instead of the list
        // dialog.
        if (rlcList.size() == 0) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), getString(R.string.no_data_available));
            return;
        }
        ArrayList<FormulaToken> tokenList = expression.toItemList(rlcList);
        ListDialog dlg = new ListDialog();

        dlg.initialize(context, this, getString(R.string.add), tokenList, "", true);
        dlg.show();
        dlg.setListener(new OnResultListener() {
            @Override
            public void onResult(String tag, int result) {
                if (result == ListDialog.positiveResult) {
                    // The dialog's selected index is passed on; add_component returns early on -1.
                    add_component(dlg.getSelectedIndex());
                }
            }
        });
    }

    public void clearExpression() {
        expression.reset();
        show_data_to_control();
    }

    public void backspace() {
        expression.deleteBack();
        show_data_to_control();
    }

    public void show_debug_info() {
        // Repeats the geometry used in show_data_to_control and prints both rectangles instead of
        // scrolling.
        Layout layout = tvTf.getLayout();
        if (layout == null) {
            return;
        }
        Rect rect = new Rect();
        tvTf.getLocalVisibleRect(rect);

        String s1 = "rect=top=" + rect.top + ",bottom=" + rect.bottom + ",left=" + rect.left + ",right=" + rect.right;

        int ln = layout.getLineForOffset(expression.getCursorOffset());
        Rect rect_word = new Rect();
        layout.getLineBounds(ln, rect_word);

        String s2 = "rectWord=top=" + rect_word.top + ",bottom=" + rect_word.bottom + ",left=" + rect_word.left + ",right=" + rect_word.right;
        tvDebug.setText(s1 + "\r\n" + "\r\n" + s2);
    }

    public void deleteSelected() {
        expression.deleteCurrent();
        show_data_to_control();
    }

    /**
     * Shows a dialog to edit the current item.
     * Does nothing when there is no current item text.
     */
    public void showEditDialog() {
        String selectedCpnt = expression.getCurrentText();
        // Without current item text there is nothing to edit, so no dialog is shown.
        if (selectedCpnt.length() == 0) {
            return;
        }

        // Unlike showAddDialog, this list also contains operators, so the current item can be
        // replaced by either a component or an operator.
        ArrayList<FormulaToken> tokenList = expression.toItemListWithOperators(rlcList);
        ListDialog dlg = new ListDialog();

        dlg.initialize(context, this, getString(R.string.edit), tokenList, selectedCpnt, false);
        dlg.show();
        dlg.setListener(new OnResultListener() {
            @Override
            public void onResult(String tag, int result) {
                if (result == ListDialog.positiveResult) {
                    update_component(dlg.getSelectedIndex());
                }
            }
        });
    }

    /**
     * Moves cursor Left
     */
    public void moveCursorLeft() {
        expression.moveLeft();
        show_data_to_control();
    }

    /**
     * insert any basic operator
     *
     * @param code operator
     */
    public void insertOperator(int code) {
        expression.insertOperator(code);
        show_data_to_control();
    }

    public void insertSecondBracket() {
        expression.addBrackets();
        show_data_to_control();
    }

    /**
     * Moves cursor right.
     */
    public void moveCursorRight() {
        expression.moveRight();
        show_data_to_control();
    }

    /**
     * Returns the expression to the caller if it is empty or valid,
     * otherwise asks whether to leave without saving.
     */
    public void save_and_finish() {
        // continue if expression is empty.
        if (expression.isEmpty()) {
            // An empty expression is returned without validation, so the caller can clear an
            // expression.
            return_result();
            return;
        }
        // A non-empty expression that fails evaluation is not returned; the dialog decides whether
        // to leave without a result.
        if (validateExpression() == false) {
            show_invalid_expression_dialog();
            return;
        }

        return_result();
    }
}
