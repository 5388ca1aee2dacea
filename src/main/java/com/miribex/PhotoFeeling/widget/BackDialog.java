/*
 * An alert dialog with OK and cancel buttons whose views are set up in onCreate from settings
 * stored beforehand. The type, title, delete text and listener must therefore be set before the
 * dialog is first shown, since initView reads them only then. In TipMode the cancel button, delete
 * text, dot and emoji image are hidden, leaving the title and OK. Button taps go to the
 * BackDialogListener.
 */
package com.miribex.PhotoFeeling.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.view.MyImageView;

public class BackDialog extends AlertDialog {
    private BackDialogListener listener;
    TextView deleteText;
    TextView cancelButton;
    BackDialogType type;
    /**
     * -1 means "not set"; in that case the text from the layout is left in place.
     */
    int deleteTextRes = -1;
    int titleRes = -1;

    public BackDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initView() {
        setContentView(R.layout.view_back_tip_dialog);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a check, so setListener must be called before the
                // user can tap either button.
                listener.onBtnCancel();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBtnOk();
            }
        });
        deleteText = (TextView) findViewById(R.id.tv_delete);
        if (-1 != deleteTextRes) {
            deleteText.setText(deleteTextRes);
        }
        // A null type, which is the default, keeps the full layout; only TipMode trims it.
        if (type == BackDialogType.TipMode) {
            cancelButton.setVisibility(View.INVISIBLE);
            if (titleRes != -1) {
                TextView titleText = (TextView) findViewById(R.id.tv_title);
                titleText.setText(titleRes);
            }
            deleteText.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_dot).setVisibility(View.INVISIBLE);
            MyImageView emj = (MyImageView) findViewById(R.id.emj);
            // Passing a null bitmap clears the emoji image.
            emj.setImageBitmap(null);
        }

    }

    public void setDeleteTextRes(int deleteTextRes) {
        this.deleteTextRes = deleteTextRes;
    }

    public void setType(BackDialogType type) {
        this.type = type;

    }

    public void setListener(BackDialogListener listener) {
        this.listener = listener;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs when the dialog is first shown, so setter calls made after that are not
        // reflected in the views.
        initView();
    }

    /**
     * Has a single constant; leaving the type unset selects the normal two-button layout.
     */
    public enum BackDialogType {
        TipMode,
    }

    public interface BackDialogListener {


        public void onBtnCancel();

        public void onBtnOk();

    }
}
