/*
 * The text tool view: a translucent edit panel over a ShowTextStickerView3. addText and editText
 * open the panel with the keyboard. OK passes non-blank text and the sticker being edited to
 * putText. Cancel only closes the panel. editingSticker carries the sticker, or null for a new
 * text, from editText until OK.
 */
package org.aurona.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.aurona.lib.sticker.core.Sticker;

/**
 * The text tool: an edit panel at the top where the user types a text, which ShowTextStickerView3
 * then places on the sticker canvas.
 */
public class InstaTextView3 extends FrameLayout {

    private ShowTextStickerView3 showTextView;
    private LinearLayout editPanel;
    private EditText editText;
    /**
     * Null when the edit adds a new text rather than changing an existing sticker.
     */
    private Sticker editingSticker;

    public InstaTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sticker view is built with this view as its host.
        showTextView = new ShowTextStickerView3(this);

        editPanel = new LinearLayout(context);
        editPanel.setOrientation(LinearLayout.VERTICAL);
        // Alpha 200 of 255 keeps the canvas faintly visible behind the panel.
        editPanel.setBackgroundColor(Color.argb(200, 0, 0, 0));
        // A clickable panel takes the taps, so they do not fall through to the canvas underneath.
        editPanel.setClickable(true);
        editText = new EditText(context);
        editText.setTextColor(Color.WHITE);
        editPanel.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditPanel();
            }
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the panel closes.
                String text = editText.getText().toString();
                hideEditPanel();
                // Blank or whitespace-only text is dropped; the panel still closes.
                if (text.trim().length() > 0) {
                    showTextView.putText(text, editingSticker);
                }
            }
        });
        // Equal weights split the row evenly between the two buttons.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        editPanel.addView(buttons);

        addView(editPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Hidden until editText opens it.
        editPanel.setVisibility(View.GONE);
    }

    public ShowTextStickerView3 getShowTextView() {
        return showTextView;
    }

    /**
     * Starts the tool with the editor open for a first text.
     */
    public void init() {
        addText();
    }

    public void addText() {
        // A null sticker and empty text start a new entry.
        editText(null, "");
    }

    void editText(Sticker sticker, String text) {
        editingSticker = sticker;
        editText.setText(text);
        editPanel.setVisibility(View.VISIBLE);
        // Focus comes first, because the keyboard attaches to the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void hideEditPanel() {
        editPanel.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the edit field's window token.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The text layer at the canvas size, or null while there is no text.
     */
    public Bitmap getResultBitmap() {
        return showTextView.getResultBitmap();
    }

    public void dispose() {
        // The panel and keyboard are closed before the sticker view is disposed.
        hideEditPanel();
        showTextView.dispose();
    }
}
