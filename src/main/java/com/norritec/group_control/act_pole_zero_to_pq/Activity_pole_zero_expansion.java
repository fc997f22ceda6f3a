/*
 * Edits a list of complex roots received from the caller and returns the edited list. onCreate
 * reads the title, the list and a mode flag from the intent extras, and shows the list through
 * RootListAdapter. A tap edits a root, a long press asks before deleting one, and the menu adds
 * one. Complex roots are handled as conjugate pairs: adding a complex root also adds its
 * conjugate, and delete and edit look up the partner with indexOfRoot. Done returns the list with
 * RESULT_OK. Any other exit leaves the RESULT_CANCELED set in onCreate, and a missing bundle ends
 * the activity at once.
 */
package com.norritec.group_control.act_pole_zero_to_pq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;

import java.util.ArrayList;

import app.dialog.GenericIconDialog;
import app.dialog.OnResultListener;

import app.rootdialog.RootInputDialog;

import math.ComplexFormatter;
import math.Polynomial;

import roots.RootListAdapter;

import v4.ActivityUtil;
import v4.DeviceUtil;

import complex.Complex;

public class Activity_pole_zero_expansion extends AppCompatActivity implements View.OnClickListener {
    Myapp myApp;


    final String logTag = "EECAL";
    Context context = this;
    ListView listView;
    RootListAdapter rootAdapter;
    Button btnDone;
    /**
     * Replaced in onCreate by the caller's list, which is also given to the adapter. Every change
     * then calls notifyDataSetChanged so the ListView shows it.
     */
    ArrayList<Complex> roots = new ArrayList<>();
    Polynomial formatter = null;
    String title = "";
    boolean isPolesMode;

    public void bindViews() {
        listView = findViewById(R.id.lv);
        btnDone = findViewById(R.id.btn_done);
        btnDone.setOnClickListener(this);
    }

    // add a root and its conjugate if the root is complex
    public void addRoot(Complex root) {
        // Only an imaginary part of exactly zero counts as real. Adding 1+3j appends 1+3j and then
        // 1-3j.
        boolean bComplex = root.getImag() != 0;
        roots.add(root);
        if (bComplex) {
            roots.add(root.conjugate());
        }
        rootAdapter.notifyDataSetChanged();
    }

    // ask before deleting a root and its conjugate if complex
    public void confirmDelete(final int index) {
        // The message shows the root with 3 decimals and, for a complex root, its conjugate too,
        // since deleteRoot removes both.
        Complex a = roots.get(index);
        boolean b_real = a.getImag() == 0;
        String msg = getString(R.string.ask_delete_item) + "\r\n\r\n";
        msg += ComplexFormatter.formatComplex(a, 3) + "\r\n";
        msg += ((b_real) ? "" : ComplexFormatter.formatComplex(a.conjugate(), 3)) + "\r\n";

        GenericIconDialog dlg = new GenericIconDialog();
        dlg.initialize(context, this, getString(R.string.MESSAGE), msg,
                getString(R.string.YES), getString(R.string.NO),
                R.drawable.dialog_message);
        dlg.show();
        dlg.setListener(new OnResultListener() {
            @Override
            public void onResult(String Result, int id) {
                if (id == GenericIconDialog.positiveResult) {
                    deleteRoot(index);
                }
            }
        });
    }

    /* Delete a root and its complex conjugate if exists.
     * Finally, update the listview */
    public void deleteRoot(int index) {
        // The root is removed first and the conjugate is searched for afterwards, so the index
        // found is valid in the shortened list. [2, 1+3j, 1-3j] with index 1 becomes [2, 1-3j],
        // the conjugate is found at 1, and the result is [2]. If no conjugate is found, only the
        // chosen root goes.
        Complex a = roots.get(index);
        if (a.getImag() != 0) {
            Complex conj = a.conjugate();
            roots.remove(index);
            int index_conj = indexOfRoot(conj);
            if (index_conj != -1) {
                roots.remove(index_conj);
            }
        } else {
            roots.remove(index);
        }
        rootAdapter.notifyDataSetChanged();
    }

