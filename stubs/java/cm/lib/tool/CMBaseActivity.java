/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.tool;

import androidx.appcompat.app.AppCompatActivity;

/** Base activity of the SDK; the layout id is kept for subclasses, which set the content. */
public abstract class CMBaseActivity extends AppCompatActivity {
    protected final int mLayId;

    public CMBaseActivity(int layId) {
        mLayId = layId;
    }
}
