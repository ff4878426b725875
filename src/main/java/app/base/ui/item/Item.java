package app.base.ui.item;

/**
 * An object that a list shows as one row, which the user can select.
 */
public interface Item {

    boolean isSelected();

    void setSelected(boolean selected);
}