    /* Change the root value.
     * If complex and its conjugate exists in roots[], update the conjugate too */
    public void replaceRoot(int index, Complex old_root, Complex new_root) {
        // The partner is found from the old value's conjugate, and the partner slot receives the
        // new root's conjugate. Editing 1+3j to 2+5j turns its partner 1-3j into 2-5j. A root that
        // was real gets no partner added even if its new value is complex.
        if (old_root.getImag() != 0) {
            int index_conj = indexOfRoot(old_root.conjugate());
            if (index_conj != -1) {
                roots.set(index, new_root);
                roots.set(index_conj, new_root.conjugate());
            } else {
                roots.set(index, new_root);
            }
        } else {
            roots.set(index, new_root);
        }
        rootAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == btnDone) finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pole_zero_expansion);
        if (!(DeviceUtil.getScreenInches(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        myApp = (Myapp) getApplication();

        bindViews();
        // Set before anything else, so the back button or the early finish below gives the caller
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            title = bundle.getString("TITLE_KEY");
            roots = (ArrayList<Complex>) bundle.getSerializable("ARRAY_OF_ROOTS_KEY");
            isPolesMode = bundle.getBoolean("POLES_ZEROS_KEY");
            setTitle(title);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle(title);
            ActivityUtil.setup(this);

            rootAdapter = new RootListAdapter(context, roots);
            listView.setAdapter(rootAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    editRoot(position);
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    confirmDelete(position);
                    return true;
                }
            });

            onLoadComplete();
        } else { //no extra data
            // Without extras there is no list to edit, so the activity closes.
            this.finish();
        }
    }

    public void onLoadComplete() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_activity_root_expansion, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            addNewRoot();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    public void addNewRoot() {
        // A new root starts as the real value 1 in the input dialog.
        Complex root = new Complex(1, 0); //default value: real
        RootInputDialog dlg = new RootInputDialog();
        dlg.setup(context, this, getString(R.string.add), root, true);
        dlg.show();
        dlg.setResultListener(new OnResultListener() {
            @Override
            public void onResult(String Result, int id) {
                if (id == RootInputDialog.okCode) {
                    addRoot(dlg.getResult());
                }
            }
        });
    }

    /* find index of a root in roots[]. return index, -1 if not found */
    public int indexOfRoot(Complex c) {
        // Compares real and imaginary parts exactly. The loop keeps going after a match, so with
        // duplicates the last matching index is returned, and -1 is returned when nothing matches.
        int index = -1;
        for (int i = 0; i < roots.size(); i++) {
            if ((c.getReal() == roots.get(i).getReal()) && (c.getImag() == roots.get(i).getImag())) {
                index = i;
            }
        }
        return index;
    }

    /*edit the number*/
    public void editRoot(int index) {
        final int i = index;

        // The value before the edit is kept so that replaceRoot can find its conjugate after the
        // dialog returns.
        final Complex old_root = roots.get(index);
        RootInputDialog dlg = new RootInputDialog();
        dlg.setup(context, this, getString(R.string.edit), old_root, false);
        dlg.show();
        dlg.setResultListener(new OnResultListener() {
            @Override
            public void onResult(String Result, int id) {
                if (id == RootInputDialog.okCode) {
                    Complex new_root = dlg.getResult();
                    replaceRoot(i, old_root, new_root);
                }
            }
        });

    }

    public void finishWithResult() {
        Bundle bundle = new Bundle();

        // The list goes back under the same key the caller reads in onActivityResult.
        bundle.putSerializable("ARRAY_OF_ROOTS_KEY", roots);    //pass via serialization

        Intent intent = new Intent();
        intent.putExtras(bundle);        //the bundle data to pass back
        setResult(RESULT_OK, intent);   //set result code and bundle data for response
        finish();                       //go back to the previous activity
    }
}
