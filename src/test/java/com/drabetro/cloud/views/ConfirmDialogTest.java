/*
 * Checks what ConfirmDialog's builder produces. The first test reads the title, message and
 * positive label back from the dialog's views. It expects the negative button to be GONE when none
 * was set, and a positive click to call the listener with the dialog and BUTTON_POSITIVE. The
 * second test checks that a custom content view, given without a message, becomes the only child
 * of the content layout.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.hanshan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private Context context = RuntimeEnvironment.getApplication();

    @Test
    public void titleMessageAndPositiveButtonOnly() {
        // An anonymous listener can capture only effectively final locals, so the array gives it
        // slots to store the dialog and the button code it receives.
        final Object[] call = new Object[2];
        ConfirmDialog dialog = new ConfirmDialog.ConfirmDialogBuilder(context)
                .setTitle("Delete")
                .setMessage("Delete this comment?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        call[0] = d;
                        call[1] = which;
                    }
                }).create();

        assertEquals("Delete", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Delete this comment?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // No negative button was configured, so it must be hidden completely rather than shown
        // empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        TextView positive = (TextView) dialog.findViewById(R.id.positiveButton);
        assertEquals("OK", positive.getText().toString());
        positive.performClick();
        // The listener must get the dialog object itself as its DialogInterface.
        assertSame(dialog, call[0]);
        assertEquals(DialogInterface.BUTTON_POSITIVE, call[1]);
    }

    @Test
    public void contentViewReplacesMessageWhenNoMessage() {
        View custom = new View(context);
        ConfirmDialog dialog = new ConfirmDialog.ConfirmDialogBuilder(context)
                .setContentView(custom).create();

        LinearLayout content = (LinearLayout) dialog.findViewById(R.id.content);
        // A single child shows that the message view is not added beside the custom view.
        assertEquals(1, content.getChildCount());
        assertSame(custom, content.getChildAt(0));
    }
}
