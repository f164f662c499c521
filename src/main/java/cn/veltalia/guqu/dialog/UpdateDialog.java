/*
 * Shows an update prompt with OK and Cancel buttons, and reports the user's choice to the caller
 * through two callback interfaces. The constructor only stores the update type, message text and
 * listeners. onCreate inflates the layout, routes both buttons to this dialog's onClick and
 * renders the message. Update type "2" makes the dialog non-cancelable, and the back key is
 * consumed in every case.
 */
package cn.veltalia.guqu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.feed.AppUtils;

public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {
	private Context context = null;
	private Button okButton = null;
	private Button cancelButton = null;
	private TextView contentView = null;
	private String content = "";
    private String updateType = "";
    private String updateUrl = "";
    public static interface ConfirmListener {
       public void onConfirm(); 
    }
    public static interface CancelListener {
        public void onCancel();
    }
    
	/**
	 * Nothing is built here; updateType and content must be non-null before onCreate runs, since
	 * equals and replace are called on them there.
	 */
	public UpdateDialog(Context context, int theme,
            String updateType, String content,
            String updateUrl, ConfirmListener confirmListener, CancelListener cancelListener) {
		super(context, theme);
		this.context = context;
        this.updateType = updateType;
		this.content = content;
        this.updateUrl = updateUrl;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateversion);
        // Update type "2" is a forced update that cannot be cancelled
        if (updateType.equals("2")) {
            setCancelable(false);
        }
		okButton = (Button) findViewById(R.id.UpdateOK);
		cancelButton = (Button) findViewById(R.id.UpdateCancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		contentView = (TextView) findViewById(R.id.UpdateContent);
        contentView.setText(formatContent(content));
		PackageManager manager = getContext().getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
			String version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
    }

    /**
     * Each "§" becomes a line break, so "Fixes§Speedups" shows as two lines, "Fixes" and
     * "Speedups".
     */
    public String formatContent(String content) {
        return content.replace("§", "\n");
    }
	
	@Override
	public void onClick(View v) {
		// On OK the dialog is dismissed before onConfirm runs. On Cancel, dismissal depends on
		// dismissIfAllowed, but onCancel is called either way.
		switch (v.getId()) {
		case R.id.UpdateCancel:
            dismissIfAllowed();
            cancelListener.onCancel();
			break;
		case R.id.UpdateOK:
            dismissDialog();
            confirmListener.onConfirm();
			break;
		}
	}
    
    public void dismissDialog() {
        dismiss();
    }
    
    public void dismissIfAllowed() {
        if (updateType.equals("2")) {
            dismiss();
        } else {
            if (AppUtils.isNetworkAvailable(context)) {
                dismiss();
            }
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode){
		    case KeyEvent.KEYCODE_BACK:
			    // Swallow the back key so the dialog stays open
			    return ret;
		}
		ret=super.onKeyDown(keyCode, event);
		return ret;
	}


    /**
     * These listeners are assigned only by the constructor and invoked from onClick.
     */
    private ConfirmListener confirmListener = null;
    private CancelListener cancelListener = null;
}
