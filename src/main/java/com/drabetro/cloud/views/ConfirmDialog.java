/*
 * Builds a themed confirmation dialog from a fixed layout. ConfirmDialogBuilder collects a title,
 * a message or custom content view, and up to two button texts with their listeners through
 * chained setters. create() then inflates the layout, fills it and returns a new ConfirmDialog.
 * Nothing is shown until the caller calls show(). Each create() call makes a fresh dialog from the
 * builder's current state, so one builder can produce several dialogs.
 */
package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.hanshan.R;

public class ConfirmDialog extends Dialog
{
    
    /**
     * Only passes the context and theme resource to Dialog; create() supplies R.style.Dialog.
     */
    public ConfirmDialog(Context context, int theme)
    {
        super(context, theme);
    }
    
    /**
     * Setters only store values and return the builder for chaining. All view work waits until
     * create(), so the setters may be called in any order before it.
     */
    public static class ConfirmDialogBuilder
    {
        private String positiveText, negativeText;
        
        private String message;
        
        private String title;
        
        private View contentView;
        
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        
        /**
         * Used in create() both for the inflater and as the dialog's context, so it must be able
         * to host a window, such as an Activity.
         */
        private Context context;
        
        public ConfirmDialogBuilder(Context context)
        {
            this.context = context;
        }
        
        public ConfirmDialogBuilder setPositiveButton(String positiveText,
                DialogInterface.OnClickListener listener)
        {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }
        
        public ConfirmDialogBuilder setNegativeButton(String negativeText,
                DialogInterface.OnClickListener listener)
        {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
        
        public ConfirmDialogBuilder setTitle(String title)
        {
            this.title = title;
            return this;
        }
        
        public ConfirmDialogBuilder setMessage(String message)
        {
            this.message = message;
            return this;
        }
        
        public ConfirmDialogBuilder setContentView(View contentView)
        {
            this.contentView = contentView;
            return this;
        }
        
        public ConfirmDialog create()
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.Dialog);
            // Inflated with a null parent, so the root's own layout params are dropped and
            // replaced by the MATCH_PARENT width and WRAP_CONTENT height params given to
            // addContentView.
            View layout = inflater.inflate(R.layout.integarl_dialog, null);
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            ((TextView) layout.findViewById(com.zt.player.R.id.title)).setText(title);
            // A null button text hides that button with GONE. A text with a null listener leaves
            // the button visible but without a click handler.
            if (positiveText != null)
            {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null)
                {
                    layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The listener receives the dialog and BUTTON_POSITIVE. The click does
                            // not dismiss the dialog by itself, so the listener must call dismiss
                            // when the dialog should close; the negative button works the same
                            // way.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else
            {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null)
            {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null)
                {
                    layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else
            {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // The message wins over contentView: when both are set, only the message is shown and
            // contentView is ignored. When contentView is used, the content container's existing
            // children are removed first, so it holds only the custom view.
            if (message != null)
            {
                ((TextView) layout.findViewById(com.zt.player.R.id.message)).setText(message);
            } else if (contentView != null)
            {
                ((LinearLayout) layout.findViewById(com.zt.player.R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(com.zt.player.R.id.content)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
