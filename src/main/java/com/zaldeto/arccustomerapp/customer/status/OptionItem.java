/*
 * Describes one selectable option with a title, a subtitle, and selected and enabled flags. After
 * construction only the selected flag can change, through setSelected.
 */
package com.zaldeto.arccustomerapp.customer.status;

public class OptionItem {
    /**
     * The fields are package-private, so other classes in this package can read and change them
     * directly, bypassing the getters.
     */
    String title,subtitle;
    boolean selected,enabled;

    /**
     * Short form: the subtitle repeats the title and the option starts disabled. For example, new
     * OptionItem("A", true) gives subtitle "A", selected true and enabled false.
     */
    public OptionItem(String title,boolean selected) {
        this.title = title;
        this.selected=selected;
        this.subtitle=title;
        this.enabled = false;
    }

    public OptionItem(String title, boolean selected, String subtitle,boolean enabled) {
        this.title = title;
        this.selected=selected;
        this.subtitle=subtitle;
        this.enabled=enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
