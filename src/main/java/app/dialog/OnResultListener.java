/*
 * Callback through which the dialogs report a string and an integer result code.
 */
package app.dialog;

public interface OnResultListener {
    public void onResult(String s, int n);
}
