/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.core.config;

import java.io.Serializable;

/** The configuration of one scene, handed to its alert or page. */
public interface ISceneItem extends Serializable {
    boolean showAlertCloseIcon();
}
