package ui.dialog.simple;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the simple dialog library: a message above a positive and a negative button
 * (android.R.id.message, button1 and button2), each with a View.OnClickListener.
 */
public class SimpleDialog extends Dialog {

    private final TextView messageView;
    private final LinearLayout buttons;

    public SimpleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setId(android.R.id.message);
        buttons = new LinearLayout(context);
        layout.addView(messageView);
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        addButton(android.R.id.button1, text, listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        addButton(android.R.id.button2, text, listener);
    }

    private void addButton(int id, CharSequence text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }
}
