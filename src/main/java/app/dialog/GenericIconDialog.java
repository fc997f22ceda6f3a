/*
 * Message dialog with an optional icon and up to three buttons, each reporting its own result
 * code. initialize stores the texts, sets the title and icon, and puts the message into the
 * inflated dialog_icon_generic view. show first calls the prepare hook, then adds a negative or
 * neutral button only when its text is non-empty. It creates and shows the dialog only while the
 * activity is not finishing, and then attaches the click handlers, which dismiss and notify the
 * listener if one is set.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norritec.bode_plot.R;

public class GenericIconDialog {
	public static int positiveResult = 0;
	public static int negativeResult = 1;
	public static int neutralResult = 2;
	Context context;
	Activity activity;
	String title;
	String message;
	String positiveText;
	String negativeText;
	String neutralText;
	private OnResultListener listener;



	TextView messageView;
	View dialogView;
	AlertDialog.Builder dialogBuilder;

	/**
	 * Empty strings let show test lengths without null checks. neutralText is never set by
	 * initialize, so it stays empty unless code in this package or a prepare override sets it.
	 */
	public GenericIconDialog() {
		message="";
		positiveText="";
		negativeText="";
		neutralText="";
	}

	/**
	 * A drawableid of 0 means no icon. The message is set on the view here, so changing message
	 * later has no effect on it.
	 */
	public void initialize(Context c, Activity a, String s,String msg,String postext,String negtext,int drawableid) {
		this.context = c;
		this.activity = a;
		this.title = s;
		this.message = msg;
		this.positiveText = postext;
		this.negativeText = negtext;

		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		if (drawableid!=0)
			dialogBuilder.setIcon(drawableid);

		LayoutInflater inflater = activity.getLayoutInflater();
		dialogView = inflater.inflate(R.layout.dialog_icon_generic, null);
		messageView = dialogView.findViewById(R.id.tv_msg);
		messageView.setText(message);
		dialogBuilder.setView(dialogView);

	}

	public void show() {

		// Called before any button is added, so an override can still change the button texts.
		prepare();

		dialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// An empty negative text leaves the dialog without a negative button.
		if (negativeText.length()!=0) {
			dialogBuilder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		}
		if (neutralText.length()!=0) {
			dialogBuilder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		}

		// No dialog is created or shown for an activity that is finishing.
		if ( !activity.isFinishing()) {
			final AlertDialog dialog = dialogBuilder.create();
			dialog.setCancelable(false);
			dialog.show();

			// Must appear after dialog.show(), else button will be null
			Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					// Without a listener the click only dismisses the dialog and the result is
					// dropped.
					if ( listener!=null )
						listener.onResult("",positiveResult);
				}
			});


			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					if ( listener!=null )
						listener.onResult("",negativeResult);
				}
			});

			neutralButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					if ( listener!=null )
						listener.onResult("",neutralResult);
				}
			});

			// Button labels appear with their given case rather than in the theme's upper case.
			positiveButton.setAllCaps(false);
			negativeButton.setAllCaps(false);
			neutralButton.setAllCaps(false);

		}
	}


	/**
	 * Empty hook for subclasses, run at the start of show.
	 */
	public void prepare() { // For extending

	}


	public void setListener(OnResultListener eventListener ) {
		this.listener = eventListener;
	}



}
