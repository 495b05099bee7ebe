/*
 * Builds an alert dialog at runtime. The title text goes into the layout's message view, and one
 * button is created per label in the given list, in list order. A tap reports the tapped label's
 * list position to the supplied listener and then closes the dialog. When the timeout is non-zero,
 * onCreate also starts a background thread that waits and then dismisses the dialog if it is still
 * showing; that path does not call the listener. The button list is read only in onCreate, so it
 * must be filled before the dialog is first shown.
 */
package com.allaza.ivendpos.bomgar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.utility.ThreadUtils;

import java.util.List;

public class GenericPromptDialog extends AlertDialog {
    private static final String TAG = "GenericPromptDialog";
    private String title;
    private List<String> buttons;
    private DialogInterface.OnClickListener clickListener;
    /**
     * Seconds to wait before the automatic dismiss. 0 disables it, and any other value, negative
     * included, starts the timer thread.
     */
    private int timeout;
    /**
     * Assigned only in onCreate and only for a non-zero timeout; it stays null otherwise, which
     * the click handler checks.
     */
    private Thread timeoutThread;
    private Activity mContext;
    public GenericPromptDialog(String title, List<String> buttons, DialogInterface.OnClickListener clickListener, Activity context, int timeout) {
        super(context);
        this.title = title;
        this.buttons = buttons;
        this.clickListener = clickListener;
        mContext=context;
        this.timeout = timeout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.generic_prompt_dialog);

        ((TextView) findViewById(R.id.prompt_message)).setText(title);

        LinearLayout layout = (LinearLayout) findViewById(R.id.prompt_linearlayout);
        for (int buttonIndex = 0; buttonIndex < buttons.size(); buttonIndex++) {
            // A final copy lets each listener keep its own button's index. For example, labels
            // ["Yes", "No"] give the No button index 1.
            final int finalButtonIndex = buttonIndex;
            Button button = new Button(mContext);
            button.setText(buttons.get(buttonIndex));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Interrupts the timeout thread, if one was started, before the listener runs.
                    if (timeoutThread != null) {
                        timeoutThread.interrupt();
                    }
                    // The second argument is the list position, not one of the DialogInterface
                    // BUTTON_ constants, so listeners must switch on 0, 1, 2 and so on.
                    clickListener.onClick(GenericPromptDialog.this,
                            finalButtonIndex);
                    GenericPromptDialog.this.dismiss();
                }
            });
            layout.addView(button);
        }

        // A timeout of 5 passes 5000 to the wait below; a timeout of 0 starts no thread, so no
        // automatic dismiss happens.
        if (timeout != 0) {
            timeoutThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    //wait
                    ThreadUtils.startThread(timeout * 1000);
                    //dismiss the dialog if still shown
                    if (GenericPromptDialog.this.isShowing()) {
                        // Dismisses without calling clickListener, so the caller gets no callback
                        // when the prompt times out.
                        GenericPromptDialog.this.dismiss();
                    }
                }
            }, "GenericPromptDialogTimeout");
            timeoutThread.start();
        }
    }
}
