/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.tool;

import androidx.appcompat.app.AppCompatActivity;

/** Base activity of the SDK; subclasses set their content themselves, so the layout id goes unused. */
public abstract class CMBaseActivity extends AppCompatActivity {

    public CMBaseActivity(int layId) {
    }
}
