package com.ibm.jclx.windows;

import com.ibm.jclx.JclExpertMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows a success or error message box, either right away or queued on the
 * display's UI thread
 */
public class MessagePopup
{
    private int error_mix = SWT.ICON_WARNING | SWT.OK;
    private int good_mix = SWT.ICON_INFORMATION | SWT.OK;
    private int choice_mix = 0;
    private String title = "";

    public MessagePopup(final String user_message, boolean run_async,
            boolean okay)
    {
        if (okay)
        {
            choice_mix = good_mix;
            title = JclExpertMessages.popup_title_success;
        }
        else
        {
            choice_mix = error_mix;
            title = JclExpertMessages.popup_title_error;
        }

        // The icon and title fields are set first, because the queued run reads them later. With
        // run_async the constructor returns before the box is shown.
        if (run_async)
            // Queue the popup to run later on the UI thread.
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    runPopup(user_message);
                }
            });
        else
            // Not async, just run it on this thread
            runPopup(user_message);
    }

    /**
     * This creates SWT widgets, so it must run on the UI thread. The non-async path relies on the
     * caller already being there.
     */
    private void runPopup(String user_message)
    {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        MessageBox messageBox = new MessageBox(shell, choice_mix);

        messageBox.setText(title);
        messageBox.setMessage(user_message);
        // open() blocks until the user dismisses the box, so the shell below is closed only
        // afterwards.
        messageBox.open();
        shell.pack();
        shell.open();
        shell.close();
        return;
    }
}
