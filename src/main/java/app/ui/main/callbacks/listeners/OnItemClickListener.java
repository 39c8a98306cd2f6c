package app.ui.main.callbacks.listeners;

/**
 * A click on a list row; the value is the row's entry id.
 */
public interface OnItemClickListener {
    void onItemClick(int id);
}
