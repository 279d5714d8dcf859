/*
 * Shows the text read for the key "help" in the single text view of the help screen layout.
 */
package isca.quran.help;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import isca.quran.ParentActivity;
import isca.quran.seraj.R;

/**
 * Full-screen help: shows the "help" text asset, the same text as Dialog_Help.HelpDialog().
 */
public class HelpActivity extends ParentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the text view is not found.
        setContentView(R.layout.activity_help_screen);

        TextView text = (TextView) findViewById(R.id.help_screen_text);
        text.setText(new Help_Collection(this).readfile("help"));
    }
}
