package com.cyrivio.ybsgo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyrivio.base.font.ShowUnicodeAndZawzyiEditText;
import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;
import com.cyrivio.base.util.KeyboardHelper;
import com.cyrivio.base.util.TextUtil;
import com.cyrivio.ybsgo.R;

/**
 * Normal dialog for confirmation and information
 */
public class NormalDialog extends Dialog {


    public NormalDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Builder to create dialog object
     */
    public static class Builder {
        private Context context;
        @Bind(R.id.tv_dialog_title)
        ShowUnicodeAndZawzyiTextView tvDialogTitle;
        private String title;

        @Bind(R.id.tv_dialog_body)
        ShowUnicodeAndZawzyiTextView tvDialogBody;
        private String body;

        @Bind(R.id.bt_dialog_left)
        ShowUnicodeAndZawzyiTextView btDialogLeft;
        private String leftText;
        @Bind(R.id.bt_dialog_right)
        ShowUnicodeAndZawzyiTextView btDialogRight;
        private String rightText;
        @Bind(R.id.et_dialog_input)
        ShowUnicodeAndZawzyiEditText etDialogInput;
        @Bind(R.id.framelayout_content)
        FrameLayout mFrameLayoutContent;
        private boolean cancelable = true;// whether the dialog can be canceled by back button or not
        private boolean cancelOnTouchOutside;// whether dialog can be canceled or not while touching outside
        private View contentView;
        private boolean showInput;
        private int inputType;
        private int inputLines = 1;
        private String inputText;
        private boolean centerTitle;
        private ButtonClickListener listener;


        public Builder(Context context) {
            this.context = context;
        }


        public Builder setListener(ButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Set the text for title
         *
         * @param title title to set
         * @return builder object
         */
        public Builder setTitle(int title) {
            // The cast needs the resource to be plain text; a styled string comes back from
            // getText as a CharSequence that is not a String, and the cast throws
            // ClassCastException.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the text for title
         *
         * @param title title to set
         * @return builder object
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Whether the dialog can be canceled by the back button or not
         *
         * @param cancelable true if can be canceled otherwise false
         * @return builder object
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Create {@link NormalDialog} object based on what are set to builder object
         *
         * @return {@link NormalDialog} object
         */
        public NormalDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NormalDialog dialog = new NormalDialog(context, R.style.normal_dialog);

            // With a null root, the XML root's own layout_ params are dropped; the size is given
            // again when the view is added to the dialog.
            View layout = inflater.inflate(R.layout.dialog_normal_view, null);

            // Fills the @Bind fields of this builder from the new layout, so it must run before
            // any of them is used. Each create() rebinds, so the fields point at the views of the
            // latest dialog.
            ButterKnife.bind(this, layout);
            // 0 keeps the input type declared in the layout.
            if (inputType != 0) {
                etDialogInput.setInputType(inputType);
            }
            if (showInput) {
                etDialogInput.setVisibility(View.VISIBLE);
            }
            if (TextUtil.isValidString(title)) {
                tvDialogTitle.setText(title);
            }
            if (TextUtil.isValidString(leftText)) {
                btDialogLeft.setText(leftText);
            }
            if (TextUtil.isValidString(rightText)) {
                btDialogRight.setText(rightText);
            }
            // Only more than one line turns off single-line mode and pins text to the top; 1 or
            // less keeps the layout defaults.
            if (inputLines > 1) {
                etDialogInput.setLines(inputLines);
                etDialogInput.setSingleLine(false);
                etDialogInput.setGravity(Gravity.TOP);
            }
            // set the dialog content view to FrameLayout view
            if (this.contentView != null) {
                // The frame is cleared so the given view replaces the layout's own content.
                // addView throws IllegalStateException if contentView already has a parent, so one
                // view can't go into two created dialogs.
                mFrameLayoutContent.removeAllViews();
                mFrameLayoutContent.addView(this.contentView);
            }
            //set the content text
            if (TextUtil.isValidString(body)) {
                tvDialogBody.setText(body);
            }
            //set text to EditText
            if (TextUtil.isValidString(inputText)) {
                etDialogInput.setText(inputText);
                // Puts the cursor after the preset text, e.g. "abc" gives selection 3.
                etDialogInput.setSelection(inputText.length());
            }

            // set callback listener
            btDialogLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden only when the input field is showing.
                    if (showInput) {
                        KeyboardHelper.hideKeyboard(etDialogInput, context);
                    }
                    // The listener gets the trimmed input even when the field is hidden, e.g. "
                    // hi " arrives as "hi". The dialog stays open unless the listener dismisses
                    // it.
                    if (listener != null)
                        listener.onLeftClick(dialog, etDialogInput.getText().toString().trim());
                }
            });
            btDialogRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showInput) {
                        KeyboardHelper.hideKeyboard(etDialogInput, context);

                    }
                    if (listener != null)
                        listener.onRightClick(dialog, etDialogInput.getText().toString().trim());
                }
            });
            // use body as title also
            if (centerTitle) {
                // This runs after the title was set, so body text replaces any title and the body
                // view is hidden.
                tvDialogBody.setVisibility(View.GONE);
                tvDialogTitle.setGravity(Gravity.CENTER);
                tvDialogTitle.setText(body);

            }
            // Defaults are back-button cancel on and touch-outside cancel off.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            return dialog;
        }

        /**
         * Set the body string of the dialog
         *
         * @param body body text to set
         * @return builder object
         */
        public Builder setBody(int body) {
            this.body = (String) context.getText(body);
            return this;
        }

        /**
         * Set the text for left button
         *
         * @param leftText left button text
         * @return builder object
         */
        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        /**
         * Whether dialog can be canceled or not while touching outside
         *
         * @param cancelOnTouchOutside true if can be canceled
         * @return builder object
         */
        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        /**
         * Set the text for right button
         *
         * @param rightText right button text
         * @return builder object
         */
        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        /**
         * Set the text for left button
         *
         * @param leftText left button text
         * @return builder object
         */
        public Builder setLeftText(int leftText) {
            this.leftText = (String) context.getText(leftText);
            return this;
        }

        /**
         * Set the text for right button
         *
         * @param rightText right button text
         * @return builder object
         */
        public Builder setRightText(int rightText) {
            this.rightText = (String) context.getText(rightText);
            return this;
        }
    }

    /**
     * Callback interface for dialog button action
     */
    public interface ButtonClickListener {
        /**
         * inputData is the input field's text, trimmed. The dialog is passed so the callback can
         * dismiss it.
         */
        void onLeftClick(NormalDialog dialog, String inputData);

        void onRightClick(NormalDialog dialog, String inputData);
    }

}
