/*
 * Lets the user write text tags and place them on the input photo. tagView holds a reference to
 * this fragment, and showEditView is the public entry that opens the text overlay with the
 * keyboard. doneEditText passes the typed text to a TagLayoutHelper, which builds the tag inside a
 * cache layout and returns the view through a callback. The callback then adds the view with its
 * text to the TagView. The OK button renders the TagView, while back, cancel or a missing input
 * finishes as cancelled.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.tagcore.TagLayoutHelper;
import com.miribex.PhotoFeeling.view.TagView;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.holder.BitmapHolder;

/**
 * Tag editor over BitmapHolder.input. OK stores the render in BitmapHolder.result.
 */
public class TagFragment extends LidowFragmentFather {

    private TagView tagView;
    private Bitmap src;
    private View bt_ok;
    private View bt_cancel;
    private View editLayout;
    private View editTagLayout;
    private InputMethodManager imm;
    private EditText editText;
    private TagLayoutHelper tagViewFactory;

    @Override
    protected void initIntentParam() {
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_tag);

        tagView = (TagView) findViewById(R.id.tag_view);
        tagView.setTagFragment(this);

        editLayout = findViewById(R.id.mask_layout);
        editText = (EditText) findViewById(R.id.edit_tag_text);
        editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action commits the tag. Returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneEditText();
                    imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                }
                return true;
            }
        });
        // The edit overlay starts hidden and is shown by showEditView.
        editLayout.setVisibility(View.INVISIBLE);
        imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        findViewById(R.id.edit_tag_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the overlay without adding a tag. The text stays until showEditView clears
                // it.
                editLayout.setVisibility(View.INVISIBLE);
                imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
            }
        });
        findViewById(R.id.edit_tag_accept).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doneEditText();
                imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
            }
        });
        bt_cancel = findViewById(R.id.light_leak_back);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bt_ok = findViewById(R.id.overlayAccept);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClick();
            }
        });

        editTagLayout = findViewById(R.id.edit_tag_layout);
        // The edit panel is sized to the full screen width and half the screen height.
        if (getActivity() != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()) / 2);
            editTagLayout.setLayoutParams(params);
        }


        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.tag_draw_view_cache);
        // Tag views are built inside the tag_draw_view_cache layout before they are handed to the
        // TagView.
        tagViewFactory = new TagLayoutHelper(rootLayout);
    }

    @Override
    protected void measureNoAd() {
    }

    @Override
    public boolean onBackPressed() {
        setResult(Activity.RESULT_CANCELED, null);
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The input is re-read on each resume. A missing or recycled input finishes as cancelled.
        src = BitmapHolder.input;
        if (src != null && !src.isRecycled()) {
            tagView.setImage(src);
        } else {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The source is recycled only when a result exists and is not the source itself. The
        // result slot is then cleared, and the tags are removed afterwards.
        if (BitmapHolder.result != null) {
            if (src != null && !src.isRecycled() && src != BitmapHolder.result) {
                src.recycle();
                src = null;
            }
            BitmapHolder.result = null;
        }
        tagView.clearTags();
    }

    public void showEditView() {
        editLayout.setVisibility(View.VISIBLE);
        // Clears the previous text and moves focus to the field, so the keyboard opens on an empty
        // field.
        editText.setText("");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        imm.showSoftInput(editText, 0);
    }


    protected void onOkClick() {
        // Rendering runs on the UI thread. A null or recycled render finishes as cancelled.
        Bitmap bitmap = tagView.getResultBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapHolder.result = bitmap;
            setResult(Activity.RESULT_OK, null);
            dismissProcessDialog();
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }

    public TagLayoutHelper getTagViewFactory() {
        return tagViewFactory;
    }

    public void setTagViewFactory(TagLayoutHelper tagViewFactory) {
        this.tagViewFactory = tagViewFactory;
    }

    public void doneEditText() {
        editLayout.setVisibility(View.INVISIBLE);
        // The tag is added only when the callback returns a view. The null checks skip it if the
        // fields were cleared meanwhile.
        tagViewFactory.showLeftTag(editText.getText(), new TagLayoutHelper.ResultCallback() {

            @Override
            public void resultView(View view) {
                if (tagView != null && editText != null)
                    tagView.addTag(view, editText.getText());
            }
        });
    }
}
